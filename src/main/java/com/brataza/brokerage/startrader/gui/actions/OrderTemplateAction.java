package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.core.PanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for order templates. This class is 
 * responsible to create "template based" orders and 
 * to show the corresponding order entry panel.
 */
public class OrderTemplateAction extends ScopedAction implements IOrderActionCodeKeeper {

        /** 
         * Logger instance to protocol actions 
         * within this class.*/
        private static Logger logger = Logger.getLogger(OrderTemplateAction.class.getName());

        /**
         * Action used to build modifier orders from templates.
         */
        protected CreateTemplateOrderAction templateOrderAction = null;

       /**
        * Order attributes set before performing the action.
        */
        protected OrderAttributes orderAttributes;
       
       /**
        * Source to use when passing attributes 
        * to the order entry panel.
        */
        protected IOrderActionSource orderSource;

        
       /**
        * Order action to be set with the template order.
        */
        protected static String orderAction = "00";

        /**
         * Ctor.
         */
         public OrderTemplateAction() {
            templateOrderAction = new CreateTemplateOrderAction();
         }

         /**
         * Application logic performed on action.
         * 
         * @param e
         *            The action event.
         * @param panel
         *            Current active base panel.
         * @throws Exception
         *             Any exception raised while processing.
         * @return Success value.
         */
        @Override
        public int applicationActionPerformed(ActionEvent e, IBasePanel panel)
                        throws Exception {

                List orderEditors = ((PanelManager) OSGiServices.get(IPanelManager.class))
                                .getOrderEditors();
                // The action command picks the order action code. The German and French menu
                // labels map to fixed codes, and "Double Click" maps to "A3". Any other command
                // takes the panel's own code, unless that code is "00". orderAction is static, so
                // the chosen code applies to every instance until it is set again.
                IOrderEditorPanel orderEditor = null;
                // define action to perform

                if (e.getActionCommand().equals("In Eingabe")
                                || e.getActionCommand().equals("Passer un ordre")) {
                        orderAction = "A2";
                } else if (e.getActionCommand().equals("Verkauf in Eingabe")
                                || e.getActionCommand().equals("Vendre")) {
                        orderAction = "A1";
                } else if (e.getActionCommand().equals("Kauf in Eingabe")
                                || e.getActionCommand().equals("Acheter")) {
                        orderAction = "A0";
                } else if (e.getActionCommand().equals("Double Click")) {
                        orderAction = "A3";
                } else {
                        // The fallback branch requires the panel to be a BasePanel; otherwise the
                        // cast throws out of this method. A panel code of "00" keeps the previous
                        // code, such as one set through setOrderAttributesAndSource.
                        String newOrderAction = ((BasePanel) panel).getOrderActionCode();
                        if (!newOrderAction.equals("00")) {
                                orderAction = newOrderAction;
                        }
                }

                // ok ends up holding the lowest index whose editor accepts input, because the loop
                // runs from the end of the list towards index 0.
                int ok = -1;
                // tempAttributes holds the amount and attributes 7 and 8 while defaults are
                // applied, so they can be written back afterwards.
                OrderAttributesImpl tempAttributes = new OrderAttributesImpl();
                int size = orderEditors.size();
                // Every editor that accepts input is filled, not only the one brought forward
                // afterwards.
                for (int i = size - 1; i >= 0; i--) {
                        orderEditor = (IOrderEditorPanel) orderEditors.get(i);
                        if (orderEditor != null && orderEditor.isInputAgreeable()) {
                                ok = i;
                                // A table container is replaced by its inner table, because the
                                // checks below test the table. The replacement persists for the
                                // remaining iterations.
                                if (panel instanceof BaseTableContainer) {
                                    panel = ((BaseTableContainer) panel).getBaseTable();
                                }
                                // Attributes set through setOrderAttributesAndSource take
                                // precedence over the panel. They are not cleared here, so they
                                // apply again on later runs. The editor gets a copy, and the saved
                                // amount and attributes 7 and 8 are restored into orderAttributes
                                // afterwards.
                                if (orderAttributes != null && orderSource != null) {
                                    readValues(tempAttributes, orderAttributes);
                                    fillWithDefaults(orderAttributes, orderEditor, false);
                                    OrderAttributesImpl orderAttr2 = new OrderAttributesImpl();
                                    orderAttributes.copyTo(orderAttr2);
                                    orderEditor.setOrderAttributes(
                                                    orderAttr2, orderSource, this);
                                    readValues(orderAttributes, tempAttributes);
                                }  else if (panel instanceof OrderResource) {
                                    fromOrderRessource(orderEditor, tempAttributes, (OrderResource) panel);
                                } else if (panel instanceof IOrderActionSource) {
                                    IOrderActionSource orderActSrc = (IOrderActionSource) panel;
                                    OrderAttributes tmpAttr = createOrderAttributes(orderActSrc);                                
                                    readValues(tempAttributes, tmpAttr);
                                    fillWithDefaults(tmpAttr, orderEditor, false);
                                    
                                    if (tmpAttr != null) {
                                        orderEditor.setOrderAttributes(tmpAttr, orderActSrc, this);
                                    }
                                    readValues(tmpAttr, tempAttributes);
                                }
                        }
                }
                // Returns 1 after the editor at index ok is focused, and 2 when no editor accepts
                // input.
                if (ok >= 0) {
                        IPanelManager manager = OSGiServices.get(IPanelManager.class);
                        manager.selectPanel(((IOrderEditorPanel) orderEditors.get(ok)).getAsBasePanel(), false);
                        ((IOrderEditorPanel) orderEditors.get(ok)).setComponentFocus(3);
                        return 1;
                } else {
                        return 2;
                }
        }



