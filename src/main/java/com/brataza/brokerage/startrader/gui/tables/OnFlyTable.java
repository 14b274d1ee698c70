/*
 * Read-only Swing table that builds its columns straight from the table model and can draw a
 * one-pixel frame in the grid colour around itself.
 */
package com.brataza.brokerage.startrader.gui.tables;

import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class OnFlyTable extends JTable {

    protected boolean hasBorder=false;
    
    public OnFlyTable( TableModel model){
        super(model);
    }
    
    @Override
	public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m != null) {
            // Build a fresh column model from the table model
            TableColumnModel cm = createDefaultColumnModel();

            for (int i = 0; i < m.getColumnCount(); i++) {
                TableColumn ncol =  new TableColumn(i);
                // A TableColumn built this way has no header value, so this branch runs for every
                // column.
                if (ncol.getHeaderValue()==null){
                    int modelColumn=ncol.getModelIndex();
                    ncol.setHeaderValue(getModel().getColumnName(modelColumn));
                }
                cm.addColumn(ncol);
            }
            if (cm != this.columnModel) {
                if (this.columnModel != null) {
                    this.columnModel.removeColumnModelListener(this);
                }
                this.columnModel = cm;
                cm.addColumnModelListener(this);
                if (getTableHeader() != null) {
                    getTableHeader().setColumnModel(cm);
                }
                revalidate();
            }
        }
    }
    @Override
	public boolean isCellEditable(int row, int column) {
        // No cell ever starts an editor, whatever the model says.
        return false;
    }
    
    @Override
	public void paint(Graphics g){
        super.paint(g);
        // Drawn after super.paint so the frame lies on top of the cells; width - 1 and height - 1
        // keep it inside the visible bounds.
        if (hasBorder){
            g.setColor(getGridColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    /**
     * @return Returns the hasBorder.
     */
    public boolean isHasBorder() {
        return hasBorder;
    }
    /**
     * @param hasBorder The hasBorder to set.
     */
    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }
}
