package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the alert entry configuration.
 */
public interface ICSAlertEntryConfiguration extends ICSBooleanValue, IWithPushCSValue {
}