    /**
     * The order of steps matters. The values are saved first, then defaults are applied and the
     * order is handed to the editor. After that the action path gets this resource and the current
     * static action code, and the saved values are restored last.
     */
    public void fromOrderRessource(IOrderEditorPanel orderEditor,
                                   OrderAttributes tempAttributes, OrderResource orderRessource) throws OrderException {

        BaseOrder attributes = createTemplateOrder(orderRessource);

        readValues(tempAttributes, attributes);
        fillWithDefaults(attributes, orderEditor, false);
        
        orderEditor.setOrderAttributes(attributes, orderRessource, this);

        orderEditor.setOrder(attributes);

        attributes.getOrderActionPath().setOrderSource(orderRessource);
        attributes.getOrderActionPath().setOrderAction(orderAction);
        
        readValues(attributes, tempAttributes);
    }


    /**
     * Fills the order attributes with default values of fields missing 
     * in the delivered attributes. Does nothing here; subclasses may override.
     * 
     * @param attr The attributes to complete.
     * @param panel Instance of the current edit panel.
     * @param secure Order mode flag, passed as false by this class.
     */
    protected void fillWithDefaults(final OrderAttributes attr, final IOrderEditorPanel panel, 
                                    final boolean secure) {
            // nothing to do here, subclasses decide what to do defaultise
    }

