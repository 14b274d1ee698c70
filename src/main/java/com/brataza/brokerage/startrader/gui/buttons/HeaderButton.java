/*
 * A borderless header or toolbar button that shows a frame while hovered. The shared mouseOver
 * listener sets isActive on enter and clears it on exit, and opacity, content filling, background
 * and the frame drawn in paint depend on that flag. setBorder, setMargin and setBorderPainted are
 * ignored, so only setBaseBorder and setBaseMargin change the border and margin, and enabled
 * changes go through DrawTools.invokeInAWT.
 */
package com.brataza.brokerage.startrader.gui.buttons;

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

public class HeaderButton extends JButton
        implements HeaderElement
{
    protected boolean isActive = false;
    protected boolean isFlat = true;

    public HeaderButton()
    {
        super();
        init();
    }

    public HeaderButton(Icon icon)
    {
        super(icon);
        init();
    }

    public HeaderButton(Action action)
    {
        super(action);
        init();
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    /**
     * Does nothing, so neither the look and feel nor callers can replace the border; setBaseBorder
     * is the only way to set it.
     */
    public void setBorder(Border border)
    {
    }

    public void setMargin(Insets insets)
    {
    }

    public void setBorderPainted(boolean mode)
    {
    }

    public void setBaseBorder(Border border)
    {
        super.setBorder(border);
    }

    public void setBaseMargin(Insets insets)
    {
        super.setMargin(insets);
    }

    /**
     * Runs inside every constructor after the JButton constructor; a failure here is printed, and
     * the button keeps whatever state was set before it.
     */
    protected void init()
    {
        try
        {
            putClientProperty("Do.Not.Correct", Boolean.TRUE);
            setFocusPainted(false);
            // Unfocusable, so clicking the button never moves keyboard focus to it.
            super.setFocusable(false);
            Border border = new HeaderButtonBorder(
                    UIManager.getInsets("Header.button.insets"));
            setBaseBorder(border);
            boolean isFlat = true;
            if (isFlat)
            {
                putClientProperty("Painter", new ATToolbarFlatPainter());
            }
            else
            {
                putClientProperty("Over.Auto", "Over.Auto");
            }
            // The hover listener is shared with every other header element and drives isActive.
            addMouseListener(mouseOver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setFlat(boolean isFlat)
    {
        this.isFlat = isFlat;
    }

	@Override
	public void setEnabled(final boolean b)
	{
		// Der Enabled-Zustand wird im AWT-Thread gesetzt.
    	Runnable runnable = new Runnable()
    	{
			@Override
			public void run()
			{
				setEnabledImpl(b);
			}
    	};
    	DrawTools.invokeInAWT(runnable);
	}
	
	/**
	 * A separate method lets the runnable reach JButton's setEnabled; calling setEnabled inside
	 * the runnable would go back through this override.
	 */
	private void setEnabledImpl(boolean b)
	{
		super.setEnabled(b);
	}

    public boolean isOpaque()
    {
        // Transparent unless hovered and enabled, so the parent shows through at rest.
        return isActive && isEnabled();
    }

    public Color getBackground()
    {
        Container parent = getParent();
        Color color = super.getBackground();
        // At rest with a non-opaque parent, the parent's background is returned; when hovered,
        // without a parent, or with an opaque parent, the button's own background is returned.
        if (!isActive && parent != null)
        {
            if (parent.isOpaque())
            {
                parent = parent.getParent();
            }
            else
            {
                color = parent.getBackground();
            }
        }
        return color;
    }

    public boolean isContentAreaFilled()
    {
        // isFlat starts true, so the content area stays filled unless setFlat(false) was called
        // and the button is not hovered.
        return ((isActive && isEnabled()) || isFlat);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // The 1-pixel hover frame uses the toolbar selection colour inside a JToolBar and the
        // undock icon selection colour elsewhere.
        if (isEnabled() && isActive)
        {
            Color color = Color.white;
            if (getParent() instanceof JToolBar)
            {
                color = UIManager.getColor("TOOL_BAR_SELECTION_BACKGROUND");
            }
            else
            {
                color = UIManager.getColor("UNDOCK_ICON_SELECTION_BACKGROUND");
            }
            g.setColor(color);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    protected void configurePropertiesFromAction(Action action)
    {
        // Only these keys are copied from the action; Name is not among them, so the action's name
        // never becomes the button text.
        String[] types = { "MnemonicKey", "ShortDescription", "SmallIcon",
                "ActionCommandKey", "enabled" };
        for (int i = 0; i < types.length; i++)
        {
            String type = types[i];
            if (type != null)
            {
                if (type.equals("MnemonicKey"))
                {
                    Integer n = (action == null ? null : (Integer) action
                            .getValue(type));
                    // A missing action or mnemonic value gives 0, which leaves the button without
                    // a mnemonic.
                    setMnemonic((n == null) ? 0 : n.intValue());
                }
                else if (type.equals("Name"))
                {
                    setText((action != null ? (String) action.getValue(type)
                            : null));
                }
                else if (type.equals("ShortDescription"))
                {
                    setToolTipText((action != null ? (String) action
                            .getValue(type) : null));
                }
                else if (type.equals("SmallIcon"))
                {
                    setIcon((action != null ? (Icon) action.getValue(type)
                            : null));
                }
                else if (type.equals("ActionCommandKey"))
                {
                    setActionCommand((action != null ? (String) action
                            .getValue(type) : null));
                }
                else if (type.equals("enabled"))
                {
                    // Without an action the button is enabled; the call goes through the
                    // overridden setEnabled.
                    setEnabled((action != null ? action.isEnabled() : true));
                }
            }
        }
    }

    /**
     * Painter
     * 
     */
    class ATToolbarFlatPainter extends ATFlatPainter<HeaderButton>
    {
        /**
         * Returns the selection colour for enabled buttons and the parent's background for
         * disabled ones; the parent must be set.
         */
        protected Color correctColor(Color color, HeaderButton c)
        {
            if (c.isEnabled())
            {
                if (c.getParent() instanceof JToolBar)
                {
                    color = UIManager.getColor("TOOL_BAR_SELECTION_BACKGROUND");
                }
                else
                {
                    color = UIManager
                            .getColor("UNDOCK_ICON_SELECTION_BACKGROUND");
                }
            }
            else
            {
                color = c.getParent().getBackground();
            }
            return color;
        }
    }
}
