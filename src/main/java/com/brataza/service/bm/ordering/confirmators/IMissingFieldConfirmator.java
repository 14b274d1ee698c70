package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms that an order field must be completed
 */
public interface IMissingFieldConfirmator extends IConfirmator {
}
