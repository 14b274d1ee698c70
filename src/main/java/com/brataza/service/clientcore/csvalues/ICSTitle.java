package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Title of the instrument
 */
public interface ICSTitle extends IStringCSValue, IWithPushCSValue {
}
