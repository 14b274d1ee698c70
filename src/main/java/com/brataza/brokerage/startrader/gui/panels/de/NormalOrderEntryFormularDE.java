/*
 * Builds the normal order entry form on top of NormalOrderEntryFormular. It takes its labels and
 * input components from an OrderDisplaySet and arranges them in grouped panels, a card panel of
 * quote views and a button row. The constructor only creates empty containers and layout arrays,
 * and init() must then run the display set, button, action and layout steps in that order before
 * the form can be used. Field edits reach the form through the display set's change listener,
 * which dispatches on the changed component index to handle security, order kind, amount and stock
 * exchange changes, and notifies the parent after each event. Configuration changes and account
 * switches rebuild or relayout the billing and quote areas, while lastStockExchange,
 * lastSecurityCode and the quote reset flag carry state from one event to the next.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderEntryHelperDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.source.AccountSourceEventForwarder;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.actions.OrderResetAction;
import com.brataza.brokerage.startrader.gui.actions.PredefinedOrderAddAction;
import com.brataza.brokerage.startrader.gui.actions.de.OpenOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.OrderResetActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.PredefinedOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.MobileTanButton;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.layout.CorrectedCardLayout;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.layout.TopdownLayout;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.NormalOrderEntryFormular;
import com.brataza.brokerage.startrader.gui.panels.OTCQuotePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFElements;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ISwitchAccountHelpListener;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.GroupPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.JTextComponent;

/**
 * Also acts as an account switch listener; init() registers it with AccountSourceEventForwarder,
 * and the events arrive in switchAccount.
 */
public class NormalOrderEntryFormularDE extends NormalOrderEntryFormular implements ISwitchAccountHelpListener {

   private static Logger                LOG                     = Logger.getLogger(NormalOrderEntryFormularDE.class.getName());

   /**
    * Card name of the OTC quote panel inside quotePanel. layoutPanels registers the card under the
    * same literal, so quoteCardLayout.show with this constant finds it.
    */
   public static final String           CATS_OS_CARD            = "CATSOS";

   /**
    * Card name of the regular quote panel, registered in layoutPanels under the same literal and
    * selected by updateQuotePanel when pull quotes are enabled.
    */
   public static final String           QUOTES_CARD             = "QUOTES";

   public static final String           ADDENDS                 = "ADDENDS";

   /**
    * Created lazily by createChangeListener and then reused, so repeated calls hand out the same
    * instance.
    */
   private ChangeListener               changeListener;

   /** CardLayout used by quotePanel */
   private CorrectedCardLayout          quoteCardLayout         = new CorrectedCardLayout();

   /** reference to concreate business model implementation */
   protected BusinessModelDE            businessModel           = (BusinessModelDE) BusinessModel.getInstance();

   /** additional row in panelUserData for billing panel */
   static int                           userDataRows[]          = new int[] { 4 };

   /** row setting for the share attribute and share data panels */
   static int                           shareRows[]             = new int[] { 2 };

   /** is billing account panel visible according to the configuration */
   private boolean                      billingAccountVisible;

   /**
    * is pull-quotes panel visible according to the configuration
    */
   private boolean                      pullKursPanelVisible;

   /**
    * flag indicating if quote table resetting has been suspended, that means we must not
    * clear the quotes when the user start to change some data.
    */
   private boolean                      quoteTableResetSuspended;

   /**
    * Last selected stock exchange
    */
   private String                       lastStockExchange;

   /**
    * last security code
    */
   private String                       lastSecurityCode;

   // panels

   /** billing panel */
   JPanel                        billingPanel;

   /** content panel wrapping all share attribute panels */
   protected JPanel                     pContent;

   /** panel holding all information concerning security, amount, limit, .. */
   protected GroupPanel                 panelShareAtribute;

   /**
    * panel holding all other information necessary such as valid limit, validity, ..
    */
   protected GroupPanel                 panelShareData;

   /**
    * panel holding all information relevant to the user such as account, relative,..
    */
   protected GroupPanel                 panelUserData;

   /** panel holding buttons regarding the order */
   protected TransparentPanel           panelButtons;

   /** panel holding radio buttons for the kind of order and remarks label */
   protected GroupPanel                 panelCommon;

   /**
    * card panel holding different quote panels (e.g. quote panel and otc panel)
    */
   protected JPanel                     quotePanel;

   /** panel holding kurs information */
   protected KursPanelDE                panelKurs;

   /** Panel showing OTC quotes */
   protected OTCQuotePanelDE            pnOTCQuote;

   /** panel of the one-time key, requesting a mobile or a hw token */
   protected OneTimeKeyPanelDE          oneTimeKeyPanel;

   /** a convenience small insets */
   protected Insets                     nullInsets;

