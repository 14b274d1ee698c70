/*
 * Shows the panel's context menu when the middle mouse button is released, as a right click would.
 * The panel is activated first. On a table, any running cell edit is cancelled, and the row under
 * the pointer is selected unless it is already part of the selection.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * middle buttons should show context menus like right buttons 
 */
public class MiddleButtonMenuAction extends MenuAction {

    public MiddleButtonMenuAction(BasePanel basePanel) {
        super(basePanel);
    }
    
    protected boolean checkPopupConditions(MouseEvent e) {
        return ((e.getButton() == MouseEvent.BUTTON2)&& (e.getID() == MouseEvent.MOUSE_RELEASED));
    }
    
    protected void showPopup(MouseEvent e) {
        JPopupMenu popupMenu = getMenu();
        if (checkPopupConditions(e)) {
            OSGiServices.get(IPanelManager.class).activatePanel(basePanel);
            Object unknownSource = e.getSource();
            if (unknownSource instanceof JTable) {
                JTable table = (JTable) unknownSource;
                if (table.isEditing()) {
                    TableCellEditor cellEditor = table.getCellEditor();
                    cellEditor.cancelCellEditing();
                }
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                // A point outside all rows gives -1 and changes nothing; a row that is already
                // selected keeps a multi-row selection intact.
                if (row >= 0 && !table.isRowSelected(row)) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            // The event source is cast to JComponent and becomes the menu's invoker at the click
            // position.
            popupMenu.show((JComponent) unknownSource, e.getX(), e.getY());
        }
    }
}
