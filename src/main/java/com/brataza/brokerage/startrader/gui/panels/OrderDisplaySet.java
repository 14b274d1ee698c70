package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionForm;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedListener;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.util.ClassResolver;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
* erweitert das DisplaySet um OrderEntry-Komponenten
*/
 public  class OrderDisplaySet
    extends DisplaySet
    implements BaseOrderResource, OrderDisplaySetChecker, MobileTanRequestDataSource{

  /**
   * Shared by all instances; OrderException from the order action path updates is logged here and
   * not rethrown.
   */
  private static Logger logger = Logger.getLogger(
  OrderDisplaySet.class.getName());

  public static final int AMOUNT_MAX_INTEGER_DIGITS = 7;

  /**
   * Maps a component id to I_EDITABLE. Stays null until init(Hashtable) or setEditable runs; an id
   * that is missing counts as not editable.
   */
  private Hashtable<Integer, Integer> editableFlags = null;

  private LinkedList<ChangeListener> changeListeners = new LinkedList<ChangeListener>();

  private ArrayList<DisplaySet> subGroups = null;

  protected IOrderActionSource orderSource = null;

  protected IOrderActionCodeKeeper orderAction = null;

  protected IOrderActionForm orderForm = null;

  /**
   * Defaults to this set, whose operationExecuted and verifyOrder do nothing.
   */
  protected OrderDisplaySetChecker checker = this;

  protected com.brataza.brokerage.startrader.businessmodel.BaseOrder order = null;

  protected IValidityTypeOdsPlugin validityTypePlugin;

	/**
	 * Focus traversal visits only text components, combo boxes and radio buttons. Labels, buttons
	 * and panels are skipped, even when they are focusable.
	 */
	protected class FocusChain extends ContainerOrderFocusTraversalPolicy {
    protected boolean accept(Component c) {
      if (!(c instanceof JTextComponent) &&
          !(c instanceof JComboBox) &&
          (!(c instanceof JRadioButton))) {
        return false;
      }
      return super.accept(c);
    }
  }

  /**
   * A new policy object is returned on every call.
   */
  public FocusTraversalPolicy getFocusChain() {
    return new FocusChain();
  }

  //Konstruktor//Konstruktor//Konstruktor//Konstruktor//Konstruktor//Konstruktor
  public OrderDisplaySet() {
    // This set is built without a parent. createSubGroup passes this set as the parent of each
    // subgroup.
    super(null);
    // This listener is registered before any other, so the controller sees every change event
    // before listeners added later.
    addChangeListener(new OrderDisplaySetChangedListener() {
          /**
           * stateChanged
           *
           * @param event ChangeEvent
           */
          public void stateChanged(ChangeEvent event) {
            OrderDisplaySet.this.getController().stateChanged(event);
          }
        });
  }

  /**
   * initialisiere das OrderDisplaySet und setze die Ausgangsorder
   *
   * @param editableFlags
   *        Hashtable
   * @param initialOrder
   *        BaseOrder
   */
  public void init(Hashtable<Integer, Integer> editableFlags,BaseOrder initialOrder){
          // Flags are stored and init() runs before the order is read into the GUI.
          init(editableFlags);
          setInitialOrder(initialOrder);
  }

  /**
   * initialisiere das OrderDisplaySet
   *
   * @param editableFlags
   *        Hashtable
   */
  public void init(Hashtable<Integer, Integer> editableFlags) {
    // The table is kept by reference. Later setEditable calls change the caller's Hashtable as
    // well.
    this.editableFlags = editableFlags;
    init();
  }

  /**
   * erzeuge alle Eingabekomponenten
   */
  public void createComponents() {
    // Requires editableFlags to be set first, or this throws NullPointerException. Components are
    // requested only for ids in the table. Hashtable key order is unspecified, so creation order
    // is too.
    Enumeration keys = editableFlags.keys();
    while (keys.hasMoreElements()) {
      getComponent(((Integer)keys.nextElement()).intValue());
    }

  }

  /**
   * init dieser Implementierung
   */
  public void init() {
  }

  /**
   * lies alle Informationen aus der Order und zeige sie an
   */
  public void readOrder() {
    // The plugin hook runs after the base read, so it sees the values already shown. The first
    // call creates the plugin.
    super.readOrder();
    getValidityTypePlugin().onAfterOrderRead();
  }

  public com.brataza.brokerage.startrader.businessmodel.BaseOrder
      getInitialOrder() {
    return order;
  }

  /**
   * @return das RequestObjekt mit den Eingabedaten
   */
  public Object getMobileTanRequestData() {
    // Returns null while no initial order is set.
    return getInitialOrder();
  }

  /**
   * @param id der Komponente
   * @param b Editierbarkeit
   */
  public void setEditable(int id, boolean b) {
    // Creates the table on first use. Passing false removes the id entirely, so checkEditable then
    // returns false for it.
    if (editableFlags == null)
      editableFlags = new Hashtable<Integer, Integer>();
    if (b)
      editableFlags.put(new Integer(id), I_EDITABLE);
    else
      editableFlags.remove(new Integer(id));
  }

  /**
   * erzeugt eine neu Untergruppe
   *
   * @return DisplaySet neue UntergruppeDisplaySet
   */
  public DisplaySet createSubGroup() {
    // Subgroups are kept in creation order. getSubGroup and findComponent index them in that
    // order.
    DisplaySet subGroup = new DisplaySet(this);

    if (subGroups == null)
      subGroups = new ArrayList<DisplaySet>();
    subGroups.add(subGroup);

    return subGroup;
  }

  /**
   * erzeuge Untergruppe mit OrderIndex
   *
   * @param orderIndex orderIndex
   * @return geänderte Gruppe
   */
  public DisplaySet createSubGroup(int orderIndex) {
    DisplaySet subGroupDispSet = createSubGroup();
    subGroupDispSet.setOrderIndex(orderIndex);
    return subGroupDispSet;
  }

  /**
   * liefert die Anzahl der Unterteile des DisplaySets
   *
   * @return anzahl der Untergruppen
   */
  public int getSubGroupsCount() {
    return (subGroups == null) ? 0 : subGroups.size();
  }

  /**
   * liefere den Index Untergruppe
   *
   * @param subInd i Set-Index
   * @return DisplaySet gefundenes DisSet
   */
  public DisplaySet getSubGroup(int subInd) {
    // Returns null when no subgroup exists. An index outside 0..count-1 throws
    // IndexOutOfBoundsException.
    return (subGroups == null) ? null : subGroups.get(subInd);
  }

  /**
   * finde Component zu Index Prüft alle Subgroups durch, wenn nicht gefunden
   *
   * @param index Component Index
   * @return Component Komponente
   */
  public JComponent findComponent(int index) {
    // Checks this set's own components first, then each subgroup in creation order. The first
    // match wins.
    JComponent gottenComponent = super.findComponent(index);
    if (gottenComponent == null) {
      int rindex = 0;
      while (gottenComponent == null && rindex < getSubGroupsCount()) {
        gottenComponent = getSubGroup(rindex).getComponentIfExist(index);
        rindex++;
      }
    }

    return gottenComponent;
  }

  /**
   * liefere den bevorzugten QuoteKey der Order
   *
   * @return der QuoteKey oder null ohne Order
   */
  public IQuoteKey getPreferedQuoteKey() {
    return (order==null?null:order.getPreferedQuoteKey());
  }

  /**
   * erzeuge eine neue Order
   *
   * @return die Order
   */
  public BaseOrder getOrder() throws OrderException {
    // Asks the controller on every call. The result is separate from the initial order held in the
    // field.
    return getController().getOrder(this);
  }

  public BaseOrder getTemplateOrder() throws OrderException {
    // Returns a clone, so editing the template leaves the controller's order unchanged. Returns
    // null when the controller has no order.
    BaseOrder order = getController().getOrder(this);
    return (order!=null?order.cloneOrder():null);
  }

  /**
   * ermittle fuer die gerade "geladene" Order die OrderSource und OrderAction
   *
   * Dient dem Speichern von "Order-Defaults" innerhalb der Order selbst.
   *
   * @param orderSourceCode
   *        String
   * @param orderActionCode
   *        String
   */
  public void setOrderSourceCodeAndOrderActionCode(String orderSourceCode,
      String orderActionCode) {
    // The initial order and the controller's order are updated independently. If getOrder throws,
    // the initial order already has the new codes and the failure is only logged.
    if (order != null) {
      order.getOrderActionPath().setOrderSource(orderSourceCode);
      order.getOrderActionPath().setOrderAction(orderActionCode);
    }
    try {
      if (getOrder() != null) {
        getOrder().getOrderActionPath().setOrderSource(orderSourceCode);
        getOrder().getOrderActionPath().setOrderAction(orderActionCode);
      }
    }
    catch (OrderException e) {
          logger.log(1,e);
    }
  }

  /**
   * lege die OrderSource und OrderAction für die GUI fest
   *
   * Braucht die GUI, um in der Order die Sourcen und Actions zu kennen und
   * "Defaults" parat zu haben.
   *
   * @param orderSource IOrderActionSource
   * @param orderAction IOrderActionCodeKeeper
   */
  public void setOrderActionPath(IOrderActionSource orderSource,
      IOrderActionCodeKeeper orderAction) {
    // Fields are assigned before the try block, so they keep the new values even when getOrder
    // throws.
    this.orderSource = orderSource;
    this.orderAction = orderAction;
    try {
      BaseOrder order = getOrder();
      if (order != null) {
        order.getOrderActionPath().setOrderSource(orderSource);
        order.getOrderActionPath().setOrderAction(orderAction);
      }
      if (this.order != null) {
        this.order.getOrderActionPath().setOrderSource(orderSource);
        this.order.getOrderActionPath().setOrderAction(orderAction);
      }
    }
    catch (OrderException e) {
                               logger.log(1,e);
    }
  }

  /**
   * erzeuge ein Order-Array
   *
   * @return der Array
   */
  public Vector<BaseOrder> getOrders() throws OrderException {
    // Counts only the initial order, never the controller-built one. The result has 0 or 1
    // elements, which matches getOrderCount.
    if (order == null) {
      return new Vector<BaseOrder>(0);
    }
    Vector<BaseOrder> vOrders = new Vector<BaseOrder>(1);
    vOrders.add(order);
    return vOrders;
  }

  /**
   * ermittle die Anzahl gerade erzeugten Orders in dieser Gruppe
   *
   * @return Größe des OrderArray
   */
  public int getOrderCount() {
    return (order == null) ? 0 : 1;
  }

  /**
   * erzeuge die zugehörige Window
   *
   * @return die gefundene Window
   */
  public Window getWindow() {
    // Returns the window of the first non-null component that is inside one. Returns null while
    // nothing is displayed.
    Collection<JComponent> values = components.values();
    Window win;
    for (JComponent c : values) {
      if (c != null) {
        win = SwingUtilities.getWindowAncestor(c);
        if (win != null)
          return win;
      }
    }

    return null;
  }

  public OrderEditorDefaultsConfiguration getOrderEditorDefaults(){
    // Looks up the configuration service each time; nothing is cached.
    return (OrderEditorDefaultsConfiguration)OSGiServices.get(BusinessModelConfiguration.class).getOrderEntryDefaults();
  }

  /**
   * operationExecuted
   *
   * @param operation
   *        java.lang.Object
   * @param code
   *        int
   */
  public void operationExecuted(Object operation, int code) {
    // Goes to the three-argument form with this set; subclasses override that form.
    operationExecuted(this, operation, code);
  }

  /**
   * prueft die Order ueber verifyOrder(OrderDisplaySet, BaseOrder)
   *
   * @param orderToCheck
   *        BaseOrder
   * @throws OrderException
   *         verify gescheitert
   */
  public void verifyOrder(BaseOrder orderToCheck) throws OrderException {
    verifyOrder(this, orderToCheck);
  }

  /**
   * erzeuge int- Array der zu kopierenden CsValue, d.h. der Inhalt des
   * OrderDisplaySets
   *
   * @return int[] der "kopierbaren CSValues"
   */
  public int[] getCopyAttributes() {
    // By default nothing is copied.
    return EMPTY_COPY;
  }

  /**
   * liefere die OrderAttributes
   *
   * @return die Attribute der aktuellen Order
   */
  public OrderAttributes getOrderAttributes() throws OrderException {
    // Requires the controller to return an order; a null order throws NullPointerException.
    return getOrder().toAttributes();
  }

  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
    // Always holds exactly one descriptor. Without an order its quote key is null.
    Vector<IFirstLevelDescriptor> firstLevels = new Vector<IFirstLevelDescriptor>(1);
    IFirstLevelManager firstLevelManager = OSGiServices.get(
        IFirstLevelManager.class);
    firstLevels.add(firstLevelManager.createFirstLevelDescriptor(getPreferedQuoteKey(), false));
    return firstLevels;
  }

  /**
   * setInitialOrder diese method initalisiert alle Felder der GUI
   * @param order BaseOrder
   */
  public void setInitialOrder(BaseOrder order) {
    setInitialOrder(order, null, null);
  }

  /**
   * setze Order
   * wdeg. Threadproblematik duerfen zwei Threads nicht zusammengleichzeiting hier sein
   *
   * @param order BaseOrder
   * @param orderSource IOrderActionSource
   * @param orderAction IOrderActionCodeKeeper
   */
  public synchronized void setInitialOrder(BaseOrder order,
                                           IOrderActionSource orderSource,
                                           IOrderActionCodeKeeper orderAction) {
    // Only one thread at a time may run this on the same set, and readOrder runs inside the lock.
    // A null source or action clears the field but leaves the order's path unchanged. A non-null
    // source or action requires a non-null order.
    this.order = order;
    this.orderSource = orderSource;
    this.orderAction = orderAction;
    if (orderSource != null)
      this.order.getOrderActionPath().setOrderSource(orderSource);
    if (orderAction != null)
      this.order.getOrderActionPath().setOrderAction(orderAction);
    readOrder();
  }

  /**
   * setze das Set zurueck, bei deleteAll mit einer neuen Default-Order
   */
  public void reset(boolean deleteAll) {

    if (deleteAll) {
      // With deleteAll the default order is read once inside setInitialOrder and read again below.
      BaseOrder order = OSGiServices.get(
          OrderController.class).createDefaultOrder();
      setInitialOrder(order);
    }
    readOrder();
    // Runs after the reads, so orderSource and orderAction are always null when reset returns.
    resetOrderSource();
  }

  public void reset() {
    reset(false);
  }

  /**
   * setze Order-Source und Order-Action zurueck
   */
  public void resetOrderSource() {
    orderSource = null;
    orderAction = null;
    toDefault(120);
  }

  /**
   * setzt alle Werte, die in set vorhanden sind in diese GUI.
   *
   * @param set CSObjectsSet
   */
  public void copyFrom(CSObjectsSet set) {
    // A null key array writes nothing. Keys are written in array order, so a later key can
    // overwrite effects of an earlier one.
    int index[] = set.getKeys();
    int i;
    if (index != null) {
      for (i = 0; i < index.length; i++) {
        this.write(index[i], set.get(index[i]));
      }
    }
  }

  /**
   * Initialisiere die Historie in die Historienkomponente
   *
   * @param history History
   */
  protected void setHistory(History history) {
    getController().setHistory(this, history);
  }

  /**
   * Initialisiere die Messages in die Messagekomponente
   *
   * @param order BaseOrder
   */
  protected void setMessages(BaseOrder order) {
    getController().setMessages(this, order);
  }

  /**
   * klick auf einen der beiden Buttons
   *
   * @param display OrderDisplaySet
   * @param operation Object
   * @param code int
   */
  public void operationExecuted(OrderDisplaySet display,Object operation, int code) {
      // No-op default; override to react to operations.
      ;
  }

  /**
   * sind die Einstellungen gueltig?
   *
   * @param display OrderDisplaySet
   * @param order BaseOrder
   * @throws OrderException Check gescheitert
   */
  public void verifyOrder(OrderDisplaySet display, BaseOrder order) throws OrderException {
      // No-op default, so every order passes unless this is overridden.
      ;
  }

  public IOrderActionSource getOrderSource(OrderDisplaySet orderDisplaySet){
     return orderDisplaySet.getOrderSource();
  }

  public IOrderActionSource getOrderSource(){
      return orderSource;
  }

  /**
   * The lookup uses equals on Hashtable keys, which are Integer. An int argument autoboxes and
   * matches; a Long with the same value does not.
   */
  public boolean checkEditable( Object id){
    boolean isEditable = false;
    if (editableFlags != null) {
      Object state = editableFlags.get(id);
      isEditable = state != null && state.equals(I_EDITABLE);
  }
  return isEditable;

}

  public JComponent getComponent(int id, int index) throws
      ArrayIndexOutOfBoundsException {
    // The index is used only when the component is a Composite; otherwise it is ignored.
    JComponent comp = getComponent(id);
    if (comp instanceof Composite) {
      comp = ( (Composite) comp).getOrderComponent(index);
    }

    return comp;
  }

  /**
   * pr&uuml;fe ob die aktuellen Eingabedaten valide sind oder nicht
   *
   * @return boolean true falls ok
   */
  public boolean checkCurrentInput(com.brataza.brokerage.startrader.businessmodel.BaseOrder aktuelleOrder, boolean isBuy, String
                                                            limitWarningText[]) {
    return getController().checkCurrentInput(this, aktuelleOrder, isBuy,
                                             limitWarningText);
  }


  /**
   * The event source is the given set, which may be a subgroup, but this set's listeners are
   * notified. An id found in the order gets the set's displayed text, not the value argument. The
   * event still carries value and is sent even if that copy throws. For 384, 386 and 388 the order
   * model is adjusted with the current values of all three. Id 392 is handled only when the order
   * does not contain it, and its old value is the mapping taken before the new value is applied.
   * Any other id sends no event.
   */
  public void fireChange(final DisplaySet displaySet,final int id, final String value, final int position) {
      BaseOrder order = displaySet.getInitialOrder();
      boolean gotIt = false;
      String oldValue = null;
      if (order != null && order.contains(id)) {
        if (order.isInit(id))
          oldValue = order.getLocalizedValue(id);
        try {
          final String temp = displaySet.read(id);
          order.setLocalizedValue(id, temp);
          // bei diesen Feldern das Ordermodell nachziehen
          if (id == 384 ||
              id == 386 ||
              id == 388)
            getController().adjustOrderModel(this,
                                             getValue(384),
                                             getValue(386),
                                             getValue(388));
        }
        catch (Exception e) {
          logger.log(1,e);
        }
        gotIt = true;
      }
      else if (id == 392) {
        oldValue = OSGiServices.get(GuiMapper.class).mapToOrderModelGui(order);
        OSGiServices.get(GuiMapper.class).
            setOrderFromOrderModelGui(order, value);
        gotIt = true;
      }

      if (gotIt) {
        OrderDisplaySetChangedEvent evt = new OrderDisplaySetChangedEvent(
            displaySet, id, value,oldValue,position);
        // A listener that adds or removes listeners during dispatch causes
        // ConcurrentModificationException.
        for (ChangeListener cl : changeListeners)
          cl.stateChanged(evt);
      }
  }

  /**
   * warne nach einer Modifikation alle Listener
   *
   * @param id int
   * @param value String
   * @param position int
   */
  public void fireChange(int id, String value,int position) {
    fireChange(this,id, value,position);
  }
  /**
   * @param li ChangeListener
   */
  public void addChangeListener(ChangeListener li) {
    changeListeners.add(li);
  }

  /**
   * @param li ChangeListener
   */
  public void removeChangeListener(ChangeListener li) {
    changeListeners.remove(li);
  }

  /**
   * @return ChangeListener[] oder null, wenn keine registriert sind
   */
  public ChangeListener[] getChangeListeners() {
    // Returns null instead of an empty array. Because the constructor always adds one listener,
    // the list is empty only after removals.
    if (changeListeners == null)
      return null;

    int size = changeListeners.size();
    if (size == 0)
      return null;

    ChangeListener[] changeListener = new ChangeListener[size];
    for (int i = 0; i < size; i++) {
      changeListener[i] = changeListeners.get(i);
    }

    return changeListener;
  }


  public IOrderActionCodeKeeper getOrderAction() {
    return orderAction;
  }


  public String getOrderSourceCode() {
    // Returns "00" when no source is set.
    return orderSource != null ? orderSource.getOrderSourceCode() :
        "00";
  }


  /**
   * orderForm is never assigned in this class, so "00" is returned unless a subclass sets it.
   */
  public String getOrderFormCode() {
    return orderForm != null ? orderForm.getOrderFormCode() :
        "00";
  }


  public String getOrderActionCode() {
    return orderAction != null ? orderAction.getOrderActionCode() :
        "00";
  }

  public void setOrderActionCode(String orderActionCode) {
    // Silently does nothing without an action keeper.
    if (orderAction != null) {
      orderAction.setOrderActionCode(orderActionCode);
    }

  }

  /**
   * May be overwritten for other types of ValityTypePlugin
   * @return IValidityTypeOdsPlugin
   */
  protected IValidityTypeOdsPlugin createValidityTypePlugin() {
    // The constructor argument is passed with type DisplaySet, which matches
    // OrderEditorValidityTypeOdsPlugin(DisplaySet).
    return (IValidityTypeOdsPlugin)ClassResolver.getObject(OrderEditorValidityTypeOdsPlugin.class,new Object[]{this},new Class[]{DisplaySet.class});
  }

  public IValidityTypeOdsPlugin getValidityTypePlugin(){
       // Created lazily without synchronization, then reused for the life of the set.
       if (validityTypePlugin == null)
         validityTypePlugin = createValidityTypePlugin();
    return validityTypePlugin;
  }
}
