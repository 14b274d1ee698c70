/*
 * Abstract editor that adds a delegate callback, a cancel trigger for quick searches and a symbol
 * filter to AbstractSecurityCodeEditor. It declares CodeSearchCallback but implements none of its
 * methods itself.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.service.com.backend.requests.CancelTrigger;

/**
 * @see com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor
 */
public abstract class SecurityCodeEditor extends AbstractSecurityCodeEditor implements CodeSearchCallback {
	public CodeSearchCallback delegateCallback = null;

	protected CancelTrigger quickSearchCancelTrigger = null;

	protected String symbolFilter = "NONE";

	public SecurityCodeEditor(boolean showLabel, int maxWidth) {
		super(showLabel, maxWidth);
	}
}
