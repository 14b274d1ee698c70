package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms the adding of an order that must be confirmed
 */
public interface IOrderAddConfirmator extends IConfirmator {
}
