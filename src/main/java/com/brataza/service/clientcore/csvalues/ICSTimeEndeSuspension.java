package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * End time of a suspension
 */
public interface ICSTimeEndeSuspension extends IStringCSValue, IWithPushCSValue {
}
