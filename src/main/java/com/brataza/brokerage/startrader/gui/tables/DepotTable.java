/*
 * Shows the positions of a depot in a table panel, builds orders from the selected rows for order
 * actions, and acts as a quote key link source that sends the selected row's quote key to linked
 * panels. Each selected view row is mapped through the TableModelMapper to an index of the
 * underlying DepotTableModel before a position, order, quote key or descriptor is read. The depot
 * balance field is refilled by update, which runs from the business model observer registration
 * and from DepotRealTable.tableChanged on every model event. The constructor registers with the
 * business model, the links manager and a new account source, and close undoes these registrations
 * before closing the model. Link bookkeeping is delegated to a source object obtained from the
 * links manager.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.consorsvalues.CSVConversionException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.DepotTablePopup;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.DepotFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DepotTable extends BaseTable
                         implements BaseOrderResource, Observer, IQuoteKeyLinkSource,IAccountSourceListener<IAccount>{

  private static Logger log = Logger.getLogger(DepotTable.class);
  
  
  //delegate implementing the quote key link source
  protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl =
      OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
  
  /**
   * Created lazily in configureHeader and reused afterwards; it is null until then, which is why
   * linkedStateChanged checks for null when the constructor calls it.
   */
  protected QuoteKeyLinkSourceIcon linkSourceIcon;
  /**
   * Created in the constructor with this table as listener; getAccount falls back to the default
   * account when the source or its account is null.
   */
  protected IAccountSource<IAccount> accountSource;
    
  /**
   * Shows the localized depot balance written by update, in red when the balance is negative.
   */
  protected TextDisplay tdDepot = new TextDisplay(); 

  public DepotTable(String identifier) {
    super(identifier);
    setMinimumSize(new Dimension(100, 80));
    setPopupMenu();

    tdDepot.setColumns(10);    
    tdDepot.setHorizontalAlignment(SwingConstants.RIGHT);
    // Keeps the width computed from ten columns and makes the preferred height two pixels smaller.
    tdDepot.setPreferredSize(new Dimension((int)tdDepot.getPreferredSize().getWidth(),(int)tdDepot.getPreferredSize().getHeight()-2));
    
    BusinessModel.getInstance().addObserver(16, this);
    
    //add mouse listeners
    getTable().addMouseListener( new ShowErrorOnCellClickListener(7));
    // The identifier becomes the unique id only when none is set yet, and this happens before the
    // table is registered with the links manager.
    if(getQuoteKeyLinkableUniqueId() == null) setQuoteKeyLinkableUniqueId(getIdentifier());
    //register linkable in the quote key link manager
    OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
    //updates the link icon visibility
    linkedStateChanged();
    getTable().addMouseListener(new TableCellClickListener());
    
    getTable().setShowCSVNUllValues(false);
    
    // The listener added here is removed again in close.
    accountSource=OSGiServices.get(IAccountService.class).createAccountSource();
    accountSource.addListener(this);
    
	
  }

  /**
   * Adds the icon to the right header and sets its visibility from the current listener ids before
   * the base class builds the rest of the header.
   */
  public void configureHeader(Tile tile) {
    //Information icon during linking
    if(linkSourceIcon == null){
      linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
    }
    addToRightHeader(linkSourceIcon);
    linkedStateChanged();
    
    super.configureHeader(tile);
  }

  

  public boolean isAccountRelated(){
    return true;
  }

@Override
public void accountChanged(IAccountSourceEvent<IAccount> event) {
	
}

/**
 * Loads data by running the action registered as RefreshDepotAction, with this table as the event
 * source.
 */
