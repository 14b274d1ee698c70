/*
 * Edits the stored defaults for graphical trading orders: a default amount and a validity setting.
 * The validity is one of five combo choices, stored as the strings "none", "current", "ultimo",
 * "specific" and "maximum". init builds an order display set from a freshly created order and
 * takes its amount panel and its date editor. It registers a change listener that writes amount
 * and validity date back to config, and sets up the combo and a grid layout. setCbGueltig maps a
 * stored type string to a combo index. cbGueltig_actionPerformed then applies that index: it shows
 * or hides the date editor, resets the display set where needed, and writes type and date to
 * config.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.dialogs.de.GlobalPrefsDlgDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.GraphicalTradingOrderDefaultsEditor;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphicalTradingOrderDefaultsEditorDE extends GraphicalTradingOrderDefaultsEditor {
	
	private JComboBox cbGueltig;

	@Override
	protected void init() {
	    	orderDisplaySet = new OrderDisplaySet();

	    	cbGueltig = new JComboBox();

	    	// The display set needs the inherited modifier and a fresh order from OrderController
	    	// before any of its labels or components can be taken.
	    	orderDisplaySet.init(modifier, OSGiServices.get(OrderController.class).createOrder());
	    	pAmount.add(orderDisplaySet.getLabel(3));
	    	pAmount.add(orderDisplaySet.getComponent(3));
		    pAmount.setLayout(new PercentageLayout(new float[][] {
		        { 0.25f, 0.025f, 0.725f } }));

	    	// restore internal references
	    	for (int i = 0; i < pAmount.getComponentCount(); i++) {
	    		// If several AnzahlValuePanels are present, the last one found becomes valuePanel.
	    		if (pAmount.getComponent(i) instanceof AnzahlValuePanel) {
	    			valuePanel = (AnzahlValuePanel)pAmount.getComponent(i);
	    		}
	    	}

	    	valuePanel.setTextValue(config.getCurrentAmount());

		    // On any change in the display set, the current amount and the date editor's text are
		    // written to config; tfGueltig is read when the event fires, so assigning it below is
		    // enough.
		    orderDisplaySet.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					config.setCurrentAmount(valuePanel.getTextValue());
					config.setValidityDate(tfGueltig.getTextValue());
				}
			});

	    	// Component 7 must be a DateEditor, and the cast fails otherwise;
	    	// cbGueltig_actionPerformed needs this field before it is first called below.
	    	tfGueltig = (DateEditor)orderDisplaySet.getComponent(7);
	    	tfGueltig.setUseLongDate(true);
	    	lGueltig.setText(NLS.getNLS("GlobalPrefsDlg.GUELTIG"));

	    	// The order of these five items defines the indexes that setCbGueltig and the switch
	    	// in cbGueltig_actionPerformed rely on.
	    	cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.Leer")));
	    	cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.CurrentDay")));
	    	cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.EndOfMonth")));
	    	cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.GivenDate")));
	    	cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.Maximum")));
	    	cbGueltig.setPreferredSize(new Dimension(188, 20));
	    	cbGueltig.setMinimumSize(new Dimension(188, 20));
	    	cbGueltig.setMaximumSize(new Dimension(188, 20));
	    	// The stored type is selected and applied once directly; the listener is added only
	    	// afterwards, so these initial steps do not also fire it.
	    	setCbGueltig(config.getValidityDateType());
	    	cbGueltig_actionPerformed();
	    	cbGueltig.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			cbGueltig_actionPerformed();
	    		}
	    	});

	    	jEmpty.setPreferredSize(new Dimension(100, 21));
	    	jEmpty.setMinimumSize(new Dimension(100, 21));
	    	jEmpty.setMaximumSize(new Dimension(100, 21));
	    	tfGueltig.setPreferredSize(new Dimension(100, 21));
	    	tfGueltig.setMinimumSize(new Dimension(100, 21));
	    	tfGueltig.setMaximumSize(new Dimension(100, 21));
	    	pAmount.setPreferredSize(new Dimension(260, 21));
	    	pAmount.setMinimumSize(new Dimension(260, 21));
	    	pAmount.setMaximumSize(new Dimension(260, 21));

	    	this.setLayout(gridBagLayout);
	    	// Row 1 holds the amount panel across columns 1 and 2 with an empty filler in column
	    	// 3; row 2 holds the label, the combo and the date editor.
	    	add(pAmount, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
	    	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	    	add(jEmpty, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
	    	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	    	add(lGueltig, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
	    	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	    	add(cbGueltig, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
	    	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
	    	add(tfGueltig, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
	    	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	}

	/** Select proper selection of combo box depending of ordervaliditydate	 
	 * @param vType as String */
	public void setCbGueltig(String vType) {
		// Each known string selects its fixed index; an unknown string leaves the selection
		// unchanged, and a null vType throws NullPointerException.
		if (vType.equals("none"))
			cbGueltig.setSelectedIndex(0);

		if (vType.equals("current"))
			cbGueltig.setSelectedIndex(1);

		if (vType.equals("ultimo"))
			cbGueltig.setSelectedIndex(2);

		if (vType.equals("specific"))
			cbGueltig.setSelectedIndex(3);

		if (vType.equals("maximum"))
			cbGueltig.setSelectedIndex(4);
	}
	
	protected void cbGueltig_actionPerformed() {
		try {			
			// save selected amount
			String amount = valuePanel.getTextValue();

			String vDate = null;
			DateFormat df = OSGiServices.get(IFormaterFactory.class).getLongDateFormat();
			// The long date format is pushed to the global preferences as well as being used below
			// to format a default date.
			GlobalPrefsDlg.getInstance().setDateFormat(df);

			switch (cbGueltig.getSelectedIndex()) {
			case 0: // blank
				orderDisplaySet.setComponentActive(7, false);
				currentValidityDateType = "none";
				tfGueltig.setBackground(Color.lightGray);
				((ITextField)tfGueltig).setTextValue("");
				tfGueltig.setVisible(false);
				config.setValidityDateType("none");

				break;
			case 1: // current date
				orderDisplaySet.setComponentActive(7, false);
				tfGueltig.setVisible(false);
				currentValidityDateType = "current";
				tfGueltig.setBackground(Color.lightGray);
				orderDisplaySet.setInitialOrder(orderDisplaySet.getOrder());
				// vDate is still null here, so the validity date of the initial order is set from
				// null before the reset.
				orderDisplaySet.getInitialOrder().get(7).setLocalizedValue(vDate);
				orderDisplaySet.reset();
				config.setValidityDateType("current");

				break;

			case 2: // end of current month
				orderDisplaySet.setComponentActive(7, false);
				tfGueltig.setVisible(false);
				currentValidityDateType = "ultimo";
				tfGueltig.setBackground(Color.lightGray);
				orderDisplaySet.setInitialOrder(orderDisplaySet.getOrder());
				orderDisplaySet.getInitialOrder().get(7).setLocalizedValue(vDate);
				orderDisplaySet.reset();
				config.setValidityDateType("ultimo");

				break;

			case 3: // specific date
				orderDisplaySet.setComponentActive(7, true);
				tfGueltig.setVisible(true);
				currentValidityDateType = "specific";
				tfGueltig.setBackground(Color.white);
				String dateByUser = ((ITextField)tfGueltig).getTextValue();
				// When the editor is empty, the configured default date for "specific" is
				// formatted with the long date format and loaded through a reset; text the user
				// already entered is kept and stored as is.
				if (dateByUser.length() == 0) {
					// no date entered yet, use the configured default
					orderDisplaySet.setInitialOrder(orderDisplaySet.getOrder());
					vDate = df.format(config.validityDateValue(currentValidityDateType).getTime());
					orderDisplaySet.getInitialOrder().get(7).setLocalizedValue(vDate);
					orderDisplaySet.reset();
				} else {
					vDate = dateByUser;
				}
				config.setValidityDateType("specific");
				tfGueltig.requestFocus();
				break;

			case 4: // maximum
				orderDisplaySet.setComponentActive(7, false);				
				currentValidityDateType = "maximum";
				tfGueltig.setBackground(Color.lightGray);
				((ITextField)tfGueltig).setTextValue("");
				tfGueltig.setVisible(false);
				config.setValidityDateType("maximum");
				break;
			}

			// Only the "specific" case assigns vDate, so every other choice stores a null validity
			// date in config.
			config.setValidityDate(vDate);
			
			// restore amount value
			valuePanel.setTextValue(amount);			
		} catch (Exception ex) {
			// Any exception from the steps above ends in an error dialog showing its message, and
			// the amount is then not restored.
			CsJOptionPane.showMessageDialog(this, ex.getMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
		}		
	}
	
}
