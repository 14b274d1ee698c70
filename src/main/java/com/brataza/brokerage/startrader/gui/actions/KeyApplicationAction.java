/*
 * Wraps an application action for key triggers: each trigger first calls the delegate's
 * no-argument setEnabled, then runs the delegate only if isEnabled then returns true.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class KeyApplicationAction
    extends AbstractAction
{
    private IApplicationAction delegate;

    public KeyApplicationAction(IApplicationAction action)
    {
        super();
        delegate = action;
    }

    public void actionPerformed(ActionEvent e)
    {
        delegate.setEnabled();
        if (delegate.isEnabled())
        {
            delegate.actionPerformed(e);
        }
    }
}
