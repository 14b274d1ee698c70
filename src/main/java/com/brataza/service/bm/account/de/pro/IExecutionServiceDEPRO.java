/*
 * Extends the execution service with a factory method for the DE PRO execution push converter.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.IExecutionService;
import com.brataza.service.bm.account.push.fepush.de.pro.IExecutionPushConverterDEPRO;

public interface IExecutionServiceDEPRO extends IExecutionService {
    IExecutionPushConverterDEPRO createExecutionPushConverterDEPRO();
}
