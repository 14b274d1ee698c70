package com.brataza.brokerage.startrader.gui.core;

import javax.swing.JTextField;

/**
 * CodeSearchComponent
 *
 *  A  interface for components that want to be used by the CodeSearchManager
 *
 */
public interface CodeSearchComponent {

    /**
     *
     * get the text edit field to which the code search belongs
     */
    public JTextField getCodeSearchEditor();

    /**
     * set the callback called from this component after a code search has been performed
     *
     */
    public void setCodeSearchCallback(CodeSearchCallback callback);
}
