package com.brataza.service.bm.ordering.confirmators;

import com.brataza.service.core.clientcore.IConfirmator;

/**
 * This {@link IConfirmator} confirms that a transparent fond should be fetched
 */
public interface ITransparentFondConfirmator extends IConfirmator {
}
