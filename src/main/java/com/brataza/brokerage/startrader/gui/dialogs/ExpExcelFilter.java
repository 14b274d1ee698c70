/*
 * Limits a file chooser to directories and to files whose extension is csv in any letter case.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * Der Filefilter de nur csv Dateien anzeigt.
 * 
 * 
 */
		
public class ExpExcelFilter extends FileFilter{

	private static String getFileExtension(File f) {

		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A dot at index 0 or at the end gives no extension, so .csv and report. are rejected.
		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}

	public boolean accept(File f) {

		if(f.isDirectory()) {
			return true;
		}
		
		String extension = getFileExtension(f);
		
		if (extension != null) {
			if (extension.equalsIgnoreCase("csv")) {
					return true;
			} else {
					return false;
			}
		}

		return false;
	}

	public String getDescription() {

		return "*.csv";
	}
}
