/*
 * Join-order action variant that picks best prices through BestJoinCalculatorDEPRO and uses its
 * own icon and texts.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BestJoinCalculatorDEPRO;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class BestOrderActionDEPRO extends JoinOrderActionDEPRO {
    public BestOrderActionDEPRO(BestJoinMarketInterface parent) {
        super(parent);
        // Runs after the parent constructor, so the icon, name and tooltip set here replace any
        // values the parent set for these keys.
        initPresentation2();
    }
    private void initPresentation2() {
       putValue(Action.SMALL_ICON, GlobalConf.getImageIcon(NLS.getNLS("icon.BestOrderAction")));
       putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO"));
       putValue(Action.SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO"));
    }

    protected void prepareChangeOrders(List orders) throws ClassifiedException {
        ArrayList ordersToChange = new ArrayList();
        ArrayList ordersWithoutQuotes = new ArrayList();
        // Both lists start empty and are handed to the calculator together with the orders and
        // parent; whatever they contain afterwards goes unchanged to changeOrders.
        BestJoinCalculatorDEPRO.getInstance().getBestPrice(orders, ordersToChange, ordersWithoutQuotes, parent);
        changeOrders(ordersToChange, ordersWithoutQuotes);
    }



}
