/*
 * Opens a panel's popup menu from mouse events and from an action trigger, and runs the menu's
 * double-click action on a double click. Before a mouse popup opens, the panel is activated
 * through the IPanelManager service, the table row under the pointer is selected, and the menu is
 * flipped away from the screen edges. An action trigger opens the menu at the source or at a
 * table's selected cell, or clicks the highlighted item if the menu is already open.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class MenuAction
    extends AbstractAction
    implements MouseListener
{
    BasePanel basePanel;
    public static final int TASKBAR_GAP = 25;

    public MenuAction(BasePanel panel)
    {
        basePanel = panel;
    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both
     * mousePressed and this handler try to open the menu; showPopup checks the trigger itself.
     */
    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof Component)
        {
            Component component = (Component) e.getSource();
            int x = component.getX();
            int y = component.getY();

            if (e.getSource() instanceof JTable)
            {
                JTable table = (JTable) e.getSource();
                // A trigger during cell editing only commits the edit and opens no menu.
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                    return;
                }
                Rectangle rect = table.getCellRect(table.getSelectedRow(),
                    table.getSelectedColumn(), false);
                x = rect.x;
                y = rect.y;
            }

            JPopupMenu baseMenu = getMenu();

            if (baseMenu.isVisible())
            {
                MenuElement[] path = MenuSelectionManager.defaultManager()
                    .getSelectedPath();
                // An open menu is not reopened: if its highlighted entry is a direct menu item,
                // the selection path is cleared to close the menu and that item is clicked, so a
                // second trigger acts on the current choice.
                if (path[0] == baseMenu && path.length > 1 && path[1] instanceof JMenuItem)
                {
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    ((JMenuItem) path[1]).doClick(0);
                    ((JMenuItem) path[1]).setArmed(false);
                }
            }
            else
            {
                baseMenu.show(component, x, y);
            }

        }
    }

    public void mousePressed(MouseEvent e)
    {
        if (checkPopupConditions(e))
        {
            showPopup(e);
        }
        else if (e.getClickCount() == 2)
        {
            // Components that interpret double clicks themselves can veto the panel's double-click
            // action here.
            if (e.getSource() instanceof DefaultActionPerformer)
            {
                DefaultActionPerformer defaultActionPerformer =
                    (DefaultActionPerformer) e.getSource();
                if (!defaultActionPerformer.shouldPerformDefaultAction(e))
                {
                    return;
                }
            }

            IApplicationAction action = basePanel.getPopupMenu().getDoubleClickAction();
            // Consuming the event keeps other listeners from running a second default action for
            // the same double click; the new ActionEvent reuses the mouse event's id and has an
            // empty command.
            if (action != null && action.isExecutable() && !e.isConsumed())
            {
                e.consume();
                action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
            }
        }
    }

    protected boolean checkPopupConditions(MouseEvent e)
    {
        boolean result = e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON2;
        return result;
    }

    protected JPopupMenu getMenu()
    {
        return basePanel.getPopupMenu();
    }

    protected void showPopup(MouseEvent e)
    {
        JPopupMenu baseMenu = getMenu();
        if (checkPopupConditions(e))
        {
            IPanelManager panelManager =
                OSGiServices.get(IPanelManager.class);
            panelManager.activatePanel(basePanel);

            // Bei JTables Punkt auf Selection Ändern.
            Object source = e.getSource();
            if (source instanceof JTable)
            {
                JTable table = (JTable) source;
                if (table.isEditing())
                {
                    table.getCellEditor().cancelCellEditing();
                }
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                // A click inside an existing selection keeps that selection; a click on an
                // unselected row replaces it with that single row, and a click below the last row
                // gives -1 and changes nothing.
                if (row >= 0 && !table.isRowSelected(row))
                {
                    table.setRowSelectionInterval(row, row);
                }
            }

            JComponent invoker = (JComponent) source;

            Point p = invoker.getLocationOnScreen();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // difx and dify are how far the menu would run past the right edge and past the bottom
            // minus TASKBAR_GAP; any overrun moves the menu by its full size to the other side of
            // the pointer. Example: screen width 1920, invoker at 1700, click x 100 and menu width
            // 200 give 80, so difx becomes 200 and the menu opens at x -100, left of the pointer.
            // The event source must be a JComponent.
            int difx = p.x + e.getX() + baseMenu.getWidth() - screen.width;
            int dify =
                p.y + e.getY() + baseMenu.getHeight() - (screen.height - TASKBAR_GAP);
            difx = difx < 0 ? 0 : baseMenu.getWidth();
            dify = dify < 0 ? 0 : baseMenu.getHeight();

            baseMenu.show(invoker, e.getX() - difx, e.getY() - dify);
        }
    }
}
