package com.brataza.brokerage.startrader.gui.core;

import java.awt.Dialog;

/**
 * DialogCallback
 *
 * This interface is for classes which logic depends on the existence of an opened dialog.
 *
 */
public interface DialogCallback {

    /**
     * called in AWT Event thread just before dialog will be opened.
     *
     */
    public void openingDialog(Dialog dlg);

    /**
     * called in after dialog has been closed and disposed() (but still in AWT Event thread!)
     *
     */
    public void dialogClosed(Dialog dlg);
}
