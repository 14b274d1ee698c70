package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms that a shortterm order must be placed actively
 */
public interface IShorttermInactiveOrderNotPossibleConfirmator extends IConfirmator {
}
