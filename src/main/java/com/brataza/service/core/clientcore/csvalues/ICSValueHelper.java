/*
 * Holds static helpers for push values. getModification turns an old and a new value into a
 * Modification constant, and two mutable static expiration settings keep one shared value each.
 */
package com.brataza.service.core.clientcore.csvalues;

import static com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification.MODIFIED;
import static com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification.MODIFIED_DEC;
import static com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification.MODIFIED_INC;
import static com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification.UNMODIFIED;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification;

public class ICSValueHelper {


    /**
     * Both null gives UNMODIFIED and exactly one null gives MODIFIED. Otherwise the result follows
     * newValue.compareTo(oldValue): newValue 12 against oldValue 10 gives MODIFIED_INC, and 8 against 10 gives
     * MODIFIED_DEC.
     */
    public static Modification getModification(Object oldValue, Object newValue) {
        if (oldValue == null && newValue == null) {
            return UNMODIFIED;
        } else if (oldValue != null && newValue != null) {
            // The raw cast throws ClassCastException if newValue is not Comparable, and compareTo
            // may throw if the two values are of incompatible types.
            @SuppressWarnings("unchecked")
            int result = ((Comparable) newValue).compareTo((Comparable) oldValue);
            if (result == 0) {
                return UNMODIFIED;
            } else if (result > 0) {
                return MODIFIED_INC;
            } else if (result < 0) {
                return MODIFIED_DEC;
            }
        } else {
            return MODIFIED;
        }

        // Reached on no path, because the three comparisons above cover every int, but Java still
        // requires a return here.
        return UNMODIFIED;
    }

    /**
     * Both fields start at 5000; expiration has no setter, so it is changed only by direct
     * assignment.
     */
    public static long expiration = 5000;

    public static long pushExpiration = 5000;

    public static void setPushExpiration(long expiration) {
        pushExpiration = expiration;
    }

}
