/*
 * Extends the alert ticker table's button panel with a short-sell button. The button is added only
 * when the sell order is not null and CSValueHelper.isVisible(0, "ST") holds. It takes its
 * background from the user configuration, picks a light or dark icon to contrast with it, and on
 * click passes the short-sell order to the order entry panel through orderToEntryPanel.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.buttons.TableButton;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.AlertTickerTable;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AlertTickerTableDE extends AlertTickerTable {

    public AlertTickerTableDE(String id) {
        super(id);
    }

    /**
     * Adds the short sell button to the button panel.
     * 
     * @param buttonpanel
     */
    protected void addAditionalButtons(JPanel buttonpanel) {

        if (!OrderController.SELL_ORDER.isNull()) {
        	if (CSValueHelper.isVisible(0, "ST"))
				{JButton button = new TableButton(GlobalConf.getImageIcon("OrderShortSell"), getTable(), Colors.ORDER_SELL_BACKGROUND, Colors.ORDER_SELL_BORDER, Colors.ORDER_SELL_HIGHLIGHT) {
					// The colour is read from the user configuration each time it is requested, so
					// a changed short-sell colour shows without rebuilding the button, and the
					// background colour given to the constructor is not what this returns.
					public Color getBackground() {
						return OSGiServices.get(IUserConfiguration.class).getShortSellColor();
					}

					public Icon getIcon() {
						// A white icon is used on backgrounds that call for a white foreground,
						// and a black one otherwise.
						if (OrderEntryPanel.isWhiteForegroudFromBackground(getBackground())) {
							return GlobalConf.getImageIcon("OrderShortSell");
						} else {
							return GlobalConf.getImageIcon("OrderShortSellBlack");
						}
					}
				};

				button.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// The click sends OrderControllerDE.SHORT_SELL_ORDER, not the SELL_ORDER
						// that was checked above.
						orderToEntryPanel(OrderControllerDE.SHORT_SELL_ORDER);
					}
					
				});
				buttonpanel.add(button, null);
			}
        }
    }
}
