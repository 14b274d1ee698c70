package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/******************************************************************************
 * Dialog, which appears when the close button of a TabbedTile is clicked
 * and the click was on the tab of the selected tile. The user can choose,
 * to delete the content of that button or dock it out.
 * 
 * 
 */
public class DeleteTabWarningDialog extends CDialog {

	/**
	 * Stays NONE until a button is pressed, and it is only meaningful after the dialog has been
	 * hidden.
	 */
	int choice = 0;

	/**
	 * The values returned by getChoice.
	 */
	public static final int NONE = 0;
	public static final int DELETE   = 1;
	public static final int DOCK_OUT = 2;

	//-------------------------------------------------------------------------
	// Constants for strings used in this dialog
	private static final String dialogTitle = NLS
			.getNLS("Tiles.TabbedTile.delete.dialog.title");
	private static final String messageText = NLS
		.getNLS("Tiles.TabbedTile.delete.dialog.message");
	private static final String deleteOptionText = NLS
		.getNLS("Tiles.TabbedTile.delete.dialog.deleteOption");
	private static final String dockOutOptionText = NLS
		.getNLS("Tiles.TabbedTile.delete.dialog.dockOutOption");

	private static final String okText = NLS.getNLS("GLOBAL.OK");
	private static final String cancelText = NLS.getNLS("GLOBAL.CANCEL");

	//-------------------------------------------------------------------------
	// The RadioButtons to choose the delete or dock out option
	private JRadioButton deleteRadioButton = new JRadioButton();
	private JRadioButton dockOutRadioButton = new JRadioButton();
	// and its group
	private ButtonGroup buttonGroup = new ButtonGroup();

	//-------------------------------------------------------------------------
	// The "OK" and "Cancel" button
	private JButton cancelButton = new JButton();
	private JButton closeButton = new JButton();

	//-------------------------------------------------------------------------
	/**
	 * Constructor.
	 */
	public DeleteTabWarningDialog(Frame frame) {

		super(frame, dialogTitle);
		init();
	}

	//-------------------------------------------------------------------------
	/**
	 * Initilaize the dialog
	 */
	public void init() {

		ControlAttributes attributes = new ControlAttributes("DeleteTabWarning", "Dialog");

		// With a null layout, bounds come from the "DeleteTabWarning" / "Dialog" control
		// attributes.
		getContentPane().setLayout(null);
		attributes.load(this);

		// The message
		JLabel label = new JLabel();
		// load the icon
		ImageIcon icon = GlobalConf.getImageIcon("DeleteTab");
		label.setText(messageText);
		label.setIcon(icon);
		attributes.goToChild("text");
		attributes.load(label);

		// The Cancel button
		cancelButton.setText(cancelText);
		attributes.goToNext("cancel");
		attributes.load(cancelButton);
		// register the action listener
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cancel sets modal result 2 and choice NONE. OK sets 1 with DELETE or DOCK_OUT.
				setModalResult(MR_CANCEL);
				choice = NONE;
				setVisible(false);
			}
		});

		// The "Ok" button
		closeButton.setText(okText);
		attributes.goToNext("close");
		attributes.load(closeButton);
		// register the action listener
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setModalResult(MR_OK);

				// Check what option was choosen
				if (deleteRadioButton.isSelected()) {
					choice = DELETE;
				}
				else if (dockOutRadioButton.isSelected()) {
					choice = DOCK_OUT;
				}
				else {
					// Should never happen
					setModalResult(MR_CANCEL);
					choice = NONE;
				}
				setVisible(false);
			}
		});

		// The delete content RadioButton
		deleteRadioButton.setText(deleteOptionText);
		attributes.goToNext("deleteContent");
		attributes.load(deleteRadioButton);

		// The dock out content RadioButton
		dockOutRadioButton.setText(dockOutOptionText);
		attributes.goToNext("dockOutContent");
		attributes.load(dockOutRadioButton);

		// Add all components to the dialog content pane.
		getContentPane().add(label);
		getContentPane().add(closeButton);
		getContentPane().add(cancelButton);
		getContentPane().add(dockOutRadioButton);
		getContentPane().add(deleteRadioButton);

		// Put the radio buttons into a group
		buttonGroup.add(dockOutRadioButton);
		buttonGroup.add(deleteRadioButton);
		dockOutRadioButton.setSelected(true);

		// Not resizeable
		setResizable(false);

		// Register the Ok and Cancel button for Enter and ESC key
		getRootPane().registerKeyboardAction(new ButtonFireAction(closeButton),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new ButtonFireAction(cancelButton),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

//	-------------------------------------------------------------------------
	/**
	 * Getter for the choice the user has made.
	 * @return the chosen option
	 */
	public int getChoice() {
		// Read this together with getModalResult; a result of 1 carries DELETE or DOCK_OUT.
		return choice;
	}
}
