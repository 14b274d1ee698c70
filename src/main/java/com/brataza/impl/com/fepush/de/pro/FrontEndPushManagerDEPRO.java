/*
 * Variant of the DE front-end push manager that overrides only the list of services it requires:
 * push configuration, accounts, order, fee and execution knowledge providers, and
 * ICustomerAndAccountServiceReady.
 */
package com.brataza.impl.com.fepush.de.pro;

import com.brataza.impl.com.fepush.de.FrontEndPushManagerDE;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;
import com.brataza.service.com.fepush.IFEPushConfiguration;
import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEFeeKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEOrderKnowledgeProvider;

public class FrontEndPushManagerDEPRO extends FrontEndPushManagerDE {

	@Override
	protected Class<?>[] createRequiredServices() {
		// A fresh array of six interfaces is built on every call.
		return new Class<?>[] {
				IFEPushConfiguration.class,
				IAccountService.class,
				IFEOrderKnowledgeProvider.class,
				IFEFeeKnowledgeProvider.class,
				IFEExecutionKnowledgeProvider.class,
				ICustomerAndAccountServiceReady.class,
			};
	}
}
