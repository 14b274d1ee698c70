/*
 * A security code editor variant whose completed searches store the found code's system value as
 * the rescued WKN instead of writing it into the text field, so the focus-loss lookup requests
 * security info by WKN. Its finally block clears searchRunning and notifies under the editor's
 * monitor, which releases the thread waiting after the quick search.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;

public class SymbolEditorDE extends SecurityCodeEditorDE {
	
	public SymbolEditorDE () {
		this(true, 0, "DE");
	}
		
	public SymbolEditorDE(boolean editIfEnabled, int defaultSearchType, String symbolFilter) {
		super(editIfEnabled, defaultSearchType, symbolFilter);
	}

	public SymbolEditorDE(boolean editIfEnabled, int defaultSearchType) {
		super(editIfEnabled, defaultSearchType);
	}
	
	@Override
    public void codeSearchCompleted(FindSecurityResult result) {
		
        try {
            quickSearchCancelTrigger = null;
            quickSearchAction.setEnabled(true);
            if (searchDialogButton != null) {
                searchDialogButton.setEnabled(true);
            }
            if (result != null) {
				// The cast assumes the search yields a FindSecurityResultDE; an empty code leaves
				// any rescued WKN untouched.
				ICSSecurityCode secCode = ((FindSecurityResultDE)result).getSecurityCode();
				if (!CSValueHelper.checkForEmpty(secCode)) {
					rescuedWKN = secCode.getSystemValue();
				}
			}
            if (delegateCallback != null) {
                delegateCallback.codeSearchCompleted(result);
            }
        } finally {
            synchronized (this) {
                searchRunning = false;
                this.notify();
            }
        }
    }	
	
}