   // Layouts
   float                                shareAttributeLayout[][];

   float                                buttonsLayout[][];

   float                                userDataCompactLayout[][];

   float                                userDataLayout[][];

   float                                billingLayout[][];

   /**
    * Initializes the modifier
    * 
    * @param mod -
    */
   public static void initModifier(final java.util.Hashtable mod) {

      // Marks each listed component index as editable in the given table, which initDisplaySet
      // later passes to orderDisplaySet.init. Hashtable.put replaces any entry already stored for
      // one of these keys.
      mod.put(new Integer(0), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(56), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(3), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(8), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(77), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(7), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(6), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(9), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(19), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(392), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(124), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(384), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(385), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(386), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(387), OrderDisplaySet.I_EDITABLE);
      mod.put(new Integer(388), OrderDisplaySet.I_EDITABLE);
   }

   /**
    * @return the row layout of the share data panel
    */
   protected float[][] getPanelShareDataLayout() {

      // Seven rows, each weighted 0.3, 0 and 0.7. Subclasses may override this to change the share
      // data grid, and layoutPanels reads it once when it sets the panel's layout.
      return new float[][] { { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f },
                            { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f } };
   }

   /**
    * Constructor
    */
   public NormalOrderEntryFormularDE(final OrderEntryPanel panel) {

      // Only containers and layout arrays are created here. The display set, buttons and actions
      // do not exist until init() runs.
      super(panel);

      // modifier must be filled before initDisplaySet hands it to orderDisplaySet.init.
      initModifier(modifier);
      quoteTableResetSuspended = false;
      lastStockExchange = null;
      lastSecurityCode = null;
      pContent = new TransparentPanel();
      panelShareAtribute = createGroupPanel();
      panelShareData = createGroupPanel();
      panelUserData = createGroupPanel();
      panelButtons = new TransparentPanel();
      panelCommon = createGroupPanel();
      quotePanel = new TransparentPanel();
      // One pixel on every side; initButtons uses it as the margin of all three buttons.
      nullInsets = new Insets(1, 1, 1, 1);

      // Layouts
      shareAttributeLayout = new float[][] { { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f },
                                            { 0.3f, 0f, 0.7f }, { 0.3f, 0f, 0.7f } };

      // One row holding the icon button container and then the execute button, in the order
      // initButtons adds them.
      buttonsLayout = new float[][] { { 0.3f, 0f, 0.7f } };

      // Compact user data grid used while billing is hidden: a label/one-time-key row and then a
      // full-width buttons row, with no billing row.
      userDataCompactLayout = new float[][] { { 0.3f, 0f, 0.7f }, { 1f } };

      // Full user data grid: a full-width row for billingPanel, then the label/one-time-key row,
      // then the full-width buttons row, matching the add order in layoutPanels.
      userDataLayout = new float[][] { { 1f }, { 0.3f, 0f, 0.7f }, { 1f } };

      // Single label/component row for the billing panel, with the same 0.3, 0, 0.7 weights as the
      // other label rows.
      billingLayout = new float[][] { { 0.3f, 0f, 0.7f } };

   }

   /**
    * Must be called after construction. The display set and helper must exist before the actions
    * are built, the buttons must exist before initControlers binds actions to them, and the order
    * is read only after every component has been laid out.
    */
   protected void init() {

      try {

         try {
            // A failure of the quote manager is logged and does not stop the rest of the form
            // setup.
            OSGiServices.get(IQuoteManagerDE.class).initQuotesContainer(this);
         }
         catch (final Exception e) {
            // log quote manager init exceptions and continue
            LOG.log(1, e);
         }

         initDisplaySet();
         initButtons();
         initControlers();
         layoutPanels();
         AccountSourceEventForwarder.getInstance().addListener(this);

         // readOrder and then resetFields bring the order and the field values into their starting
         // state once every component exists.
         orderDisplaySet.readOrder();
         resetFields();
      }
      catch (final Exception e) {

         // Any other setup failure is only logged, so init never throws, but the form can be left
         // partly built.
         LOG.log(1, e);
      }
   }

