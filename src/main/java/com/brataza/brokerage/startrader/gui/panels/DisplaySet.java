package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Adapter for order model to GUI display components. Components are
 * stored in a hash table and can be accessed by an index.
 * To get a component use methods: {@link #getComponent(int)}
 * or {@link #getComponent(int, Object)}
 * Component returned is automatically created with factory method
 * {@link #createComponent(int)} or
 * {@link #createComponent(int, boolean, Object)}.
 * Content is a text for edit fields and selected value for combo boxes.
 * @see #createComponent(int, boolean, Object)
 * @see #getComponent(int)
 * @see #getComponent(int, Object)
 */
public class DisplaySet {
    /**
     * Shared by all instances of this class.
     */
    private static Logger logger = Logger.getLogger(DisplaySet.class.getName());

    /**
     * Indicates that component name should be setted. It equals the index for that particular component. Important for junit tests.
     */
    public static boolean ENABLE_COMPONENT_NAME_FOR_JUNIT=false;

    /**
     * order field values
     */
    public static final int
            NOTHING = 0x0000,
            VISIBLE = 0x0001,
            EDITABLE = 0x0003;

    /**
     * Boxed values of the order field constants. They double as keys for Swing client properties,
     * so each key here must stay distinct from the others.
     */
    public static final Integer
            I_NOTHING = new Integer(NOTHING),
            I_VISIBLE = new Integer(VISIBLE),
            I_EDITABLE = new Integer(EDITABLE);

    public static final String PANEL_CONFIG = "panel_config";
    /**
     * Stored with itself as value on components that getComponent creates as editable. Only its
     * presence is tested.
     */
    public static final Object EDITABLE_PROPERTY = I_EDITABLE; // marks components created as editable
    /**
     * A flag counts as set when its key is present with itself as value, and cleared when it is
     * removed by putting null. Absence means active, enabled and content visible. For
     * IGNORY_ENABLE_PROPERTY, presence means enable is ignored.
     */
    protected static final Object
            ACTIVITY_PROPERTY = I_VISIBLE,
            CONTENT_VISIBILITY_PROPERTY = I_NOTHING, //flag for visibility for content
            ENABLE_DISABLE_PROPERTY = PANEL_CONFIG,
            IGNORY_ENABLE_PROPERTY = new Object();


    /**
     * Passed on with change events. Any other value, such as 0, matches none of these.
     */
    public static final int
            FIRE_CHANGE_POLICY_DURING_EDIT = 1,
            FIRE_CHANGE_POLICY_COMBOBOX_EDIT_FINISHED = 2,
            FIRE_CHANGE_POLICY_EDIT_FINISHED = 3;

    /**
     * hash table of components ( edit fields, combo boxes... ) with indexes as keys
     **/
    protected Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
    protected Hashtable<Integer, JComponent> components = new Hashtable<Integer, JComponent>();

    /**
     * Parent panel. Need to check for read only,
     * fire change event and other specific purpose.
     */
    private OrderDisplaySet parent = null;

    /**
     * Stays -1 until setOrderIndex is called.
     */
    private int orderIndex = -1;//position of panel in list of order groups
    private boolean invisibleIfInactive = false;

    /**
     * 0.0 until setLastQuote is called.
     */
    private double lastQuote;

    private boolean turnOffDisabledFields = false;



    /**
     *
     * @param parent panel for this component set
     */
    protected DisplaySet( OrderDisplaySet parent ){
      super();
      this.parent = parent;
    }

    /**
     * This class always reports change events as fired during editing.
     */
    public int getFireChangePolicy(){
        return FIRE_CHANGE_POLICY_DURING_EDIT;
    }

    /**
     * Makes components and their labels invisible while they are inactive.
     */
    public void setInvisibleIfInactive(boolean invisibleIfInactive){this.invisibleIfInactive=invisibleIfInactive;}

    /**
     * The controller is looked up again on every call and never cached.
     */
    public OrderDisplaySetController getController() {
        return OSGiServices.get(OrderDisplaySetController.class);
    }


    public void setOrderIndex(int index) {
        this.orderIndex = index;
    }


    /**
     * An OrderException is logged and not passed on to the caller.
     */
    public void readOrder() {
        try {
            getController().readOrder(this);
        } catch (OrderException oe) {
            logger.log(1, oe);
        }
    }

    /**
     * Nesting depth, so start and stop calls may nest. For example, start, start, stop leaves the
     * copy still running.
     */
    private int synchronizedCopyDepth = 0;
    /**
     * Start synchronized copy
     *
     */
    public synchronized void startSynchronizedCopy() {
        synchronizedCopyDepth++;
    }

    /**
     * Stop synchronized copy
     */
    public synchronized void stopSynchronizedCopy() {
        synchronizedCopyDepth--;
        // More stops than starts throws. The counter has already been decremented when it does.
        if (synchronizedCopyDepth < 0)
            throw new RuntimeException("calls of DisplaySet.synchronizedCopy are not in balance!!!");
    }

    /**
     * @return true if synchronized copy is running now
     */
    public synchronized boolean isSynchronizedCopyRunning() {
        // True while at least one start has no matching stop.
        return synchronizedCopyDepth > 0;
    }


    public javax.swing.JLabel createLabel(int componentIndex) {
        return OSGiServices.get(OrderDisplaySetController.class).createLabel(componentIndex);
    }

    public OrderDisplaySet getParent() {
        return parent;
    }

    public double getLastQuote(){
        return lastQuote;
    }


    public void setLastQuote(double lastQuote){
        this.lastQuote=lastQuote;
    }

    /**
       * @param componentIndex - component index
       * <br>Create new static component for current order by index from <code>OrderIndexMap</code>.
       * @see #createComponent(int, boolean, Object)
       */
    protected JComponent createComponent(int componentIndex) {
        return createComponent(componentIndex, false);
    }

    /**
     * @param componentIndex - component index
     * @param editable - flag for edit or static display kind of component
     * @return component by index
     * <br>Create new component for current order by index from <code>OrderIndexMap</code>.
     * @see #createComponent(int, boolean, Object)
     */
    public JComponent createComponent(int componentIndex, boolean editable) {
        return createComponent(componentIndex, editable, null);
    }

    /**
     * Creates components with the controller's factory.
     *
     * @param componentIndex - component index
     * @param editable - flag for edit or static display kind of component
     * @param attributes - list of name-value pairs specific for components in subclasses
     * @return component by index
     * <br>Create new component for current order by index from <code>OrderIndexMap</code>.
     */
    public JComponent createComponent(int componentIndex, boolean editable, Object attributes) {
        return getController().createComponent(componentIndex, editable, this, attributes);
    }

    /**
     * @param componentIndex - component index
     * @return label by index
     * @see #createLabel(int)
     */
    public JLabel getLabel(int componentIndex) {
        // Labels are created lazily and cached. A null from the factory is not cached, so the next
        // call asks the factory again.
        JLabel object = labels.get(componentIndex);
        if (object == null) {
            object = createLabel(componentIndex);
            if (object != null)putLabel(componentIndex, object);
        }
        return object;
    }

    /**
     * @param componentIndex - component index
     * @return component by index
     * @see #getComponent(int, Object)
     */
    public JComponent getComponent(int componentIndex) {
        return getComponent(componentIndex, null);
    }

    /**
     * @param componentIndex - component index
     * @param attributes - list of name-value pairs specific for components in subclasses.
     * @return component by index
     * @see #createComponent(int, boolean, Object)
     * @see #putComponent(int, JComponent)
     */
    public JComponent getComponent(int componentIndex, Object attributes) {
        // Editability is decided once, when the component is created. Later answers from the
        // parent do not change a cached component.
        Integer key = componentIndex;
        JComponent object = components.get(key);
        if (object == null) {
            boolean editable = checkEditable(key);
            object = createComponent(componentIndex, editable, attributes);
            if (object != null) {
                putComponent(componentIndex, object);
                if (editable) {
                    object.putClientProperty(EDITABLE_PROPERTY, EDITABLE_PROPERTY);
                } else {
                    // Static components start with hidden content. This must come after
                    // putComponent, because setComponentContentVisible only acts on components
                    // already in the table.
                    setComponentContentVisible(componentIndex, false);
                }
            }
        }
        return object;
    }

    public synchronized int getComponentsCount() {
        return components.size();
    }

    /**
     * @param key - component index
     * @return true if need to create edit component, false overwise.
     * Delegates to the parent.
     */
    protected boolean checkEditable(Object key) {
        // Without a parent every component is created static.
        return parent == null ? false : parent.checkEditable(key);
    }


    /**
     * Store label
     */
    public void putLabel(int componentIndex, JLabel label) {
        labels.put(componentIndex, label);
        enableComponentNameForJUnit(label,componentIndex);
    }

    public void clearComponent(int index) {
        // The next getComponent call creates the component again. Its cached label is kept.
        components.remove(index);
    }


    /**
     * @param componentIndex - component index
     * @param component - it's value
     */
    public void putComponent(int componentIndex, JComponent component) {
        components.put(componentIndex, component);
        enableComponentNameForJUnit(component,componentIndex);
    }

    /**
     * @param componentIndex - component index
     * @return component from hash by index
     */
    public synchronized JComponent getComponentIfExist(int componentIndex) {
        // Negative indexes return null without a lookup.
        if (componentIndex >= 0)return components.get(componentIndex);
        return null;
    }

    /**
     * @param index - component index
     * @return true if component is editable, false overwise
     */
    public boolean isEditable(int index) {
        boolean ret = false;
        JComponent object = getComponentIfExist(index);
        // Only components created by getComponent carry the marker. Components stored directly
        // with putComponent report false.
        if (object != null) ret = object.getClientProperty(EDITABLE_PROPERTY) != null ? true : false;
        return  ret;
    }


    /**
     * @param key - component index
     * @return true if component already exist, false otherwise
     */
    public boolean isExist(int key) {
        return components.containsKey(key);
    }


    public Enumeration<Integer> getComponentsKeys() {
        return components.keys();
    }


    /**
     * Acts only on labels that already exist and never creates one.
     */
    public void setLabelState( int componentIndex, boolean isEnabled, boolean readOrderModel, boolean contentVisible ) {

        JLabel label = labels.get(componentIndex);
        if ( label != null ) {

            setLabelState(label, isEnabled, readOrderModel, contentVisible);
        }
    }

    public void setLabelState( JLabel label, boolean isEnabled, boolean readOrderModel, boolean contentVisible ) {

        // readOrderModel controls visibility only when disabled fields are turned off. Otherwise
        // the label's visibility is left alone.
        if (isTurnOffDisabledFields()) label.setVisible( readOrderModel );

        label.setEnabled( isEnabled );
        label.setBackground( isEnabled ? Colors.GRAY : UIManager.getColor("Label.background"));
    }


    public void setComponentContentVisible( int componentIndex, boolean contentVisible ){
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null){
            object.putClientProperty(CONTENT_VISIBILITY_PROPERTY, contentVisible?null:CONTENT_VISIBILITY_PROPERTY);
            refreshComponentState(object, componentIndex);
        }
    }

    public void setComponentActive( int componentIndex, boolean valid ) {
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null) {
            // The inactive flag is stored when valid is false.
            object.putClientProperty(ACTIVITY_PROPERTY, valid?null:ACTIVITY_PROPERTY);
            refreshComponentState(object, componentIndex);
            // With invisibleIfInactive, the component and its label are also hidden. getLabel may
            // create the label first.
            if (invisibleIfInactive){
                object.setVisible(valid);
                JLabel label=getLabel(componentIndex);
                if (label!=null)label.setVisible(valid);
            }
        }
    }

    public boolean isComponentActive(int componentIndex) {
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null) return object.getClientProperty(ACTIVITY_PROPERTY) == null;
        return true;
    }

    /**
     * The label is updated even when the component does not exist, and getLabel may create it.
     */
    public void setComponentVisible( int componentIndex, boolean visible ) {
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null) object.setVisible(visible);
        // apply to the label also
        JLabel label = getLabel(componentIndex);
        if (label != null) label.setVisible(visible);
    }


    public void setComponentEnable( int componentIndex, boolean enabled ) {
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null) {
            object.putClientProperty(ENABLE_DISABLE_PROPERTY, enabled?null:ENABLE_DISABLE_PROPERTY);
            refreshComponentState(object, componentIndex);
        }
    }


    public void setLabelText(int componentIndex, String text){
        // The text is taken as an NLS key and localized.
        getLabel(componentIndex).setText( NLS.getNLS(text) );
    }


    public boolean isComponentEnable( int componentIndex ) {
        JComponent object = getComponentIfExist(componentIndex);
        // A missing component counts as disabled, while isComponentActive treats a missing one as
        // active.
        if (object != null) return object.getClientProperty(ENABLE_DISABLE_PROPERTY) == null;
        return false;
    }


    public void setComponentIgnoreEnable( int componentIndex, boolean ignore_enable ) {
        JComponent object = getComponentIfExist(componentIndex);
        if (object != null) {
            // Reverse polarity from the other flags: the key is present while ignore is true.
            object.putClientProperty(IGNORY_ENABLE_PROPERTY, ignore_enable ?IGNORY_ENABLE_PROPERTY:null);
            refreshComponentState(object, componentIndex);
        }
    }


   /**
    * Affects only components created so far. Components created later start enabled.
    */
   public void setEnable(boolean enabled){
        Enumeration e = components.keys();
        while (e.hasMoreElements()){
          Integer key = (Integer)e.nextElement();
          setComponentEnable(key, enabled);
        }
    }


    /**
     * Recomputes the display state from the stored flags. The effective enabled state is active &&
     * (enabled || ignore). For example, active + disabled + ignore gives enabled, and inactive +
     * ignore gives disabled.
     */
    protected void refreshComponentState( JComponent component, int index ){
        if ( component != null ) {
            boolean readOrderModel =  component.getClientProperty(ACTIVITY_PROPERTY) == null;
            boolean isEnabled =  component.getClientProperty(ENABLE_DISABLE_PROPERTY) == null;
            boolean ignore_enable =  component.getClientProperty(IGNORY_ENABLE_PROPERTY) != null;
            boolean contentVisible = component.getClientProperty(CONTENT_VISIBILITY_PROPERTY) == null;
            
            boolean effectiveEnabled = readOrderModel && (isEnabled || ignore_enable );

            // The raw enable flag, not the activity flag, decides visibility when disabled fields
            // are turned off.
            setLabelState( index, effectiveEnabled, isEnabled, contentVisible );
            setComponentState( component, effectiveEnabled, isEnabled, contentVisible );
        }
    }


    /**
     * Set components state depending on order state and permission.
     * @param component - component
     * @param isEnabled - true if it selectable or false for locked component
     * @param readOrderModel - visibility when disabled fields are turned off
     */
    public void setComponentState( JComponent component, boolean isEnabled, boolean readOrderModel, boolean contentVisible ) {
        if (isTurnOffDisabledFields())  component.setVisible( readOrderModel );

        if(component instanceof TextEditWithButton) {
           JTextComponent txt= ((TextEditWithButton)component).getEdit();
           // When disabled with hidden content, the text is drawn in the inactive background color
           // so it does not stand out. Otherwise it is drawn in black.
           if (!isEnabled) {
               if (contentVisible&&readOrderModel) txt.setDisabledTextColor(Color.black);
               else txt.setDisabledTextColor(UIManager.getColor("TextField.inactiveBackground"));
           }
           component.setEnabled(isEnabled);
        }else if ( component instanceof JTextComponent ) {
            JTextComponent control = (JTextComponent)component;
                control.setEnabled( isEnabled );
                // Reset first so an enabled field does not keep the color from an earlier disabled
                // state. It is overridden below when disabled.
                control.setDisabledTextColor(UIManager.getColor("TextField.activeBackground"));
                if (!isEnabled) {
                    if(contentVisible)control.setDisabledTextColor(Color.black);
                    else control.setDisabledTextColor(UIManager.getColor("TextField.inactiveBackground"));}
        }
       else if(component instanceof JComboBox){
           ((JComboBox)component).setEnabled(isEnabled);
       }
		else if( component instanceof JLabel ) {
            JLabel label = (JLabel)component;
            label.setEnabled( isEnabled );
            label.setBackground( isEnabled?Colors.GRAY:UIManager.getColor("Label.background"));
        }else
        component.setEnabled( isEnabled );
    }

  public String read(int key){
	  try {
		  // Any exception is logged and null is returned.
		  return getController().read(this, key);
	    } catch (Exception e){
        logger.log(1, e);
	    }
	return null;
   }



  /**
   * Get system value of some field (e.g. fAmount)
   * @param fieldId - order index
   * @return CSValue
   */
  public CSValue getCSValue(int fieldId){
   // Needs a non-null initial order. Field 392 is not read directly but composed from fields 383,
   // 391 and 389 by the GuiMapper service.
   BaseOrder order=getInitialOrder();

   if ( fieldId == 392)
       return OSGiServices.get(GuiMapper.class).mapToOrderModelGuiCSValue(
               order.get(383),
               order.get(391),
               order.get(389));
   else return order.get(fieldId);
  }

  /**
   * Get system value of some field (e.g. fAmount)
   * @param fieldId - order index
   * @return String
   */
  public String getValue(int fieldId){
     return getCSValue( fieldId).getSystemValue();
    }

  public BaseOrder getInitialOrder(){
      if ( parent == null )
          return null;
      return parent.getInitialOrder();
   }
  public boolean isInitialOrderOK(){return getInitialOrder()!=null;}

  /**
   * get default value for field, e.g. after edit the field and press Esc key
   * @param fieldId
   */
  public void toDefault(int fieldId){
	// Null values and values that are null are left untouched. Exceptions from toDefault are
	// ignored, and the value is written anyway.
	CSValue value=getInitialOrder().get(fieldId);
	if(value!=null && !value.isNull()) {
		try{value.toDefault();}catch(Exception ex){};
	 	write(fieldId,value);
	}
  }

  /**
   * Set user value into some field
   * @param fieldId - field id
   * @param value -  CSValue or NLSValue
   */
  public void write(int fieldId, ICSValue value){
	try {
	   BaseOrder order = getInitialOrder();
	   // Only order.set depends on contains. The controller write runs for every fieldId.
	   if ( order.contains( fieldId  ))
		   order.set(fieldId, value);
		   getController().write(this, fieldId, value, FIRE_CHANGE_POLICY_DURING_EDIT);
	} catch (Exception e){
	  logger.log(1, e);
	}
  }


  
  /**
   * Fires a change for every component created so far.
   */
  public void refresh(){
	Enumeration e= getComponentsKeys();
	while(e.hasMoreElements()) {
		int fieldId = ((Integer)e.nextElement()).intValue();
		refresh(fieldId);
	}
  }
  public void refresh(int fieldId){
    BaseOrder order = getInitialOrder();
	
    try {
      // Fields absent from the order are skipped. Any exception is dropped without logging.
      if ( order.contains( fieldId ))
          fireChange( fieldId, order.get( fieldId ).getLocalizedInputValue(), FIRE_CHANGE_POLICY_COMBOBOX_EDIT_FINISHED );//refresh as if the value changed
	} catch (Exception e) {
    	
    }
 }

  /**
   * Set user value into some field
   * @param component - some component
   * @param fieldId - field id
   * @param value -  CSValue or NLSValue
   */
  public void writeInComponent(JComponent component, int fieldId, CSValue value ){
	try {
		getController().write( this, component, fieldId, value );
	}catch (Exception e){
	   logger.log(1, e);
	}
  }

  /**
   * default implementation delegates change event handling to parent order panel
   */
  public void fireChange(int fieldID, String value, int changedOnPolicy) {
    // Without a parent the event is dropped.
    if ( parent != null )
        parent.fireChange( this, fieldID, value, changedOnPolicy );
    }

  public JComponent findComponent(int fieldId){
    return getComponentIfExist(fieldId);
  }


  public void addChangeListener( ChangeListener l ) {
  	// Without a parent the listener is not registered anywhere.
  	if ( parent != null )parent.addChangeListener(l);
  }

 public boolean isTurnOffDisabledFields(){
    // The parent's setting wins. The local field is used only when there is no parent.
    return parent==null?turnOffDisabledFields:parent.isTurnOffDisabledFields();
  }

  public void setTurnOffDisabledFields(boolean turnOffDisabledFields){
    if(parent==null) this.turnOffDisabledFields=turnOffDisabledFields;
    else parent.setTurnOffDisabledFields(turnOffDisabledFields);
  }



  public void removeChangeListener( ChangeListener l ) {
  	if ( parent != null )parent.removeChangeListener(l);
  }


  public boolean shouldFocusBeChecked(){
    return false;
  }
  
  public void enableComponentNameForJUnit(JComponent component,int index){
  	// The name is the decimal index, for example "42".
  	if(!ENABLE_COMPONENT_NAME_FOR_JUNIT) return;
  	component.setName(Integer.toString(index));
  }
  
  /**
   * One line per component: name, flags, value in brackets and label text. A value that cannot be
   * read shows as [null]. getLabel may create labels while building the string.
   */
  public String toString(){
  	StringBuffer buffer=new StringBuffer();
  	String value;
  	int index;
  	Enumeration keys=getComponentsKeys();
  	while(keys.hasMoreElements()){
  		index=((Integer) keys.nextElement()).intValue();
  		try{value=getController().read(this,index);} catch(Exception e){value=null;}
  		buffer.append(OrderIndexMap.getAdaptedFieldNameByIndex(index));
  		JComponent component=getComponent(index);
  		buffer.append(" : ");
  		boolean activityProperty=null==component.getClientProperty(ACTIVITY_PROPERTY);
  		boolean enableProperty=null==component.getClientProperty(ENABLE_DISABLE_PROPERTY);
  		boolean ignoreEnableProperty=null!=component.getClientProperty(IGNORY_ENABLE_PROPERTY);
  		boolean editableProperty=null!=component.getClientProperty(EDITABLE_PROPERTY);
  		buffer.append(editableProperty?"Editable":"Static").append(", ")
  			  .append(activityProperty?"Active":"Inactive").append(", ")
  			  .append(ignoreEnableProperty?"IgnoreEnable":"NotIgnoreEnable").append(", ")
  			  .append(enableProperty?"Enabled":"Disabled").append(", ")
  			  .append('[').append(value).append(']');
		JLabel label=getLabel(index);
  		if(label!=null){buffer.append(", ").append(label.getText());}
  		buffer.append("\r\n");
  	}
   buffer.append("------------\r\n").append(getInitialOrder()).append("\r\n");
   return buffer.toString();
  }
}
