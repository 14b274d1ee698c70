/*
 * Maps order table columns to order field indices and values for DEPRO orders, passing every other
 * column to GuiMapperImplDE. For orders that OrderController does not treat as normal,
 * mapColumnToIndex redirects column 3 to field 360 and column 17 to field 359 when that field
 * holds a non-zero value. getValueByColumn reads four DEPRO-specific fields by casting the order
 * to IOrderDEPRO.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.panels.de.GuiMapperImplDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class GuiMapperImplDEPRO extends GuiMapperImplDE {
    private static Logger logger = Logger.getLogger(GuiMapperImplDEPRO.class.getName());

    @Override
    public int mapColumnToIndex(BaseOrder oOrder, int iColumn) {

        // Cases 3 and 17 return the column itself, not the superclass result, when no redirect
        // applies: a non-normal order with field 360 at 50 maps column 3 to 360, while 0 or null
        // keeps 3.
        switch (iColumn) {
            case 3:
            {
                if (!OSGiServices.get(OrderController.class).isNormalOrder(oOrder)) {
                    CSValue amount = oOrder.get(360);
                    // A failing conversion is logged and handled like an empty field, so the
                    // column keeps its own index.
                    try {
                        if (amount != null 
                                && !amount.isNull() 
                                && amount.toDouble() != 0.0) {
                            return 360;
                        }
                        
                    }
                    catch (Exception e) {
                        logger.log(1, e);
                    }
                    
                }
                break;
            }
            case 17:
            {
                if (!OSGiServices.get(OrderController.class).isNormalOrder(oOrder)) {
                    CSValue quantity = oOrder.get(359);
                    try {
                        if (quantity != null 
                                && !quantity.isNull() 
                                && quantity.toDouble() != 0.0) {
                            return 359;
                        }
                        
                    }
                    catch (Exception e) {
                        logger.log(1, e);
                    }
                    
                }
                break;
            }

            default:
            {
                return super.mapColumnToIndex(oOrder, iColumn);
            }
        }

        return iColumn;

    }

    @Override
    public Object getValueByColumn(IOrder oOrder, int iColumn) {

        // The casts throw ClassCastException only for these four columns when the order is not an
        // IOrderDEPRO.
        switch (iColumn) {
            case 13:
            {
                return ((IOrderDEPRO) oOrder).getKgsOrderNo();
            }
            case 357:
            {
                return ((IOrderDEPRO) oOrder).getCancelReason();
            }
            case 358:
            {
                return ((IOrderDEPRO) oOrder).getMasterOrderNo();
            }
            case 329:
            {
                return ((IOrderDEPRO) oOrder).getOrderMessage();
            }
            default:
            {
                return super.getValueByColumn(oOrder, iColumn);
            }
        }
    }
}
