package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Warning dialog listing realtime quote distributions, with an option to stop showing it
 */
public class RealtimeQuoteDialogDE extends JPanel {
	/**
	 * These components are static, created on the first show and reused by every later dialog, so
	 * the checkbox keeps its state between shows.
	 */
	private static OKButton okButton = null;
	private static CancelButton cancelButton = null;
	private static JCheckBox checkBox = null;
	private static String title = null;
	private static JPanel panel = null;

	/**
	 * Initializes Components
	 */
	private static void initialize() {
		// initialize title
		title = NLS.getNLS("delayquotedialog.titel");

		// initialize button and panel
		okButton = new OKButton();
		cancelButton = new CancelButton();

		// Cancel only hides the dialog; it neither disposes it nor stores the checkbox choice.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() instanceof JButton) {
					Container parent = ((JComponent) e.getSource()).getRootPane().getParent();
					if (parent instanceof JDialog) {
						((JDialog) parent).setVisible(false);
					}
				}
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() instanceof JButton) {
					// Acts only when the button sits inside a JDialog built by the message
					// handler.
					Container parent = ((JComponent) e.getSource()).getRootPane().getParent();
					if (parent instanceof JDialog) {
						OSGiServices.get(IUserConfiguration.class).setBoolean("realtimequotedialog.display", checkBox.isSelected() ? false : true);
						((JDialog) parent).setVisible(false);
						((JDialog) parent).dispose();
					}
				}
			}
		});

		checkBox = new JCheckBox();
		checkBox.setText(NLS.getNLS("delayquotedialog.checkbox"));

		// create the panel containing the checkBox
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(checkBox, BorderLayout.WEST);
	}

	/**
	 * Builds the dialog text followed by the comma separated entries of the list
	 * 
	 * @param list
	 *            the realtime distributions
	 * @return the message text
	 */
	private static String buildMessage(List list) {
		final StringBuffer message = new StringBuffer();

		message.append(NLS.getNLS("delayquotedialog.text") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$

		final Iterator it = list.iterator();
		final int size = list.size();

		// A separator goes only between entries: ["A", "B", "C"] gives "A, B, C". An empty list
		// leaves just the header text and its newline.
		for (int i = 0; it.hasNext();) {
			message.append(it.next().toString());

			if (++i < size) {
				message.append(", "); //$NON-NLS-1$
			}
		}

		return message.toString();
	}

	/**
	 * Shows the RealtimeQuoteDialogDE with the list of realtime distributions
	 */
	public static void showRealtimeQuoteDialog(Component parent, List list) {
		// okButton serves as the guard because initialize creates all the static components
		// together.
		if (okButton == null) {
			initialize();
		}

		// show the dialog
		OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(new Object[] { buildMessage(list), panel }, title, parent, new Object[] { okButton, cancelButton });
	}
}
