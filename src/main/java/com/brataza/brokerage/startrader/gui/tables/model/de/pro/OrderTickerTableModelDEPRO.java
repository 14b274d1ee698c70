/*
 * An order ticker table model that passes a tick event on to its parent only when the flag for its
 * kind is on: prepushTicks for push type "INFO", normalTicks for all others.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.de.OrderTickerTableModelDE;
import com.brataza.infra.provider.ITickEvent;
import com.brataza.service.bm.orders.IOrder;

public class OrderTickerTableModelDEPRO extends OrderTickerTableModelDE {

    /**
     * Both flags start false, so the model drops every tick until a setter turns one on.
     */
    protected boolean prepushTicks = false;
    
    protected boolean normalTicks = false;
    
    public void setPrepushTicks(boolean prepushTicks){
        this.prepushTicks = prepushTicks;
    }

    public void setNormalTicks(boolean normalTicks){
        this.normalTicks = normalTicks;
    }
    
    public void update(ITickEvent<IOrder> event) {
      if ("INFO".equals(event.getPushType())) {
          if(prepushTicks){
            super.update(event);  
          }
      } 
      else{
          if(normalTicks){
            super.update(event); 
          }
      }
    }
}
