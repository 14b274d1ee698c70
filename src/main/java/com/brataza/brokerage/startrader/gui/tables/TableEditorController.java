package com.brataza.brokerage.startrader.gui.tables;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Makes the cell editable if the mouse is pressed on or moved over a cell.
 */ 
public class TableEditorController implements MouseMotionListener, MouseListener { 

    /** Constructor which registers this listener instance to the given table.
     * @param table
     *      The table which should be watched.
     */
    public TableEditorController(JTable table) { 

        // just listen to myself
        table.addMouseListener(this); 
        // Both registrations are needed, because presses and plain moves start editing while drags
        // do not.
        table.addMouseMotionListener(this); 
    } 

    /** Checks if the current cursor position is above a cell and checks if it 
     *   is editable cell. If the cell is editabe the state switches into cell
     *   editor state.
     * @param e event information.
     */
    protected void checkAndEdit(MouseEvent e) {
        JTable table = (JTable) e.getComponent(); 
        final int row = table.rowAtPoint(e.getPoint()); 
        final int col = table.columnAtPoint(e.getPoint()); 
        // rowAtPoint and columnAtPoint return -1 outside the cells.
        if (row<0 || col<0) return;
        
        if(table.isEditing()) {
            // Keeps the editor while the pointer stays on the cell being edited, so moving inside
            // it does not restart editing.
            if(table.getEditingRow()==row && table.getEditingColumn()==col) return;
            // Commits the value in the old cell first; if the editor rejects it, editing stays there.
            if(!table.getCellEditor().stopCellEditing()) return;
            table.removeEditor();
            // repaint the table after the editor has been removed
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    table.repaint();                    
                }
            });
        }
        if(table.isCellEditable(row,col))
            table.editCellAt(row, col); 
    }
    
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        checkAndEdit(e);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        checkAndEdit(e);
    }
}
