/*
 * Shows the proxy host, port and SOCKS setting from the UpdateConf singleton in a labelled
 * two-column grid and reports whether the user has edited them. The constructor reads the three
 * values once, both to fill the fields and to keep them as a snapshot. isChanged compares the
 * fields with that snapshot. Callers read the edited values from the public fields.
 */
package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.data.nls.UpdaterNLS;
import com.brataza.update.config.UpdateConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields of the proxy: host, port and whether it is a SOCKS proxy, filled from the proxy file.
 */
public class ProxyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JTextField edProxyHost = new JTextField(20);

	public JTextField edProxyPort = new JTextField(6);

	public JCheckBox isSocksConnection = new JCheckBox();

	/**
	 * Snapshot taken in the constructor, so isChanged measures edits made in this panel, not later
	 * changes to the configuration.
	 */
	private String initialHost;
	private String initialPort;
	private boolean initialSocks;

	public ProxyPanel() {
		super(new GridBagLayout());
		UpdateConf conf = UpdateConf.getUpdateInstance();
		initialHost = conf.getProxyHost();
		initialPort = conf.getProxyPort();
		initialSocks = conf.isSocksProxy();
		edProxyHost.setText(initialHost);
		edProxyPort.setText(initialPort);
		isSocksConnection.setSelected(initialSocks);
		isSocksConnection.setText(UpdaterNLS.getNLS("proxy.socks"));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		Insets insets = new Insets(3, 3, 3, 3);
		// Labels sit in column 0 and editors in column 1. Only the host field has weightx 1, so it
		// alone widens with the dialog.
		add(new JLabel(UpdaterNLS.getNLS("proxy.host")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(edProxyHost, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(new JLabel(UpdaterNLS.getNLS("proxy.port")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(edProxyPort, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		// The checkbox has no label of its own and sits in column 1, under the fields.
		add(isSocksConnection, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
	}

	/**
	 * @return <code>true</code> if a field differs from the proxy file
	 */
	public boolean isChanged() {
		// One difference is enough: toggling only the checkbox returns true. Retyping the original
		// host text returns false.
		return !edProxyHost.getText().equals(initialHost) || !edProxyPort.getText().equals(initialPort)
				|| isSocksConnection.isSelected() != initialSocks;
	}
}
