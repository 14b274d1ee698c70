package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderChangeDraft;

/**
 * Draft for change order
 * <p>
 * For details see also {@link IOrderChangeDraft}
 * <p>For behaviour in the change service see also {@link IOrderChangeServiceDE} and {@link IOrderChangeDraftFactoryDE}<br>
 *
 * @see IOrderChangeDraftFactoryDE
 * @see IOrderChangeDraft
 */
public interface IOrderChangeDraftDE extends IOrderChangeDraft, IOrderDraftDE {

}
