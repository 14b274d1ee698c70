/*
 * Displays the jobs of a JobCollection, one per row, through a JobTableModelMapper whose column 0
 * shows the job state and whose further columns come from a JobTableModel. The constructor adds
 * the state column plus the requested model columns, taking preferred widths from a column-width
 * map that is loaded once per class from the configuration service. On each model change it
 * schedules work on the Swing event thread. That work either cancels an edit of a row whose job
 * has left the new state, or selects and scrolls to the changed row when its state matches the
 * selectionKonfiguration bit mask.
 */
package com.brataza.brokerage.startrader.gui.jobs;

import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.gui.tables.CSVTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.extensions.xml.DomHelper;

import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Diese komplexe Tabelle f&uuml;hrt die Darstellung von Jobs aus. Anders ausgedr&uuml;ckt,
 * hat jede Zeile dieser Tabelle einen bestimmten Job zur Ausf&uuml;hrung zu passen, um ausgef&uuml;hrt
 * (man k&ouml;nnte auch sagen prozessiert) zu werden.</p>
 *
 */
public class JobTable extends CSVTable implements ListSelectionListener {
    static Logger logger = Logger.getLogger(JobTable.class.getName());
    /**
     * When false, tableChanged never moves the selection to a changed row.
     */
    protected boolean changeSelection = true;
    /**
     * Column widths keyed by JobTableModel column index, loaded once when the class is initialised
     * and shared by all instances.
     */
    protected static HashMap columnsConfig = loadColumnsConfig();
    /**
     * Bit mask checked against the state of a changed row: with the default 12, a row is selected
     * when its state shares bit 4 or 8 with the mask, and 0 disables selection.
     */
    protected int selectionKonfiguration = 12;
    /**
     * Row of the latest model change, read later by the Runnable that tableChanged schedules.
     */
    int changedRow;

    /**
     * Default Konstruktor
     */
    public JobTable() {
    }

    /**
     * Konstruktor
     */
    public JobTable(JobTableModel model, int[] visibleCols) {
        this(model, visibleCols, null);
    }

    /**
     * Konstruktor
     */
    public JobTable(JobTableModel model, int[] visibleCols, JobCollection jobs) {
        // The mapper gets the number of visible model columns and adds one for the state column.
        super(new JobTableModelMapper(model, jobs, (visibleCols == null) ? 0 : visibleCols.length), new DefaultTableColumnModel());
        addColumn(0); // StateColumn

        if (visibleCols != null) {
            for (int i = 0; i < visibleCols.length; i++) {
                // Visible columns are JobTableModel indices shifted by one past the state column;
                // for example, {2, 5} adds mapper columns 3 and 6.
                addColumn(visibleCols[i] + 1);
            }
        }

        getSelectionModel().addListSelectionListener(this);
    }

    public void setSelectionKonfiguration(int selectionKonfiguration) {
        this.selectionKonfiguration = selectionKonfiguration;
    }

    public int getSelectionKonfiguration() {
        return selectionKonfiguration;
    }

    /**
     * F&uuml;gt die Spalte des Models mit dem Index column hinzu.
     */
    void addColumn(int column) {
        TableColumn tableColumn = new TableColumn(column);
        tableColumn.setHeaderValue(getModel().getColumnName(column));

        // Widths are looked up under column - 1, the JobTableModel index, so the state column 0
        // uses key -1. A missing or null width leaves the default preferred width.
        Integer w = (Integer) columnsConfig.get(new Integer(column - 1));

        if (w != null) {
            tableColumn.setPreferredWidth(w.intValue());
        }

        addColumn(tableColumn);
    }

    /**
     * Gibt den Job an der Position i zur&uuml;ck.
     */
    public Job getJobAt(int i) {
        JobCollection jobs = ((JobTableModelMapper) getModel()).getJobs();

        // Returns null while the mapper holds no collection.
        if (jobs == null) {
            return null;
        }

        return (Job) jobs.elementAt(i);
    }

    /**
     * Gibt den ausgew&auml;hlten Job zur&uuml;ck.
     */
    public Job getSelectedJob() {
        return (getSelectedRow() >= 0) ? getJobAt(getSelectedRow()) : null;
    }

    /**
     * Ist true wenn der selector automatisch auf aktuelle Daten steht
     */
    public void setChangeSelection(boolean change) {
        changeSelection = change;
    }

    public Job[] getSelectedJobs() {
        // Order and length follow getSelectedRows; an empty selection gives an empty array.
        int[] indices = getSelectedRows();
        int length = indices.length;
        Job[] jobs = new Job[length];

        for (int i = 0; i < length; i++) {
            jobs[i] = getJobAt(indices[i]);
        }

        return jobs;
    }

    /**
     * Setzt die Jobs.
     * @param jobs Die Jobs
     */
    public void setJobs(JobCollection jobs) {
        ((JobTableModelMapper) getModel()).setJobs(jobs);
        invalidate();
    }

    /**
     * Implementierung von TableModelListener.
     */
    public void tableChanged(TableModelEvent e) {
        changedRow = e.getFirstRow();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // An edit of the changed selected row is canceled once its job has left the new
                // state, in line with the mapper, which allows edits only in that state.
                if (isEditing()) {
                    if ((changedRow == getSelectedRow()) && (getJobAt(changedRow).getState() != Job.JOB_NEW)) {
                        editingCanceled(changeEvent);
                    }
                } else if (changedRow > -1) {
                    // The selection moves only when that is enabled and no selection change is
                    // still adjusting.
                    if (changeSelection && !getSelectionModel().getValueIsAdjusting()) {
                        if ((selectionKonfiguration & getJobAt(changedRow).getState()) > 0) {
                            // The changed row becomes selected and scrolled into view; an out-of-range
                            // row makes this throw, and that is ignored.
                            try {
                                setRowSelectionInterval(changedRow, changedRow);
                                scrollRectToVisible(getCellRect(changedRow, 0, true));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });

        // The JTable's own handling runs now, before the scheduled Runnable.
        super.tableChanged(e);
    }

    /**
     * Liest die Spaltenbreiten aus der Konfiguration
     */
    private static HashMap loadColumnsConfig() {
        HashMap map = new HashMap();

        try {
            // Any exception in this block is logged, and the map filled so far is returned.
            IConfigurationService configurationLoader = OSGiServices.get(IConfigurationService.class);

            Element idElement = configurationLoader.getElementWithAttribute("configuration.tables.JobTable", "ID", "default");

            NodeList nodelist = idElement.getElementsByTagName("COLUMN");

            for (int i = 0; i < nodelist.getLength(); i++) {
                if (nodelist.item(i) instanceof Element) {
                    Element columnElement = (Element) nodelist.item(i);

                    String indexAsText = columnElement.getAttribute("index");

                    if (indexAsText != null) {
                        Integer index = new Integer(indexAsText);
                        Element widthElement = DomHelper.getElementByTagName(columnElement, "WIDTH");
                        Integer width = null;

                        // A COLUMN without a WIDTH stores a null width, which addColumn treats as
                        // no width.
                        if (widthElement != null) {
                            width = new Integer(widthElement.getFirstChild().getNodeValue());
                        }

                        map.put(index, width);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(1, e);
        }

        return map;
    }
}
