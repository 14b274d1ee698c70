/*
 * Swing button that listens to its own mouse events so that, when flat, its border is painted only
 * while the pointer is over it. It also carries a help tag and a default-panel flag that also sets
 * default-capable. setPressed drives the button model directly to show or trigger a press from
 * code.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.help.HelpTag;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

// ------------------------------------------------------------------------------
//
//                 CLASS CButton
//
// ------------------------------------------------------------------------------

public class CButton extends JButton implements MouseListener, HelpTag
{
	// --- Members -----------------------------------------------------------------
	private boolean defaultPanelButton = false;
	private boolean flat = false;
	private String helpTag = "";

	// --- Methods -----------------------------------------------------------------
	public CButton()
	{
		this(null, null);
	}

	public CButton(Action a)
	{
		super(a);
		setOpaque(true);
		this.addMouseListener(this);
	}

	public CButton(Icon icon)
	{
		this(null, icon);
	}

	public CButton(String text)
	{
		this(text, null);
	}

	public CButton(String text, Icon icon)
	{
		super(text, icon);

		setOpaque(true);

		if(isFlat())
		{
			setBorderPainted(false);
			setFocusPainted(false);
		}

		this.addMouseListener(this);
	}

	/**
	 * Turning flat on hides border and focus painting at once; passing false only clears the flag
	 * and leaves painting as it is.
	 */
	public void setFlat(boolean f)
	{
		flat = f;

		if(f)
		{
			setBorderPainted(false);
			setFocusPainted(false);
			repaint();
		}
	}

	public boolean isFlat()
	{
		return flat;
	}

	public void setDefaultPanelButton(boolean b)
	{
		defaultPanelButton = b;
		setDefaultCapable(b);
	}

	public boolean isDefaultPanelButton()
	{
		return defaultPanelButton;
	}

	// --- MouseListener ----------------------------------------------------------------

	public void mouseEnter(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * Hover shows the border for flat buttons and mouseExited hides it again; non-flat buttons are
	 * left untouched.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if(isFlat())
		{
			setBorderPainted(true);
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
		if(isFlat())
		{
			setBorderPainted(false);
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	// --- HelpTag ----------------------------------------------------------------

	public void setHelpTag(String tag)
	{
		helpTag = tag;
	}

	public String getHelpTag()
	{
		return helpTag;
	}

	// ----------------------------------------------------------------------------
	public void setPressed(boolean pressed)
	{
		if(pressed)
		{
			if(!isPressed())
			{
				// paintImmediately redraws the whole button synchronously, so the pressed look is
				// visible before the caller continues rather than on the next queued repaint.
				Dimension size = getSize();
				getModel().setArmed(true);
				getModel().setPressed(true);
				paintImmediately(new Rectangle(0, 0, size.width, size.height));
			}
		}
		else
		{
			if(isPressed())
			{
				// Pressed is cleared while the model is still armed; with Swing's default button
				// model this fires the button's action, so setPressed(true) followed by
				// setPressed(false) acts like a click.
				getModel().setPressed(false);
				getModel().setArmed(false);
			}
		}
	}

	public boolean isPressed()
	{
		return getModel().isPressed();
	}

}
