/*
 * Abstract trading-line panel that edits a single order held in orderDisplaySet through a one-row
 * table whose columns are the order's components, and that also serves as its own OTC quote panel.
 * The constructor prepares the add-modifier table; init wires the one-time-key panel taken from
 * component 11, registers the panel with the quote manager and maps Enter on the table;
 * initButtons builds the quote, execute, predefine and clear buttons with their actions. The
 * listener from createChangeListener reacts to changed component indexes by clearing quotes or
 * switching the quote fields and column -3 on or off. updateQuote writes quote values into
 * components 42 to 45 and keeps the quote in otcQuote. getConfiguration and assignConfiguration
 * save and apply fonts.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelConfigurationDE;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderEntryHelperDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.actions.OrderResetAction;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.actions.de.OpenOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.OrderResetActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.PredefinedOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.RefreshQuotesActionDE;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.OnRepaint;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.OTCQuotePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderChangePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineIcebergConfig;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineLayoutConfig;
import com.brataza.brokerage.startrader.gui.tables.TableHelper;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Renderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public abstract class TradingLinePanelDE extends TradingLinePanel implements IFirstLevelDescriptorsKeeper, OTCQuotePanel, FontConfigurable {
	/**
	 * Table cell editor that hands out the one shared oneTimeKeyPanel for every cell and reports
	 * that panel's text as the edited value; it depends on init having set oneTimeKeyPanel first.
	 */
	public class OneTimeKeyEditor extends AbstractCellEditor implements TableCellEditor {
	  public Object getCellEditorValue() {
		  return oneTimeKeyPanel.getTextValue();
	  }

	  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		  return oneTimeKeyPanel;
	  }
  }
	
  private final static Logger logger =Logger.getLogger(TradingLinePanelDE.class.getName());
  /**
   * Returned by getFontAttributes; the names match the keys that getConfiguration stores and
   * assignConfiguration reads.
   */
  protected String[] FONT_ATTRIBUTES = new String[] {"HeaderFont","FieldFont"};
  protected OneTimeKeyEditor tanEditor;
  protected OneTimeKeyPanelDE oneTimeKeyPanel;
  /**
   * Last quote written by updateQuote, or null when no quote is shown; amountChanged, clear,
   * setBackgroundColor and configChanged read it.
   */
  protected IOTCQuote otcQuote;
  protected JButton getQuoteButton;
  /**
   * Previous value seen by securityCodeChanged, used to tell a real change from a repeat; starts
   * as null.
   */
  protected String oldSecurityCode;
  /**
   * Created on the first getOrderChangeModifier call and reused afterwards.
   */
  protected OrderChangePanel ordChangePanel = null;

  /**
   * Only the editor is created here; the panel it hands out is assigned later in init.
   */
  public TradingLinePanelDE(String name) {
    super(name);  
    NormalOrderEntryFormularDE.initModifier(getOrderAddModifier());
    // Removing key 19 keeps that component out of the key set that getConfiguration iterates;
    // assignConfiguration visits 19 separately.
    getOrderAddModifier().remove(Integer.valueOf(19));
    tanEditor= new OneTimeKeyEditor();
    oldSecurityCode=null;
  }
  
  /**
   * With auto-resize off, columns keep their own widths and the table may need horizontal
   * scrolling, which the column-selection listener in init performs through scrollToCell.
   */
  protected int getAutoResizeMode(){
    return JTable.AUTO_RESIZE_OFF;
  }

  public boolean isAccountRelated(){
    return false;
  }
 
  /**
   * Walks the parent chain starting at mainWin itself; any JTabbedPane on that chain makes the
   * panel non-dockable, otherwise the base class decides.
   */
  public boolean isDockable(Tile tile, Container mainWin){
    Component container=mainWin;
    while(container!=null){
      if(container instanceof JTabbedPane) return false;
      container=container.getParent();
    }   
    return super.isDockable(tile,mainWin); 
  }
  
  //fuegt OneTimeKeyPanel ein
  protected void init(){
    // super.init must run first because orderDisplaySet and table, used below, have to exist.
    super.init();  
    
    // The cast fails with ClassCastException if the display set holds another component type at
    // index 11.
    oneTimeKeyPanel = (OneTimeKeyPanelDE)orderDisplaySet.getComponent(11);
    // Request type 1 is used in add mode; setChangeModeInButtonAction switches it to 2 in change
    // mode and back to 1.
    oneTimeKeyPanel.getRequestMobileTanAction().setRequestType(1);
    // When the panel gains focus and no session TAN is in use, focus moves on into its inner
    // editor so typing reaches the field; nothing happens while focusing is blocked or the editor
    // is null.
    oneTimeKeyPanel.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			if (isFocusingBlocked()) return; 
			Session session = OSGiServices.get(Session.class);
			if (!session.isSessionTanUsed() && oneTimeKeyPanel.getEditor() != null) {
				oneTimeKeyPanel.getEditor().requestFocusInWindow();
			}
		}
	});
    // Being in buttonsArray means the font pass in assignConfiguration also reaches this panel.
    buttonsArray.add(oneTimeKeyPanel);
    
    IQuoteManagerDE quoteManager = OSGiServices.get(IQuoteManagerDE.class);
    // Registers this panel as the quotes container; the later setEmptyQuotes, setLastOTCQuote and
    // invalidateLastOTCQuote calls pass the same panel.
    quoteManager.initQuotesContainer(this);
    try{
    	// A failure while attaching the repaint callback is only logged, so the rest of init still
    	// runs.
    	oneTimeKeyPanel.setOnRepaint(new OnRepaint(){
		      public void onRepaint(){
		        repaint();
		      }
		    });
    }catch(Exception ex){
      logger.log(1,ex);
    }      
    // The order sits in row 0 and each column is a field, so the lead selection index of the
    // column model is a column despite the variable name. Selecting column 5, for example, scrolls
    // to it and starts editing cell (0, 5) unless a cell is already being edited.
    table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e) {
        if (isFocusingBlocked()) return;
        int row=table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if(row>=0){
          scrollToCell(row);
          if(table.getEditingColumn()==-1){
            table.editCellAt(0,row);
          }        
        }
      }
    });
    
    // Registered for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so Enter also works while focus is in a
    // cell editor. If that editor is a combo box with its popup open, Enter only closes the popup
    // and the execute action does not run.
    getTable().registerKeyboardAction(new ButtonFireAction(executeButton){
	      public void actionPerformed(ActionEvent e){
	        if(table.getEditingColumn()!=-1){
	          Component comp = table.getEditorComponent();
	          if(comp instanceof JComboBox){
	            JComboBox box = (JComboBox)comp;
	            if(box.isPopupVisible()){
	              box.hidePopup();
	              return;
	            }
	          }
	        }
	        super.actionPerformed(e);
	      }
    	}
    
    ,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  
  }
  
  protected void onAfterConfigSet(){
    super.onAfterConfigSet();
    // Re-fires a change for component 9 with its current localized value and change type 0, so
    // listeners recompute their state from the configuration just set.
    orderDisplaySet.fireChange(9,orderDisplaySet.getCSValue(9).getLocalizedValue(),0);
  }  
  
  protected void initButtons(){
    // The list is rebuilt from scratch in the order quote, execute, predefine, clear; init appends
    // oneTimeKeyPanel afterwards, so a later call to this method would drop that panel from the
    // list.
    buttonsArray=new ArrayList<JComponent>();  
    
    getQuoteButton = new JButton(NLS.getNLS("OTC.button.get.quote"));
    buttonsArray.add(getQuoteButton);
    executeButton = new CButton(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction"));
    buttonsArray.add(executeButton);
    predefineOrderButton = new CButton();
    buttonsArray.add(predefineOrderButton);
    clearOrderButton = new CButton();
    buttonsArray.add(clearOrderButton);
    
    Insets buttonInsets = new Insets(1,1,1,1);
    clearOrderButton.setMargin(buttonInsets);    

    // Reset is only possible when the base action allows it and the panel reports the input as
    // agreeable.
    OrderResetAction clearOrderAction = new OrderResetActionDE(){
    	@Override
    	protected OrderEditorFormular getEditorForm() {
    		return TradingLinePanelDE.this;
    	}

    	@Override
    	protected boolean canPerform() {
    		return super.canPerform() && TradingLinePanelDE.this.isInputAgreeable();
    	}
    	
    };
    clearOrderAction.register();
    clearOrderButton.setAction(clearOrderAction);

    // The add action works on orderDisplaySet and uses this panel as its editor panel; it is the
    // action on executeButton outside change mode.
    orderAddAction = new OpenOrderAddActionDE(orderDisplaySet){
      protected IOrderEditorPanel getOrderEditorPanel(){
        return TradingLinePanelDE.this;
      }
    };
    orderAddAction.register(); 
    executeButton.setAction(orderAddAction);
    
    // Registered here but attached to executeButton only by setChangeModeInButtonAction while in
    // change mode.
    orderChangeAction = new PrepareOpenOrderChangeAction(){
      protected boolean confirmOrderChange(){return false;}
    };
    orderChangeAction.setOrderResource(getOrderDisplaySet());
    orderChangeAction.register();    
    
    // getParameter returns returnValue 2 when component 8 (the stock exchange, as the listener's
    // case 8 shows) is empty, otherwise it fills panel, formular and order. canPerform is true
    // only when that marker is absent, the base action allows it and the exchange is an OTC
    // exchange.
    RefreshQuotesActionDE refreshQuotesAction = new RefreshQuotesActionDE(){
      protected RefreshQuotesActionDE.Parameter getParameter() throws OrderException
      {  
        RefreshQuotesActionDE.Parameter parameter = new RefreshQuotesActionDE.Parameter();
        BaseOrder order = TradingLinePanelDE.this.getOrderDisplaySet().getOrder();
        if(CSValueHelper.checkForEmpty(order.get(8))){
          parameter.returnValue = 2;
        }
        else
        {
        	parameter.panel = TradingLinePanelDE.this;
        	parameter.formular = TradingLinePanelDE.this;
        	parameter.order = TradingLinePanelDE.this.getOrderDisplaySet().getOrder();
        }
        return parameter;
      }
      
      protected boolean canPerform(){
        boolean retVal=false;
        RefreshQuotesActionDE.Parameter parameter;
		try {
			parameter = getParameter();
		} catch (OrderException e) {
			logger.log(1,e);
			return false;
		}
        if(parameter.returnValue!=2 && super.canPerform()){
          BaseOrder quoteRefreshOrder = parameter.order;
          StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
          retVal= stockExchangeService.isOTCStockExchange(quoteRefreshOrder.getValue(8));
        }
        return retVal;
      }
      
      @Override
      public int applicationActionPerformed(ActionEvent event)
    		throws Exception {
    	    // The quote fields 42 to 45 are enabled before the base action runs.
    	    TradingLinePanelDE.this.displayQuoteFields(true);
    		return super.applicationActionPerformed(event);
      }

    };
    refreshQuotesAction.register();
    getQuoteButton.setAction(refreshQuotesAction);
    
    // getOrder also sets the action's formular to this panel as a side effect before returning the
    // current order.
    PredefinedOrderAddActionDE predefineOrderAction = new PredefinedOrderAddActionDE() {

		@Override
		protected BaseOrder getOrder()
				throws OrderException {
			formular = TradingLinePanelDE.this;
			return TradingLinePanelDE.this.getOrderDisplaySet().getOrder();
		}

	};
    
    predefineOrderButton.setAction(predefineOrderAction);
    // Needs the four buttons created above, since it sets their texts and icons.
    setButtonLayout();
  }
    
  /**
   * The quote button is always icon-only with a tooltip; the predefine and clear buttons follow
   * isShowButtonsAsIcon. In text mode the icons are set to null so switching back from icon mode
   * does not show both. configChanged calls this again for a TradingLineLayoutConfig.
   */
  protected void setButtonLayout(){
    getQuoteButton.setText("");
    getQuoteButton.setIcon(GlobalConf.getImageIcon("Refresh"));
    getQuoteButton.setToolTipText(NLS.getNLS("OTC.button.get.quote"));

    if(getLayoutConfiguration().isShowButtonsAsIcon()){
      predefineOrderButton.setText("");
      clearOrderButton.setText("");
      predefineOrderButton.setIcon(GlobalConf.getImageIcon("OrderSave"));
      clearOrderButton.setIcon(GlobalConf.getImageIcon("OrderNew"));      
    }else{
      predefineOrderButton.setText(NLS.getNLS("TradingLine.buttonpredefine"));
      clearOrderButton.setText(NLS.getNLS("TradingLine.buttonclear"));
      clearOrderButton.setIcon(null);
      predefineOrderButton.setIcon(null);
    }
    repaint();
  }
  
  /**
   * Left empty; configChanged calls it for a TradingLineIcebergConfig.
   */
  protected void setIcebergAutoChoose(){
    
  }
  
  /**
   * Fires whatever action executeButton currently holds, which is orderChangeAction in change mode
   * rather than orderAddAction.
   */
  public void orderAddActionExecute(Object eventSource){
    executeButton.getAction().actionPerformed(new ActionEvent(eventSource,0,""));
  }
  
  protected void modifyStartraderTable(){
	  // Columns cannot be dragged, so they keep the order the base class set up.
	  table.getTableHeader().setReorderingAllowed(false);
  }
  
  /**
   * The cast of the event sits outside the try, so a ChangeEvent of another type throws.
   * Exceptions from a handler are logged and not rethrown, and the finally block always fires the
   * internal state change and repaints, even for indexes that match no case.
   */
  protected ChangeListener createChangeListener(){
    return new ChangeListener(){
      public void stateChanged(ChangeEvent changeEvent){
        OrderDisplaySetChangedEvent evt = (OrderDisplaySetChangedEvent)changeEvent;
        int componentIndex = evt.getChangedComponentIndex();
        try{
          switch (componentIndex) {
            case 0:
              orderEntryHelper.orderTypeChanged(evt.getNewValue(),executeButton,null,orderAddAction);
              break;
              
            case 3:
              amountChanged();
              break;
              
            case 8:
              stockExchangeTypeChanged(evt.getNewValue());
              break;
              
            // Components 56 and 265 both end in securityCodeChanged; the symbol path always passes
            // change type 2.
            case 56://isin
              securityCodeChanged(evt.getNewValue(),evt.getChangeType());
              break;
              
            case 124:
              // A null value in 124 throws here; the exception is logged by the catch below.
              // "LIMIT_BASED" hides the quote fields and disables column -3, the same -3 that
              // setGetQuotesButtonVisible toggles. Otherwise -3 is enabled again only on an OTC
              // exchange with "QUOTE_BASED" outside change mode.
              if(orderDisplaySet.getValue(124).equals("LIMIT_BASED")){
                displayQuoteFields(false);
                setColumnComponentEnable(-3,false);
              }else{
                if(OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(orderDisplaySet.getValue(8))){
                  // With two boolean operands the single & evaluates both sides and gives the same
                  // result as &&.
                  if((orderDisplaySet.getValue(124).equals("QUOTE_BASED"))&!isChangeMode){
                    setColumnComponentEnable(-3,true);
                  }
                }
              }
              break;
            case 265:
              symbolChanged(evt.getNewValue(),evt.getChangeType());
              break;
            default:
              break;
          }
        } catch(Exception ex){
          logger.log(1,ex);
        }finally{
          fireInternalStateChanged();
          repaint();
        }
      }//method     
    };
  }
  
  /**
   * A manual quote is dropped when the amount changes; a non-manual quote stays. The local
   * variable shadows the field with the same value.
   */
  protected void amountChanged(){
    IOTCQuote otcQuote = getOTCQuote();		
	if(otcQuote!=null&&otcQuote.isManualQuote())clearOTCPanel();
  }
  
  /**
   * After the base class enables or disables the column, a StockValuePanelDE editor gets
   * select(100000, 100000); JTextComponent clamps both ends to the document length, which puts the
   * caret at the end with nothing selected.
   */
  public boolean setColumnComponentEnable(int columnNumber, boolean isEnable){
	boolean setEnableDone = super.setColumnComponentEnable(columnNumber, isEnable);
	Component editComponent = table.getEditorComponent();
	if(editComponent instanceof StockValuePanelDE){
		StockValuePanelDE stockPanel = (StockValuePanelDE) editComponent;
		stockPanel.getEdit().select(100000, 100000);
	}
	return setEnableDone;
  }
  
  /**
   * A null symbol is ignored here, while securityCodeChanged treats null as a change; the incoming
   * changeType is not used.
   */
  protected void symbolChanged(String newSymbol,int changeType){
	  if(newSymbol!=null) securityCodeChanged(newSymbol,2);
  }
  
  /**
   * Example: old "A" and new "A" clears nothing; new "B" clears the OTC panel, or the quotes when
   * the exchange is not OTC. The initial order's reference object is reset only if a previous code
   * existed, so the first code after construction leaves it. The new code is always stored as old.
   */
  protected void securityCodeChanged(String newSecurityCode,int changeType){
    if (newSecurityCode == null || !newSecurityCode.equals(oldSecurityCode)){
        boolean ok = clearOTCPanel();//setzt quoteFelder leer
        if(!ok) clearQuotes();
        if(orderDisplaySet.getInitialOrder()!=null&&oldSecurityCode!=null){
          orderDisplaySet.getInitialOrder().setReferenceObject(null);
        }      
    }
    oldSecurityCode = newSecurityCode;
  }
  
  protected void stockExchangeTypeChanged(String stockExchange){
    // Runs before setGetQuotesButtonVisible updates oldStockExchangeType, so the helper gets the
    // new and the previous exchange.
    orderEntryHelper.resetFieldValues(stockExchange,oldStockExchangeType);
        
    if(stockExchange==null||!stockExchange.equals(oldStockExchangeType)){
      boolean ok = clearOTCPanel();
      if(!ok) clearQuotes();
    }
    setGetQuotesButtonVisible(stockExchange);
  }
  
  /**
   * A disabled exchange is only recorded as old. An OTC exchange enables -3 and is recorded
   * outside change mode; in change mode the early return leaves oldStockExchangeType at its
   * previous value. Any other exchange disables -3, hides the quote fields and is recorded.
   */
  protected void setGetQuotesButtonVisible(String stockExchange){
      BusinessModelDE businessModel = (BusinessModelDE) BusinessModel.getInstance();
  	  StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
  	  if(!stockExchangeService.isDisabledStockExchange(stockExchange)){
        if(stockExchangeService.isOTCStockExchange(stockExchange)){      	
          if(!isChangeMode){            
            oldStockExchangeType = stockExchange;
            orderDisplaySet.setComponentEnable(-3,true);
          }
          return;
        }else{          
          orderDisplaySet.setComponentEnable(-3,false);
          displayQuoteFields(false);
        }
  	}
    oldStockExchangeType = stockExchange;    
  }
  
  /**
   * These are the four fields updateQuote fills: 44 buy quotation, 42 sell quotation, 45 maximum
   * buy amount, 43 maximum sell amount.
   */
  public void displayQuoteFields(boolean displayFields){
    orderDisplaySet.setComponentEnable(44,displayFields);
    orderDisplaySet.setComponentEnable(42,displayFields);
    orderDisplaySet.setComponentEnable(45,displayFields);
    orderDisplaySet.setComponentEnable(43,displayFields);
  }
  
  public void clearQuotes(){
    OSGiServices.get(IQuoteManagerDE.class).setEmptyQuotes(this);
  }
  
  public void changeOTCPanelBackground(ICSValue colorIdent){
  }

  /**
   * Only for an OTC exchange in component 8: clear on this panel drops any quote, component 384 is
   * set active and true is returned. On false, callers fall back to clearQuotes.
   */
  public boolean clearOTCPanel(){
	  BusinessModelDE businessModel = (BusinessModelDE) BusinessModel.getInstance();
  	StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
  	if(stockExchangeService.isOTCStockExchange(orderDisplaySet.read(8))){
      getOTCPanel().clear();
      orderDisplaySet.setComponentActive(384,true);
      return true;
    }
    return false;
  }
  
  public OTCQuotePanel getOTCPanel(){
    return this;
  }

  /**
   * Does nothing without a quote, so invalidateLastOTCQuote is not called then.
   */
  public void clear(){
    if(otcQuote!=null) updateQuote(null);
  }
  
  public IOTCQuote getOTCQuote(){ 
    return otcQuote;
  }
  
  /**
   * Copies colorIdent into the quote's order type, and the cast fails for an ICSValue that is not
   * a CSValue; the changed quote is then stored as the manager's last quote. Without a quote
   * nothing happens.
   */
  public void setBackgroundColor(ICSValue colorIdent){
    if(otcQuote!=null){
      otcQuote.getOrderType().copyFrom((CSValue)colorIdent);
       OSGiServices.get(IQuoteManagerDE.class).setLastOTCQuote(this, otcQuote);
    }    
  }

  /**
   * instanceof is false for null, so the branches split into non-null and null. A quote is stored,
   * written into 43, 42, 44 and 45, then the state change fires and the panel repaints. null
   * clears the field, writes null into the four components and invalidates the manager's last
   * quote, without firing or repainting.
   */
  public void updateQuote(IOTCQuote otcQuote){
    if(otcQuote instanceof IOTCQuote) {
      this.otcQuote = otcQuote;
      OrderDisplaySet admin = orderDisplaySet;
      admin.write(43,otcQuote.getMaxSellAmount());
      admin.write(42,otcQuote.getSellQuotation());
      admin.write(44,otcQuote.getBuyQuotation());
      admin.write(45,otcQuote.getMaxBuyAmount());
      fireInternalStateChanged();
      repaint();
    }else if(otcQuote == null){
      this.otcQuote = null;
      orderDisplaySet.write(43,null);
      orderDisplaySet.write(42,null);
      orderDisplaySet.write(44,null);
      orderDisplaySet.write(45,null);
      OSGiServices.get(IQuoteManagerDE.class).invalidateLastOTCQuote(this);
    }    
  }
  
  /**
   * Starts from the controller's default order and fills it with the trading-line defaults.
   */
  public BaseOrder createInitialOrder(){
    OrderController orderController = OSGiServices.get(OrderController.class);
    Order order = orderController.createDefaultOrder();
    BusinessModelConfigurationDE businessModelConfiguration = OSGiServices.get(BusinessModelConfigurationDE.class);
    businessModelConfiguration.fillWithTradingLineDefaults(order ,true);
    return order;
  }

  
  /**
   * Fails with ClassCastException when orderEntryHelper is not an OrderEntryHelperDE.
   */
  public void setManualQuoteState(boolean state){
      ((OrderEntryHelperDE)orderEntryHelper).setManualQuoteState(state);
  }
  
  /**
   * After the base class sets isChangeMode, change mode disables column -3 and hides the quote
   * fields.
   */
  protected void setChangeMode(){
    super.setChangeMode();
    if(isChangeMode){
      orderDisplaySet.setComponentEnable(-3,false);
      displayQuoteFields(false);
    }
  }  
  
    /**
     * The panel is built through ClassResolver with the BaseOrder constructor and the initial
     * order at the first call; later calls reuse that panel but pass the current initial order to
     * getModifier.
     */
    protected Hashtable getOrderChangeModifier(){
    if(ordChangePanel==null){
      ordChangePanel =  
        (OrderChangePanel)ClassResolver.getObject(//dynamische Aufloesung des Konstruktors
        ClassResolver.getConstructor(OrderChangePanel.class,new Class[]{BaseOrder.class}),
          new Object[]{orderDisplaySet.getInitialOrder()});
    }
    return ordChangePanel.getModifier(orderDisplaySet.getInitialOrder());
  }
  
  /**
   * Any exception is discarded, so a failure can leave the button action, text and request type
   * partly updated.
   */
  protected void setChangeModeInButtonAction(){
    try{
      //ENTWEDER new oder change action
      if(isChangeMode){
        // Its enabled state was worked out for the order the line held when it got its resource;
        // the order taken for a change is another one.
        orderChangeAction.setEnabled();
        executeButton.setAction(orderChangeAction);
        // Set after setAction because Swing's setAction replaces the button text with the action's
        // name.
        executeButton.setText(NLS.getNLS("TradingLine.change"));
      }else{
        executeButton.setAction(orderAddAction);
      }
      oneTimeKeyPanel.getRequestMobileTanAction().setRequestType(isChangeMode ? 2 : 1);
    }catch(Exception e){
    }
  }
  
  /**
   * Only change mode gets a label here; in add mode the text comes from the action.
   */
  protected void setChangeModeInButtonText(){
    if(isChangeMode){
      executeButton.setText(NLS.getNLS("TradingLine.change"));
    }
  }  

  
  public void configChanged(ConfigurationChangedEvent event){
    super.configChanged(event);

    
    // A null event or source changes nothing but still repaints below.
    if(event==null||event.getSource()==null){
      // nichts zu tun
    }else if(event.getSource() instanceof TradingLineIcebergConfig){
      setIcebergAutoChoose();
    }else if(event.getSource() instanceof TradingLineLayoutConfig){
      setButtonLayout();        
    }else{
      // Other sources re-run orderTypeChanged with component 0 of the initial order and the
      // current quote, restore the change label and apply calculateAmountPopupVisible, default
      // true, to the amount panel at component 3.
      IOTCQuote otcQuotePl = getOTCQuote();
      orderEntryHelper.orderTypeChanged(orderDisplaySet.getInitialOrder().getLocalizedValue(0),executeButton,otcQuotePl,orderAddAction);
      // Comes after orderTypeChanged, which is handed executeButton, so the change label is
      // applied last.
      setChangeModeInButtonText();
      IUserConfiguration headerConfig = OSGiServices.get(IUserConfiguration.class);
      boolean calculateAmountPopupVisible = headerConfig.getBoolean("configuration.calculateAmountPopupVisible", true);
      AnzahlValuePanel amountPanelDE = (AnzahlValuePanel)orderDisplaySet.getComponent(3);
      amountPanelDE.setCalculateAmountButtonVisible(calculateAmountPopupVisible);
    }
    
    repaint();
  }
  
  public String[] getFontAttributes(){
    return FONT_ATTRIBUTES;
  }
  
  /**
   * Only mode 0 produces a keeper; any other mode returns null. FieldFont is left out when no
   * visited component matches the listed kinds.
   */
  public ConfigurationKeeper getConfiguration(int mode){
	switch (mode) {
	case 0:
		ConfigurationKeeper config = new ConfigurationKeeper();
	    config.putObject("TitleFont",getPanelTitleFont());
	    config.putObject("HeaderFont",getSortButtonRenderer().getFont());
	    OrderDisplaySet orderDisplaySet = getOrderDisplaySet();
	    Set keys = getOrderAddModifier().keySet();
	    for (Object object : keys) {
	      int compIndex = (Integer)object;
	      try{
	        visitComponents(orderDisplaySet.getComponent(compIndex));//anm visitobjs kann initial liste von vorigem modus sein
	      }catch(Exception e){
	    	  logger.log(1, e);
	      }
	    }
	    Font fieldFont = null;
	    // The loop stops at the first match: if visitObjects holds a JLabel and then a JTextField,
	    // the JTextField's font is stored.
	    Iterator iter = visitObjects.iterator();
	    while(iter.hasNext()){
	      Component comp = (Component) iter.next();
	      if(fieldFont==null &&(comp instanceof JComboBox || comp instanceof JTextComponent || comp instanceof JCheckBox
	          ||comp instanceof Renderer||comp instanceof JButton)){
	        fieldFont = comp.getFont();
	      }

	      if(fieldFont!=null){
	        config.putObject("FieldFont",fieldFont);
	        break;
	      }
	    }
	    
	    return config;
	}
    
    return null;
  }
    
  /**
   * Only mode 0 is handled, and each font is applied only if present. An exception is logged and
   * skips the rest, including the repaint.
   */
  public void assignConfiguration(ConfigurationKeeper config, int mode){
	switch (mode) {
	case 0:
		try{
		    Font titleFont = (Font)config.getObject("TitleFont");
		    if(titleFont!=null){
		      setPanelTitleFont(titleFont);
		    }
		    Font headerFont = (Font)config.getObject("HeaderFont");
		    if(headerFont!=null){      
		      getSortButtonRenderer().setFont(headerFont);
		    }
		    Font fieldFont= (Font)config.getObject("FieldFont");
		    if(fieldFont!=null){
		      // visitObjects is filled from the add-modifier keys plus 19 only when empty, but the
		      // buttons are visited on every call.
		      if(visitObjects.isEmpty()){
		        Set keys = getOrderAddModifier().keySet();
		        Iterator iter=keys.iterator();
		        while(iter.hasNext()){
		          int compIndex = ( (Integer) iter.next()).intValue();
		          visitComponent(compIndex);//anm visitobjs kann initial liste von vorigem modus sein
		        }
		        visitComponent(19);
		      }
		      for (JComponent button : buttonsArray) {
		    	visitComponents(button); 
		      }
		      if(visitObjects!=null){
			      Iterator iter = visitObjects.iterator();
			      while(iter.hasNext()){
			        Component comp = (Component) iter.next();
			        // Unlike getConfiguration, Renderer is not in this list, so renderers keep
			        // their font.
			        if(  (comp instanceof JComboBox || comp instanceof JTextComponent || comp instanceof JCheckBox
			            ||comp instanceof JButton)  ){
			          comp.setFont(fieldFont);
			        }
			      }
		      }
		      // The field exists only to get FontMetrics for fieldFont; its text does not matter.
		      JTextField testEdit = new JTextField("Tesgt");
		      if(fieldFont!=null){
		        FontMetrics fontM=testEdit.getFontMetrics(fieldFont);
		        int newRowHeight =TableHelper.calcRowHeight(fontM,7,config);
		        // The row height is recomputed from the new field font's metrics.
		        getTable().setRowHeight(newRowHeight);
		      }
		      
		    }      
		    repaint();  
		  }catch(Exception e){
			logger.log(1,e);
		  }
		break;
	}
    
  }
  
  /**
   * Exceptions are logged per index, so one bad component does not stop the loop in
   * assignConfiguration.
   */
  protected void visitComponent(int attrIndex){
    try{
      visitComponents(getOrderDisplaySet().getComponent(attrIndex));
    }catch(Exception e){
      logger.log(1,e);
    }      
  }
  
  public JButton getClearButton(){
    return clearOrderButton;
  }
  
  /**
   * Its action switches between orderAddAction and orderChangeAction with the change mode.
   */
  public JButton getExecuteButton(){
    return executeButton;
  }

  /**
   * Always returns the add action, even while executeButton holds the change action.
   */
  public OpenOrderAddAction getOrderAddAction() {
	  return orderAddAction;
  }
  
  public JButton getPredefiniedButton() {
	  return predefineOrderButton;
  }
  
}
