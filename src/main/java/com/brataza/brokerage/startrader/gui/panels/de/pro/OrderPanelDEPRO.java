/*
 * Builds the pro variant of the German order detail panel, laying out order fields in a percentage
 * grid and choosing which limit and stop fields to show from the initial order's values.
 * initNormalOrderDetailPanel fills one panel in a fixed order: the common fields first, then a
 * branch keyed on uBST and the price type, then trailing fields. Each row has a fixed number of
 * slots, so every branch adds the same count of components, using empty fillers where a field is
 * left out. getExchangeMsgBtn builds a button only when the order carries an exchange message that
 * differs from its value 13.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderExchangeMsgActionDEPRO;
import com.brataza.brokerage.startrader.gui.core.de.OTCTSStopLimitsPanelDE;
import com.brataza.brokerage.startrader.gui.core.de.pro.BestJoinLimitPanelDEPRO;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.de.OrderPanelDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OrderPanelDEPRO extends OrderPanelDE {

    /**
     * Display flag checked through isDisplay; when set, unrestricted orders get the best-join
     * limit editor instead of the plain field 384.
     */
    public static final int BEST_JOIN = 32;

    public OrderPanelDEPRO(BaseOrder order, int layoutType, Hashtable<Integer, Integer> modifier, boolean extended,
            OrderDisplaySet orderDisplaySet) {
        super(order, layoutType, modifier, extended, orderDisplaySet);
    }

    public OrderPanelDEPRO(BaseOrder order, int layoutType, Hashtable<Integer, Integer> modifier, boolean extended) {
        super(order, layoutType, modifier, extended);
    }

    public OrderPanelDEPRO(BaseOrder order, int layoutType, Hashtable<Integer, Integer> modifier) {
        this(order, layoutType, modifier, true);
    }

    protected void initNormalOrderDetailPanel() {
        JPanel pNormal = createGroup("NormalOrderDetailPanel");
        // Ten-row grid: a seven-entry row holds two 0.18 and 0.29 cells split by spacers, a
        // three-entry row holds one such pair, and the five-entry row widens its second cell to
        // 0.48.
        pNormal.setLayout(new PercentageLayout(
                new float[][] {
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.48f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f },
                        { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                }, 0.01f, 0.01f, v));
        addODSComponent(getOrderDisplaySet(), pNormal, 0);

        String uBST = getOrderDisplaySet().getInitialOrder().getValue(1);
        // A null or "U" value, or display flag 16, puts an empty filler in place of field 1 so the
        // next field still falls into the right grid cell.
        if (isDisplay(16) || uBST == null || "U".equals(uBST)) {
            addEmptyElementsComponent(pNormal);
        } else {
            addODSComponent(getOrderDisplaySet(), pNormal, 1);
        }
        addODSComponent(getOrderDisplaySet(), pNormal, 56);
        addODSComponent(getOrderDisplaySet(), pNormal, 19);
        addODSComponent(getOrderDisplaySet(), pNormal, 8);
        pNormal.add(getOrderDisplaySet().getComponent(18));

        // For orders the controller does not treat as normal, a non-zero value 360 is shown beside
        // label 3 instead of field 3's own component; null, a null value or 0 keeps the standard
        // field 3.
        if (!OSGiServices.get(OrderController.class).isNormalOrder(getOrderDisplaySet()
                .getInitialOrder())) {
            CSValue v = getOrderDisplaySet().getInitialOrder().get(360);
            if (v == null || v.isNull() || v.toDouble() == 0) {
                addODSComponent(getOrderDisplaySet(), pNormal, 3);
            } else {
                pNormal.add(getOrderDisplaySet().getLabel(3));
                pNormal.add(getOrderDisplaySet().getComponent(360));
            }
        } else {
            addODSComponent(getOrderDisplaySet(), pNormal, 3);
        }

        // Same rule as above for label 17, taking value 359 instead of field 17's component.
        if (!OSGiServices.get(OrderController.class).isNormalOrder(getOrderDisplaySet()
                .getInitialOrder())) {
            CSValue v = getOrderDisplaySet().getInitialOrder().get(359);
            if (v == null || v.isNull() || v.toDouble() == 0) {
                addODSComponent(getOrderDisplaySet(), pNormal, 17);
            } else {
                pNormal.add(getOrderDisplaySet().getLabel(17));
                pNormal.add(getOrderDisplaySet().getComponent(359));
            }
        } else {
            addODSComponent(getOrderDisplaySet(), pNormal, 17);
        }

        addODSComponent(getOrderDisplaySet(), pNormal, 293);

        // Read before the branch, but used only when uBST is neither "F" nor "U".
        String priceType = getOrderDisplaySet().getValue(383);
        if ("F".equals(uBST) || "U".equals(uBST)) {
            // Replaces the ten-row grid with twelve rows, because this branch adds the five fields
            // 385 to 388 and 124 after the limit row.
            pNormal
                    .setLayout(new PercentageLayout(
                            new float[][] {
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.48f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f },
                                    { 0.18f, 0.01f, 0.29f },
                            }, 0.01f, 0.01f, v));
            addODSComponent(getOrderDisplaySet(), pNormal, 384);
            addODSComponent(getOrderDisplaySet(), pNormal, 7);
            addEmptyElementsComponent(pNormal);
            addODSComponent(getOrderDisplaySet(), pNormal, 77);

            addODSComponent(getOrderDisplaySet(), pNormal, 385);
            addODSComponent(getOrderDisplaySet(), pNormal, 386);
            addODSComponent(getOrderDisplaySet(), pNormal, 387);
            addODSComponent(getOrderDisplaySet(), pNormal, 388);
            addODSComponent(getOrderDisplaySet(), pNormal, 124);
        } else {
            // priceType "OSM" or "OSL" counts as a market stop, "SM" or "SL" as a limit stop; any
            // other value, null included, is neither.
            boolean marketStop = "OSM".equals(priceType) || "OSL".equals(priceType);
            boolean limitStop = "SM".equals(priceType) || "SL".equals(priceType);
            String restLimit = getOrderDisplaySet().getValue(389);
            boolean restLimitActive = "A".equals(restLimit) || "R".equals(restLimit);

            // Needs both an active rest limit ("A" or "R" in 389) and a market order.
            boolean bestPossible = restLimitActive && getOrderDisplaySet().getInitialOrder().isMarketOrder();

            // The best-join case needs no rest limit while bestPossible needs one, so at most one
            // of the first two branches can apply. Example: priceType "SL" with no rest limit
            // gives limitStop true, so neither of the first three branches matches and field 385
            // is added.
            if (isDisplay(BEST_JOIN) && !limitStop && !restLimitActive) {
                // best join limit panel for orders without limit stop or rest limit
                pNormal.add(getOrderDisplaySet().getLabel(384));
                pNormal.add(new BestJoinLimitPanelDEPRO(getOrderDisplaySet()));
            } else if (bestPossible) {
                // for "bestPossible Limit/Stop Limit" an special panel must be created
                pNormal.add(getOrderDisplaySet().getLabel(385));
                pNormal.add(new OTCTSStopLimitsPanelDE(getOrderDisplaySet()));
            } else if (!limitStop && !restLimitActive) {
                addODSComponent(getOrderDisplaySet(), pNormal, 384);
            } else {
                addODSComponent(getOrderDisplaySet(), pNormal, 385);
            }
            addODSComponent(getOrderDisplaySet(), pNormal, 7);
            // Each of the three branches adds exactly four components, with fillers where fields
            // are missing, so fields 392, 6 and 9 below land in the same grid cells whichever
            // branch runs.
            if (restLimitActive) { // RestLimit is active
                addODSComponent(getOrderDisplaySet(), pNormal, 387);
                addODSComponent(getOrderDisplaySet(), pNormal, 388);
                addODSComponent(getOrderDisplaySet(), pNormal, 124);
                addODSComponent(getOrderDisplaySet(), pNormal, 386);
            } else if (marketStop) {
                addODSComponent(getOrderDisplaySet(), pNormal, 385);
                addODSComponent(getOrderDisplaySet(), pNormal, 386);
                addODSComponent(getOrderDisplaySet(), pNormal, 124);
                addEmptyElementsComponent(pNormal);
            } else {
                addODSComponent(getOrderDisplaySet(), pNormal, 386);
                addEmptyElementsComponent(pNormal);
                addODSComponent(getOrderDisplaySet(), pNormal, 124);
                addEmptyElementsComponent(pNormal);
            }

        }
        addODSComponent(getOrderDisplaySet(), pNormal, 392);
        addODSComponent(getOrderDisplaySet(), pNormal, 6);

        // If field 9 is null on the initial order, a filler takes its slot.
        if (!getOrderDisplaySet().getInitialOrder().isNull(9)) {
            addODSComponent(getOrderDisplaySet(), pNormal, 9);
        } else {
            addEmptyElementsComponent(pNormal);
        }

        add(pNormal);
    }

    /**
     * Create the button to show exchange messages (uncharacteristics) for an initial order.
     * 
     * @return The exchange message (uncharacteristics) button.
     */
    protected JButton getExchangeMsgBtn() {

        JButton result = null;

        // Create the button to express exchange messages (uncharacteristics)
        // by checking if the initial order has some
        BaseOrder order = getOrderDisplaySet().getInitialOrder();
        // Value 358 holds the exchange message text and 13 the exchange value it is compared with.
        String msg = order.getValue(358);
        String borse = order.getValue(13);

        // A null, empty message or one equal to the exchange value yields no button, and null is
        // returned, so callers must check the result before adding it.
        if (msg != null && !"".equals(msg) && !msg.equals(borse)) {
            result = new JButton();
            result.setAction(new OrderExchangeMsgActionDEPRO(this));
        }

        return result;
    }

}
