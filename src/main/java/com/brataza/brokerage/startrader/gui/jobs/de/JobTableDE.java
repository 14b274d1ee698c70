package com.brataza.brokerage.startrader.gui.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedListener;
import com.brataza.brokerage.startrader.gui.jobs.JobTable;
import com.brataza.brokerage.startrader.gui.jobs.JobTableModel;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.PredefinedOrderChangePanel;
import com.brataza.brokerage.startrader.gui.tables.editors.CSVEnumerationEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.de.JobOrderCodeSearchEditorDE;
import com.brataza.brokerage.startrader.gui.tables.editors.de.TableStockExchangeEditorDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * An implementation of a <code>BaseTable</code> to be used to display a list of
 * job object instances.
 */
public class JobTableDE extends JobTable {

    /**
     * Holding all trade ui fields.
     */
    protected OrderDisplaySet orderDisplaySet;

    /**
     * The table keeps one set of trade ui fields for all rows. getCellEditor reloads it with the
     * order of the row being edited, so its components act as editors for one row at a time.
     */
    public JobTableDE(JobTableModel model, int[] tableIndexMap, JobCollection collection) {
        super(model, tableIndexMap, collection);
        orderDisplaySet = createOrderDisplaySet();
        // Only the modifier of the resolved predefined order change panel is used. init receives
        // it before createComponents builds the components.
        PredefinedOrderChangePanel createPredefinedOrderPanel = ClassResolver.getObject(PredefinedOrderChangePanel.class);
        orderDisplaySet.init(createPredefinedOrderPanel.getModifier());
        orderDisplaySet.createComponents();
        // A change in any trade ui field repaints only the selected row, taken to be the row whose
        // order the fields currently hold.
        orderDisplaySet.addChangeListener(new OrderDisplaySetChangedListener() {
            public void stateChanged(ChangeEvent e) {
                ((AbstractTableModel) JobTableDE.this.getModel()).fireTableRowsUpdated(getSelectedRow(), getSelectedRow());
            }
        });
    }

    /**
     * Create the trade ui fields.
     *
     * @return The trade ui fields.
     */
    protected OrderDisplaySet createOrderDisplaySet() {
        return ClassResolver.getObject(OrderDisplaySet.class);
    }

    /**
     * Returns the <code>CellEditor</code> which can be used to edit the
     * specified cell.
     * <p>
     * Returns <code>null</code> unless the mapped trade ui field is editable,
     * enabled and active.
     *
     * @param rowIndex    the row of the cell to edit, where 0 is the first row
     * @param columnIndex the column of the cell to edit, where 0 is the first
     *                    column
     * @return the editor for this cell; <code>null</code> if the cell may not
     * be edited
     */
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        TableCellEditor defaultEditor = null;

        // Get order and template detail
        final OrderExecuteParameters orderExecuteParameters = (OrderExecuteParameters) getJobAt(rowIndex).getArgument();
        final BaseOrder orderDetail = orderExecuteParameters.getOrder();
        // Loads this row's order into the shared fields so the editable, enabled and active checks
        // below apply to it.
        orderDisplaySet.setInitialOrder(orderDetail);
        // When index 8 is null, the exchange service is not consulted and longtermOrders stays
        // false.
        String exchangeCode = orderDetail.getValue(8);
        boolean longtermOrders = false;
        if (exchangeCode != null) {
            StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
            longtermOrders = stockExchangeService.isLongtermLimitStockExchange(exchangeCode);
        }

        // Map from model index to trade ui index
        int viewColumnIndex = convertColumnIndexToModel(columnIndex) - 1;
        final GuiMapper mapper = OSGiServices.get(GuiMapper.class);
        int tradeIndex = mapper.mapColumnToIndex(orderDetail, viewColumnIndex);
        // For longterm limit exchanges, index 6 is redirected to 124, the same switch
        // OrderJobTableModelDE.getValue makes.
        if (tradeIndex == 6 && longtermOrders) {
            // special handling for longterm orders
            tradeIndex = 124;
        }

        defaultEditor = null;

        if (orderDisplaySet.isEditable(tradeIndex) && orderDisplaySet.isComponentEnable(tradeIndex) && orderDisplaySet.isComponentActive(tradeIndex)) {
            JComponent component = orderDisplaySet.getComponent(tradeIndex);
            // A component that exists but is disabled blocks editing, even when the display set
            // reports the field enabled.
            if (component != null && !component.isEnabled()) {
                return null;
            }
            // A component that is itself a TableCellEditor edits the cell directly; otherwise the
            // table's standard editor is used.
            if (component instanceof TableCellEditor) {
                defaultEditor = (TableCellEditor) component;
            } else {
                defaultEditor = super.getCellEditor(rowIndex, columnIndex);
                // The column editor is cleared only after super.getCellEditor has run, so that
                // call still sees it.
                column.setCellEditor(null);
            }
        } else {
            defaultEditor = null;
        }
        return defaultEditor;
    }

    /**
     * Returns the <code>TableCellEditor</code> which can be used to edit the
     * specified <code>CSValue</code> value.
     * <p>
     * Returns specialized editors for the following cell indexes:
     * <ul>
     * <li>8 -&gt; <code>TableStockExchangeEditorDE</code></li>
     * <li>56 -&gt; <code>JobOrderCodeSearchEditorDE</code></li>
     * <li>392 -&gt; the enumeration editor of the super class, showing the
     * value "SM" as "S"</li>
     * </ul>
     * The super class is used otherwise.
     *
     * @param value       a <code>CSValue</code> that is being edited
     * @param columnIndex the index of the column whose value is given
     * @return the editor for this value
     */
    public TableCellEditor createCSValueEditor(CSValue value, int columnIndex) {

        TableCellEditor editor = null;
        // Same one-off shift as in getCellEditor; e.g. column 57 gives cell index 56.
        int cellIndex = columnIndex - 1;
        if (cellIndex == 8) {
            editor = new TableStockExchangeEditorDE();
        } else if (cellIndex == 56) {
            editor = new JobOrderCodeSearchEditorDE();
        } else if (cellIndex == 392) {
            // The cast requires the super class to return a CSVEnumerationEditor for this cell.
            CSVEnumerationEditor enumerationEditor = (CSVEnumerationEditor) super.createCSValueEditor(value, columnIndex);
            enumerationEditor.getComboBox().setReferenceByValue("SM", "S");
            editor = enumerationEditor;
        } else {
            editor = super.createCSValueEditor(value, columnIndex);
        }
        return editor;

    }
}
