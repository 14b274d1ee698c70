/*
 * A header button with a warning icon, hidden when created, that holds a message and an exception
 * and shows them through the UIService message handler when clicked. Clicking does nothing while
 * no message is held.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class WarningButton extends HeaderButton implements ActionListener
{
    public static final ImageIcon WARNING =
        ServiceConfiguration.getImageIcon("Warning");

    public WarningButton()
    {
        super(WARNING);
        addActionListener(this);
        setVisible(false);
    }

    String details = null;
    Exception detailException = null;

    public void actionPerformed(ActionEvent e)
    {
        if (details != null)
        {
            OSGiServices.get(UIService.class).getMessageHandler()
                .showInformation(details, detailException, this);
        }
    }

    public boolean setDetails(String details, Exception detailException)
    {
        // With no message but a ClassifiedException, that exception's message and the exception
        // from getOriginalException are stored instead. The return value says whether a message is
        // now held, and the tooltip always matches it.
        if (details == null && (Object) detailException instanceof ClassifiedException)
        {
            ClassifiedException ce = (ClassifiedException) (Object) detailException;
            this.details = ce.getMessage();
            this.detailException = ce.getOriginalException();
        }
        else
        {
            this.details = details;
            this.detailException = detailException;
        }
        setToolTipText(this.details);
        return this.details != null;
    }
}
