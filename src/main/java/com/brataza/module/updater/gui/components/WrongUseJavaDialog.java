package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.data.nls.UpdaterNLS;

import javax.swing.JOptionPane;

/**
 * Tells the user that the installed Java is too old for the program; returns when the user has
 * closed the message.
 */
public class WrongUseJavaDialog {

	/**
	 * @param modification the modification of the program, named in the title
	 */
	public WrongUseJavaDialog(String modification) {
		String title = UpdaterNLS.getNLS("update.title") + (modification == null ? "" : " " + modification);
		JOptionPane.showMessageDialog(null, UpdaterNLS.getNLS("update.wrong.java", new Object[] { System.getProperty("java.version") }),
				title, JOptionPane.ERROR_MESSAGE);
	}
}
