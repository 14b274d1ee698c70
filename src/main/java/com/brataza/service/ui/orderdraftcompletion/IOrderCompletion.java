/*
 * Shared settings that each completion accepts through its setters.
 */
package com.brataza.service.ui.orderdraftcompletion;

import java.util.Hashtable;

public interface IOrderCompletion {
	/**
	 * Values meant for setDialogType: combined change/cancel, change only, cancel only.
	 */
	int ORDER_CHANGE_CANCEL_DIALOG = 0;
	int ORDER_CHANGE_DIALOG = 1;
	int ORDER_CANCEL_DIALOG = 2;
	
	void setInitiator(Object initiator);
	void setMessage(String message);
	void setModifier(Hashtable<Integer, Integer> modifier);
	void setDialogType(int dialogType);
}
