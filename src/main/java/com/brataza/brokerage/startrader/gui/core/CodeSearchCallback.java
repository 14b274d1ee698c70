package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;

/**
 * CodeSearchCallback
 *
 *  A call back interface for the  methods called from the CodeSearchManager
 *
 */
public interface CodeSearchCallback {

    /**
     * method called when a code search has found a FindSecurityResult
     *
     *
     */
    public void codeSearchCompleted(FindSecurityResult result);

    /**
     * method called when a code search has been canceled
     *
     *
     */
    public void codeSearchCanceled(Exception e);

    /**
     * method called when a code search has been started
     *
     */
    public void codeSearchStarted();

}
