/*
 * A toolbar button that stands in for one of several ToolbarButtons, taking over the selected
 * child's icons, tooltip and button model, so a click works the child's model and fires the
 * child's listeners. A mouse press records the time and queues this object as a Runnable on the
 * event thread. The run method keeps re-queuing itself until the mouse is released or
 * menuOpenWaitTime passes, and in the second case it opens a MenuPopup showing every child. The
 * popup field is non-null only while a menu is open. This button listens to every child's action
 * events and, only while the menu is open, selects the clicked child.
 */
package com.brataza.module.gui.graphicaltrading.components;

import com.extensions.gui.components.AbstractPopup;
import com.extensions.gui.utils.IconFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class ToolbarMultiButton extends ToolbarButton implements Runnable, ActionListener {
    static Icon multiIcon = IconFactory.getIcon("MultiButton.png");

    /**
     * Hides the parent's static handler; getMouseAdapter returns this one so init registers it.
     */
    static MouseAdapter mouseHandler = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            ToolbarMultiButton item = (ToolbarMultiButton) e.getSource();
            // No hover highlight while the menu is open.
            if (item.popup == null) {
                item.setActive(true);
                item.repaint();
            }
        }

        public void mouseExited(MouseEvent e) {
            ToolbarMultiButton item = (ToolbarMultiButton) e.getSource();
            item.setActive(false);
            item.repaint();
        }

        public void mousePressed(MouseEvent e) {
            ToolbarMultiButton item = (ToolbarMultiButton) e.getSource();
            item.pressTime = System.currentTimeMillis();
            SwingUtilities.invokeLater(item);
        }

        public void mouseReleased(MouseEvent e) {
            ToolbarMultiButton item = (ToolbarMultiButton) e.getSource();
            // A zero press time makes a pending run stop without opening the menu.
            item.pressTime = 0;
        }
    };

    /**
     * The list order is the popup order and the numbering used by the index methods.
     */
    ArrayList<ToolbarButton> buttons = new ArrayList<ToolbarButton>();
    ToolbarButton selectedButton = null;
    long pressTime = 0;
    MenuPopup popup = null;
    int selectedIndex = -1;
    /**
     * The hold time in milliseconds before the menu opens.
     */
    long menuOpenWaitTime = 400;

    public ToolbarButton getSelectedButton() {return selectedButton;}

    public int getSelectedButtonIndex() {return selectedIndex;}

    public ToolbarMultiButton() {
        super(false);
    }

    /**
     * This runs from the superclass constructor, before this class's field initialisers, so it
     * must not depend on buttons, popup or any other instance field.
     */
    protected void init() {
        super.init();
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Nothing to fire: the selected button shares this button's model, so a click
                // already fires the selected button's own listeners, its action among them.
            }
        };
        setAction(action);
    }

    public void hidePopup() {
        try {
            if (popup != null) {popup.setVisible(false);}
        } catch (Exception ex) {}
    }

    public void setMenuOpenWaitTime(long t) {menuOpenWaitTime = t;}

    public long getMenuOpenWaitTime() {return menuOpenWaitTime;}

    public void setSelectedIndex(int i) {
        try {
            // An index out of range throws here, and the catch turns it into a silent no-op; with
            // three buttons, setSelectedIndex(5) changes nothing.
            ToolbarButton b = buttons.get(i);
            setSelectedButton(b);
        } catch (Exception ex) {}
    }

    public ToolbarButton getButton(int i) {
        return buttons.get(i);
    }

    protected void setSelectedButton(ToolbarButton b) {
        if (b == null) {return;}
        final ToolbarButton oldButton = selectedButton;
        selectedButton = b;
        setIcon(selectedButton.getIcon());
        setDisabledIcon(selectedButton.getDisabledIcon());
        setSelectedIcon(selectedButton.getSelectedIcon());
        // Sharing the child's model means presses and selection on this button land on the child,
        // and the child's action listeners fire.
        setModel(b.getModel());
        setToolTipText(b.getToolTipText());
        if (oldButton != null) {
            oldButton.setActive(false);
            // If b is already selected, this clears the selection of the model the two buttons now
            // share.
            oldButton.setSelected(false);
        }
        if (oldButton != b) {
            hidePopup();
        }
        // The index comes from an identity scan and stays -1 for a button that was never added.
        selectedIndex = -1;
        for (int i = 0; i < buttons.size(); i++) {
            if (selectedButton == buttons.get(i)) {
                selectedIndex = i;
                break;
            }
        }
        // An item event is fired on every call, even when the same button is selected again.
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
    }

    public Dimension getPreferredSize() {
        // With no children there is no size to report, and null is returned.
        return (selectedButton == null) ? null : selectedButton.getPreferredSize();
    }

    protected MouseAdapter getMouseAdapter() {
        return mouseHandler;
    }

    public void addButton(ToolbarButton b) {
        buttons.add(b);
        b.addActionListener(this);
        // The first button added becomes the selection.
        if (selectedButton == null) {setSelectedButton(b);}

    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // The marker sits 2 pixels in from the bottom-right corner; on a 24x24 button with a 7x7
        // icon it is drawn at (15,15).
        multiIcon.paintIcon(this, g,
                getWidth() - multiIcon.getIconWidth() - 2,
                getHeight() - multiIcon.getIconHeight() - 2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Outside the menu, a click reaches the child through the shared model and comes back here
        // with no popup open, so it is ignored.
        if (popup != null) {
            // The button's action is one of its own listeners and runs without a call from here.
            setSelectedButton((ToolbarButton) e.getSource());
        }
    }

    @Override
    public void run() {
        if (popup != null) {
            // Pressing while the menu is open closes it.
            popup.setVisible(false);
        } else {
            if (pressTime == 0) {return;}
            // With the default 400 ms, a release at 200 ms zeroes pressTime and the loop stops,
            // while a hold past 400 ms opens the menu.
            if (System.currentTimeMillis() - pressTime > menuOpenWaitTime) {
                pressTime = 0;
                setActive(false);
                repaint();
                // A disabled button opens no menu, but the press is still used up because
                // pressTime is reset.
                if (isEnabled()) {
                    popup = new MenuPopup();
                    popup.setVisible(true);
                }
            } else {
                try {Thread.sleep(1l);
                } catch (InterruptedException ex) {}
                // Re-queues itself so the check repeats on the event thread until release or
                // timeout.
                SwingUtilities.invokeLater(this);
            }
        }
    }

    private class MenuPopup extends AbstractPopup implements ActionListener {
        protected void init() throws Exception {
            // Children are laid out in one centred row with a 2-pixel horizontal gap and a 1-pixel
            // vertical gap.
            setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));
        }

        public void actionPerformed(ActionEvent e) {
            setVisible(false); //deletes itself
        }

        protected Component getAdjustComponent() {return ToolbarMultiButton.this;}

        protected Point getReferencePoint() {
            return new Point(ToolbarMultiButton.this.getHeight(), 0);
        }

        public void setVisible(boolean b) {
            if (b) {
                for (int i = 0; i < buttons.size(); i++) {
                    // Adding each child moves it from any earlier parent into the popup, and its
                    // hover and selected flags are cleared.
                    add(buttons.get(i));
                    buttons.get(i).setActive(false);
                    buttons.get(i).setSelected(false);
                }
            } else {
                // The field is cleared before the popup hides, so a later press can open a new
                // menu and the hover highlight works again.
                popup = null;
                for (int i = 0; i < buttons.size(); i++) {
                    buttons.get(i).setActive(false);
                }
            }
            super.setVisible(b);
        }
    }

}
