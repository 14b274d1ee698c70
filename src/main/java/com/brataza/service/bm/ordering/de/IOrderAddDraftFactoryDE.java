/*
 * Declares the factory that builds DE add-order drafts, either empty or from add parameters.
 */
package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderAddDraftFactory;
import com.brataza.service.bm.ordering.IOrderAddParameters;

public interface IOrderAddDraftFactoryDE extends IOrderAddDraftFactory {

	IOrderAddDraftDE getOrderAddDraft();

	IOrderAddDraftDE getOrderAddDraft(IOrderAddParametersDE orderAddParametersDE);
	
	/**
	 * Takes the generic parameter type, so callers without DE-specific parameters still get a DE
	 * draft.
	 */
	IOrderAddDraftDE getOrderAddDraft(IOrderAddParameters orderAddParameters);
}
