package com.brataza.service.bm.ordering.examples;

import com.brataza.service.bm.ordering.confirmators.IAdditionalFeeConfirmator;
import com.brataza.service.bm.ordering.confirmators.ITransparentFondConfirmator;
import com.brataza.service.core.clientcore.IConfirmable;
import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This example shows how you can use an instance of {@link IConfirmator} to handle 
 * confirmations and multiple instances of {@link IConfirmable} inside your code
 * to pass informations and inputs between your methods more easily.
 */
public class ExampleConfirmator implements IAdditionalFeeConfirmator, ITransparentFondConfirmator {

	/**
	 * Accepts each of the two implemented confirmator types at most once per confirmable and
	 * records that on c; any other class or a repeat request returns false.
	 */
	@Override
	public boolean requestConfirmation(IConfirmable c, Class<? extends IConfirmator> confirmatorClass) {
		// Classes are matched by identity, so subtypes are declined.
		if (confirmatorClass == IAdditionalFeeConfirmator.class && !c.isConfirmed(IAdditionalFeeConfirmator.class)){
			c.setConfirmed(IAdditionalFeeConfirmator.class, true); // accept a confirmation
			return true;
		}
		if (confirmatorClass == ITransparentFondConfirmator.class && !c.isConfirmed(ITransparentFondConfirmator.class)){
			c.setConfirmed(ITransparentFondConfirmator.class, true); // accept a confirmation
			return true;
		}
		return false;
	}
}
