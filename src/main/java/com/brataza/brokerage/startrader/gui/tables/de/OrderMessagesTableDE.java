/*
 * Panel that lists an order's messages in a two-column StartraderTable, date/time and text, and
 * also acts as a TableCellEditor that returns itself as the editor component. setOrder passes the
 * order to the nested OrderMessagesTableModel, which takes the order's MessageEntries and fires a
 * data change; the model then reads each cell from the entry for its row. The editor methods never
 * start editing and keep no listeners.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.MessageEntries;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class OrderMessagesTableDE extends JPanel implements TableCellEditor
{
    private static Logger LOG = Logger.getLogger(OrderMessagesTableDE.class.getName()); 

    /**
     * Column indexes used by the model's getValueAt switch and by the width setup in the
     * constructor.
     */
    public final static int DATE_TIME_INDEX = 0;
    
    public final static int MESSAGE_INDEX = 1;
    
    private JTable messageTable;

    /**
     * Read-only table model over one MessageEntries list; before an order is set it has no rows.
     */
    static class OrderMessagesTableModel extends AbstractTableModel
    {
        MessageEntries messageEntries;
        
        /**
         * NLS keys, one per column; their count is the column count, and getColumnName translates
         * the key on each call.
         */
        public final static String[] COLUMN_NAMES = {"order.message.dateTime", "order.message.text"};
        
        public OrderMessagesTableModel(){
            super();        
        }

        public String[] getColumnNames(){
            return COLUMN_NAMES;
        }

        /**
         * The order must be non-null. Fires a data change, so a shown table takes the new rows.
         */
        public void setOrder(BaseOrder order){
            this.messageEntries = order.getOrderMessages();
            fireTableDataChanged();
        }

        public String getColumnName(int column)
        {
            String columnNLSKey = COLUMN_NAMES[column];

            return NLS.getNLS(columnNLSKey);
        }

        public int getColumnCount(){
            return COLUMN_NAMES.length;
        }
        
        /**
         * Zero rows until setOrder has run, and also when the order returned null entries.
         */
        public int getRowCount()
        {
            return (this.messageEntries == null) ? 0 : this.messageEntries.size();
        }
    
        /**
         * Column 0 returns the entry's value 326, column 1 its value 329, and any other column
         * null. Any exception from the lookup is logged and the cell gets null, so one bad row
         * does not stop the painting.
         */
        public Object getValueAt(int rowIndex, int columnIndex){
            
            try{
                MessageEntry messageEntry = this.messageEntries.getEntry(rowIndex);
                CSValue value;
                
                switch (columnIndex)
                {
                    case DATE_TIME_INDEX:
                        return messageEntry.get(326);
                        
                    case MESSAGE_INDEX:    
                        value = messageEntry.get(329);
                        break;

                    default:
                        return null;
                }
                return value;
            }
            catch (Exception e)
            {
                LOG.log(1, e);
            }

            return null;
        }
    }    

    public OrderMessagesTableDE(){
        super();

        messageTable = new StartraderTable(new OrderMessagesTableModel());
        messageTable.setShowHorizontalLines(false);
        // Extra width goes to the following columns, the message column starts 280 pixels wide,
        // and the viewport keeps its default width with a height of five rows.
        messageTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        messageTable.getColumnModel().getColumn(MESSAGE_INDEX).setPreferredWidth(280);
        messageTable.setPreferredScrollableViewportSize
        (new Dimension(
                messageTable.getPreferredScrollableViewportSize().width,
                5*messageTable.getRowHeight()));    

        setLayout(new BorderLayout());        
        add(new JScrollPane(this.messageTable), BorderLayout.CENTER);

    }

    /**
     * Replaces the messages shown; the table redraws through the data change the model fires.
     */
    public void setOrder(BaseOrder order){
        
        OrderMessagesTableModel model = (OrderMessagesTableModel) this.messageTable.getModel();                
        model.setOrder(order);        
    }
    
    public JTable getMessageTable(){
        return this.messageTable;
    }
    
    public void addCellEditorListener(CellEditorListener l){
    }
    
    public void cancelCellEditing(){
    }
    
    public Object getCellEditorValue(){
        return null;
    }
    
    /**
     * As a cell editor the panel never starts editing; listener calls do nothing, the value is
     * null, stopping always succeeds, and getTableCellEditorComponent returns this panel for any
     * cell.
     */
    public boolean isCellEditable(EventObject e){
        return false;
    }
    
    public void removeCellEditorListener(CellEditorListener l){
    }
    
    public boolean shouldSelectCell(EventObject e){
        return false;
    }
    
    public boolean stopCellEditing(){
        return true;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
        
        return this;
    }
}
