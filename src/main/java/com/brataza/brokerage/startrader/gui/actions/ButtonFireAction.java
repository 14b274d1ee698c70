/*
 * An action that clicks a given button from elsewhere, holding it visibly pressed for
 * BUTTON_CLICK_TIME milliseconds.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

public class ButtonFireAction
    extends AbstractAction
{
    AbstractButton button;
    public static int BUTTON_CLICK_TIME = 500;

    public ButtonFireAction(AbstractButton button)
    {
        this.button = button;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Events that come from the button itself are ignored, so the click cannot trigger itself
        // again.
        if (e.getSource() != button)
        {
            button.doClick(BUTTON_CLICK_TIME);
        }
    }

}
