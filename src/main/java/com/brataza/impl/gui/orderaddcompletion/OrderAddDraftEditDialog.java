/*
 * An order-entry dialog that builds its own layout: the order panel in the centre, a button row
 * below, a title bar above, and an optional warning group. It also keeps the ok button styled to
 * match the order type. jbInit overrides the superclass layout and registers the dialog as a
 * ChangeListener on the panel's display set. stateChanged and the first call at the end of jbInit
 * both go through orderTypeChanged.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.brokerage.startrader.gui.dialogs.OrderDialog;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.extensions.gui.utils.DrawTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OrderAddDraftEditDialog extends OrderDialog implements ChangeListener
{
	protected JPanel pNorth;
	protected JPanel pError;
	protected JLabel lError;
	protected GridBagLayout layoutError;
	protected BorderLayout  layoutNorth;
	
	public OrderAddDraftEditDialog(OrderPanel orderPanel, Frame parent, String title, String message)
	{
		super(orderPanel, parent, title, message);
	}
	
	@Override
    protected void jbInit()
    {
    	// Only the ok and cancel buttons stay visible. registerGlobalStandards is given just these
    	// two.
    	this.confirm.setVisible(false);

    	addButtons();

		mainPanel.setLayout( new BorderLayout() );

		mainPanel.add(orderPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(getTitleBar(), BorderLayout.NORTH);

		// Any non-null message, even an empty one, adds the warning group.
		if (hasMessage())
		{
			createErrorPanel();
		}

		this.registerGlobalStandards(ok, cancel);
		focusedComponent = ok;

        // The listener only reacts to later changes. The direct call that follows styles ok for
        // the order type already selected when the dialog opens.
        orderPanel.getDisplaySet().addChangeListener( this );
        orderTypeChanged( orderPanel.getDisplaySet().getCSValue(0), ok);
	}
	
	private void createErrorPanel() {
		// The group is inserted at index 0, so it sits above every other part of the order panel.
		// The message is wrapped in html tags, so JLabel renders it as HTML.
		pError = orderPanel.createGroup("Error");
		pError.setLayout(new BorderLayout(10, 10));
		pError.add(new JLabel(UIManager
				.getIcon("OptionPane.warningIcon")), BorderLayout.WEST);
		pError.add(new JLabel("<html>" + message + "</html>"),
				BorderLayout.CENTER);
		orderPanel.add(pError, 0);
		// A light red background picks out the warning group.
		pError.setBackground(new Color(255, 200, 200));
	}

    private boolean hasMessage()
    {
        return message != null;
    }
    
    /**
     * Adapts the order button when the order type (display set component 0) changes.
     */
    public void stateChanged( ChangeEvent e )
    {
        // Events of any other type, and changes to display-set components other than index 0, are
        // ignored.
        if (e instanceof OrderDisplaySetChangedEvent)
        {
            if (((OrderDisplaySetChangedEvent) e).getChangedComponentIndex() == 0)
            {
                orderTypeChanged( ((OrderDisplaySetChangedEvent) e).getCSValue(), ok);
            }
        }
    }
    
    public void orderTypeChanged( CSValue csValue, JButton button )
    {
        try
        {
        	// The finally block sets the foreground even if adapting the button throws. Any
        	// exception still propagates to the caller.
        	OSGiServices.get(OrderDisplaySetController.class).adaptBuySellButton(csValue, button);
        }
        finally
        {
            // Keep the button text readable against its background; black if there is none
            if (button.getBackground() != null)
            {
                button.setForeground( DrawTools.getContrastColor( button.getBackground() ));
            }
            else
                button.setForeground(Color.black);
        }
    } 
}
