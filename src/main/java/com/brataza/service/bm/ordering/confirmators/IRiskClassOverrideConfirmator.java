package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms that a colliding risk class must be overridden
 */
public interface IRiskClassOverrideConfirmator extends IConfirmator {
}
