/*
 * Opens the base order detail dialog for an owner frame, always with configuration flag 23 and a
 * null third argument.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.dialogs.OrderDetailDialog;

import java.awt.Frame;

public class OrderDetailDialogDE extends OrderDetailDialog {

	/** Order configuration flag */
	public static final int DETAIL_CONFIGURATION = 23;
	
	/**
	 * Constructor
	 */
	public OrderDetailDialogDE(Frame owner) {
		super(owner, DETAIL_CONFIGURATION, null);
	}
}
