package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms that an order has an additional fee
 */
public interface IAdditionalFeeConfirmator extends IConfirmator {
}