protected void initData() {
   OSGiServices.get(IActionManager.class).getActionByName("RefreshDepotAction").
   actionPerformed(new ActionEvent(this,0,""));
}

  /**
   * Reacts only to IDepot observables, and arg is ignored. The text is empty when
   * CSValueHelper.checkForEmpty reports the balance empty. The colour is red only for a non-null
   * balance below zero, so -12.5 gives red while 0.0 or a null balance gives black.
   */
  public synchronized void update(Observable o, Object arg) {
    if ( o instanceof IDepot)
    {
    	IDepot d=(IDepot) o;
    	ICSDepotBalance dp= d.getBalance();
    	String ts= CSValueHelper.checkForEmpty(dp)?"":dp.getLocalizedValue();
    	 if(tdDepot!=null)
    	 {
    	 	
    	 	tdDepot.setText(ts);
    	 	tdDepot.setForeground((dp!=null&&dp.toDouble() < 0.0 )?Color.red:Color.black);
		 	// Collapses any selection to the start so the new text is not shown highlighted.
		 	tdDepot.setSelectionEnd(0);
    	 }
    }
    
    
  }
  
  /**
   * The model is obtained through ClassResolver for DepotTableModel rather than by calling its
   * constructor.
   */
  protected TableModel createTableModel(){
    return (TableModel)ClassResolver.getObject(DepotTableModel.class);
  }

  /**
   * The filter model must be installed first, because the depot filter constant provider is
   * attached to the model that getFilterTableModel returns.
   */
  protected void setSortFilterTableModel() {
    setFilterModel(new FilterModelMapper());
	getFilterTableModel().setFilterConstantProvider
      ((FilterConstantProvider)ClassResolver.getObject(DepotFilterConstantProvider.class));
    setSortModel(new SortModelMapper());
  }

  /**
   * Uses only the row that getSelectedRow returns. It maps that row to a model index, asks the
   * model for its order, sets this table as the order source and then applies the prepareOrder
   * hook.
   */
  public BaseOrder getOrder() throws OrderException {
	TableModelMapper tm;
    int index = getTable().getSelectedRow();
    tm= (TableModelMapper) table.getModel();
    BaseOrder order = ((DepotTableModel)getOriginalTableModel()).getOrder(tm.mapToRealModelIndex(index));
    setOrderSource(order);
 	prepareOrder(order);
    return order;
  }

  /**
   *@return a new template order
   */
  public BaseOrder  getTemplateOrder() throws OrderException{  	
  	// Builds the order for the selected row exactly as getOrder does and returns its clone.
  	return getOrder().cloneOrder();
  }
  
  /**
   * Any exception, for example from a missing selection, yields null. fireLinkableListeners then
   * sends nothing, because null fails isFiringOfLinkableListenersPossible.
   */
  public IQuoteKey getPreferedQuoteKey() {
    TableModelMapper tm;
    int index = getTable().getSelectedRow();
    try{
    tm= (TableModelMapper) table.getModel();
    return ((DepotTableModel)getOriginalTableModel()).getQuoteKey(tm.mapToRealModelIndex(index));
    }catch (Exception e)
    {
      return null;
    }

  }
  
  /**
   * Rows with no position, and rows whose position is already collected, are skipped, so the list
   * keeps the selection order without duplicates.
   */
  public Collection getSelectedPositions() {
	TableModelMapper tm;
	LinkedList l = new LinkedList();
	int indices[] = getTable().getSelectedRows();
    tm= (TableModelMapper) table.getModel();
    DepotTableModel originalModel = (DepotTableModel)getOriginalTableModel();

  	for ( int i=0; i<indices.length; i++ )
  	{
      IDepotPosition pos = originalModel.getDepotPositionAt(tm.mapToRealModelIndex(indices[i]));
      if ( pos != null && !l.contains(pos))
        l.add(pos);
  	}
    return l;
  }

  /**
   * Unlike getSelectedPositions this keeps duplicates and only drops null descriptors.
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
  {
    TableModelMapper tm;
    int[] selectedRows = getTable().getSelectedRows();
    Vector<IFirstLevelDescriptor> firstLevelDescriptors = new Vector<IFirstLevelDescriptor>(selectedRows.length);
    tm = (TableModelMapper)table.getModel();
    DepotTableModel originalModel = (DepotTableModel)getOriginalTableModel();
    for ( int i=0; i<selectedRows.length; i++ )
    {
      IFirstLevelDescriptor fld = originalModel.getFirstLevelDescriptor(tm.mapToRealModelIndex(selectedRows[i]));
      if ( fld!=null )
        firstLevelDescriptors.add(fld );
    }
    return firstLevelDescriptors;
  }
  
  public void verifyOrder(BaseOrder order) throws OrderException {
  	////nothing
  }

  
  /**
   * Returns null when no row is selected, because getSelectedRow then gives -1.
   */
  public OrderAttributes getOrderAttributes() throws OrderException {
    int index = getTable().getSelectedRow();
    OrderAttributes orderAttributes = null;
    if(index >= 0){
      TableModelMapper tm = (TableModelMapper) table.getModel();
      orderAttributes = ((DepotTableModel)getOriginalTableModel()).getOrderAttributes(tm.mapToRealModelIndex(index));
    }
    return orderAttributes;
  }
  
  
  /**
   * Gives an empty vector when nothing is selected; otherwise it yields one order per selected
   * row, in selection order, each prepared the same way as in getOrder.
   */
  public Vector getOrders() throws OrderException {

    int indices[] = getTable().getSelectedRows();
    if(indices == null || indices.length == 0) return new Vector();
    
    Vector orderVector = new Vector(indices.length);
    TableModelMapper tm = (TableModelMapper) table.getModel();
    DepotTableModel originalModel = (DepotTableModel)getOriginalTableModel();

  	for ( int i=0; i<indices.length; i++ ) {
  	  BaseOrder tmpOrder = originalModel.getOrder(tm.mapToRealModelIndex(indices[i]));
  	  setOrderSource(tmpOrder);
      prepareOrder(tmpOrder);
      orderVector.addElement(tmpOrder);
  	}
  	return orderVector;
  }
  
 /**
  * Hook to prepare an order before it is handed out; does nothing here
  * @param order the order to prepare
  */ 
  protected void prepareOrder (BaseOrder order) {
 }

  /**
   * Equals the size of the vector getOrders returns, since that method adds one order per selected
   * row.
   */
  public int getOrderCount() {
    return getTable().getSelectedRowCount();
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#addQuoteKeyListenerId(java.lang.String)
   */
  public void addQuoteKeyListenerId(String id) {
    quoteKeyLinkSourceImpl.addQuoteKeyListenerId(id);
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#removeQuoteKeyListenerId(java.lang.String)
   */
  public void removeQuoteKeyListenerId(String id) {
    quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(id);
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#getQuoteKeyListenersIds()
   */
  public List getQuoteKeyListenersIds() {
    return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#getLinkSourceName()
   */
  public String getLinkSourceName() {
    // The panel title is the name shown for this link source.
    return getTitle();
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#getLinkSourceType()
   */
  public String getLinkSourceType() {
    return NLS.getNLS("LinkType.Depot");
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#getQuoteKeyLinkableUniqueId()
   */
  public String getQuoteKeyLinkableUniqueId() {
    return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
  }
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#setQuoteKeyLinkableUniqueId(java.lang.String)
   */
  public void setQuoteKeyLinkableUniqueId(String id) {
    quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(id);
  }
  /**
   * Fires the link listeners with the quote key of the selected row
   */

  protected void fireLinkableListeners() {
    fireLinkableListeners(getPreferedQuoteKey());
  }
  
  /*
   * @see com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource#fireLinkableListeners(com.brataza.service.bm.marketdata.quotekey.IQuoteKey)
   */

  public void fireLinkableListeners(IQuoteKey quoteKey) {
    // The delegate is only called once the key and the existing links pass the checks.
    if ( isFiringOfLinkableListenersPossible(quoteKey))
        quoteKeyLinkSourceImpl.fireLinkableListeners(quoteKey);
    }
  



  
  /*
   * Update link state for header icon  
   */
  public void linkedStateChanged() {
    // The icon is visible only while at least one listener id is linked to this table.
    if(linkSourceIcon != null) linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);    
  }
  /*
   * Write link configuration unless this is a template panel
   */
  protected void writeAdditionalXMLAttributes(Element tablepanel,Document doc) {
    if(!isTemplatePanel()){
      OSGiServices.get(IQuotekeyLinksManager.class).
            saveLinkableConfiguration(this,doc,tablepanel);
    }
  }
  /*
   * Read link configuration, errors are ignored
   */
  protected void loadAdditionalXML(Element selectedElem) {
    try{
      OSGiServices.get(IQuotekeyLinksManager.class).
          readLinkableConfiguration(this,selectedElem);
    }catch (Exception e) {
    }
  }  
    
  /**
   * Returns false for a null key, for a table with no linked listener ids, or for a key whose
   * verify throws QuoteKeyException. Only a non-null, verified key with at least one listener
   * returns true.
   */
  protected boolean isFiringOfLinkableListenersPossible(IQuoteKey qk){
    
	  // check if any listeners
    if(qk == null) return false;
    if(getQuoteKeyListenersIds().size() == 0) return false;
    //check QK
    try{
    	qk.verify();
      
    }catch(QuoteKeyException e){
      return false;
    }
    return true;
  }
  
  public void operationExecuted(Object source, int operationCode) {
  }

  /**
   * Records this table as the source on the order's action path; the order must not be null.
   */
  public void setOrderSource(BaseOrder order) {
	order.getOrderActionPath().setOrderSource(this);
  }
  
  /**
   * Maps model columns 0 to 7 to the NLS keys of their header names; any other index gives an
   * empty string.
   */
  public String getColumnNameNlsKey(int column) {
    String columnNameNlsKey="";
	switch(column){
      case 0:
      columnNameNlsKey="Depot.position.share.name";
      break;
	  case 1:
	  columnNameNlsKey="Depot.position.share.wkn";
	  break;
      case 2:
      columnNameNlsKey="Depot.position.sdamount";
      break;
	  case 3:
	  columnNameNlsKey="Depot.position.quotation";
	  break;
	  case 4:
	  columnNameNlsKey="Depot.position.currency";
	  break;
      case 5:
      columnNameNlsKey="Depot.position.value";
      break;
      case 6:
      columnNameNlsKey="Depot.position.sellImpossible";
      break;
      case 7:
        columnNameNlsKey="Depot.position.quotation.realtime";
      break;
      
      
    }
   	return columnNameNlsKey;
  }

  /**
   * Maps the same columns 0 to 7 to tooltip NLS keys; any other index gives an empty string.
   */
  public String getColumnToolTipNlsKey(int column) {
	String tooltipNlsKey="";
	switch(column){
      case 0:
      tooltipNlsKey="Depot.position.share.name.tooltip";
      break;
	  case 1:
	  tooltipNlsKey="Depot.position.share.wkn.tooltip";
	  break;
      case 2:
      tooltipNlsKey="Depot.position.amount.tooltip";
      break;
	  case 3:
	  tooltipNlsKey="Depot.position.quotation.tooltip";
	  break;
	  case 4:
	  tooltipNlsKey="Depot.position.currency.tooltip";
	  break;
      case 5:
      tooltipNlsKey="Depot.position.value.tooltip";
      break;
      case 6:
      tooltipNlsKey="Depot.position.sellImpossible.tooltip";
      break;
      case 7:
      tooltipNlsKey="Depot.position.quotation.realtime.tooltip";
      break;
      
      
    }
   	return tooltipNlsKey;
  }

/**
 * Converts the clicked view column to a model column. Only when the first argument equals
 * MouseEvent.BUTTON1 does it run the one-click action.
 */
public class TableCellClickListener extends CellClickListener {
    public synchronized void cellClicked(int row, int rowId, int colId, JTable srcTable) {
        colId = srcTable.convertColumnIndexToModel(colId);
        if (row==MouseEvent.BUTTON1) {
            doOneClickAction(colId, rowId);
        }
    }
    /**
     * On every column, a one-click action sends the selected row's quote key to the linked
     * listeners.
     */
    protected void doOneClickAction(int colId, int rowId) {
    	DepotTable.this.fireLinkableListeners();
    }
}

/**
 * Gets the account of the account source, or the default account if none is set
 * @return the account
 */
public IAccount getAccount(){
    if(accountSource != null && accountSource.getAccount() != null)
      return accountSource.getAccount();
    //return default account
    return OSGiServices.get(ICustomerService.class).getDefaultContractGroup().getDefaultAccount();

}

  /**
   * This table offers no attributes for copying.
   */
  public int[] getCopyAttributes() {
    return EMPTY_COPY;
  }
  /**
   * Saves the base table state first and then the model's own state.
   */
  public void save(){
  	super.save();
  	((DepotTableModel)getOriginalTableModel()).save();
  }
  
  /**
   * Factory hook so that the table gets the depot-specific tableChanged and tooltip behaviour
   * below.
   */
  protected StartraderTable createTable(TableModel model,TableColumnModel colModel) {
    return new DepotRealTable(model,colModel);
  }


  /**
   * Refreshes the balance display on every model event, then either repaints or passes the event
   * on.
   */
  protected class DepotRealTable extends CSVTable{

    protected DepotRealTable(TableModel model,TableColumnModel colModel){
      super(model,colModel);
    }

    public void tableChanged(TableModelEvent event) {
      if(DepotTable.this == null) return;
      try{
    	  
	      // A failed cast or any other RuntimeException while refreshing is logged, and the event
	      // is still handled below.
	      final DepotTableModel dtmdl=(DepotTableModel)DepotTable.this.getOriginalTableModel();
	      
	      // Passes the depot through the same update path that the business model observer uses,
	      // so the balance field is refreshed.
	      DepotTable.this.update((Observable)dtmdl.getDepot(),null);
	      
      }
      catch (RuntimeException  nie)
      {
    	  logger.log(1,nie);
      }
      
      // Balance-only events just resize and repaint. Every other event type goes to the base
      // table's tableChanged.
      if(event.getType() == DepotTableModel.DEPOT_BALANCE_UPDATE){
        resizeAndRepaint();
      }else  super.tableChanged(event);
    }

    /**
     * The two second-level marker values are compared by identity and get the fixed tooltip keys
     * shown. Model column 6 gives a tradeable or not-tradeable tooltip from the cell's boolean. A
     * conversion failure, a null value or any other cell falls back to the base tooltip.
     */
    protected String getCellToolTip(int colIdx,int rowIdx,MouseEvent evt){
      int mcolIndex = convertColumnIndexToModel(colIdx);
      CSValue cellValue = ((CSValue)getValueAt(rowIdx, colIdx));
      if(cellValue == OrderController.SECOND_LEVEL_EXPANDED){
        return NLS.getNLS("Depot.portfolio.status.closed.tooltip");
      }else if(cellValue == OrderController.SECOND_LEVEL_CLOSED){
        return NLS.getNLS("Depot.portfolio.status.open.tooltip");
      }else if(mcolIndex == 6 && cellValue!=null ){
        try{
          return cellValue.toBoolean() ?
                    NLS.getNLS("Depot.position.tradeable.tooltip") :
                    NLS.getNLS("Depot.position.notTradeable.tooltip");
        }catch (CSVConversionException ex){}
      }
      return super.getCellToolTip(colIdx,rowIdx,evt);
    }

  }

    @Override
    protected TableDescriptor provideTableDescriptor() {
        // All depot tables share this one descriptor instance.
        return DepotTableDescriptor.getInstance();
    }

    protected BaseMenu createPopupMenu(){
        // The popup is created through ClassResolver, with this table as the only constructor
        // argument, typed as DepotTable.
        return (BaseMenu)ClassResolver.getObject(DepotTablePopup.class, new Object[]{this},new Class[]{DepotTable.class});
  }

  /**
   * Removes the account listener and the business model observer, using the same key 16 as in the
   * constructor, before the base class closes. It then unregisters from the links manager and
   * finally closes the model if there is one.
   */
  public void close() {

    accountSource.removeListener(this);
    BusinessModel.getInstance().removeObservable(16, this);

    super.close();
    OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
    DepotTableModel originalModel = (DepotTableModel)getOriginalTableModel();
    if(originalModel != null) originalModel.close();
  }


    @Override
    public String getOrderSourceCode() {
        return  "12";
    }

    @Override
    public String getOrderFormCode() {
        return "00";
    }
}
