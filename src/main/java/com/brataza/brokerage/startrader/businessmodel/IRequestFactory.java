/*
 * Builds a security data request from a parameter map, a request id and a cancel trigger.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.requests.ISecurityDataRequest;
import com.brataza.service.com.backend.requests.CancelTrigger;

import java.util.HashMap;

public interface IRequestFactory {

	public ISecurityDataRequest createSecurityDataRequest(HashMap map, int requestId, CancelTrigger cancelTrigger);
}
