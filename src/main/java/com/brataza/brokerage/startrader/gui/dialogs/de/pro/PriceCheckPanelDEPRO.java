/*
 * Swing form for the price check settings held by the PriceCheckValidityControllerDEPRO service.
 * refreshData copies the controller's scopes, flags, mode and limits into the controls, and
 * acceptData writes them back, so edits reach the controller only when acceptData is called. The
 * constructor already calls refreshData once. Each of three check boxes enables its number field
 * and moves focus into it when ticked, and focus listeners untick a box when its field is left
 * with a value that is not positive. The reset button asks for confirmation and then calls
 * toDefault on the PriceCheckValidityController service.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.brokerage.startrader.businessmodel.validators.de.pro.PriceCheckValidityControllerDEPRO;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PriceCheckPanelDEPRO extends JPanel {
	/**
	 * Position in this array is the scope value the controller stores: fillOrderTypeCompoBox
	 * selects by it and acceptData reads the selected index back.
	 */
	String[] optionLabels = {
			NLS.getNLS("PriceCheck.buy.sell"),
			NLS.getNLS("PriceCheck.buy"),
			NLS.getNLS("PriceCheck.sell"), };
			
	JComboBox maximalValueScopeBox = new JComboBox();
	JComboBox percentageScopeBox = new JComboBox();
	JCheckBox maximalValueConfirmationCheckBox = new JCheckBox(NLS.getNLS("PriceCheck.activate"));
	JCheckBox maximalValueRejectionCheckBox = new JCheckBox(NLS.getNLS("PriceCheck.activate"));
	JCheckBox percentageCheckBox = new JCheckBox(NLS.getNLS("PriceCheck.activate"));
	NumberTextField maximalValueConfirmationField = new NumberTextField(10,3);
	NumberTextField maximalValueRejectionField = new NumberTextField(10,3);
	NumberTextField percentageDifferenceField = new NumberTextField(10,3);
	JRadioButton confirmationRadioButton = new JRadioButton(NLS.getNLS("PriceCheck.max.rel.confirmation"));
	JRadioButton rejectionRadioButton = new JRadioButton(NLS.getNLS("PriceCheck.max.rel.rejection"));
	ButtonGroup percentageModeGroup = new ButtonGroup();
	JButton toDefaultButton = new JButton();
	
	
	public PriceCheckPanelDEPRO() {
		percentageModeGroup.add(confirmationRadioButton);
		percentageModeGroup.add(rejectionRadioButton);
		
		toDefaultButton.setAction(new AbstractAction(NLS.getNLS("PriceCheck.to.default")) {
			public void actionPerformed(ActionEvent e) {
				String[] options = { NLS.getNLS("GLOBAL.OK"),
						NLS.getNLS("GLOBAL.CANCEL") };						

				// Only the controller is reset here; the controls keep their current values until
				// refreshData runs.
				if (OSGiServices.get(UIService.class)
				.getMessageHandler().showWarningDialog(
						NLS.getNLS("PriceCheck.to.default.confirmation"),
						"Confirmation",
						SwingUtilities.getWindowAncestor(PriceCheckPanelDEPRO.this), options))
				{					
					OSGiServices.get(PriceCheckValidityController.class).toDefault();
				}
				
			}			
		});
		
		setLayout(new PercentageLayout(new float[][] { {0.6F, 0, 0.1F,0, 0.3F,},{0.6F},{0.2F,0.01F,0.79F},{0.6F},{0.2F, 0.01f, 0.70f },{1F}, {1f},{0.6F, 0, 0.1F,0, 0.3F,},{0.6F},{0.2F, 0.01F, 0.79F},{1F},{1f}, {1f}}));
		add(new JLabel(NLS.getNLS("PriceCheck.max.abs.value")));
		add(new JLabel(NLS.getNLS("PriceCheck.assign.to")));
		add(maximalValueScopeBox);
		add(maximalValueConfirmationCheckBox);
		add(maximalValueConfirmationField);
		add(new JLabel(NLS.getNLS("PriceCheck.max.abs.confirmation")));
		add(maximalValueRejectionCheckBox);
		add(maximalValueRejectionField);
		add(new JLabel(NLS.getNLS("PriceCheck.max.abs.rejection")));
		// Blank labels take places in the layout without showing anything.
		add(new JLabel(" "));
		add(new JLabel(" "));
		add(new JLabel(NLS.getNLS("PriceCheck.max.rel.value")));
		add(new JLabel(NLS.getNLS("PriceCheck.assign.to")));
		add(percentageScopeBox);
		add(percentageCheckBox);
		add(percentageDifferenceField);
		add(new JLabel(NLS.getNLS("PriceCheck.max.rel.value")));
		add(confirmationRadioButton);
		add(rejectionRadioButton);
		add(toDefaultButton);
		
		// Called before the listeners are attached, so filling the controls here moves no focus;
		// refreshData sets the field enabled states itself.
		refreshData();
		
		// Ticking enables the field and puts the cursor in it; unticking disables it.
		maximalValueConfirmationCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				maximalValueConfirmationField.setEnabled(maximalValueConfirmationCheckBox.isSelected());
				if (maximalValueConfirmationCheckBox.isSelected()) {
					maximalValueConfirmationField.requestFocus();
				}
			}
			
		});
		
		maximalValueRejectionCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				maximalValueRejectionField.setEnabled(maximalValueRejectionCheckBox.isSelected());
				if (maximalValueRejectionCheckBox.isSelected()) {
					maximalValueRejectionField.requestFocus();
				}
			}
			
		});
		
		percentageCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				percentageDifferenceField.setEnabled(percentageCheckBox.isSelected());
				if (percentageCheckBox.isSelected()) {
					percentageDifferenceField.requestFocus();
				}
			}			
		});
		
		maximalValueConfirmationField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				// Unticks the box when the field is left holding zero, a negative number, or empty
				// or unparsable text (NaN fails the > 0 test). This does not happen when the focus
				// loss is temporary, such as a window switch, or when focus went to this field's
				// own check box, whose click decides the state itself. Unticking then disables the
				// field through the change listener.
				if (!(maximalValueConfirmationField.getValue() > 0) && !e.isTemporary() && e.getOppositeComponent() != maximalValueConfirmationCheckBox) {
					maximalValueConfirmationCheckBox.setSelected(false);
				}
			}
			
		});
		
		maximalValueRejectionField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				if (!(maximalValueRejectionField.getValue() > 0) && !e.isTemporary() && e.getOppositeComponent() != maximalValueRejectionCheckBox) {
					maximalValueRejectionCheckBox.setSelected(false);
				}				
			}
			
		});
		
		percentageDifferenceField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				double value = percentageDifferenceField.getValue();
				// Unlike the two absolute fields, NaN is excluded here: empty text keeps the box
				// ticked, while 0 or -2,5 unticks it.
				if (!(value > 0) && 
						!Double.isNaN(value) && 
						!e.isTemporary() &&
						e.getOppositeComponent() != percentageCheckBox) {
					percentageCheckBox.setSelected(false);
				}				
			}
			
		});		
	}
	
	/**
	 * Shows a fixed warning with OK and Cancel, parented to the window of the panel manager's
	 * active panel rather than to this panel, and returns what showWarningDialog reports.
	 */
	protected boolean checkValue(double value) {
		String[] options = { NLS.getNLS("GLOBAL.OK"),
				NLS.getNLS("GLOBAL.CANCEL") };						

		if (OSGiServices.get(UIService.class)
		.getMessageHandler().showWarningDialog(
				"Value is not correct",
				"Confirmation",
				SwingUtilities.getWindowAncestor(OSGiServices.get(IPanelManager.class).getActivePanel().getComponent()), options))
		{
			return true;
		}
		return false;
	}
	
	public Insets getInsets() {
   		// Fixed 10-pixel margin on each side, used instead of insets from any border.
   		return new Insets(10,10,10,10);   		
   	}

	/**
	 * Combo boxes are refilled on every call. The enabled states are set last from the check boxes
	 * because, on the constructor's call, no change listener exists yet to do it.
	 */
	public void refreshData() {
		PriceCheckValidityControllerDEPRO controller = OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
		fillOrderTypeCompoBox(maximalValueScopeBox, controller.getMaximalValueScope());
		fillOrderTypeCompoBox(percentageScopeBox, controller.getPecentageValueScope());
		maximalValueConfirmationCheckBox.setSelected(controller.isMaximalValueConfirmationActive());
		maximalValueRejectionCheckBox.setSelected(controller.isMaximalValueRejectionActive());
		percentageCheckBox.setSelected(controller.isPercentageActive());
		// mode 1: confirmation, otherwise rejection
		if(controller.getPercentageMode() == 1) {
			confirmationRadioButton.setSelected(true);
		} else {
			rejectionRadioButton.setSelected(true);
		}
		// setValue renders 1000.0 as 1000,0 and a NaN limit as an empty field.
		maximalValueConfirmationField.setValue(controller.getMaximalValueConfirmation());
		maximalValueRejectionField.setValue(controller.getMaximalValueRejection());
		percentageDifferenceField.setValue(controller.getMaximalPercentageCourseDifference());
		percentageDifferenceField.setEnabled(percentageCheckBox.isSelected());
		maximalValueConfirmationField.setEnabled(maximalValueConfirmationCheckBox.isSelected());
		maximalValueRejectionField.setEnabled(maximalValueRejectionCheckBox.isSelected());		
	}
	
	/**
	 * Values go back unchecked: an empty or unparsable field is stored as NaN.
	 */
	public void acceptData() {
		PriceCheckValidityControllerDEPRO controller = OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
		
		controller.setMaximalValueScope(maximalValueScopeBox.getSelectedIndex());
		controller.setPecentageValueScope(percentageScopeBox.getSelectedIndex());
		controller.setMaximalValueConfirmationActive(maximalValueConfirmationCheckBox.isSelected());
		controller.setMaximalValueRejectionActive(maximalValueRejectionCheckBox.isSelected());
		// Confirmation is written as 1 and rejection as 3; refreshData treats any value but 1 as
		// rejection, so both round-trip.
		controller.setPercentageMode(confirmationRadioButton.isSelected() ? 1 : 3);
		controller.setMaximalValueConfirmation(maximalValueConfirmationField.getValue());
		controller.setMaximalValueRejection(maximalValueRejectionField.getValue());
		controller.setMaximalPercentageCourseDifference(percentageDifferenceField.getValue());
		controller.setPercentageActive(percentageCheckBox.isSelected());
	}
	
	/**
	 * Clears and re-adds the three labels so repeated refreshes do not pile up entries, then
	 * selects index scope. JComboBox throws IllegalArgumentException for a scope below -1 or above
	 * 2, and -1 leaves nothing selected.
	 */
	protected void fillOrderTypeCompoBox(JComboBox compoBox, int scope) {
		compoBox.removeAllItems();
		for (int i = 0; i < optionLabels.length; i++) {
				compoBox.addItem(optionLabels[i]);
		}
		compoBox.setSelectedIndex(scope);		
	}	
}
