package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the alert entry remove.
 */
public interface ICSAlertEntryRemove extends ICSBooleanValue, IWithPushCSValue {
}