    /**
     * Reads specified attributes from source and transfers them 
     * to destination: the order amount (attribute 3, made positive)
     * and the attributes 7 and 8.
     * 
     * @param dest Destination attributes.
     * @param source Source attributes.
     */
    protected void readValues(final OrderAttributes dest, final OrderAttributes source) {

            // Any exception is logged at level 1 and ends the transfer. dest may then be partly
            // written, for example attribute 3 set but 7 and 8 not.
            try {
                    ICSValue value = source.cloneCSValue(3);
                    // Only a non-null, non-empty system value is parsed; a null or empty value is
                    // passed on unchanged. A negative amount is replaced by a new ICSOrderAmount
                    // holding the absolute value, so "-250" becomes 250.0. A non-numeric value
                    // throws NumberFormatException, which the catch below handles, and then
                    // nothing is set.
                    if (value != null && (value.isNull() || value.getSystemValue().length() == 0) == false  ) {
                            double d = Double.parseDouble(value.getSystemValue());
                            if (d < 0) {
                                    value = (ICSValue) OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class, Math.abs(d));
                            }
                    }

                    // Attributes 7 and 8 are transferred whatever the amount check found.
                    dest.set(3, value);
                    dest.set(7, source.cloneCSValue(7));
                    dest.set(8, source.cloneCSValue(8));            
            } catch (Exception e1) {
                logger.log(1, e1);
            }
    }

    
    /**
     * Create the attribute keeper representing the template.
     * @param source The source from which attributes are 
     * obtained.
     * @return Instance of OrderAttributes.
     * @throws OrderException Creation error.
     */  
    protected OrderAttributes createOrderAttributes(final IOrderActionSource source) 
        throws OrderException {
        // Hook for subclasses; by default the attributes come straight from the source.
        return source.getOrderAttributes();
    }
        
        
    /**
     * Creates the order used as template from the given resource.
     * Attribute 119 is reset to its default if initialised.
     * If the resource delivers attributes to copy, a modifier order 
     * is built from the template and a user default order, and the 
     * attributes 57, 56, 8 and 389 are copied from the template.
     * Otherwise the template order itself is returned.
     * 
     * @param rscUser The resource delivering the template order.
     * @return Base order instance.
     * @throws OrderException Error during order creation process.
     */
     public BaseOrder createTemplateOrder(final OrderResource rscUser) throws OrderException {

          // The resource must deliver a template order; a null one fails here. Attribute 119 is
          // reset before any modifier order is built from the template.
          BaseOrder orderTemplate = rscUser.getTemplateOrder(); 
          if (orderTemplate.isInit(119)) {
              orderTemplate.get(119).toDefault();
          }
          final int[] copyFields = rscUser.getCopyAttributes();
              
          // A null copy list returns the template itself. An empty array still builds a modifier
          // order.
          if (copyFields != null) {
              final BaseOrder modifyOrderTemplate = // create modifier 
              templateOrderAction.createTemplateModifierOrder(orderTemplate, 
                                                              OSGiServices.get(OrderController.class).createUserDefaultOrder(),
                                                              copyFields);
              // These four attributes are taken from the template whatever copyFields contains.
              modifyOrderTemplate.copyFrom(57, orderTemplate);
              modifyOrderTemplate.copyFrom(56, orderTemplate);
              modifyOrderTemplate.copyFrom(8, orderTemplate);
              modifyOrderTemplate.copyFrom(389, orderTemplate);
              orderTemplate = modifyOrderTemplate; // replace template                
          }        
          return orderTemplate;
     }

        /**
         * Checks if the order action is permitted on the selected panel or table, 
         * and that the order entry panel is enabled and active.
         * 
         * @return True, if EnterOrder should be enabled. 
         */
        @Override
        public boolean canPerform() {
                // Any exception, such as a failed cast or a missing entry panel, disables the
                // action.
                try {
                        IBasePanel panel = getProcessedPanel();
                        if (panel instanceof BaseTableContainer) {
                                panel = ((BaseTableContainer) panel).getBaseTable();
                        }
                        // if edit panel not enabled -> veto, 
                        // if not an order provider acting panel/baseTable -> veto
                        if (!super.canPerform() || !OrderEntryPanel.getEntryPanel().isInputAgreeable()
                                        || !(panel instanceof IOrderActionSource)
                                        || ((IOrderActionSource) panel).getOrderAttributes() == null) {
                                return false;
                        } else {
                                // no order entry for missing or proprietary quote keys
                                if (panel instanceof IFirstLevelDescriptorsKeeper) {
                                    // A missing preferred quote key, or one for which
                                    // isPropriarity is true, disables the action.
                                    IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper)panel).getPreferedQuoteKey();
                                    if (quoteKey == null || quoteKey.isPropriarity()) return false;
                                }

                                // An order resource must hold exactly one order; zero or several
                                // disable the action.
                                if ((panel instanceof OrderResource) && (((OrderResource) panel).getOrderCount() != 1)) {
                                        return false;
                                }
                                // if panel/baseTable wants to veto the action -> veto
                                return !(panel instanceof ActionVeto
                                                && !((ActionVeto) panel).isActionAllowed(this));                                
                        }
                } catch (Exception e) {
                        return false;
                }
        }
        
        
   	/**
	 * Indicates whether the action is run multi-threaded.
	 * 
	 * @return false, not run multi threaded.	
	 */		
	@Override
	public boolean runMultiThreaded() {
		// The action runs on the calling thread.
		return false;
	}

        /**
         * Convinience method to set the order attributes before 
         * performing the action.
         * @param attributes Attribute Keeper instance to use.
         * @param source Optional source of attributes.
         * @param action Action code.
         */
        public void setOrderAttributesAndSource(final OrderAttributes attributes, 
                                                 final IOrderActionSource source, final String action) {
                // Attributes and source stay stored after the action runs. The action code goes
                // into the static field, which all instances share.
                this.orderAttributes = attributes;
                this.orderSource = source;
                OrderTemplateAction.orderAction = action;
        }    

    ////////////////////////////////////////////////////////////////////////
    // Static convinience methods        
    ////////////////////////////////////////////////////////////////////////

        /**
         * Invokes oct order processing.
         * @param editor Order editor.
         * @param attributes Attributes to use for creating oct order.
         * @param parent Parent component for dialogs.
         * @param octData Oct data.
         * @param orderAction OrderAction code.
         */
        public static void executeOCTOrder(final IOrderEditorPanel editor, 
                                           final OrderAttributes attributes, final Component parent,
                                           final OneClickTradingData octData, final String orderAction) {
        
                // if the push state check fails, continue only if the user confirms the warning
                try {
                    // If the push state check fails, the user sees a warning. Declining it returns
                    // before any attributes are touched.
                    octData.checkPushState();
                } catch (OrderException oe) {
                    if (!OSGiServices.get(UIService.class).getMessageHandler()
                                    .showWarningDialog(StrUtil.breakupLine(oe.getMessage(), 50), parent)) {
                        return;
                    }
                }

                // This call is outside the try, so an OrderException from it propagates to the
                // caller instead of being shown in a dialog.
                final OrderAttributes octOrderAttributes = octData.fillOrderAttributes(attributes);
                try {
                        // octData serves as the attribute source, and no action code keeper is
                        // passed. A verification failure stops the order before it is brought to
                        // front and executed.
                        editor.setOrderAttributes(octOrderAttributes, octData, null);
                        editor.setOrderActionPath(octData.getOrderSourceCode(), orderAction);
                        octData.verifyOrder(editor.getOrderDisplaySet().getOrder());

                        OSGiServices.get(IPanelManager.class).toFront(editor.getAsBasePanel().getComponent());
                        editor.setComponentFocus(3);
                        editor.orderAddActionExecute(parent);
                } catch (OrderException oex) {
                        // The action path is applied again here, because the failure may occur in
                        // setOrderAttributes before the path was set. The message is wrapped at 50
                        // characters.
                        editor.setOrderActionPath(octData.getOrderSourceCode(), orderAction);
                        OSGiServices.get(UIService.class).getMessageHandler()
                                        .showInformationDialog(StrUtil.breakupLine(oex.getMessage(), 50), parent);
                }
        }

    /**
     * Invokes order processing by OrderEntryPanel active from PanelManager
     * @param attributes Attributes to use for creating oct order.
     * @param parent Parent component for dialogs.
     * @param octData Oct data.
     * @param orderAction OrderAction code.
     */
    public static void executeOCTOrder(final OrderAttributes attributes, final Component parent,
                                       final OneClickTradingData octData, final String orderAction) {
        
        // Only the first editor in list order that accepts input receives the order. If none
        // accepts, nothing happens.
        IOrderEditorPanel oep;
        for (Iterator iter = ((PanelManager) OSGiServices.get(IPanelManager.class)).getOrderEditors().iterator(); iter.hasNext();) {
            oep = (IOrderEditorPanel) iter.next();
            if (oep != null && oep.isInputAgreeable()) {
                executeOCTOrder(oep, attributes, parent, octData, orderAction);
                break;
            }
        }        
        
    }

    
        /**
         * Performs an order template action on the given panel 
         * with the given attributes, source and action code.
         * @param data The order attributes to use.
         * @param panel The panel to which this action is applicable.
         * @param source Descriptor source.
         * @param action Action code to set in the order action path.
         */
        public static void performOrderTemplateAction(OrderAttributes data, 
                                                      BasePanel panel, IOrderActionSource source, String action) {
            // The cast requires ClassResolver to return an OrderTemplateAction or a subclass of
            // it.
            OrderTemplateAction templateAction = ClassResolver
                            .getObject(OrderTemplateAction.class);
            templateAction.addActionScope(panel);
            templateAction.setOrderAttributesAndSource(data, source, action); // also sets order action
            // The empty command takes the fallback branch in applicationActionPerformed. There the
            // code passed in survives only if the panel's own action code is "00".
            templateAction.actionPerformed(new ActionEvent(panel, 0, ""));
        }

        
        
        /**
         * @see com.brataza.service.core.clientcore.IOrderActionCodeKeeper#getOrderActionCode
         */
        @Override
        public String getOrderActionCode() {
            // Reads the static code shared by all instances.
            return orderAction;
        }

        
        /**
         * @see com.brataza.service.core.clientcore.IOrderActionCodeKeeper#setOrderActionCode(java.lang.String)
         */
        @Override
        public void setOrderActionCode(String action) {
            // Writes the static code, which affects every instance.
            orderAction = action;
        }
}
