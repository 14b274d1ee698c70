package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Represents a simple table supporting checkboxes and rows with key link source infos
 */

public class LinksSelectionTable extends StartraderTable {

    /**
     * Holds the link infos
     */
    ArrayList<QuoteKeyLinkSourceInfo> linkInfos = new ArrayList<QuoteKeyLinkSourceInfo>();

    /**
     * Is interested in clicks at the checkboxes
     */
    CellClickListener cellClickListener = new CellClickListener() {
        // Only column 0 toggles, and disabled rows are ignored. The row indexes linkInfos
        // directly, so view rows must follow model order.
        public void cellClicked(int clickCount, int row, int col, JTable table) {
            if (col == 0) {
                QuoteKeyLinkSourceInfo info = linkInfos.get(row);

                if (info.isEnabled()) {
                    info.setLinked(!info.isLinked());
                    repaint();
                }
            }
        }
    };

    /**
     * Represents a checkbox
     */
    JCheckBox selectionBox = new JCheckBox();

    /**
     * Creates an instance
     */
    public LinksSelectionTable() {
        super();

        // The model must be set first, because the columns sized below are created from it.
        setModel(new LinkInfoTableModel());

        // mouse listener
        addMouseListener(cellClickListener);

        // set the width of the selection box
        getColumnModel().getColumn(0).setMaxWidth(40);

        // set the min and max widths of the Type column
        getColumnModel().getColumn(2).setMinWidth(100);
        // The type column stays between 100 and 250 pixels, and the check column is at most 40.
        getColumnModel().getColumn(2).setMaxWidth(250);

        // remove the grid
        setShowGrid(false);
    }

    /**
     * Adds an entry
     *
     * @param pre   true if the quote key link element can be selected
     * @param ql    the link source
     * @param state the state of the selection box
     * @return QuoteKeyLinkSourceInfo represents the selection row
     */
    public QuoteKeyLinkSourceInfo add(boolean pre, IQuoteKeyLinkSource ql, boolean state) {
        QuoteKeyLinkSourceInfo info = new QuoteKeyLinkSourceInfo(pre, ql, state);

        // The model announces the new row. The row count comes straight from linkInfos.size().
        linkInfos.add(info);

        ((AbstractTableModel) getModel()).fireTableRowsInserted(linkInfos.size() - 1, linkInfos.size() - 1);
        repaint();

        return info;
    }

    /**
     * Prepares the renderer and enables it only if the row's link info is enabled.
     *
     * @param renderer see interface
     * @param row      see interface
     * @param col      see interface
     * @return the component used for drawing the specified cell
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        // setEnabled runs after super.prepareRenderer, so it overrides the renderer's state.
        // Disabled rows draw disabled in every column.
        QuoteKeyLinkSourceInfo info = linkInfos.get(row);

        Component c = super.prepareRenderer(renderer, row, col);
        c.setEnabled(info.isEnabled());

        return c;
    }

    /**
     * Gets the link info of the given row
     *
     * @param row the row number starting from zero
     * @return quote key link source info
     */
    public QuoteKeyLinkSourceInfo getQuoteKeyLinkSourceInfo(int row) {
        return linkInfos.get(row);
    }

    /**
     * Implements a <code>QuoteKeyLinkSource</code> selection table model
     */
    private class LinkInfoTableModel extends AbstractTableModel {

        /**
         * Returns the column name, see <code>AbstractTableModel</code>
         *
         * @param col the column number starting from zero
         * @return column name
         * @see AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int col) {
            switch (col) {
                case 0:
                    return NLS.getNLS("LinkType.Check");
                case 1:
                    return NLS.getNLS("LinkType.Name");
                case 2:
                    return NLS.getNLS("LinkType.Type");
            }

            // Columns outside 0 to 2 get an empty name.
            return "";
        }

        /**
         * Returns the column class, see <code>AbstractTableModel</code>
         *
         * @param col the column number starting from zero
         * @return column class
         * @see AbstractTableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(int col) {
            switch (col) {
                case 0:
                    // Boolean makes the default JTable renderer draw column 0 as a check box.
                    return Boolean.class;
            }

            return String.class;
        }

        /**
         * Returns the number of rows, see <code>TableModel</code>
         *
         * @return the number of rows
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return linkInfos.size();
        }

        /**
         * Returns the number of columns, see <code>TableModel</code>
         *
         * @return the number of columns in the table
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            // This must match the three columns sized in the constructor.
            return 3;
        }

        /**
         * Returns the value of the given cell, see <code>TableModel</code>
         *
         * @param row the row number starting from zero
         * @param col the column number starting from zero
         * @return cell value
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            QuoteKeyLinkSourceInfo info = linkInfos.get(row);

            switch (col) {
                case 0:
                    // The boolean is autoboxed to fit the Boolean column class.
                    return info.isLinked();
                case 1:
                    return info.getQuoteKeyLinkSource().getLinkSourceName();
                case 2:
                    return info.getQuoteKeyLinkSource().getLinkSourceType();
            }

            return null;
        }
    }

}
