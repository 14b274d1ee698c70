/*
 * A flat header button whose look depends on a hover flag, isActive, which is set through
 * setActive and decides opacity, content fill, background and an outline drawn after the normal
 * paint. The public setters for border, margin and border painting do nothing, so styling can only
 * change through setBaseBorder and setBaseMargin. Every constructor runs init, which installs a
 * border built from the "Header.button.insets" UI default, a painter client property and the
 * mouseOver listener inherited from the implemented interface. Enable changes are handed to
 * DrawTools.invokeInAWT as a Runnable instead of being applied directly.
 */
package com.brataza.module.gui.graphicaltrading.components;

import com.brataza.brokerage.startrader.gui.buttons.HeaderButtonBorder;
import com.brataza.lib.gui.laf.components.ATFlatPainter;
import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class HeaderButton extends JButton implements com.brataza.brokerage.startrader.gui.buttons.HeaderElement {
    protected boolean isActive = false;
    /**
     * Defaults to true, which makes isContentAreaFilled true whatever isActive is.
     */
    protected boolean isFlat = true;

    public HeaderButton() {
        super();
        init();
    }

    public HeaderButton(Icon icon) {
        super(icon);
        init();
    }

    public HeaderButton(Action a) {
        super(a);
        init();
    }

    /**
     * Stores the flag only; the caller must repaint for the change to show.
     */
    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * Every setBorder call is dropped, including one from a look and feel installing its defaults;
     * setBaseBorder is the only way to change the border.
     */
    @Override
    public void setBorder(Border border) {}

    @Override
    public void setMargin(Insets margin) {}

    @Override
    public void setBorderPainted(boolean b) {}

    public void setBaseBorder(Border border) {
        super.setBorder(border);
    }

    public void setBaseMargin(Insets margin) {
        super.setMargin(margin);
    }

    protected void init() {
        putClientProperty("Do.Not.Correct", Boolean.TRUE);
        setFocusPainted(false);
        // Calls the inherited setter so the button never takes keyboard focus and a click leaves
        // focus where it was.
        super.setFocusable(false);
        final Border defBorder = new HeaderButtonBorder(UIManager.getInsets("Header.button.insets"));
        setBaseBorder(defBorder);
        final boolean styleWithPainter = true;
        if (styleWithPainter) {
            // Each button gets its own painter, whose correctColor picks the highlight colour from
            // the button's parent and enabled state.
            putClientProperty("Painter", new HeaderButtonPainter());
        } else {
            putClientProperty("Over.Auto", "Over.Auto");
        }
        addMouseListener(mouseOver);
    }

    public void setFlat(boolean isFlat) {
        this.isFlat = isFlat;
    }

    @Override
    public boolean isOpaque() {
        // The button is transparent unless it is both hovered and enabled, so the parent shows
        // through it the rest of the time.
        return isActive && isEnabled();
    }

    @Override
    public Color getBackground() {
        final Container parent = getParent();
        Color c = super.getBackground();
        if (!isActive && parent != null) {
            // With an opaque parent the button keeps its own background; only a transparent parent
            // lends its colour, so the fill matches what is behind it.
            if (parent.isOpaque()) {
                parent.getParent();
            } else {
                c = parent.getBackground();
            }
        }
        return c;
    }

    @Override
    public boolean isContentAreaFilled() {
        // && binds before ||, so this is true when isFlat is set, or when the button is active and
        // enabled; with isFlat false, an active but disabled button gives false.
        return isActive && isEnabled() || isFlat;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // configurePropertiesFromAction also lands here, so enabled state taken from an action
        // goes through the same helper.
        DrawTools.invokeInAWT(new Runnable() {
            public void run() {
                applyEnabled(enabled);
            }
        });
    }

    /**
     * Reaches JButton's setEnabled past the override; calling setEnabled from the Runnable would
     * hand itself back to invokeInAWT again.
     */
    private void applyEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Drawn after the normal paint, a one-pixel outline from (0,0) to width-1 by height-1 sits
        // on the outermost pixels, coloured by whether the parent is a JToolBar.
        if (isEnabled() && isActive) {
            Color c = Color.white;
            c = (getParent() instanceof JToolBar) ? UIManager.getColor("TOOL_BAR_SELECTION_BACKGROUND") :
                 UIManager.getColor("UNDOCK_ICON_SELECTION_BACKGROUND");
            g.setColor(c);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        // "Name" is not in this list, so the button never takes its text from the action even
        // though a branch handles it.
        String[] ps = {"MnemonicKey", "ShortDescription", "SmallIcon", "ActionCommandKey", "enabled"};
        for (int i = 0; i < ps.length; i++) {
            String property = ps[i];
            if (property != null) {
                if (property.equals("MnemonicKey")) {
                    Integer value = (a == null) ? null : (Integer) a.getValue(property);
                    // An action without a mnemonic, or no action, sets the mnemonic to 0.
                    setMnemonic((value == null) ? 0 : value.intValue());
                } else if (property.equals("Name")) {
                    setText((a != null) ? (String) a.getValue(property) : null);
                } else if (property.equals("ShortDescription")) {
                    setToolTipText((a != null) ? (String) a.getValue(property) : null);
                } else if (property.equals("SmallIcon")) {
                    setIcon((a != null) ? (Icon) a.getValue(property) : null);
                } else if (property.equals("ActionCommandKey")) {
                    setActionCommand((a != null) ? (String) a.getValue(property) : null);
                } else if (property.equals("enabled")) {
                    // With no action the button is enabled.
                    setEnabled((a != null) ? a.isEnabled() : true);
                }
            }
        }
    }

    /**
     * When the button is disabled it reads the parent's background, so it needs the button to have
     * a parent.
     */
    class HeaderButtonPainter extends ATFlatPainter<HeaderButton> {
        @Override
        protected Color correctColor(Color b, HeaderButton cmp) {
            Color cc = null;
            if (cmp.isEnabled()) {
                if (cmp.getParent() instanceof JToolBar) {
                    cc = UIManager.getColor("TOOL_BAR_SELECTION_BACKGROUND");
                } else {
                    cc = UIManager.getColor("UNDOCK_ICON_SELECTION_BACKGROUND");
                }
            } else {
                cc = cmp.getParent().getBackground();
            }
            return cc;
        }
    }

}
