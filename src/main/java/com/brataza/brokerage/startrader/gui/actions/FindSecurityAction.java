/*
 * Opens a security search dialog, seeded with the text of an optional field, and passes its
 * outcome to a callback. A modal result of 1 delivers the found result through
 * codeSearchCompleted, 2 reports a cancel through codeSearchCanceled, and any other result reports
 * nothing. A static flag shared by all instances keeps a second search from starting while one
 * dialog is showing.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.brokerage.startrader.gui.core.CodeSearchInterruptedException;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

/**
 * Action to search for a security and report the result to a callback
 */
public class FindSecurityAction extends NoScopedAction {
	
    protected CodeSearchCallback callback;
	protected JTextField initialTermTextField;
    /**
     * Shared by every instance; while it is set, a further trigger skips the search and only
     * returns 3.
     */
    static boolean isStarted = false;
	
	public FindSecurityAction(CodeSearchCallback callback, JTextField initialTermTextField) {
	    this.callback = callback;
	    this.initialTermTextField = initialTermTextField;
	}

    @Override
    protected int applicationActionPerformed(ActionEvent e) throws Exception {
        int returnValue = 3;
        if (!isStarted) {
        try {
            isStarted = true;
    		// The dialog is built reflectively through its one-argument constructor, which
    		// receives the event source.
    		FindSecurityDialog dialog = (FindSecurityDialog) ClassResolver.getObject(ClassResolver.getConstructor(FindSecurityDialog.class, Object.class), new Object[]{e.getSource()});
    		if (initialTermTextField != null) {
    			dialog.setInitialSearchTerm(initialTermTextField.getText());
    		} else {
    			dialog.setInitialSearchTerm("");
    		}
    		dialog.setSecurityClass(null);
    		dialog.show();
    		dialog.dispose();
    		// The modal result and the found result are read after show returns and the dialog is
    		// disposed.
    		int dialogResult = dialog.getModalResult();
    		if (dialogResult == 1) {
    			FindSecurityResult result = dialog.getResult();
    			callback.codeSearchCompleted(result);
    		} else if (dialogResult == 2) {
    		    CodeSearchInterruptedException canceledExc = new CodeSearchInterruptedException(0);
    			callback.codeSearchCanceled(canceledExc);
    		}
        } finally {
            // Cleared in finally so that a failing dialog does not block every later search.
            isStarted = false;
        }
        }
		
        
		return returnValue;
    }
	@Override
    public int getExecutionMode() {
	    return 1;
	}
}
