/*
 * A variant of the delete dialog that builds its own layout, then runs the superclass setup. It
 * places the order panel, buttons and title bar, and adds a warning group with an icon and HTML
 * text when the inherited message is non-null. It registers ok and cancel as the standard buttons
 * and gives focus to ok.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDeleteDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class OrderChangeDraftEditDialog extends OrderDeleteDialog
{

	protected JPanel pNorth;
	protected JPanel pError;
	protected JLabel lError;
	protected GridBagLayout layoutError;
	protected BorderLayout  layoutNorth;
	


	/**
	 * Protected, so only classes in this package or subclasses can create the dialog.
	 * OrderChangeOrCancelCompletion is one such caller.
	 */
	protected OrderChangeDraftEditDialog(Frame parent, BaseOrder order, String title )
	{
		super(parent, order, title);

	}
	
	protected void jbInit()
	{
		addButtons();

		mainPanel.setLayout( new BorderLayout() );

		mainPanel.add(orderPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(getTitleBar(), BorderLayout.NORTH);
		// Error message panel
		if (message != null)
		{
			pError = orderPanel.createGroup("Error");
			pError.setLayout(new BorderLayout(10, 10));
			pError.add(new JLabel(UIManager
					.getIcon("OptionPane.warningIcon")), BorderLayout.WEST);
			pError.add(new JLabel("<html>" + message + "</html>"),
					BorderLayout.CENTER);
			// Index 0 puts the warning above the rest of the order panel's content.
			orderPanel.add(pError, 0);
			pError.setBackground(new Color(255, 200, 200));
		}
		// end of error panel

		
		this.registerGlobalStandards(ok, cancel);
		
		focusedComponent = ok;

		// The superclass setup runs last, after the components above are in place.
		super.jbInit();
	}
}
