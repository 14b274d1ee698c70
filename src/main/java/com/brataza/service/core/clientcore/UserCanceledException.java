package com.brataza.service.core.clientcore;

import com.brataza.util.ClassifiedException;

/**
 * exception which is thrown, if the user canceled one operation
 */
public class UserCanceledException extends ClassifiedException {

    /** target of the cancel */
    public enum Target {
        /** if all operations pending should be canceled */
        CANCEL_ALL,
        /** if operations in the current transaction should be canceled */
        CANCEL_LAST
    }
    
    /**
     * Never changed after construction.
     */
    private Target target;

    /**
     * Without an argument, the target is CANCEL_ALL, so all pending operations are cancelled, not
     * just the last one.
     */
    public UserCanceledException() {
        this(Target.CANCEL_ALL);
    }

    public UserCanceledException(Target aTarget) {
        target = aTarget;
    }

    public Target getTarget() {
        return target;
    }

}
