package com.brataza.brokerage.startrader.gui.core;

/**
 * CodeSearchInterruptedException
 *
 * The CodeSearchInterruptedException is thrown to indicate that the user cancelled a code search
 * or an error occurred during the code search.
 *
 */
public class CodeSearchInterruptedException extends Exception {

    /**
     * CANCELED marks a user cancel. FAILED marks an error, normally passed with the causing
     * exception.
     */
    public final static int CANCELED = 0;
    public final static int FAILED = 1;

    int reason;
    /**
     * Stays null when built with the reason-only constructor.
     */
    Exception originalException = null;

    /**
     * Construct a CodeSearchInterruptedException
     *
     *
     */
    public CodeSearchInterruptedException(int reason) {
        this.reason = reason;
    }

    /**
     * Construct a CodeSearchInterruptedException
     *
     *
     */
    public CodeSearchInterruptedException(int reason, Exception originalException) {
        this.reason = reason;
        this.originalException = originalException;
    }

    /**
     * get the reason why the code search was interrupted
     *
     * @return the reason, describing why the CodeSearchInterruptedException occured
     */
    public int getReason() {
        return reason;
    }

    /**
     * get the original exception that caused the CodeSearchInterruptedException
     *
     * @return the original exception or null, if the CodeSearchInterruptedException is caused by a user interaction
     */
    public Exception getOriginalException() {
        return originalException;
    }
}