   private void initDisplaySet() {

      // Anonymous display set that sets the order source code, form code, focus chain and change
      // firing for this form.
      orderDisplaySet = new OrderDisplaySet() {

         @Override
         public void operationExecuted(final Object source, final int operation) {

            // Operation 1 replaces the initial order with a new default order from
            // OrderController. Input agreement is re-enabled for every operation.
            if (operation == 1) {

               setInitialOrder(OSGiServices.get(OrderController.class).createDefaultOrder());
            }
            orderEntryHelper.setInputAgreeable(true);
         }

         @Override
         public String getOrderSourceCode() {

            // Falls back to a fixed source code when no order source is set.
            return (orderSource == null) ? "33" : orderSource.getOrderSourceCode();
         }

         @Override
         public String getOrderFormCode() {

            return "G1";
         }

         @Override
         public FocusTraversalPolicy getFocusChain() {

            // Returns a new FocusChainDE on each call.
            return new FocusChainDE();
         }

         @Override
         public void fireChange(final DisplaySet s, final int comp, final String newVal, final int changeType) {

            super.fireChange(s, comp, newVal, changeType);

            // After the base handling runs, a change to the security code field (56) or the stock
            // exchange field (8) also tells the order entry panel that the instrument changed.
            if ((comp == 56) || (comp == 8)) {
               getOrderEntryPanel().fireInstrumentChanged();
            }
         }

         @Override
         public int getFireChangePolicy() {

            return 2;
         }

         @Override
         public boolean shouldFocusBeChecked() {

            return true;
         }


      };
      // The helper is created after orderDisplaySet is assigned but before init below, because
      // createInitialOrder delegates to the helper.
      orderEntryHelper = createOrderEntryHelper();

      orderDisplaySet.setTurnOffDisabledFields(true);
      orderDisplaySet.init(modifier, createInitialOrder());

      // Makes this panel a focus cycle root, so Tab stays inside the form and follows
      // FocusChainDE.
      setFocusCycleRoot(true);
      setFocusTraversalPolicy(orderDisplaySet.getFocusChain());

      // Registers the cached listener that dispatches field changes to the handlers below.
      orderDisplaySet.addChangeListener(createChangeListener());
   }

   /**
    * @return ChangeListener
    */
   protected ChangeListener createChangeListener() {

      if (changeListener == null) {

         changeListener = new ChangeListener() {

            public void stateChanged(final ChangeEvent event) {

               // The cast expects the display set to fire only OrderDisplaySetChangedEvent. Any
               // other ChangeEvent type throws ClassCastException here, before the try block is
               // entered.
               OrderDisplaySetChangedEvent orderDisplaySetEvent = (OrderDisplaySetChangedEvent) event;

               // changed component index
               final int changedComponentIndex = orderDisplaySetEvent.getChangedComponentIndex();

               try {

                  // Indices that are not listed do nothing, but they still reach the finally
                  // block.
                  switch (changedComponentIndex) {
                     case 56: {

                        securityCodeChanged(orderDisplaySetEvent.getNewValue(), orderDisplaySetEvent.getChangeType());
                        break;
                     }
                     case 0: {

                        // The OTC quote is passed only when the OTC panel exists; otherwise null
                        // is passed.
                        IOTCQuote otcQuote = null;
                        if (pnOTCQuote != null)
                           otcQuote = pnOTCQuote.getOTCQuote();

                        // new order kind value
                        orderEntryHelper.orderTypeChanged(orderDisplaySetEvent.getNewValue(),
                                 pbExec, otcQuote, orderAddAction);
                        break;
                     }
                     case 3: {

                        amountChanged();
                        break;
                     }
                     case 8: {

                        // update -> Stock Exchange Type has been changed
                        stockExchangeTypeChanged(orderDisplaySetEvent.getNewValue());
                        break;
                     }
                  }

               }
               catch (final Exception ex) {

                  LOG.log(1, ex);
               }
               finally {

                  // Runs for every handled event, even after an exception or for an unlisted
                  // index, so the parent always refreshes its internal state.
                  parent.fireInternalStateChanged();
               }
            }
         };
      }
      return changeListener;
   }

   private void initButtons() {

      panelButtons.setLayout(new PercentageLayout(buttonsLayout));

      pbExec = new CButton();
      final Font f = pbExec.getFont();
      // The execute button gets a bold variant of its own font at the same size.
      pbExec.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
      pbToPredefined = new CButton();
      pbOrderReset = new CButton();

      pbOrderReset.setMargin(nullInsets);
      pbToPredefined.setMargin(nullInsets);
      pbExec.setMargin(nullInsets);

      panelButtons.add(createIconedButtonsContainer());
      panelButtons.add(pbExec);

   }

   protected Container createIconedButtonsContainer() {

      // Groups the reset and save-to-predefined buttons, left-aligned with a 1-pixel horizontal
      // gap and no vertical gap. Subclasses may override this to change the grouping.
      final Container cont = new Container();
      final FlowLayout l = new FlowLayout();
      l.setAlignment(FlowLayout.LEFT);
      l.setHgap(1);
      l.setVgap(0);
      cont.setLayout(l);
      cont.add(pbOrderReset);

      cont.add(pbToPredefined);
      return cont;
   }

