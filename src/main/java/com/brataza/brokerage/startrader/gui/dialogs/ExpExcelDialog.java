/*
 * A single shared file chooser, created on first use, for exporting an order list as CSV. The
 * constructor adds an accessory with an "only data" checkbox, ticked at start, and an unticked
 * "selected only" checkbox, which callers read through the getters. showSaveDialog lets the
 * superclass pick the file, then appends .csv when needed.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Dialog to select file to export to excel an orderlist
 * 
 *
 */
public class ExpExcelDialog extends ExportImportDialog {
	
	private JCheckBox onlyDataCheckBox;
	private JCheckBox onlySelectedCheckBox;
	private static ExpExcelDialog instance = null;
	private int exportType = 1;
	
	private ExpExcelDialog() {
		
		super(NLS.getNLS("expexcel.dialog.title"));
		JPanel accessory =  new JPanel();
		JPanel pnlTemp =  new JPanel();
		accessory.setLayout(new BorderLayout());
		pnlTemp.setLayout(new BorderLayout());
		
		
		onlyDataCheckBox = new JCheckBox(NLS.getNLS("order.dialog.only.data"), true);
		onlySelectedCheckBox = new JCheckBox(NLS.getNLS("order.dialog.selected.only"));
		accessory.add(onlyDataCheckBox, BorderLayout.SOUTH);
		accessory.add(pnlTemp, BorderLayout.CENTER);
		pnlTemp.add(onlySelectedCheckBox, BorderLayout.SOUTH);
		setAccessory(accessory);
	}
	
	protected void addFileFilter() {
		
		ExpExcelFilter filter = new ExpExcelFilter();
		addChoosableFileFilter(filter);
		// The CSV filter is added to the choosable list and made the active filter.
		setFileFilter(filter);
	}
		
	public static ExpExcelDialog getInstance() {
			
		if (instance == null) {
			instance = new ExpExcelDialog();
			}
		return instance;
		}
	
	public JCheckBox getOnlyData() {
		return onlyDataCheckBox;
	}

	public JCheckBox getOnlySelected() {
		return onlySelectedCheckBox;
	}
	
	public int showSaveDialog(Component parent)	{
		
		int retValue =  super.showSaveDialog(parent);
		// Names of four characters or fewer stay as they are. Longer names without a .csv ending
		// (checked case-insensitively) get it appended, so orders becomes orders.csv while
		// data.CSV is unchanged.
		if(fname != null && fname.length() > 4 )
		{
			if(!fname.substring(fname.length()-4).equalsIgnoreCase(".csv"))
			{
				fname += ".csv";
			}
		}
		return retValue;
	}
}
