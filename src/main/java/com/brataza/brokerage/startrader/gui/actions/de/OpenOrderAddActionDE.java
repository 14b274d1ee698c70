/*
 * Order-entry action that ties the parent add action to an order editor panel supplied by
 * subclasses. Before the parent runs, input in the panel is switched off and the panel's order
 * form code is stored on the order's action path. setOrderSource also copies one order value into
 * the panel's display set.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

public abstract class OpenOrderAddActionDE extends OpenOrderAddAction {
  private static Logger logger = Logger.getLogger(
           OpenOrderAddActionDE.class.getName());
  
  
  public OpenOrderAddActionDE(BaseOrderResource orderResource) {
    super(orderResource);
  }
  
  
  /**
   * Called on each use rather than cached, so every step here works on whatever panel the subclass
   * returns at that moment.
   */
  protected abstract IOrderEditorPanel getOrderEditorPanel();
  
  
  @Override
public void actionPerformed(ActionEvent e) {
    // Input is disabled before anything else; an OrderException while storing the form code is
    // only logged, and the parent action still runs.
    getOrderEditorPanel().setInputAgreeable(false);
    try {
      BaseOrder order = getOrder();
      String orderForm = getOrderEditorPanel().getOrderFormCode();
      order.getOrderActionPath().setOrderForm(orderForm);
    } catch(OrderException ex) {
      logger.log(1, ex);
    }
    super.actionPerformed(e);
  }
  
  
/**
 * Returns the parent class's name rather than this class's, so this action shares the name key of
 * OpenOrderAddAction.
 */
public String getDefaultNameKey() {
    return OpenOrderAddAction.class.getName();
  }


/**
 * Always reports the action as in scope.
 */
public boolean checkActionScope() {
    return true;
  }


  public void setOrderSource(BaseOrder order) {
    super.setOrderSource(orderResource, order);
    // Copies the order's value under key 120 into the panel's display set under the same key,
    // after the parent has set the source.
    getOrderEditorPanel().getOrderDisplaySet().write(120, order.get(
       120));
  }


  protected void setExecutebuttonText(JobDialog jobDialog) {
    jobDialog.setExecuteButtonText(NLS.getNLS("JobDialog.OrderAdd.Execute"));
  }
  
  
}
