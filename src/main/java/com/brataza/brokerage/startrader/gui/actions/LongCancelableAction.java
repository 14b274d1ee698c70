package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.ActionEvent;

/**
 * This action trys to get cancelable if it runs to long.
 * <br>You can use this action for time consuming tasks like 
 * <ul>
 * <li> calculating prices
 * <li> filter Tables etc.
 * <li> ...
 * </ul>
 */
public abstract class LongCancelableAction extends NoScopedAction  {

    public static final Object CANCELED = "canceled";

    private Object waitLock = new Object();

    private boolean finished = false;
    
    public Object[] parametersAndResults = null;

    protected int result = 2;
    
    /**
     * The action runs on actionPool through an ActionRunner, not on the calling thread.
     */
    protected void startInternalActionPerformed(ActionEvent e) {
        ApplicationAction.ActionRunner ar = new ApplicationAction.ActionRunner(this, e);
        actionPool.execute(ar);
    }
    
    protected int applicationActionPerformed(ActionEvent e) throws Exception {
        int runResult = 2;
        try {
            runResult = runLongLastingApplicationAction(e);
            return runResult;
        } finally {
            // Waiters are notified even when the run throws, so trigger wakes up.
            synchronized(waitLock) {
                finished = true;
                waitLock.notifyAll();
            }
        }
    }
    protected abstract int runLongLastingApplicationAction(ActionEvent e) throws Exception;

    /**
     * returns the execution mode for long lasting processing
     * 
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#getExecutionMode()
     */
    public int getExecutionMode() {
        // Mode value for long-lasting processing.
        return 54;
    }
 
    /**
     * Runs the action syncronously; blocks the actual thread.
     */
    public int trigger (Object source) {
        // Unblocks the action, starts it, and waits until a notify on waitLock. An interrupt ends
        // the wait early. The value returned is the last one stored by actionEnd, or 2 if none was
        // stored.
        setBlocked(false);
        synchronized (waitLock) {
            finished = false;
        }
        actionPerformed(new ActionEvent(source, 0, "run"));
        synchronized (waitLock) {
            try {
                while (!finished) {
                    waitLock.wait();
                }
            } catch (InterruptedException e) {}
        }
        return result;
    }
    
    protected void actionEnd(int result) {
        // The result is stored before notifying, so trigger reads it after waking.
        this.result = result;
        synchronized(waitLock) {
            finished = true;
            waitLock.notifyAll();
        }
    }
}
