/*
 * Edits the second-level settings: a depth value in a text field and an on/off state in a check
 * box. setConfiguration stores the ConfigurationObject and copies its keeper's "SecondLevelDepth"
 * and "SecondLevelState" strings into the controls. getConfiguration builds a new keeper from the
 * controls, and the String overload writes that keeper back into the stored object.
 * setConfiguration must therefore be called before either getter. getInstance creates one shared
 * panel on first use and returns it on every later call.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for second level settings.
 */
public class SecondLevelPanel extends JPanel implements ConfigurationEditor {
	private ConfigurationObject configuration;
	private JTextField depthField;
	private JCheckBox stateCheckBox;
	private static SecondLevelPanel instance;

	public static SecondLevelPanel getInstance() {
		if (instance == null) {
			instance = new SecondLevelPanel();
		}
		return instance;
	}

	protected SecondLevelPanel() {
		buildUi();
	}

	private void buildUi() {
		setLayout(new VerticalFlowLayout());

		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		depthField = new JTextField();
		// The field's document comes from DocumentFactory, built from a CS value object fetched
		// from the ICSValueFactory service, so what the field accepts is governed by that
		// document.
		depthField.setDocument(DocumentFactory
				.createDocument(OSGiServices
						.get(ICSValueFactory.class)
						.getCSValueObject(346)));

		JLabel depthLabel = new JLabel();
		depthLabel.setText(NLS.getNLS("GlobalPrefsDlg.SecondLevelEntries"));

		stateCheckBox = new JCheckBox();
		stateCheckBox.setText(NLS.getNLS("GlobalPrefsDlg.SecondLevelState"));

		content.add(depthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						5, 0, 5), 0, 0));
		// The field sits in column 1 and takes all the extra width (weightx 1.0). ipadx 50 widens
		// its minimum size.
		content.add(depthField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						5, 0, 10), 50, 0));
		// The check box goes in row 1 below the label, with zero left inset.
		content.add(stateCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 0, 0), 0, 0));

		add(content);
	}

	/**
	 * A missing keeper or depth value clears the field. A missing state value leaves the check
	 * box's selection as it was and hides it. The box is selected only for the exact string "On",
	 * so "Off" or any other value unticks it.
	 */
	private void applyConfiguration(ConfigurationObject c) {
		ConfigurationKeeper config = c.getConfigObject();
		String stateString = null;
		if (config != null) {
			stateString = config.getStringValue("SecondLevelState");
			if (stateString != null) {
				stateCheckBox.setSelected("On".equals(stateString));
			}
			String stringValue = config.getStringValue("SecondLevelDepth");
			depthField.setText(stringValue != null ? stringValue : "");
		} else {
			depthField.setText("");
		}

		stateCheckBox.setVisible(config != null && stateString != null);

		repaint();
	}

	/**
	 * Reads the stored configuration object, so it throws a NullPointerException if
	 * setConfiguration was never called.
	 */
	public ConfigurationKeeper getConfiguration() {
		ConfigurationKeeper config = new ConfigurationKeeper();
		config.putObject("SecondLevelDepth", depthField.getText());
		// Write out the state only if it was passed into this instance.
		ConfigurationKeeper c2 = configuration.getConfigObject();
		// This check matches the visibility rule in applyConfiguration: the state is written back
		// only when it was present on input. For example, an input of "Off" with the box ticked
		// produces "On"; without an input state, no state key is written.
		if (c2 != null && c2.getStringValue("SecondLevelState") != null) {
			config.putObject("SecondLevelState", stateCheckBox.isSelected() ? "On" : "Off");
		}
		return config;
	}

	/**
	 * The format is ignored. The stored object itself is updated and returned, not a copy.
	 */
	public Configuration getConfiguration(String format) {
		configuration.setConfigObject(getConfiguration());
		return configuration;
	}

	public void setConfiguration(Configuration c, String format) {
		// Only ConfigurationObject instances are accepted; any other Configuration type throws
		// ClassCastException here.
		this.configuration = (ConfigurationObject) c;
		applyConfiguration(this.configuration);
	}
}
