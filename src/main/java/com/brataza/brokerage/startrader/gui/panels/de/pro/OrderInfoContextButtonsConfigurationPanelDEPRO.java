/*
 * Edits a configuration holding two string arrays, "unvisible" and "visible", as two tables of
 * button names. The left table holds the "unvisible" entries and the right table the "visible"
 * ones. setConfiguration loads both arrays into the tables. The user moves entries between the
 * tables and reorders the right one with up and down buttons. getConfiguration then writes both
 * tables, in their current row order, back into the same configuration object it received.
 * setConfiguration must come first, since getConfiguration returns null until a configuration has
 * been set.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.panels.TwoTablesSelectionPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class OrderInfoContextButtonsConfigurationPanelDEPRO extends JPanel
        implements ConfigurationEditor {

    private static Logger logger = Logger
            .getLogger(OrderInfoContextButtonsConfigurationPanelDEPRO.class.getName());

    /**
     * Created lazily by getInstance, which has no synchronization, so it yields a single instance
     * only when called from one thread.
     */
    static OrderInfoContextButtonsConfigurationPanelDEPRO instance;

    /**
     * Stays null if construction fails, which is why setConfiguration and getConfiguration check
     * it before use.
     */
    ButtonSelectionPanel selectionPanel;
    /**
     * Kept from setConfiguration so that getConfiguration writes into and returns that same
     * object.
     */
    ConfigurationObject configurationObject = null;

    /**
     * @return Shared instance of this panel
     */
    public static OrderInfoContextButtonsConfigurationPanelDEPRO getInstance() {
        if (instance == null) {
            instance = new OrderInfoContextButtonsConfigurationPanelDEPRO();
        }
        return instance;
    }

    public OrderInfoContextButtonsConfigurationPanelDEPRO() {
        super();
        this.setLayout(new BorderLayout());

        // A failure while building the selection panel is logged instead of thrown, leaving this
        // panel empty.
        try {
            selectionPanel = new ButtonSelectionPanel();
            this.add(selectionPanel, BorderLayout.CENTER);
        } catch (Exception ex) {
            logger.log(1, ex);
        }

        this.doLayout();
    }

    /**
     * @see java.awt.Component#getInsets()
     */
    @Override
    public Insets getInsets() {
        // Fixed 5-pixel margin on every side, with a new Insets object for each call.
        return new Insets(5, 5, 5, 5);
    }

    /**
     * @see ConfigurationEditor#setConfiguration(
     * com.brataza.brokerage.startrader.businessmodel.Configuration, java.lang.String)
     */
    public void setConfiguration(Configuration config, String parameterId) {
        // The cast requires a ConfigurationObject; both keys below are expected to hold String
        // arrays.
        configurationObject = (ConfigurationObject) config;
        if (selectionPanel != null) {
            ConfigurationKeeper obj = configurationObject.getConfigObject();
            String[] unvisibles;
            String[] visibles;
            unvisibles = (String[]) obj.getObject("unvisible");
            visibles = (String[]) obj.getObject("visible");
            ButtonTableModel tableModel = selectionPanel.getLeftTable().getModel();
            // Clearing first makes a repeated call replace the rows instead of appending to them;
            // the stored order is loaded unchanged.
            tableModel.clearRows();
            for (int i = 0; i < unvisibles.length; i++) {
                String line = unvisibles[i];
                tableModel.addRow(new ButtonItem(line));
            }
            // The model's addRow fires no event, so the table is notified once after the whole
            // batch.
            tableModel.fireTableDataChanged();
            tableModel = selectionPanel.getRightTable().getModel();
            tableModel.clearRows();
            for (int i = 0; i < visibles.length; i++) {
                String line = visibles[i];
                tableModel.addRow(new ButtonItem(line));
            }
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * @see ConfigurationEditor#getConfiguration(java.lang.String)
     */
    public Configuration getConfiguration(String parameterId) {
        if (configurationObject != null && selectionPanel != null) {
            ButtonTableModel ltableModel = selectionPanel.getLeftTable().getModel();
            // Labels are copied in table row order, so the order set with the up and down buttons
            // is what gets stored under "visible".
            String[] lines = new String[ltableModel.getRowCount()];
            for (int i = 0; i < ltableModel.getRowCount(); i++)
                lines[i] = ltableModel.getRow(i).label;
            configurationObject.getConfigObject().putObject("unvisible", lines);
            ButtonTableModel rtableModel = selectionPanel.getRightTable().getModel();
            lines = new String[rtableModel.getRowCount()];
            for (int i = 0; i < rtableModel.getRowCount(); i++)
                lines[i] = rtableModel.getRow(i).label;
            configurationObject.getConfigObject().putObject("visible", lines);
        }
        return configurationObject;
    }

    /**
     * List-backed single-column model whose mutators fire no events; callers must call
     * fireTableDataChanged after each batch of changes.
     */
    private class ButtonTableModel extends AbstractTableModel {
        ArrayList<ButtonItem> rows = new ArrayList<ButtonItem>();

        /**
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int column) {
            return "Button";
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            return rows.size();
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return 1;
        }

        public ButtonItem getRow(int i) {
            return rows.get(i);
        }

        public void removeRow(int i) {
            rows.remove(i);
        }

        public void clearRows() {
            rows.clear();
        }

        public void addRow(ButtonItem item) {
            rows.add(item);
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int row, int col) {
            // Every column index yields the row's label.
            return rows.get(row).getValue(col);
        }
    };

    /**
     * Table without grid lines whose getModel returns the typed model, so callers reach the row
     * list directly.
     */
    private class ButtonTable extends JTable {
        public ButtonTable() {
            super(new ButtonTableModel());
            setShowHorizontalLines(false);
            setShowVerticalLines(false);
        }

        /**
         * @see javax.swing.JTable#getModel()
         */
        @Override
        public ButtonTableModel getModel() {
            // The cast holds as long as no other model is set on the table after construction.
            return (ButtonTableModel) super.getModel();
        }
    }

    /**
     * Table row holding the name of one button
     */
    private class ButtonItem implements Comparable<ButtonItem> {
        /**
         * The label is both the displayed text and the string written to the configuration.
         */
        String label;

        public ButtonItem(String l) {
            this.label = l;
        }

        /**
         * @param columnIndex Index of table column
         * @return Object value column value
         */
        public Object getValue(int columnIndex) {
            Object result;
            switch (columnIndex) {
                case 0:
                    result = label;
                    break;
                default:
                    result = label;
                    break;
            }
            return result;
        }

        /**
         * @param other Other object to compare
         * @return int
         */
        @Override
        public int compareTo(ButtonItem other) {
            // Orders rows alphabetically by label; this is used to keep the left table sorted.
            return label.compareTo(other.label);
        }
    };

    /**
     * Left table holds the available buttons and is re-sorted after each move; the right table
     * holds the visible buttons in the order the user sets.
     */
    class ButtonSelectionPanel extends TwoTablesSelectionPanel<ButtonTable> {

        /**
         * @see com.brataza.brokerage.startrader.gui.panels.TwoTablesSelectionPanel
         * #createLeftTitle()
         */
        protected Component createLeftTitle() {
            JLabel result = new JLabel(
                    NLS.getNLS("OrderInfoTable.avalible.buttons"));
            // Same 30x16 preferred size as the header and buttons on the right side.
            result.setPreferredSize(new Dimension(30, 16));
            return result;
        }

        /**
         * @see com.brataza.brokerage.startrader.gui.panels.TwoTablesSelectionPanel
         * #createRightTitle()
         */
        protected Component createRightTitle() {
            JPanel result = new JPanel();
            result.setLayout(new GridBagLayout());

            JButton upButton = new JButton();
            JButton downButton = new JButton();
            upButton.setAction(new AbstractAction() {
                /**
                 * @see java.awt.event.ActionListener
                 * #actionPerformed(java.awt.event.ActionEvent)
                 */
                public void actionPerformed(ActionEvent e) {
                    // Reads the outer selectionPanel field, which is assigned only after this
                    // panel is constructed, when the button is clicked.
                    ButtonTable rtable = selectionPanel.getRightTable();
                    int[] selection = rtable.getSelectedRows();
                    if (selection != null && selection.length > 0) {
                        // Ascending order makes each selected row swap with the row above, top
                        // first, so a block moves up as a unit: with selection {2,3}, row 2 swaps
                        // with 1, then row 3 swaps with 2, leaving the old row 1 at index 3.
                        Arrays.sort(selection);
                        // If the topmost selected row is already row 0, nothing moves.
                        if (selection[0] > 0) {
                            ArrayList<ButtonItem> rows = rtable.getModel().rows;

                            for (int i = 0; i < selection.length; i++) {
                                ButtonItem swap = rows.get(selection[i] - 1);
                                rows.set(selection[i] - 1, rows.get(selection[i]));
                                rows.set(selection[i], swap);
                            }
                            // A full data-changed event makes the JTable clear its selection, so
                            // the moved rows are reselected one index higher.
                            rtable.getModel().fireTableDataChanged();

                            for (int i = 0; i < selection.length; i++) {
                                rtable.getSelectionModel()
                                        .addSelectionInterval(selection[i] - 1, selection[i] - 1);
                            }
                        }
                    }
                }
            });
            downButton.setAction(new AbstractAction() {
                /**
                 * @see java.awt.event.ActionListener
                 * #actionPerformed(java.awt.event.ActionEvent)
                 */
                public void actionPerformed(ActionEvent e) {
                    ButtonTable rtable = selectionPanel.getRightTable();
                    int[] selection = rtable.getSelectedRows();
                    if (selection != null && selection.length > 0) {
                        // After sorting, the last entry is the lowest selected row; it must not be
                        // the bottom row for a move down.
                        Arrays.sort(selection);
                        ArrayList<ButtonItem> rows = (rtable).getModel().rows;
                        if (selection[selection.length - 1] < rows.size() - 1) {
                            // Swaps run from the bottom of the selection upward: with selection
                            // {1,2} in four rows, row 2 swaps with 3, then row 1 with 2, so the
                            // block moves down intact.
                            for (int i = selection.length; --i >= 0; ) {
                                ButtonItem swap = rows.get(selection[i] + 1);
                                rows.set(selection[i] + 1, rows.get(selection[i]));
                                rows.set(selection[i], swap);
                            }

                            rtable.getModel().fireTableDataChanged();
                            for (int i = 0; i < selection.length; i++) {
                                rtable.getSelectionModel()
                                        .addSelectionInterval(selection[i] + 1, selection[i] + 1);
                            }
                        }
                    }
                }
            });
            // One size shared by the header panel and both buttons.
            Dimension buttonSize = new Dimension(30, 16);

            result.setPreferredSize(buttonSize);
            upButton.setIcon(GlobalConf.getImageIcon("Up16"));
            downButton.setIcon(GlobalConf.getImageIcon("Down16"));
            upButton.setPreferredSize(buttonSize);
            downButton.setPreferredSize(buttonSize);

            // The title takes all extra width (weight 1.0) in column 0, while the up and down
            // buttons keep fixed cells in columns 1 and 2.
            result.add(
                    new JLabel(NLS.getNLS("OrderInfoTable.visible.buttons")),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                            5, 5));

            result.add(upButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 5, 5));

            result.add(downButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 5, 5));

            return result;
        }

        /**
         * @see com.brataza.brokerage.startrader.gui.panels.TwoTablesSelectionPanel
         * #createLeftTable()
         */
        @Override
        protected ButtonTable createLeftTable() {
            return new ButtonTable();
        }

        /**
         * @see com.brataza.brokerage.startrader.gui.panels.TwoTablesSelectionPanel
         * #createRightTable()
         */
        @Override
        protected ButtonTable createRightTable() {
            return new ButtonTable();
        }

        /**
         * Method copies all selected elements from one table into another
         *
         * @param from Table which is source of action
         * @param to   Table which will get the elements
         */
        @Override
        protected void copySelected(ButtonTable from, ButtonTable to) {
            int[] sel = from.getSelectedRows();

            if (sel != null) {
                ButtonTableModel fromModel, toModel;
                fromModel = from.getModel();
                toModel = to.getModel();
                // Sorting keeps the moved rows in source order when appended to the target table.
                Arrays.sort(sel);
                for (int i = 0; i < sel.length; i++) {
                    toModel.addRow(fromModel.getRow(sel[i]));
                }
                // Removal runs from the highest index down so that earlier removals don't shift
                // indexes still to be removed; with selection {1,3}, row 3 goes first, then row 1.
                for (int i = sel.length; --i >= 0; ) {
                    fromModel.removeRow(sel[i]);
                }
                // The left table is re-sorted whichever direction the move went, so the available
                // list stays alphabetical while the right table keeps its appended order.
                Collections.sort(selectionPanel.getLeftTable().getModel().rows);
                fromModel.fireTableDataChanged();
                toModel.fireTableDataChanged();
            }

        }

        /**
         * Method copies all entries from one table to another
         *
         * @param from Table which is source of action
         * @param to   Table which will get the elements
         */
        @Override
        protected void copyAll(ButtonTable from, ButtonTable to) {
            ButtonTableModel fromModel, toModel;
            fromModel = from.getModel();
            toModel = to.getModel();
            int rows = fromModel.getRowCount();
            // Row 0 is moved repeatedly until the source is empty, so the target receives the rows
            // in their source order.
            while ((rows = fromModel.getRowCount()) > 0) {
                toModel.addRow(fromModel.getRow(0));
                fromModel.removeRow(0);
            }
            // As in copySelected, only the left table is re-sorted afterwards.
            Collections.sort(selectionPanel.getLeftTable().getModel().rows);
            fromModel.fireTableDataChanged();
            toModel.fireTableDataChanged();
        }

    };
}
