/*
 * Shows a modal dialog around a ProxyPanel with OK and Cancel buttons; OK writes the panel's host,
 * port and SOCKS choice into the shared UpdateConf, saves the proxy file and has
 * CommunicationTools apply the proxy to new connections, while Cancel only closes.
 */
package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.module.updater.data.nls.UpdaterNLS;
import com.brataza.update.config.UpdateConf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Modal dialog to edit the proxy; OK stores a change in the proxy file and applies it.
 */
public class ProxyDalog extends JDialog {

	private static final long serialVersionUID = 1L;

	private ProxyPanel proxyPanel = new ProxyPanel();

	public ProxyDalog(JFrame owner) {
		super(owner, UpdaterNLS.getNLS("proxy.settings"), true);
		JButton ok = new JButton(UpdaterNLS.getNLS("GLOBAL.OK"));
		JButton cancel = new JButton(UpdaterNLS.getNLS("GLOBAL.CANCEL"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(proxyPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in the dialog acts as OK, so it saves too.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	private void save() {
		// An unchanged panel leaves both the proxy file and the JVM proxy properties as they were.
		if (!proxyPanel.isChanged()) {
			return;
		}
		UpdateConf conf = UpdateConf.getUpdateInstance();
		conf.setProxyHost(proxyPanel.edProxyHost.getText().trim());
		conf.setProxyPort(proxyPanel.edProxyPort.getText().trim());
		conf.setSocksProxy(proxyPanel.isSocksConnection.isSelected());
		conf.saveContent();
		// setProxy reads the shared UpdateConf instance, so it must follow the setters above to
		// pick up the new values.
		CommunicationTools.setProxy();
	}
}
