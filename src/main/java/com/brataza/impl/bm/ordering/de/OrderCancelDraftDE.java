/*
 * Cancel draft whose parameters default to an instance that reports withValidateOnly as false.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftDE;

public class OrderCancelDraftDE extends OrderDraftDE implements IOrderCancelDraftDE {
	
	IOrderCancelParameters params = new IOrderCancelParameters() {
		public boolean withValidateOnly() {
			return false;
		}
		
	};
	
	public IOrderCancelParameters getOrderCancelParameters() {
		return params;
	}
	
}
