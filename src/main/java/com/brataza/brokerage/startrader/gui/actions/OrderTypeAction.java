package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

/**
 * Switches a Buy or Sell Button in the OrderFrame
 */
public class OrderTypeAction extends NoScopedAction {

        /**
         * Flag to save if we have to buy or sell.
         */
        boolean shouldBuy;

        /**
         * Ctor with buy attribute.
         * @param shouldBuy True for buy action.
         */
        public OrderTypeAction(final boolean shouldBuy) {
                super();
                this.shouldBuy = shouldBuy;
        }


        /**
         * Action.
         */
        @Override
        protected int applicationActionPerformed(final ActionEvent arg0) {
                // The cast assumes the registered entry panel is an OrderEntryPanel.
                IBasePanel orderEntry = OSGiServices.get(IPanelManager.class).getOrderEntryPanel();
                if (orderEntry != null) {
                        ((OrderEntryPanel) orderEntry).setBuySell(shouldBuy);

                        // The entry panel is only selected when the triggering component lies
                        // outside it. A button inside the panel therefore does not reselect it.
                        if (!orderEntry.getComponent().isAncestorOf(
                                        getComponentFor(arg0))) {
                                PanelSelectAction.selectPanel(orderEntry);
                        }
                        return 1;
                } else {
                        // 2 signals that no order entry panel exists.
                        return 2;
                }
        }
}
