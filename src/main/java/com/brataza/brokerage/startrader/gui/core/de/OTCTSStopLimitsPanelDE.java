/*
 * Panel showing two text fields from an order display set, the limit (field 385) and the TS limit
 * (field 393), beside an info button. The button's tooltip and its info dialog show the current
 * stop loss limit from field 394, or a no-limit text, followed by a hint. Getting and setting text
 * touch the limit field only, and updateOrder writes field 385 back to the display set.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class OTCTSStopLimitsPanelDE extends TransparentPanel implements ITextField {

	OrderDisplaySet displaySet;
	boolean isEditable;
	JButton infoButton;
	JTextField limitPanel;
	JTextField tsLimitPanel;
	String infoText = "";

	/**
	 * A single row of fractions, 0.44, 0, 0.44, 0, 0.12, summing to 1, used by PercentageLayout
	 * for the three components added in init.
	 */
	private static float[][] layoutRows = {
		 {0.44f, 0f, 0.44f, 0f, 0.12f}
	};

	public OTCTSStopLimitsPanelDE( OrderDisplaySet displaySet) {
		this.displaySet = displaySet;
		this.isEditable = displaySet.checkEditable(new Integer(385));
		init();

	}

	protected void init() {
			
		infoButton = new JButton();
		infoButton.setAction(new InfoAction( this ));
		infoButton.setText("");
		infoButton.setIcon( GlobalConf.getImageIcon( NLS.getNLS( "icon.InfoButton" ) ));
		infoButton.setEnabled(true);
		infoButton.setFocusPainted(false);
		infoButton.setFocusable(false);
		

		// The casts require the display set to hold JTextField components for fields 385 and 393.
		limitPanel = (JTextField) displaySet.getComponent(385);
		tsLimitPanel = (JTextField) displaySet.getComponent(393);

		String actStopLossLimit = displaySet.getCSValue(394).toString();
		// The current-limit text is used only when both 394 and 393 have non-empty text; for
		// example, 394 of "12.50" with 393 empty gives the no-limit message.
		if (actStopLossLimit != null && !actStopLossLimit.equals("") && !displaySet.getCSValue(393).toString().equals("") ) {

			infoText = NLS.getNLS("order.details.ts.actualstoplosslimit", new Object[]{actStopLossLimit});
		} else {
			infoText = NLS.getNLS("order.details.ts.noactualstoplosslimit");
		}
		infoText += " " + NLS.getNLS("order.details.ts.stoplosshint");

		limitPanel.setToolTipText( NLS.getNLS("order.details.ts.stoplosslimit"));
		tsLimitPanel.setToolTipText(infoText);
		infoButton.setToolTipText(infoText);

		int h = limitPanel.getPreferredSize().height;
		// Makes the button square, its side equal to the limit field's preferred height.
		infoButton.setPreferredSize(new Dimension(h, h));
			
		setLayout(new PercentageLayout(layoutRows));
		
		add(limitPanel);
		add(tsLimitPanel);
		add(infoButton);

	}

	public void setTextValue(String value ) {
		this.limitPanel.setText( value );
	}

	public String getTextValue() {
		return this.limitPanel.getText();
	}

	public void updateOrder(BaseOrder ord, CSValue csval) {
		displaySet.write(385, csval);
	}


	private class InfoAction extends AbstractAction {
		Component component;

		public InfoAction( Component parent ) {

			component = parent;
		}

		/**
		 * Shows the clicked button's tooltip, which is infoText, as the dialog message; the event
		 * source must be a JButton.
		 */
		public void actionPerformed( ActionEvent e ) {

			String title = NLS.getNLS("order.details.ts.infodialog.title");
			JButton btn = (JButton) e.getSource();
			CsJOptionPane.showMessageDialog( component, btn.getToolTipText(), title, JOptionPane.INFORMATION_MESSAGE );
		}

	}

}
