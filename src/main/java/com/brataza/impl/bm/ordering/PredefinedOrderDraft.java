/*
 * Holds one predefined order: a sequence id, reference id and status created as fresh values by
 * ICSValueFactory when the draft is built, plus an optional order add draft and comment. Setters
 * store the given references and getters hand them back; nothing is validated.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddParameters;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class PredefinedOrderDraft implements IPredefinedOrderDraft {
	
	private static Logger logger = Logger.getLogger(PredefinedOrderDraft.class);

	protected ICSSequenceId sequenceId;
	
	protected ICSReferenceId referenceId;
	
	protected ICSOrderStatus orderStatus;
	
	/**
	 * This field and comment stay null until their setters run, unlike the three values created in
	 * the constructor.
	 */
	protected IOrderAddDraft orderAddDraft = null;
	
	protected ICSComment comment = null;
	
	protected IOrderAddParameters params; 
	
	/**
	 * Needs the ICSValueFactory service. A failure creating any of the three values is logged at
	 * level 1 and rethrown unchecked, so the draft is never returned with its ids half built.
	 */
	public PredefinedOrderDraft() {
		
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		
		try {
			sequenceId = factory.get(ICSSequenceId.class);
			referenceId = factory.get(ICSReferenceId.class);
			orderStatus =  factory.get(ICSOrderStatus.class);
			
		} catch (Exception e) {
			logger.log(1,e);
			throw new RuntimeException(e);
		}
	}
	
	public void setReferenceId(ICSReferenceId referenceId) {
		this.referenceId = referenceId;
	}

	
	public ICSReferenceId getReferenceId() {
		return this.referenceId;
	}
	

	
	public void setSequenceId(ICSSequenceId sequenceId) {
		this.sequenceId = sequenceId;
	}
	
	public void setOrderStatus(ICSOrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public ICSSequenceId getSequenceId() {
		return this.sequenceId;
	}
	
	
	public void setOrderAddDraft(IOrderAddDraft orderAddDraft) {
		this.orderAddDraft = orderAddDraft;
	}
	
	public IOrderAddDraft getorderAddDraft(){
		return this.orderAddDraft;
	}
	
	public ICSOrderStatus getOrderStatus() {
		return this.orderStatus;
	}
	
	public void setComment(ICSComment comment) {
		this.comment = comment;
	}
	
	public ICSComment getComment() {
		return this.comment;
	}

}
