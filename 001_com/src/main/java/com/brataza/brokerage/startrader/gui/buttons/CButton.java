/*
 * A Swing button that registers itself as its own mouse listener so that, in flat mode, its border
 * is drawn only while the pointer is over it. It also carries a help tag string and a flag marking
 * it as the panel's default button. Callers can press and release it from code through the button
 * model.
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

public class CButton
    extends JButton
    implements MouseListener, HelpTag
{
    //CONSTRUCTION

    public CButton()
    {
        this(null,null);
    }

    public CButton(Action a)
    {
        super(a);
        setOpaque(true);
        addMouseListener(this);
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
        if (isFlat())
        {
            setBorderPainted(false);
            setFocusPainted(false);
        }
        addMouseListener(this);
    }

    //-- Flat/Raised --//

    private boolean flat = false;

    /** Set flat/raised configuration */
    public void setFlat(boolean newFlat)
    {
        flat = newFlat;

        if (newFlat)
        {
            setBorderPainted(false);
            setFocusPainted(false);
            repaint();
        }
    }

    /** Flat/Raised configuration */
    public boolean isFlat()
    {
        return flat;
    }

    //Default Button

    /** Das Standard Button des Panels ist das, welches Bei Enter ausgelöst wird*/
    private boolean defaultPanelButton = false;

    public void setDefaultPanelButton(boolean newDefaultPanelButton)
    {
        defaultPanelButton = newDefaultPanelButton;
        // Keeps Swing's default-capable property in step with the flag, so clearing the flag also
        // stops the button from acting as the root pane's default button.
        setDefaultCapable(newDefaultPanelButton);
    }

    public boolean isDefaultPanelButton()
    {
        return this.defaultPanelButton;
    }

    //MousListener

    public void mouseEntered(MouseEvent event)
    {
        // The border appears on hover only in flat mode; raised buttons keep their normal border
        // handling.
        if (isFlat())
        {
            setBorderPainted(true);
            repaint();
        }
    }

    public void mouseExited(MouseEvent event)
    {
        if (isFlat())
        {
            setBorderPainted(false);
            repaint();
        }
    }

    public void mouseEnter(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseClicked(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }

    private String helpTag = "";

    public void setHelpTag(String newHelpTag)
    {
        helpTag = newHelpTag;
    }

    public String getHelpTag()
    {
        return helpTag;
    }

    /**
     * Set button to pressed state.
     * 
     */
    public void setPressed(boolean bPressed)
    {
        if (bPressed)
        {
            if (!isPressed())
            {
                // paintImmediately draws the pressed look at once over the whole button instead of
                // waiting for a queued repaint.
                Dimension size = getSize();
                // Arming before pressing follows the order of a real mouse press, so a later
                // release through setPressed(false) can fire the action.
                getModel().setArmed(true);
                getModel().setPressed(true);
                paintImmediately(new Rectangle(0, 0, size.width, size.height));
            }
        }
        else
        {
            if (isPressed())
            {
                // Pressed is cleared while the model is still armed, which makes the default Swing
                // button model fire the button's action event, so press and release together act
                // like a completed click; disarming first would release without firing.
                getModel().setPressed(false);
                getModel().setArmed(false);
            }
        }
    }

    /**
     * Return if button is pressed.
     * 
     * @return true if pressed, false otherwise
     */
    public boolean isPressed()
    {
        return getModel().isPressed();
    }
}
