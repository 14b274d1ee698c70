/*
 * Tracks, for each confirmator class, whether this object is confirmed; a class never set reads as
 * unconfirmed.
 */
package com.brataza.service.core.clientcore.helper;

import com.brataza.service.core.clientcore.IConfirmable;
import com.brataza.service.core.clientcore.IConfirmator;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConfirmable implements IConfirmable {
    
    /**
     * Keyed by confirmator class, so a later setConfirmed for the same class replaces its earlier
     * value.
     */
    Map<Class<? extends IConfirmator>, Boolean> confirmations = new HashMap<>();

    @Override
    public boolean isConfirmed(Class<? extends IConfirmator> type) {
        Boolean confirmed = confirmations.get(type);
        // A missing entry means the class was never set.
        if (confirmed != null) {
            return confirmed;
        } else {
            return false;
        }
    }

    @Override
    public void setConfirmed(Class<? extends IConfirmator> type, boolean confirmed) {
        confirmations.put(type, new Boolean(confirmed));
    }
}
