/*
 * Hosts one or more order entry forms and lets the panel act as a quote-key link source. With a
 * single form, the form sits directly in the centre of the panel. Once a second form is added, all
 * forms move into a tabbed pane, and the selected tab decides the active form. Order operations
 * such as setting, resetting, buy/sell, attributes and focus all delegate to the active form and
 * its OrderDisplaySet. After an order is set or the instrument changes, linked listeners receive
 * the active display set's preferred quote key. Configuration loading and font changes serialize
 * on one static lock shared by all panels.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.TraversionControler;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.OrderEntryPanelMenu;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.IQuoteSource;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderEntryPanel extends BasePanel implements TraversionControler, Colors, IFirstLevelDescriptorsKeeper, ChangeListener, IOrderEditorPanel, FontConfigurable, IQuoteKeyLinkSource, IQuoteSource
{
  /**
   * Shared by every panel instance and held by load(Element), getConfiguration,
   * assignConfiguration and updateFontConfiguration; the nested acquisitions in
   * updateFontConfiguration work because Java monitors are reentrant.
   */
  protected static final Object LOCK_DURING_CHANGING_FONTS = new Object();
  
  Logger logger = Logger.getLogger(OrderEntryPanel.class.getName());
  /**
   * Overwritten by each constructor call, so it refers to the most recently created panel that is
   * not a template (see setTemplatePanel). orderAddActionExecute routes through it.
   */
  private static OrderEntryPanel entryPanel = null, previousEntryPanel = null;

  public static OrderEntryPanel getEntryPanel()
  {
    return entryPanel;
  }

  /**
   * A template (the settings' default of the mask, which the panel manager neither registers nor
   * activates) is no order editor: the panel created before it stays the entry panel.
   */
  public void setTemplatePanel(boolean isTemplatePanel)
  {
    super.setTemplatePanel(isTemplatePanel);
    // The restore only happens while this panel is still the current entry panel. Only one step of
    // history is kept, so it returns to whichever panel was current when this one was constructed.
    if (isTemplatePanel && entryPanel == this)
      entryPanel = previousEntryPanel;
  }

  /**
   * The formulars, which can be accessed in the panel
   */
  protected OrderEntryFormular[] formulars = new OrderEntryFormular[0];

  protected OrderEntryFormular[] getFormulars()
  {
    return formulars;
  }

  /**
   * Creates a formular of the given class; returns null if this fails.
   */
  protected OrderEntryFormular createFormular(Class formularClass)
  {
    try
    {
      // Not failsafe through reflection..
      return (OrderEntryFormular) ((ClassResolver.getConstructor(formularClass, new Class[]
      { OrderEntryPanel.class })).newInstance(new Object[]
      { this }));
    }
    catch (Exception e1)
    {
      logger.log(1, e1);
    }
    return null;
  }

  protected OrderEntryFormular activeFormular = null;

  public OrderEntryFormular getActiveFormular()
  {
    return activeFormular;
  }

  protected OrderDisplaySet getActiveOrderDisplaySet()
  {
    if (getActiveFormular() != null)
      return getActiveFormular().getOrderDisplaySet();
    else
      return null;
  }

  public OrderDisplaySet getOrderDisplaySet()
  {
    return getActiveOrderDisplaySet();
  }

  protected synchronized void addFormular(OrderEntryFormular templateFormular)
  {
    // The form is initialized before it is placed in the layout. The array is then grown by one
    // slot and copied.
    templateFormular.init();
    OrderEntryFormular[] newForms = new OrderEntryFormular[formulars.length + 1];
    for (int i = 0; i < formulars.length; i++)
    {
      newForms[i] = formulars[i];
    }
    newForms[formulars.length] = templateFormular;
    formulars = newForms;
    if (formulars.length > 1)
    {
      // The parent check makes this move happen once, when the second form arrives. The first form
      // leaves the centre region, and the tabbed pane takes its place because BorderLayout keeps
      // one component per region.
      if (formulars[0].getParent() == this)
      {
        formulars[0].setOpaque(false);
        tabbedPane.add(formulars[0], formulars[0]);
        add(tabbedPane, BorderLayout.CENTER);// always overwrite.
      }
      // The form is passed as the constraint rather than as a String or Icon, so JTabbedPane takes
      // the tab title from the component's name.
      tabbedPane.add(templateFormular, templateFormular);
    }
    else
    {
      templateFormular.setOpaque(true);
      add(templateFormular, BorderLayout.CENTER);
    }
    // Only the first form added becomes active here; afterwards the active form changes only
    // through tab selection.
    if (activeFormular == null)
      activeFormular = templateFormular;
  }

  protected JTabbedPane tabbedPane = new JTabbedPane();
  public void stateChanged(ChangeEvent e)
  {
    // getSelectedComponent returns null when no tab is selected, which leaves the panel without an
    // active form.
    activeFormular = (OrderEntryFormular) tabbedPane.getSelectedComponent();
    fireInternalStateChanged();
  }

  public ActionListener defaultFocusOnAnyButton = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      // Any button using this listener hands focus back to the panel, which then calls setFocus
      // through requestFocus.
      OrderEntryPanel.this.requestFocus();
    }
  };

  public OrderEntryPanel(String id)
  {
    super(id);
    // This runs before the template flag is known, so every new panel becomes the entry panel
    // until setTemplatePanel(true) reverts it.
    previousEntryPanel = entryPanel;
    entryPanel = this;
    
    // create the menu through the ClassResolver
    this.setPopupMenu((BaseMenu)ClassResolver.getObject(OrderEntryPanelMenu.class, new Object[]{this}, new Class[]{OrderEntryPanel.class}));
    this.setLayout(new BorderLayout());
    Color backgroundColor  = this.getBackground();
    // The panel is darkened while the tabbed pane keeps the original colour.
    this.setBackground(backgroundColor.darker());
    this.tabbedPane.setBackground(backgroundColor);
    this.tabbedPane.addChangeListener(this);
    
    // Field initializers, including quoteKeyLinkSourceImpl, have already run after super(id), so
    // the delegate exists here. The panel identifier is used only when no id is set yet.
    if (getQuoteKeyLinkableUniqueId() == null)
      setQuoteKeyLinkableUniqueId(this.getIdentifier());
    OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
    // linkSourceIcon is still null at this point, so this call changes nothing until
    // configureHeader creates the icon.
    linkedStateChanged();
  }

  /**
   * @return returns true if data from accounting area is used.
   */
  public boolean isAccountRelated()
  {
    return true;
  }

  public void stepForward(KeyEvent e)
  {
    // The event source must be a Component; focus moves relative to it.
    FocusManager.getCurrentManager().focusNextComponent((java.awt.Component) e.getSource());
  }

  public void stepBackward(KeyEvent e)
  {
    FocusManager.getCurrentManager().focusPreviousComponent((Component) e.getSource());
  }
  
  protected OrderEntryFormular getEntryFormularForOrder(BaseOrder order){
    // The order is not consulted here. setOrderImpl uses the returned form and switches tabs when
    // it differs from the active one.
    return getActiveFormular();
  }

  public IBasePanel getAsBasePanel()
  {
    return this;
  }

  protected QuoteKeyLinkSourceIcon linkSourceIcon;
  public void configureHeader(Tile tile)
  {
    // The icon is created once but added to the right header on every call, and its visibility is
    // synced straight away.
    if (linkSourceIcon == null)
      linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
    addToRightHeader(linkSourceIcon);
    linkedStateChanged();
    super.configureHeader(tile);
  }

  //------------------------------------------------------------
  // ------------ IQuoteKeyLinkSource -------------
  //------------------------------------------------------------
  protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();

  public void addQuoteKeyListenerId(String id){
    quoteKeyLinkSourceImpl.addQuoteKeyListenerId(id);
  }
  public void removeQuoteKeyListenerId(String id){
    quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(id);
  }
  public List getQuoteKeyListenersIds(){
    return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
  }
  public String getLinkSourceName(){
    return getTitle();
  }
  public String getLinkSourceType(){
    return NLS.getNLS("LinkType.OrderEntry");
  }
  public String getQuoteKeyLinkableUniqueId(){
    return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
  }
  public void setQuoteKeyLinkableUniqueId(String id){
    quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(id);
  }
  protected void fireLinkableListeners(){
    // Uses the preferred quote key of the active display set. A null key, or a key that fails
    // verification, fires nothing.
    fireLinkableListeners(getPreferedQuoteKey());
  }
  public void fireLinkableListeners(IQuoteKey key){
    if (isFiringOfLinkableListenersPossible(key))
      quoteKeyLinkSourceImpl.fireLinkableListeners(key);
  }

  public void linkedStateChanged(){
    if (linkSourceIcon != null)
      linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
  }

  public void writeConfiguration(Document doc, Element conf, String name)
  {
    super.writeConfiguration(doc, conf, name);
    // Template panels do not persist their link configuration.
    if (!isTemplatePanel())
      OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, conf);
  }

  public void load(final Element elem)
  {

    synchronized (LOCK_DURING_CHANGING_FONTS)
    {
      try
      {
        // If super.load throws, the link configuration is not read. The exception is printed and
        // swallowed.
        super.load(elem);
        OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, elem);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  protected boolean isFiringOfLinkableListenersPossible(IQuoteKey key){
    // Firing needs three things: a non-null key, at least one linked listener, and a successful
    // verify(); a QuoteKeyException skips firing silently.
    if (key == null)
      return false;
    if (getQuoteKeyListenersIds().size() == 0)
      return false;
    try
    {
      key.verify();
      return true;
    }
    catch (QuoteKeyException qke)
    {
      //this quote key is not valid for the linkable and thus not tried
      //to fire
    }
    return false;
  }

  //------------------------------------------------------------
  // ------------ IQuoteKeyLinkSource end -------------
  //------------------------------------------------------------


  protected boolean setOrderImpl(BaseOrder order)
  {
    // Stamps the form code "G1" on the order's action path before any form is chosen.
    order.getOrderActionPath().setOrderForm(this.getOrderFormCode());
    OrderEntryFormular activeFormular = getEntryFormularForOrder(order);
    if (activeFormular == null)
      return false;
    if (getActiveFormular() != activeFormular)
    {
      try
      {
        // Selecting the tab triggers stateChanged, which makes this form active. JTabbedPane
        // throws if the form is not one of its tabs, for example while only one form sits directly
        // in the panel, and the order is then rejected.
        tabbedPane.setSelectedComponent(activeFormular);
      }
      catch (Exception ex)
      {
        return false;
      }
    }
    return activeFormular.setOrderImpl(order);
  }

  public void fireInstrumentChanged(){
    fireLinkableListeners();
  }

  public boolean setOrder(BaseOrder order)
  {
    try
    {
      // While input is not agreeable the order is refused and logged at level 4.
      if (isInputAgreeable())
      {
        order.getOrderActionPath().setOrderForm(this.getOrderFormCode());
        return this.setOrderImpl(order);

      }
      logger.log(4, "Setting order denied, because of input agreeable");
      return false;
    }
    finally
    {
      // This runs on success, on refusal and on exceptions alike, so state listeners and linked
      // quote listeners are always notified.
      fireInternalStateChanged();
      fireLinkableListeners();
    }
  }

  public void resetFields()
  {
    // Precondition: an active form exists.
    getActiveFormular().resetFields();
    fireInternalStateChanged();
  }

  public void resetOrder()
  {
    getActiveFormular().orderEntryHelper.resetOrder();
    fireInternalStateChanged();
  }

  /**
   * Gates both setOrder and setAttributesWithoutDelay; it starts as true.
   */
  private boolean inputAgreeable = true;
  public boolean isInputAgreeable()
  {
    return inputAgreeable;
  }
  public void setInputAgreeable(boolean inputAgreeable)
  {
    this.inputAgreeable = inputAgreeable;
  }

  public void requestFocus()
  {
    super.requestFocus();
    setFocus();
  }

  public Component getFirstFocus()
  {
    return getActiveFormular().getOrderEntryHelper().getFirstFocus();
  }

  public int getPreferredDockinType()
  {
    return 2;
  }

  public void setBuySell(boolean isbuy)
  {
    try
    {
      // Writes slot 0 of the active display set with the CS value "B" for buy or "S" for sell. Any
      // failure, including a missing display set, is logged at level 1.
      getActiveOrderDisplaySet().write(0, (isbuy ? OSGiServices.get(ICSValueFactory.class).getCSValueObject(0, "B", false) : OSGiServices.get(ICSValueFactory.class).getCSValueObject(0, "S",
          false)));
        }
    catch (Exception e)
    {
        logger.log(1, e);
    }
    }
  public BaseOrder getOrder() throws OrderException
  {
    return getActiveOrderDisplaySet().getOrder();
  }

  public BaseOrder getInitialOrder() throws OrderException
  {
    return getActiveOrderDisplaySet().getInitialOrder();
  }

  protected void initData(){
  }
  
  public int getMenuType()
  {
    return 0;
  }

  /**
   * Carries its four arguments into setAttributesNow on a new thread. It is started only when
   * isAttributesSettingDelayed returns true.
   */
  class AttributesSettingThread extends Thread
  {
    OrderAttributes attributes;

    int componentIndex;

    IOrderActionSource source;

    IOrderActionCodeKeeper keeper;

    AttributesSettingThread(OrderAttributes attributes, int componentIndex, IOrderActionSource source, IOrderActionCodeKeeper keeper)
    {
      this.attributes = attributes;
      this.componentIndex = componentIndex;
      this.source = source;
      this.keeper = keeper;
    }

    public void run()
    {
      setAttributesNow(attributes, componentIndex, source, keeper);
    }
  }

  private void setAttributesNow(OrderAttributes orderAttributes, int compIndex, IOrderActionSource orderSource, IOrderActionCodeKeeper orderAction)
  {
    // Focus moves to the component only when the active form accepts the attributes.
    if (this.setOrderAttributes(orderAttributes, orderSource, orderAction))
      setComponentFocus(compIndex);
  }

  public void setComponentFocus(int compIndex)
  {
    // A component index with no component does nothing. Otherwise the panel is selected in the
    // panel manager before the component requests focus.
    JComponent display = getActiveOrderDisplaySet().getComponent(compIndex);
    if (display != null)
    {
      OSGiServices.get(IPanelManager.class).selectPanel(this);
      display.requestFocus();
    }
  }

  /**
   * Tells whether order attributes are set in a separate thread.
   * 
   * @return boolean The default for this method is false. 
   */
  public boolean isAttributesSettingDelayed(){
    return false;
  }
  
  public void setAttributesWithoutDelay(OrderAttributes orderAttributes, int compIndex, IOrderActionSource orderSource, IOrderActionCodeKeeper orderAction)
  {
    // Calls are dropped entirely while input is not agreeable. Otherwise the attributes are set on
    // the calling thread, unless delayed setting is enabled.
    if (!isInputAgreeable())
      return;
    if (isAttributesSettingDelayed())
    {
      AttributesSettingThread thread = new AttributesSettingThread(orderAttributes, compIndex, orderSource, orderAction);
      thread.start();
    }
    else
      setAttributesNow(orderAttributes, compIndex, orderSource, orderAction);
  }

  public boolean setOrderAttributes(OrderAttributes orderAttributes, IOrderActionSource orderSource, IOrderActionCodeKeeper orderAction)
  {
    return this.getActiveFormular().setOrderAttributes(orderAttributes,orderSource, orderAction);
  }

  public void orderAddActionExecute(Object orderType)
  {
    //a new order is always created by the formular of type 1 of the static entry panel
    entryPanel.getFormularByType(1).orderAddActionExecute(orderType);
  }
  
  public void setOrderActionPath(BaseOrder order, IOrderActionSource orderSource, IOrderActionCodeKeeper orderAction)
  {
    order.getOrderActionPath().setOrderSource(orderSource);
    order.getOrderActionPath().setOrderAction(orderAction);
  }

  public IQuoteKey getPreferedQuoteKey()
  {
    IQuoteKey quoteKey = null;
    try
    {
      OrderDisplaySet orderDisplaySet = getActiveOrderDisplaySet();
      // Any exception, including a null preferred key, is logged at level 1 and null is returned.
      if (orderDisplaySet != null)
        quoteKey = orderDisplaySet.getPreferedQuoteKey().cloneQuoteKey();
    }
    catch (Exception ex)
    {
      logger.log(1, ex);
    }
    return quoteKey;
  }
  
  
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
  {
    Vector<IFirstLevelDescriptor> selectedFirstLevelDescriptor = new Vector<IFirstLevelDescriptor>(1);
    // Always returns a one-element Vector built from the current preferred quote key.
    selectedFirstLevelDescriptor.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(getPreferedQuoteKey(), false));
    return selectedFirstLevelDescriptor;
  }
  
  public void configChanged(ConfigurationChangedEvent event)
  {    
    // The panel handles the event first, then each form in array order; save and load below follow
    // the same order.
    super.configChanged(event);
    for (int i = 0; i < formulars.length; i++)
    {
      formulars[i].configChanged(event);
    }
  }
  
  public void save()
  {
    super.save();
    for (int i = 0; i < formulars.length; i++)
    {
      formulars[i].save();
    }
  }
  
  public void load(final String identifier){
    super.load(identifier);
    for (int i = 0; i < formulars.length; i++)
    {
      formulars[i].load();
    }
  }
	
	public OrderEntryFormular getFormularByType(int type)
	{
        // Returns the first form whose type matches, or null if none does.
        for (int i = 0; i < formulars.length; i++)
		{
            if (formulars[i].getType() == type)
                return formulars[i];
        }
        return null;
    }	

  public Object getDefaultQuoteSource()
  {
    // The default quote source is the type-1 form, or null if there is none.
    return getFormularByType(1);
  }
  
  /**
   * Attribute names handed to the base class when reading and writing font configuration.
   */
  protected String[] FONT_ATTRIBUTES = {
      "LableFont", "ButtonFont", "FieldFont" };

  public ConfigurationKeeper getConfiguration(int configType)
  {
    synchronized (LOCK_DURING_CHANGING_FONTS)
    {
      // Only configuration type 0 is handled: the base configuration is extended with the font
      // attributes. Every other type returns null.
      switch (configType)
      {
        case 0:
          return super.getFontConfiguration(super.getConfiguration(configType),
              FONT_ATTRIBUTES);
        default:
          break;
      }
      return null;
    }
  }

  public void assignConfiguration(ConfigurationKeeper config, int configType)
  {
    synchronized (LOCK_DURING_CHANGING_FONTS)
    {
      switch (configType)
      {
        // For type 0 the base configuration is assigned first and the font attributes are written
        // afterwards; other types are ignored.
        case 0:
          super.assignConfiguration(config, configType);
          super.writeFontConfiguration(config, FONT_ATTRIBUTES);
          return;
        default:
          return;
      }
    }
  }

  public void updateFontConfiguration()
  {
    synchronized (LOCK_DURING_CHANGING_FONTS)
    {
      // Reads the current type-0 configuration and assigns it straight back, reapplying the fonts
      // under the lock.
      assignConfiguration(getConfiguration(0), 0);
    }
  }

  public String[] getFontAttributes()
  {
    return FONT_ATTRIBUTES;
  }
	
	public String getOrderFormCode()
    {
        // Stamped onto every order's action path by setOrder and setOrderImpl.
        return "G1";
    }

    public void setOrderActionPath(String orderSource, String orderAction)
    {
		// The strings are stored first. If the current order can be obtained, they are also
		// applied to its action path, and an OrderException is logged at level 1.
		this.orderAction = orderAction;
		this.orderSource = orderSource;
        try{
		BaseOrder order = this.getOrder();
		if(order!=null){
			order.getOrderActionPath().setOrderAction(orderAction);
			order.getOrderActionPath().setOrderSource(orderSource);
		}
        }catch(OrderException oe){
		logger.log(1, oe);
	}
    }
    
  protected void checkVisitObjects(){
    visitObjects.clear();
    // Right after clear() the size is zero, so visitComponents(this) runs on every call.
    if(visitObjects.size()<=1){
    visitComponents(this);  
  }
}

  
}
