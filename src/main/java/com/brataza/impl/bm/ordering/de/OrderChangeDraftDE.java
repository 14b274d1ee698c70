/*
 * German order change draft that carries every value holder of OrderDraftDE and adds the
 * change-parameter accessor that IOrderChangeDraftDE requires.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftDE;

public class OrderChangeDraftDE extends OrderDraftDE implements
        IOrderChangeDraftDE {

    @Override
    public IOrderChangeParameters getOrderChangeParameters() {
        return null;
    }
}
