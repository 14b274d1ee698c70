package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Order amount
 */
public interface ICSOrderAmount extends IBigDecCSValue, IWithPushCSValue {

}
