package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * additional data on security<br> Example: 'bought 12.3. at 0.85 USD per share'
 */
public interface ICSSubTitle extends IStringCSValue, IWithPushCSValue {
}
