/*
 * A header button split into a square icon area on the left and a drop-down area to its right,
 * which opens a context menu below the button on mouse release. The showPopup flag, shared by the
 * release handler and a popup listener, makes a second click close the open menu instead of
 * reopening it. Text set on the button becomes its tooltip.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DropDownHeaderButton
    extends HeaderButton
{
    JPopupMenu contextMenu = new JPopupMenu();

    {
        contextMenu.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                // Closed other than by a click on this button: nothing left to swallow.
                AWTEvent current = EventQueue.getCurrentEvent();
                if (!(current instanceof MouseEvent
                    && ((MouseEvent) current).getComponent() == DropDownHeaderButton.this))
                {
                    showPopup = true;
                }
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
    }

    public DropDownHeaderButton()
    {
    }

    public DropDownHeaderButton(Icon icon)
    {
        super(icon);
    }

    /**
     * Called from the HeaderButton constructor before this class's field initialisers and
     * initializer block run, so contextMenu and showPopup are not set yet and must not be used
     * here.
     */
    protected void init()
    {
        try
        {
            super.init();
            Insets normal = UIManager.getInsets("Header.button.insets");
            HeaderButtonBorder border = new HeaderButtonBorder(new Insets(normal.top,
                normal.left, normal.bottom, normal.right * 4));
            border.setColor((Color) UIManager.getDefaults().get("TableHeader.background"));
            setBaseBorder(border);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setText(String text)
    {
        super.setToolTipText(text);
    }

    public JPopupMenu getContextMenu()
    {
        return contextMenu;
    }

    protected void processMouseEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            // A release while the menu is open, or right after this button opened it, is swallowed
            // and resets showPopup, so the click that closes the menu does not reopen it.
            if (getContextMenu().isVisible() || !showPopup)
            {
                showPopup = true;
                e.consume();
                return;
            }
            if (e.getX() > this.getHeight() && isEnabled())
            {
                // Toggling the model's enabled state clears its pressed and armed flags, because
                // the consumed release never reaches the normal button handling.
                getModel().setEnabled(false);
                getModel().setEnabled(true);
                getContextMenu().show(this, 0, this.getHeight());
                e.consume();
                showPopup = false;
                return;
            }
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        int h = getHeight();
        if (isEnabled() && isActive)
        {
            g.setColor(getParent().getBackground());
            g.drawLine(h, 1, h, h - 1);
        }
        // p centres the arrow in the area right of the square. With width 40 and height 20, p is
        // 9, so the arrow is drawn at x 28 to 31 on y 9 and x 29 to 30 on y 10.
        int p = (((getWidth() - h) >> 1) - 1);
        g.setColor(isEnabled() ? Color.lightGray : Color.gray);
        g.drawLine(h + p - 1, (h >> 1) - 1, h + p + 2, (h >> 1) - 1);
        g.drawLine(h + p, h >> 1, h + p + 1, h >> 1);
    }

    boolean showPopup = true;
}
