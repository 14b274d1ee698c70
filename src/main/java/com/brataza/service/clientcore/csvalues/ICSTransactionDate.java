package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Transaction date
 */
public interface ICSTransactionDate extends IDateCSValue, IWithPushCSValue {
}
