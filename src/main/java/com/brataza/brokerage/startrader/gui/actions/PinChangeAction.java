package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.dialogs.PinChangeDialog;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;

/**
 * Action to start the change password dialog.
 *
 */
public class PinChangeAction extends NoScopedAction {
    /**
     * Shows the PIN change dialog.
     */
    @Override
    protected int applicationActionPerformed(final ActionEvent e) {
        
        // A dialog class supplied through ClassResolver must offer a constructor taking Object,
        // String and String.
        Constructor constructor = ClassResolver.getConstructor(
            PinChangeDialog.class, new Class[] {Object.class, 
                                                String.class, 
                                                String.class });
        // The title comes from the NLS key named after this class; the message comes from
        // getDialogMessage.
        String text = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.PinChangeAction");
        PinChangeDialog dialog = (PinChangeDialog) ClassResolver.getObject( 
            constructor, new Object[] {ApplicationFrame.getInstance(), text, getDialogMessage()});
        dialog.initPinChangeDialog();
        dialog.show();
        dialog.dispose();
        return 1;
    }
    
    /**
     * Overwritable method to used override the dialog 
     * message text.
     * @return Message text to use in the dialog.
     */
    protected String getDialogMessage() {
        // Subclasses override this to supply a different message text.
        return NLS.getNLS("PinChangeDialog.text");
    }
}