   private void layoutPanels() {

      // Only pContent is stacked on this panel. pContent itself gets a TopdownLayout with 5-pixel
      // gaps once its children have been added.
      setLayout(new TopdownLayout(0, 0));

      add(pContent);
      pContent.setBackground((Color) LAFElements.SecondaryInactiveColor.get());

      // add components to ShareAttribute
      panelShareAtribute.setLayout(new PercentageLayout(shareAttributeLayout, 0, 0, shareRows));

      panelShareData.setLayout(new PercentageLayout(getPanelShareDataLayout(), 0, 0, shareRows));

      // add components to UserData
      panelUserData.setLayout(new PercentageLayout(userDataLayout, 0, 0, userDataRows));
      // Five label/component pairs fill the five rows of shareAttributeLayout: order kind (0),
      // security code (56), 19, amount (3) and stock exchange (8).
      panelShareAtribute.add(orderDisplaySet.getLabel(0));

      // Casting through Object converts the JComponent result. If component 0 is not an
      // EnumerationComboBox, ClassCastException is thrown and caught by init.
      EnumerationComboBox orderKindComboBox = (EnumerationComboBox) (Object) orderDisplaySet.getComponent(0);
      panelShareAtribute.add(orderKindComboBox);

      JLabel orderSharePieceCodeSearchLabel = orderDisplaySet.getLabel(56);
      // Replaces the display set's own label text for the security code field.
      orderSharePieceCodeSearchLabel.setText(NLS.getNLS("OrderSecurityCodeSearch"));
      panelShareAtribute.add(orderSharePieceCodeSearchLabel);
      panelShareAtribute.add(orderDisplaySet.getComponent(56));

      panelShareAtribute.add(orderDisplaySet.getLabel(19));
      panelShareAtribute.add(orderDisplaySet.getComponent(19));

      panelShareAtribute.add(orderDisplaySet.getLabel(3));
      panelShareAtribute.add(orderDisplaySet.getComponent(3));

      panelShareAtribute.add(orderDisplaySet.getLabel(8));
      panelShareAtribute.add(orderDisplaySet.getComponent(8));

      // add components to quotePanel

      // adding OTC panel
      pnOTCQuote = new OTCQuotePanelDE(this);
      panelKurs = new KursPanelDE(this);
      quotePanel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 5)));
      quotePanel.setLayout(quoteCardLayout);

      // These names equal QUOTES_CARD and CATS_OS_CARD, which updateQuotePanel uses to switch
      // between the two cards.
      quotePanel.add(panelKurs, "QUOTES");
      quotePanel.add(pnOTCQuote, "CATSOS");

      try { // the content border insets of the tabbed pane UI are set via reflection

         // contentBorderInsets is a protected field of BasicTabbedPaneUI, so it is opened via
         // reflection. Setting it works only when both panels' UI objects are BasicTabbedPaneUI
         // instances; any failure just prints the stack trace and leaves the default insets in
         // place.
         final Field f = BasicTabbedPaneUI.class.getDeclaredField("contentBorderInsets");
         f.setAccessible(true);
         f.set(panelKurs.getUI(), new Insets(3, 0, 0, 0));
         f.set(pnOTCQuote.getUI(), new Insets(3, 0, 0, 0));
      }
      catch (final Exception e) {

         e.printStackTrace();
      }

      // add components panelShareData
      initSharedDataPanel(null);

      // add components panelUserData
      initBillingPanel();
      // billingPanel takes the full-width first row of userDataLayout. updateBillingVisibility
      // switches to the compact grid when billing is hidden.
      panelUserData.add(billingPanel);

      // Create "One Time Key" panels
      panelUserData.add(orderDisplaySet.getLabel(11));
      // A failure of this cast or setup is ignored and leaves oneTimeKeyPanel unset.
      try {
         oneTimeKeyPanel = (OneTimeKeyPanelDE) (Object) orderDisplaySet.getComponent(11);
         oneTimeKeyPanel.getRequestMobileTanAction().setRequestType(1);
      }
      catch (final Exception e) {
         // ignore for now, not needed
      }
      panelUserData.add(oneTimeKeyPanel);

      // The buttons take the last, full-width row of the user data grid.
      panelUserData.add(panelButtons);

      // set First Focus
      orderEntryHelper.setFirstFocus(orderDisplaySet.getComponent(0));

      // Cached so configChanged can detect when this setting changes.
      pullKursPanelVisible = OSGiServices.get(IUserConfiguration.class).isPullKursPanelVisible();

      // The quotes card is selected first. stockExchangeTypeChanged below may switch to the OTC
      // card through updateQuotePanel.
      quoteCardLayout.show(quotePanel, QUOTES_CARD);
      quotePanel.setVisible(pullKursPanelVisible);

      pContent.add(panelShareAtribute);
      pContent.add(quotePanel);
      pContent.add(panelShareData);
      pContent.add(panelUserData);

      // The layout is set after the four children are added, and doLayout and validate then size
      // them at once.
      pContent.setLayout(new TopdownLayout(5, 5));

      pContent.doLayout();
      pContent.validate();

      // Relies on billingPanel and billingAccountVisible, which initBillingPanel and
      // initControlers set earlier in the init sequence.
      updateBillingVisibility();

      // Applies the current stock exchange to the amount label, the share data panel and the quote
      // card. This also rebuilds the share data panel that was first filled with a null exchange.
      stockExchangeTypeChanged(orderDisplaySet.read(8));

      orderKindComboBox.setReferenceByValue("-", "E");
   }

   /**
    * initialize the billing panel
    */
   private void initBillingPanel() {

      // Creates the panel on first use. Later calls, such as those from switchAccount, empty the
      // same instance, which stays in panelUserData, so its children are never added twice.
      if (billingPanel == null) {
         billingPanel = new TransparentPanel();
      }
      else {
         billingPanel.removeAll();
      }

      orderDisplaySet.clearComponent(9);
      billingPanel.add(orderDisplaySet.getLabel(9));
      billingPanel.add(orderDisplaySet.getComponent(9));
      billingPanel.setLayout(new PercentageLayout(billingLayout));
   }

   // Creates all components belonging to the panel panelShareData
   protected synchronized void initSharedDataPanel(final String stockExchange) {

      // Rebuilt from scratch on every stock exchange change. synchronized keeps two rebuilds on
      // this form from interleaving their removeAll and add calls.
      panelShareData.removeAll();

      // Longterm limit exchanges get components 392, 124, 384, 385, 386, 387 and 388. All other
      // exchanges get 392, 384, 385, 386, 387 and 6, in that order.
      if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchange)) {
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

         /* Add daily limit field for longterm limit exchanges */
         panelShareData.add(orderDisplaySet.getLabel(387));
         panelShareData.add(orderDisplaySet.getComponent(387));
         panelShareData.add(orderDisplaySet.getLabel(388));
         panelShareData.add(orderDisplaySet.getComponent(388));

      }
      else {

         /* Don't add daily limit field for the other exchanges */
         orderDisplaySet.getComponent(388);
         orderDisplaySet.getLabel(388);

         panelShareData.add(orderDisplaySet.getLabel(392));
         panelShareData.add(orderDisplaySet.getComponent(392));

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
      // Both variants end with the pairs for components 77 and 7, so those always close the panel.
      panelShareData.add(orderDisplaySet.getLabel(77));
      JComponent orderDepotCombo = orderDisplaySet.getComponent(77);
      panelShareData.add(orderDepotCombo);
      panelShareData.add(orderDisplaySet.getLabel(7));
      panelShareData.add(orderDisplaySet.getComponent(7));
   }

   /**
    * initializes controls
    */
   protected void initControlers() {

      // The reset and save buttons show icons only. setText("") clears the name text that binding
      // an Action would otherwise put on the button.
      OrderResetAction orderResetAction = new OrderResetActionDE();
      orderResetAction.register();
      pbOrderReset.setAction(orderResetAction);
      pbOrderReset.setText("");
      pbOrderReset.setIcon(GlobalConf.getImageIcon("OrderNew"));

      // The add action uses parent as its order editor panel and is grouped under this form
      // through setActionGroupId.
      orderAddAction = new OpenOrderAddActionDE(orderDisplaySet) {

         @Override
         protected IOrderEditorPanel getOrderEditorPanel() {

            return parent;
         }
      };
      orderAddAction.register();
      orderAddAction.setActionGroupId(this);

      pbExec.setAction(orderAddAction);
      // parent.defaultFocusOnAnyButton is attached to the execute and save buttons, but not to the
      // reset button.
      pbExec.addActionListener(parent.defaultFocusOnAnyButton);


      PredefinedOrderAddAction predefinedAction = new PredefinedOrderAddActionDE(orderDisplaySet);
      predefinedAction.register();
      pbToPredefined.setAction(predefinedAction);
      pbToPredefined.addActionListener(parent.defaultFocusOnAnyButton);
      pbToPredefined.setText("");
      pbToPredefined.setIcon(GlobalConf.getImageIcon("OrderSave"));

      // Cached here because layoutPanels, which runs afterwards, and configChanged both compare
      // against or apply this value.
      billingAccountVisible = OSGiServices.get(IUserConfiguration.class).isBillingAccountVisible();

      // Enter fires the execute button whenever focus is anywhere inside this form, because the
      // binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT.
      registerKeyboardAction(new ButtonFireAction(pbExec),
                             KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                             WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
   }


   @Override
   public void configChanged(final ConfigurationChangedEvent event) {

      boolean newBillingAVis = OSGiServices.get(IUserConfiguration.class).isBillingAccountVisible();

      // The billing row is relaid out only when the setting actually changed.
      if (billingAccountVisible != newBillingAVis) {

         billingAccountVisible = newBillingAVis;

         updateBillingVisibility();
      }
      boolean newPullKursPanelVisible = OSGiServices.get(IUserConfiguration.class).isPullKursPanelVisible();

      if (pullKursPanelVisible != newPullKursPanelVisible) {

         pullKursPanelVisible = newPullKursPanelVisible;

         // The quote area is recomputed for the current stock exchange instead of toggled, so an
         // OTC exchange keeps its card visible even when pull quotes are switched off.
         updateQuotePanel(orderDisplaySet.read(8));
      }
      IOTCQuote otcQuote = null;
      if (pnOTCQuote != null)
         otcQuote = pnOTCQuote.getOTCQuote();

      // Runs on every configuration change, using the localized order kind from the display set's
      // initial order.
      orderEntryHelper.orderTypeChanged(orderDisplaySet.getInitialOrder().getLocalizedValue(0), pbExec, otcQuote, orderAddAction);
      
      /* Enables or disables the "calculate amount" button according to the configuration */
      boolean isCalcAmountVisible = OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.calculateAmountPopupVisible",true);
      ((AnzahlValuePanel) (Object) orderDisplaySet.getComponent(3)).setCalculateAmountButtonVisible(isCalcAmountVisible);
      
      this.repaint();
   }

   /**
    * updates the billing visibility
    */
   private void updateBillingVisibility() {

      // Guards against calls made before initBillingPanel has run.
      if (billingPanel != null) {

         billingPanel.setVisible(billingAccountVisible);
         // Visible billing uses the three-row grid with billingPanel on top. Hidden billing uses
         // the two-row compact grid, which has no row for it.
         if (billingAccountVisible) {
            panelUserData.setLayout(new PercentageLayout(userDataLayout, 0, 0, userDataRows));
         }
         else {
            panelUserData.setLayout(new PercentageLayout(userDataCompactLayout, 0, 0, userDataRows));
         }
         // doLayout and validate apply the new grid at once instead of waiting for the next layout
         // pass.
         panelUserData.doLayout();
         pContent.doLayout();
         pContent.validate();
      }
   }

   @Override
   public void switchAccount(final IAccountSourceEvent<IAccount> event) {

      // Swing components must be changed on the event dispatch thread. invokeLater queues the
      // rebuild there whatever thread delivered the event.
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {

            // The billing panel is rebuilt first so the visibility update applies to its new
            // content; quotes and field values are reset afterwards.
            initBillingPanel();

            updateBillingVisibility();
            clearQuotes();
            resetFields();
         }
      });
   }

   public void resetNonBlockedFields(final BaseOrder order) {

      // first read the default configuration data
      order.readDefaultConfiguration(true);

      // then reset the non blocked fields
      super.orderEntryHelper.resetNonBlockedFields(order);
   }


   /**
    * @return OTCQuotePanel it returns the OTC quote panel
    */
   public OTCQuotePanel getOTCPanel() {

      return pnOTCQuote;
   }


   /**
    * Clears the quotes unless resetting is suspended.
    */
   public void clearQuotes() {

      // Set through setQuoteTableResetSuspension. While it is true, the displayed quotes are left
      // as they are.
      if (!quoteTableResetSuspended) {

         OSGiServices.get(IQuoteManagerDE.class).setEmptyQuotes(this);
      }
   }

   /**
    * Clears the OTC panel if the current stock exchange is an OTC stock exchange.
    */
   public boolean clearOTCPanel() {

      // Component 8 is read as the stock exchange. For an OTC exchange the OTC panel is cleared
      // and component 384 is reactivated, and the return value tells securityCodeChanged whether
      // the regular quotes still need clearing.
      final String strStockExchange = orderDisplaySet.read(8);
      if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(strStockExchange)) {

         getOTCPanel().clear();
         orderDisplaySet.setComponentActive(384, true);
         return true;
      }

      return false;
   }

   /**
    * Change the color of OTC panel to activate the background.
    * 
    * @param quote -
    *           the new quote
    */
   public void changeOTCPanelBackground(final ICSValue quote) {

      final String strStockExchange = orderDisplaySet.read(8);
      // For exchanges that are not OTC, the panel colour is left untouched.
      if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(strStockExchange)) {
         getOTCPanel().setBackgroundColor(quote);
      }
   }

   /**
    * The stockExchangeType has been changed to another type
    */
   protected void stockExchangeTypeChanged(final String newStockExchange) {

      // lastStockExchange still holds the previous exchange here, because only updateQuotePanel,
      // which runs last, updates it. On the first call from layoutPanels it is null.
      orderEntryHelper.resetFieldValues(newStockExchange, lastStockExchange);

      setFieldStates(newStockExchange);
      updateSharedDataPanel(newStockExchange);
      updateQuotePanel(newStockExchange);

      getOrderEntryPanel().updateFontConfiguration();

   }

   /**
    * update the shared data panel
    * 
    * @param newStockExchange -
    *           current selected stock exchange
    */
   private void updateSharedDataPanel(final String newStockExchange) {

      // Thin wrapper; the rebuild itself is synchronized in initSharedDataPanel.
      initSharedDataPanel(newStockExchange);
   }

   /**
    * If the current stock exchange is a longterm limit stock exchange, some fields are
    * reset: for a limit based value the validity is set to the user default validity date
    * if it still holds the default value, otherwise the validity and the limit type are
    * reset to their default values.
    */
   protected void resetLongtermLimitFieldsValues(final String newStockExchange) {

      try {
         // Component 8 is read when this method runs, so the result depends on whether the display
         // set already holds the new exchange at that moment.
         final String oldStockExchange = orderDisplaySet.read(8);
         if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(oldStockExchange)) {

            final CSValue defaultLimit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(7, true);

            // If the new exchange's value for 124 has the system value LIMIT_BASED, the validity
            // (7) is replaced by the user default date only while it still equals the default.
            // Otherwise validity and limit type (392) are both written with their defaults.
            // Example: an old longterm exchange and a new exchange without LIMIT_BASED means 7 and
            // 392 are both reset.
            if (OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(124, newStockExchange, true)
                                                                           .getSystemValue()
                                                                           .equals("LIMIT_BASED")) {

               final CSValue userDefaultDate = OSGiServices.get(OrderController.class).getUserDefaultValidityDate();
               if (orderDisplaySet.read(7).equals(defaultLimit.getDefaultValue())) {
                  orderDisplaySet.write(7, userDefaultDate);
               }
            }
            else {
               orderDisplaySet.write(7, defaultLimit); // reset Valdat

               final CSValue limitTypeForNonLongtermLimit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(392,
                                                                                                                                          true);
               orderDisplaySet.write(392, limitTypeForNonLongtermLimit); // change LimitType
            }
         }
      }
      catch (final Exception e) {
         // Any failure is only logged, and writes made before it remain in place.
         LOG.log(1, e);
      }
   }

   /**
    * @return the displayset
    */
   public OrderDisplaySet getDisplaySet() {

      return orderDisplaySet;
   }

   /**
    * Suspends or resumes the table resetting.
    * 
    * @param shouldSuspend -
    *           true if resetting has to be suspended.
    */
   public void setQuoteTableResetSuspension(final boolean shouldSuspend) {

      this.quoteTableResetSuspended = shouldSuspend;
   }

   /**
    * the security code has been changed
    */
   protected void securityCodeChanged(final String newValue, final int changeType) {

      // A null value always counts as a change. Example: with last code X, a new X only updates
      // lastSecurityCode; a new Y clears the quotes and removes the initial order's reference
      // because a previous code existed.
      if ((newValue == null) || (!newValue.equals(lastSecurityCode))) {

         // Clears the OTC panel on OTC exchanges and the regular quotes on all others, never both.
         boolean bOTCPanelCleared = clearOTCPanel();
         if (!bOTCPanelCleared)
            clearQuotes();

         /** remove the reference if the security is changed */
         if (orderDisplaySet.getInitialOrder() != null) {

            // The reference is kept for the very first code entered, when there is no previous
            // code to compare.
            if (lastSecurityCode != null) {

               orderDisplaySet.getInitialOrder().setReferenceObject(null); // remove
                                                                           // reference
            }
         }
      }
      // Recorded in every case so the next call compares against it.
      lastSecurityCode = newValue;
   }

   /**
    * amount changed
    */
   protected void amountChanged() {

      // Only a manual OTC quote is discarded when the amount changes. clearOTCPanel does nothing
      // unless the current exchange is OTC.
      IOTCQuote otcQuote = pnOTCQuote.getOTCQuote();
      if ((otcQuote != null) && (otcQuote.isManualQuote())) {
         clearOTCPanel();
      }
   }

   /**
    * the order amount field label changes depending on the entered stock exchange type
    * 
    * @param stockExchangeType
    */
   protected void setFieldStates(final String stockExchangeType) {

      // Outcome by exchange: disabled gives OrderAmount; longterm limit leaves the label
      // unchanged; OTC or IPO gives OrderAmount; FDS gives OrderFondsAmount; any other exchange
      // gives OrderAmount.
      if (!OSGiServices.get(StockExchangeServiceDE.class).isDisabledStockExchange(stockExchangeType)) {

         if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockExchangeType)) {

            return;
         }
         else if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchangeType)
                  || "IPO".equals(stockExchangeType)) {
            orderDisplaySet.getLabel(3).setText(NLS.getNLS("OrderAmount"));
            return;

         }
         else if ("FDS".equals(stockExchangeType)) {

            orderDisplaySet.getLabel(3).setText(NLS.getNLS("OrderFondsAmount"));
            return;
         }
      }

      orderDisplaySet.getLabel(3).setText(NLS.getNLS("OrderAmount"));
   }


   /**
    * depending on the stock exchange entered we may want to adjust the visibility for the default
    * quote panel or switch to the OTC pane
    * 
    * @param stockExchange -
    *           the newly selected stock exchange
    */
   private void updateQuotePanel(final String stockExchange) {

      // the OTC panel is shown only for enabled OTC stock exchanges
      if (!OSGiServices.get(StockExchangeServiceDE.class).isDisabledStockExchange(stockExchange)
          && OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchange)) {

         // The OTC card is shown even when pull quotes are off, and its panel is cleared each time
         // this branch runs.
         pnOTCQuote.clear();
         quoteCardLayout.show(quotePanel, CATS_OS_CARD);
         quotePanel.setVisible(true);
         // lastStockExchange is updated in both branches, so stockExchangeTypeChanged treats it as
         // the previous exchange on its next call.
         lastStockExchange = stockExchange;
      }
      else {
         // Otherwise the quotes card is selected only while pull quotes are enabled, and the whole
         // card panel is hidden while they are not.
         if (pullKursPanelVisible) {
            quoteCardLayout.show(quotePanel, QUOTES_CARD);
         }
         quotePanel.setVisible(pullKursPanelVisible);
         lastStockExchange = stockExchange;
      }
   }

   /**
    * @return the {@link #panelKurs}
    */
   public KursPanelDE getKursPanel() {

      return this.panelKurs;
   }

   public void setManualQuoteState(final boolean isManualQuote) {

      ((OrderEntryHelperDE) orderEntryHelper).setManualQuoteState(isManualQuote);
   }

   /**
    * Sets the info line listener accordingly.
    * 
    * @param isManual -
    *           boolean flag telling whether a manual quote was generated
    */
   public void setOtcQuoteInfoLine(final boolean isManual) {

      if (isManual) {
         pnOTCQuote.setInfoLine("");
      }
      else {
         pnOTCQuote.setInfoLine(NLS.getNLS("OTC.manualquote.panel.info"));
      }
   }


   public int getType() {

      return 1;
   }

   @Override
   public void save() {

      // Only the quote panel's placement is persisted here.
      getKursPanel().savePanelPlacement(); // save the panel position

   }

   @Override
   public String getName() {

      // The tab title comes from the NLS key rather than from the component's own name.
      return NLS.getNLS("Tiles.TabbedTile.entrypanel.normal.title");
   }

   @Override
   public boolean prepareEntryPanel(final CSObjectsSet cSObjectsSet) {

      throw new RuntimeException("not implemented");
   }

   @Override
   public SecuritySearchPanel getSearchPanel() {

      throw new RuntimeException("not implemented");
   }


   public BaseOrder createInitialOrder() {

      // Also called from initDisplaySet before the display set is initialized, so orderEntryHelper
      // must already exist by then.
      return orderEntryHelper.createInitialOrder();
   }

   public void resetFields() {

      // Delegates to the helper, and is also called at the end of init and on every account
      // switch.
      orderEntryHelper.resetFields();
   }

   /**
    * Gets the reset button to have a contoller with another
    * 
    * @return the clear button
    */
   public JButton getClearButton() {

      return pbOrderReset;
   }

   /**
    * Gets the execute button to have a contoller with another
    * 
    * @return the execute button
    */
   public JButton getExecuteButton() {

      return pbExec;
   }

   /**
    * Gets the predefined button to have a contoller with another
    * 
    * @return the pre defined button
    */
   public JButton getPredefiniedButton() {

      return pbToPredefined;
   }

   /**
    * Tab order follows container order but stops only on text components, combo boxes, radio
    * buttons and MobileTanButton, and skips every other type. Accepted types must still pass the
    * base policy's check, so invisible, disabled or unfocusable ones are skipped as well.
    */
   protected class FocusChainDE extends ContainerOrderFocusTraversalPolicy {

      @Override
      protected boolean accept(final Component component) {

         boolean result = false;
         
         if (component instanceof JTextComponent || component instanceof JComboBox
             || component instanceof JRadioButton || component instanceof MobileTanButton) {

            result = super.accept(component);
         }

         return result;
      }
   }
}
