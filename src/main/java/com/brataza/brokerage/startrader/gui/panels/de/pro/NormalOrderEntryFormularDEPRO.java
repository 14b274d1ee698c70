/*
 * Extends the DE order entry form with a button that adds an inactive order and with its own
 * shared-data layout. The constructor marks fields 293, 265 and 360 editable,
 * createIconedButtonsContainer creates the extra button, and initControlers attaches an
 * OpenOrderAddInactiveActionDEPRO to it, which needs the button to exist already.
 * initSharedDataPanel rebuilds the shared data panel from label and component pairs, chosen by
 * whether the stock exchange supports long-term limits, and configChanged sets button visibility
 * from the user configuration.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderAddInactiveActionDEPRO;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.nls.NLS;

import java.awt.Container;
import java.util.Hashtable;

/**
 * This class represents the order entry formular.
 */
public class NormalOrderEntryFormularDEPRO extends NormalOrderEntryFormularDE {
  private static Logger             logger     = Logger.getLogger(NormalOrderEntryFormularDEPRO.class.getName());

  /**
   * Button for adding an inactive order
   */
  protected   com.brataza.brokerage.startrader.gui.buttons.CButton        pbInactiveExec;

  /**
   * Action for adding an inactive order
   */
  protected OpenOrderAddAction orderAddInactiveAction = null;


  /**
   * Initialize the modifier for the order values. <br>
   * <br>
   * For some values it's possible to set special modifiers. This
   * Hashtable contains the mapping.<br>
   * Value in this table represents the modifier <br>see
   * {@link OrderDisplaySet#I_EDITABLE
   * OrderDisplaySet.I_EDITABLE}
   *
   * @param modifier
   *            modifier Hashtable
   */

  public static void initModifier(Hashtable modifier) {

    // Writes into whatever table is passed; keys already present are overwritten with I_EDITABLE.
    modifier.put(new Integer(293),
                 OrderDisplaySet.I_EDITABLE);

    modifier.put(new Integer(265),
                 OrderDisplaySet.I_EDITABLE);
 
    modifier.put(new Integer(360),
                 OrderDisplaySet.I_EDITABLE);
  }

  /* (non-Javadoc)
 * @see NormalOrderEntryFormularDE#getPanelShareDataLayout()
 */
protected float[][] getPanelShareDataLayout() {
// Seven identical rows, each with weights .3, 0 and .7.
return new float[][]{
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f },
                 { .3f, 0.0f, .7f }
                };
}
  
  public NormalOrderEntryFormularDEPRO(OrderEntryPanel main) {
    super(main);

    // Added after the superclass constructor has run, so anything that constructor reads from
    // modifier does not yet contain these three entries.
    initModifier(modifier); 


  }


 /**
  * initialization of the shared data panel
  */
 protected synchronized void initSharedDataPanel(String sStockExchange) {

   // Clearing first lets the panel be rebuilt for another exchange without piling up components.
   panelShareData.removeAll();

   // Long-term limit exchanges show fields 124 and 388 where others show 293 and 6; fields 392 and
   // 384 to 387 appear in both, and 77 and 7 are always appended last.
   if(OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(sStockExchange)) { // long term limit order

   		panelShareData.add(orderDisplaySet.getLabel(392));   
   		panelShareData.add(orderDisplaySet.getComponent(392));
   		panelShareData.add(orderDisplaySet.getLabel(124));    
   		panelShareData.add(orderDisplaySet.getComponent(124));
   		panelShareData.add(orderDisplaySet.getLabel(384)); 
   		panelShareData.add(orderDisplaySet.getComponent(384));
       panelShareData.add(orderDisplaySet.getLabel(385));
       panelShareData.add(orderDisplaySet.getComponent(385));
       panelShareData.add(orderDisplaySet.getLabel(386));    
       panelShareData.add(orderDisplaySet.getComponent(386)); 
       panelShareData.add(orderDisplaySet.getLabel(387));
       panelShareData.add(orderDisplaySet.getComponent(387));
       panelShareData.add(orderDisplaySet.getLabel(388));
       panelShareData.add(orderDisplaySet.getComponent(388));
    }else{

        orderDisplaySet.getComponent(388);
        orderDisplaySet.getLabel(388);
        
       panelShareData.add(orderDisplaySet.getLabel(392));
       panelShareData.add(orderDisplaySet.getComponent(392));
       panelShareData.add(orderDisplaySet.getLabel(293));
       panelShareData.add(orderDisplaySet.getComponent(293));
       panelShareData.add(orderDisplaySet.getLabel(384));
       panelShareData.add(orderDisplaySet.getComponent(384));
       
       panelShareData.add(orderDisplaySet.getLabel(385));   
       panelShareData.add(orderDisplaySet.getComponent(385));
       panelShareData.add(orderDisplaySet.getLabel(386));    
       panelShareData.add(orderDisplaySet.getComponent(386));
       panelShareData.add(orderDisplaySet.getLabel(387));
       panelShareData.add(orderDisplaySet.getComponent(387));
       panelShareData.add(orderDisplaySet.getLabel(6));
       panelShareData.add(orderDisplaySet.getComponent(6));
    }

    panelShareData.add(orderDisplaySet.getLabel(77)); 
    panelShareData.add(orderDisplaySet.getComponent(77));
    panelShareData.add(orderDisplaySet.getLabel(7));
    panelShareData.add(orderDisplaySet.getComponent(7));
    

 }

 /**
   * Adds the button for inactive orders to the inherited button container.
   *
   * @return c the button container
   */
  @Override
  protected Container createIconedButtonsContainer() {

    // A failure here is only logged; the inherited container is still returned, but the extra
    // button may be missing.
    Container c = super.createIconedButtonsContainer();
	try {
    pbInactiveExec = new CButton();
	pbInactiveExec.setMargin(nullInsets);
    c.add(pbInactiveExec);
	} catch(Exception e) {
	    logger.log(1, e);
	}
    return c;
  }


  /* (non-Javadoc)
 * @see NormalOrderEntryFormularDE#initControlers()
 */
@Override
protected void initControlers() {
	super.initControlers();
	
	try {

		// Initialisiere Action mit OrderModel und Parentfenster
  	    orderAddInactiveAction = new OpenOrderAddInactiveActionDEPRO(orderDisplaySet) { 
  	        // Supplies the form's parent as the editor panel the action opens the order in.
  	        protected IOrderEditorPanel getOrderEditorPanel() {
               return NormalOrderEntryFormularDEPRO.this.parent;
  	        }
  	    };
  	    
  	    // If the button was never created, the exception is caught below and logged, leaving the
  	    // button without an action.
  	    orderAddInactiveAction.register();
  	  
  	    // set buttons 
        pbInactiveExec.setAction(orderAddInactiveAction);
        // The text is cleared so only the icon and tooltip show.
        pbInactiveExec.setText("");
        pbInactiveExec.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderAddInactiveActionDEPRO.tooltip"));
        pbInactiveExec.setIcon(GlobalConf.getImageIcon("AddInactiveOrder"));

	} catch(Exception e) {
	    logger.log(1, e);
	}
}

	@Override
	public void configChanged(ConfigurationChangedEvent oEvent) {

		// Both buttons are updated from the user configuration before the superclass handles the
		// event.
		pbToPredefined.setVisible(OSGiServices
				.get(IUserConfiguration.class).isPredefinedOrderButtonVisible());
		pbInactiveExec.setVisible(OSGiServices
				.get(IUserConfiguration.class).isInactiveOrderButtonVisible());
		
		super.configChanged(oEvent);

	}

}
