/*
 * A borderless toolbar toggle button drawn by a fixed BasicButtonUI, with its look driven by a
 * hover flag and by the parent's background. The public setters for border, margin, border
 * painting, focus painting and UI do nothing, so init applies its settings through super. A shared
 * static mouse listener, chosen by getMouseAdapter so subclasses can swap it, sets the hover flag.
 * getBackground and paint use that flag, the selection and the armed-and-pressed model state to
 * darken the fill and draw outlines. Text passed to setText becomes the tooltip.
 */
package com.brataza.module.gui.graphicaltrading.components;

import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class ToolbarButton extends JToggleButton {
    final static Border defaultBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    final static ButtonUI baseUI = new BasicButtonUI();
    /**
     * Null means the insets come from the border as usual.
     */
    Insets customInsets = null;

    @Override
    public Insets getInsets() {
        return (customInsets == null) ? super.getInsets() : customInsets;
    }

    public void setInsets(Insets i) {customInsets = i;}

    public boolean isActive() {return isActive;}

    /**
     * Shared by all instances; it casts the event source to ToolbarButton, so it only suits
     * ToolbarButton components.
     */
    static MouseAdapter mouseHandler = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            ToolbarButton item = (ToolbarButton) e.getSource();
            item.setActive(true);
            item.repaint();
        }

        public void mouseExited(MouseEvent e) {
            ToolbarButton item = (ToolbarButton) e.getSource();
            item.setActive(false);
            item.repaint();
        }
    };

    public ToolbarButton() {
        super();
        init();
    }

    /**
     * init runs before setIcon, so the icon is set on a button that already has its UI.
     */
    public ToolbarButton(Icon ico) {
        super();
        init();
        setIcon(ico);
    }

    public ToolbarButton(boolean create_default_model) {
        this();
        if (create_default_model) {
            // DefaultButtonModel does not toggle on a click, so a button built with true acts as a
            // push button instead of staying selected.
            setModel(new DefaultButtonModel());
        }
    }

    public ToolbarButton(AbstractAction action) {
        // Actions always get the push-button model.
        this(true);
        setAction(action);
    }

    @Override
    public void setBorder(Border b) {}

    @Override
    public void setMargin(Insets b) {}

    @Override
    public void setBorderPainted(boolean b) {}

    @Override
    public void setFocusPainted(boolean b) {}

    /**
     * Dropping setUI means the UI chosen by the look and feel in JToggleButton's constructor never
     * takes effect; the button only gets a UI when init installs baseUI, so every constructor must
     * reach init.
     */
    @Override
    public void setUI(ButtonUI ui) {}

    public void setBaseBorder(Border b) {super.setBorder(b);}

    public void setBaseMargin(Insets b) {super.setMargin(b);}

    /**
     * Lets code fire the action listeners, with the current action command, without a click.
     */
    public void fireActionEvent() {
        super.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
    }

    protected boolean isActive = false;

    public void setActive(boolean b) {
        this.isActive = b;
    }

    /**
     * Calls go through super because the overrides in this class ignore them.
     */
    protected void init() {
        super.setUI(baseUI);
        super.setBorderPainted(false);
        super.setFocusPainted(false);
        super.setMargin(new Insets(0, 0, 0, 0));
        super.setFocusable(false);
        super.setBorder(defaultBorder);
        // Dispatches dynamically, so a subclass's handler is the one added.
        addMouseListener(getMouseAdapter());
        // Only seen when getBackground falls back to super, since the override otherwise uses the
        // parent's colour.
        setBackground(Color.lightGray);
        setOpaque(true);
    }

    protected MouseAdapter getMouseAdapter() {
        return mouseHandler;
    }

    /**
     * The string becomes the tooltip; no label text is ever set.
     */
    public void setText(String str) {
        super.setToolTipText(str);
    }

    public boolean isContentAreaFilled() {
        return isEnabled();
    }

    public Color getBackground() {
        try {
            if (isSelected() || (model.isArmed() && model.isPressed())) {
                // While selected, or pressed with the mouse still over it, the fill is the parent
                // colour mixed with black.
                return DrawTools.mixColors(getParent().getBackground(), Color.black, 85);
            } else {
                return getParent().getBackground();
            }
        } catch (Exception ex) {
            // Covers lookups that throw, such as having no parent yet, and then uses the button's
            // own background.
            return super.getBackground();
        }
    }

    protected boolean isPressed() {
        // A press only counts while the model is also armed, so dragging off the button cancels
        // the pressed look.
        return model.isArmed() && model.isPressed();
    }

    public void paint(Graphics g) {
        // Read before super.paint so the outline matches the state used while filling.
        boolean pressed = isPressed();
        super.paint(g);
        if (isEnabled() && isActive()) {
            g.setColor(Color.white);
            // The white inner line sits one pixel further in when not pressed, and at the corner
            // when pressed, giving a raised or sunken edge under the dark outline.
            if (pressed) {
                DrawTools.drawRect(g, 0, 0, getWidth() - 2, getHeight() - 2);
            } else {
                DrawTools.drawRect(g, 1, 1, getWidth() - 2, getHeight() - 2);
            }
            g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
            DrawTools.drawRect(g, 0, 0, getWidth() - 1, getHeight() - 1);

        } else if (pressed || isSelected()) {
            g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
            DrawTools.drawRect(g, 0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

}
