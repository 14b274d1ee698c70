/*
 * Checks an order draft for empty price fields that its order model code requires, as a generic
 * OSGi service over any IOrderDraft type. It declares IOrderConverter and ICSValueFactory as
 * required and publishes itself as IOrderVerificationService.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderDraft;
import com.brataza.service.bm.ordering.IOrderVerificationService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

import org.osgi.framework.BundleContext;

public class OrderVerificationService<OD extends IOrderDraft> extends AbstractOSGiService implements IOrderVerificationService<OD> {

	protected void initService(BundleContext context) {

		setRequiredServices(new Class[] { IOrderConverter.class, ICSValueFactory.class });
		setProvidedServices(new Class[] { IOrderVerificationService.class });
	}
	public boolean checkMissingLimitFields(OD orderDraft) {

		// A null model value throws NullPointerException from equals here.
		if (orderDraft.getOrderModel().getValue().equals("M")) {

		} else if (orderDraft.getOrderModel().getValue().equals("L")) {
			if (orderDraft.getLimitQuotation().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("SL")) {
			if (orderDraft.getStopQuotation().isEmpty()
					|| orderDraft.getStopLimitQuotation().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("SM")) {
			if (orderDraft.getStopQuotation().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("OSM")) {
			if (orderDraft.getLimitQuotation().isEmpty()
					|| orderDraft.getStopQuotation().isEmpty()) {
				return true;
			}
	
	
		} else if (orderDraft.getOrderModel().getValue().equals("OSL")) {
			if (orderDraft.getLimitQuotation().isEmpty()
					|| orderDraft.getStopQuotation().isEmpty()
					|| orderDraft.getStopLimitQuotation().isEmpty()) {
				return true;
			}
		
		} else if (orderDraft.getOrderModel().getValue().equals("I")) {
			if (orderDraft.getLimitQuotation().isEmpty()	) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("F")) {
			if (orderDraft.getLimitQuotation().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("TSM")) {
			if (orderDraft.getStopQuotation().isEmpty() || 
					orderDraft.getTrailingDistance().isEmpty() ||
					orderDraft.getTrailingNotation().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("TSL")) {
			if (orderDraft.getStopQuotation().isEmpty() ||
					orderDraft.getTrailingDistance().isEmpty() ||
					orderDraft.getTrailingNotation().isEmpty() ||
					orderDraft.getTrailingLimitTolerance().isEmpty()) {
				return true;
			}
		} else if (orderDraft.getOrderModel().getValue().equals("Y")) {
			
		}

		return false;

	}
	
		
}
