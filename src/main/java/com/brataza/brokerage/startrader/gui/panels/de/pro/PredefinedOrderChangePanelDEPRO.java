/*
 * Pro variant of the predefined order change panel; on class load it marks field 293 as editable
 * in the shared static modifier table.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.de.PredefinedOrderChangePanelDE;

public class PredefinedOrderChangePanelDEPRO extends PredefinedOrderChangePanelDE {

    static {
        // modifier is static and not declared here, so this entry lands in the inherited table and
        // also applies to base-class panels once this class has loaded.
        modifier.put(Integer.valueOf(293), OrderDisplaySet.I_EDITABLE);
    }

    public PredefinedOrderChangePanelDEPRO() {
        super();
    }

    public PredefinedOrderChangePanelDEPRO(BaseOrder order) {
        super(order);
    }

}
