/*
 * Abstract refresh action that fixes refresh target 1024 and its action group; subclasses supply
 * isRunning and setRunning.
 */
package com.brataza.brokerage.startrader.gui.actions;

public abstract class RefreshProfitLossAction extends RefreshAction {

   /** Constructor */
   public RefreshProfitLossAction() {
      super();
      setRefreshTarget(1024);
      setActionGroupId("ProtLossActionGroup");
   }

}
