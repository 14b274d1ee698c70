package com.brataza.brokerage.startrader.gui.jobs;

import com.brataza.brokerage.startrader.businessmodel.jobs.Job;

/**
 * <p>Schnittstelle zur Darstellung von Jobs in einer JobTable.</p>
 *
 */
public interface JobTableModel {
    /**
     * Liefert den Spaltennamen
     * @param columnIndex Die Position der Spalte.
     * @return the name of that column
     */
    public String getColumnName(int columnIndex);

    /**
     * Liefert die Zelle an der Position Job,columnIndex.
     * @param job Der Job der zu erzeugenden Zeile die die Zelle geh&ouml;rt.
     * @param columnIndex Die Spalte die geliefert werden soll.
     * @return the value of the cell (may be null)
     */
    public Object getValue(Job job, int columnIndex);

    /**
     * Liefert die Klasse der Spalte.
     * @param columnIndex Die Position der Spalte.
     */
    public Class getColumnClass(int columnIndex);

    /**
     * Ist true wenn isEditable.
     * @param job DIe Zeile des zu &auml;nderenden
     * @param columnIndex Die Spalte die geliefert werden soll.
     * @return true if the cell is editable
     */
    public boolean isEditable(Job job, int columnIndex);

    /**
     * Setzt einen neuen Wert.
     * @param job Die Zeile
     * @param aValue Der neue Wert
     * @param columnIndex Die Spalte die gesetzt werden soll.
     * @return true wenn der Wert gesetzt wurde
     */
    public boolean setValue(Job job, Object aValue, int columnIndex);
}
