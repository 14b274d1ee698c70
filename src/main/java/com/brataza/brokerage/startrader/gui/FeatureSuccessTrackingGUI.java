/*
 * Standalone Swing tool, started from main, for checking feature success tracking codes. The user
 * enters a code and presses Check or Enter; CheckAction splits the first eight characters into
 * four two-character parts, shows them as the input, and shows the values FeatureSuccessTracking
 * returns for the application, source, action and form parts. All labels are fields, so each check
 * overwrites the previous result.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.whitelabel.FeatureSuccessTracking;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * FeatureSuccessTrackingGUI
 */
public class FeatureSuccessTrackingGUI extends JFrame {

	/**
	 * Shared tracking instance; it does every lookup.
	 */
	private FeatureSuccessTracking tracking = FeatureSuccessTracking
			.getInstance();

	/**
	 * Vertical gap array passed to the layout; being public and static, it is shared by every
	 * instance.
	 */
	public static int[] vgap = { 10 };

	private JTextField codeField = new JTextField();

	private JButton checkButton = new JButton("Check");

	private JLabel inputAppLabel = new JLabel();
	private JLabel inputSourceLabel = new JLabel();
	private JLabel inputActionLabel = new JLabel();
	private JLabel inputFormLabel = new JLabel();
	private JLabel resultAppLabel = new JLabel();
	private JLabel resultSourceLabel = new JLabel();
	private JLabel resultActionLabel = new JLabel();
	private JLabel resultFormLabel = new JLabel();

	/**
	 * constructor
	 */
	public FeatureSuccessTrackingGUI() {
		super();
		setTitle("Feature Success Tracking Tool");
		// Closing this window ends the whole JVM, which suits its use as a program launched from
		// main.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		buildPanel();
		pack();

	}

	private void buildPanel() {

		CheckAction ca = new CheckAction();

		JPanel panel = new JPanel();

		// Each inner array lists the width fractions of one row, and the trailing comments name
		// what each row holds.
		panel.setLayout(new PercentageLayout(new float[][] {
				{ .25f, .05f, .60f }, // Code label,codeField
				{ .25f, .05f, .30f }, // button
				{ .90f }, // separator
				{ .25f, .05f, .10f },
				{ .25f, .05f, .10f },
				{ .25f, .05f, .10f },
				{ .25f, .05f, .10f },
				{ .90f }, // separator
				{ .90f }, // "RESULT:" label
				{ .25f, .05f, .60f }, // label, value of App
				{ .25f, .05f, .60f }, // label, value of Source
				{ .25f, .05f, .60f }, // label, value of Action
				{ .25f, .05f, .60f }, }, .05f, .05f, vgap));

		panel.add(new JLabel("Add Code:"));

		panel.add(codeField);
		// An empty box added as a spacer between the code field and the button.
		panel.add(Box.createHorizontalBox());
		panel.add(checkButton);

		// Input
		panel.add(new JSeparator(SwingConstants.HORIZONTAL));

		panel.add(new JLabel("Order Application: "));
		panel.add(inputAppLabel);
		// Bound with WHEN_IN_FOCUSED_WINDOW, so pressing Enter anywhere in the window, including
		// in the code field, runs the check.
		inputAppLabel.registerKeyboardAction(ca, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		panel.add(new JLabel("Order Source: "));
		panel.add(inputSourceLabel);
		panel.add(new JLabel("Order Action: "));
		panel.add(inputActionLabel);
		panel.add(new JLabel("Order Form: "));
		panel.add(inputFormLabel);

		// Result
		panel.add(new JSeparator(SwingConstants.HORIZONTAL));

		panel.add(new JLabel("RESULT:"));

		panel.add(new JLabel("Order Application: "));
		panel.add(resultAppLabel);
		panel.add(new JLabel("Order Source: "));
		panel.add(resultSourceLabel);
		panel.add(new JLabel("Order Action: "));
		panel.add(resultActionLabel);
		panel.add(new JLabel("Order Form: "));
		panel.add(resultFormLabel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// The action also sets the button text to its name and handles the click.
		checkButton.setAction(ca);
	}

	/**
	 * main
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {

		FeatureSuccessTrackingGUI fstg = new FeatureSuccessTrackingGUI();
		fstg.setVisible(true);

	}

	/**
	 * Action that splits the entered code and shows its decoded parts
	 */
	private class CheckAction extends AbstractAction {

		public CheckAction() {
			super("Check");
		}

		public void actionPerformed(ActionEvent e) {

			String inputCode = codeField.getText();
			// prüfe, ob kürzer als 8
			if (inputCode.length() < 8) {
				JOptionPane
						.showMessageDialog(FeatureSuccessTrackingGUI.this,
								"Feature Succes Tracking Code should have 8 tokens",
								"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			String appPercent = "";
			String sourcePercent = "";
			String actionPercent = "";
			String formPercent = "";

			// For "AB12CD34" the parts are "AB", "12", "CD" and "34".
			String aC = String.valueOf(inputCode.charAt(0))
					+ String.valueOf(inputCode.charAt(1));
			String sC = String.valueOf(inputCode.charAt(2))
					+ String.valueOf(inputCode.charAt(3));
			String actC = String.valueOf(inputCode.charAt(4))
					+ String.valueOf(inputCode.charAt(5));
			String fC = String.valueOf(inputCode.charAt(6))
					+ String.valueOf(inputCode.charAt(7));

			inputAppLabel.setText(aC);
			inputSourceLabel.setText(sC);
			inputActionLabel.setText(actC);
			inputFormLabel.setText(fC);

			// decode
			appPercent = tracking.getAppValue(aC);
			sourcePercent = tracking.getSourceValue(sC);
			actionPercent = tracking.getActionValue(actC);
			formPercent = tracking.getFormValue(fC);

			resultAppLabel.setText(appPercent);
			resultSourceLabel.setText(sourcePercent);
			resultActionLabel.setText(actionPercent);
			resultFormLabel.setText(formPercent);
		}
	}

}
