/*
 * An order info table model that maps column 1 to CSValue index 400 and uses each order's master
 * order number as its row anchor.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.OrderInfoTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public class OrderInfoTableModelDEPRO extends OrderInfoTableModel {
  static final Logger logger = Logger.getLogger(OrderInfoTableModelDEPRO.class);

    public int mapColumnToIndex(int column) {
      switch (column) {
          // column 1 shows the master order number
          case 1 : return 400;
          default : return super.mapColumnToIndex(column);
      }
    }

    public Object getAnchor(int row) {
        try{
            // Any exception here, such as an order that isn't an IOrderDEPRO, is logged and gives
            // a null anchor.
            return ((IOrderDEPRO)getOrder(row)).getMasterOrderNo().getSystemValue();
        }catch(Exception e){
            logger.log(1, e);
            return null;
        }
    }
}
