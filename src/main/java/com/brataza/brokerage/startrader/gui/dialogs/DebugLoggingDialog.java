/*
 * Builds a fixed-size dialog with an icon message, OK and Cancel buttons and a don't-show-again
 * checkbox, taking its settings from ControlAttributes entries under DebugLogging. Either button
 * closes it through closeDialog. closeDialog first stores the checkbox state in the user
 * configuration, then sets the modal result (1 for OK, 2 for Cancel) and hides the dialog. Enter
 * and Escape are bound to the two buttons.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/******************************************************************************
 * Warning dialog for debug logging.
 * 
 * 
 */
public class DebugLoggingDialog extends CDialog {

	/**
	 * Resolved once, when the class is initialised, and shared by all instances.
	 */
	private static String dialogTitle = NLS.getNLS("dialog.logging.title");

	protected JCheckBox checkbox = new JCheckBox();

	protected JButton cancel = new JButton();
	protected JButton ok = new JButton();

	//--------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public DebugLoggingDialog(Frame frame) {

		super(frame, dialogTitle);
		init();
	}

	//--------------------------------------------------------------------------
	public void init() {

		ControlAttributes attributes = new ControlAttributes("DebugLogging", "Dialog");

		// No layout manager places the components. Each one is loaded from attributes right after
		// the goToChild or goToNext call that names its entry.
		getContentPane().setLayout(null);
		attributes.load(this);

		attributes.goToChild("text2");
		JLabel label = new JLabel();
		ImageIcon icon = ServiceConfiguration.getImageIcon("DebugLogging");
		label.setText(NLS.getNLS("dialog.logging.text"));
		label.setIcon(icon);
		attributes.goToNext("text2");
		attributes.load(label);

		cancel.setText(NLS.getNLS("dialog.logging.cancel"));
		attributes.goToNext("cancel");
		attributes.load(cancel);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(2);
			}
		});

		ok.setText(NLS.getNLS("dialog.logging.ok"));
		attributes.goToNext("ok");
		attributes.load(ok);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(1);
			}
		});

		checkbox.setText(NLS.getNLS("dialog.logging.dontShowAgain"));
		attributes.goToNext("dontShowAgain");
		attributes.load(checkbox);

		getContentPane().add(label);
		getContentPane().add(ok);
		getContentPane().add(cancel);
		getContentPane().add(checkbox);
		setResizable(false);

		// Register the Ok and Cancel button for Enter and ESC key
		getRootPane().registerKeyboardAction(new ButtonFireAction(ok),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Both bindings work while focus is anywhere inside the dialog, so each key goes through
		// closeDialog just like a mouse click.
		getRootPane().registerKeyboardAction(new ButtonFireAction(cancel),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	//--------------------------------------------------------------------------
	protected void closeDialog(int result) {

		// The checkbox is saved for both buttons, so ticking it and pressing Cancel still records
		// the don't-show-again choice.
		setShowAgain();
		setModalResult(result);
		setVisible(false);
	}

	//--------------------------------------------------------------------------
	void setShowAgain() {

		IUserConfiguration userConfig = OSGiServices.get(IUserConfiguration.class);
		// Stored inverted: a ticked checkbox saves false for showing the warning.
		userConfig.setShowDebugLoggingWarning(!checkbox.isSelected());
	}

}
