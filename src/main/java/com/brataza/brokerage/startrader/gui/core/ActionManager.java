package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IPinFrameOnTopAction;
import com.brataza.brokerage.startrader.gui.actions.PinFrameOnTopAction;
import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.actions.ScopedAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.winterface.PinOnTopNotSupportedException;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.Creator;
import com.extensions.gui.utils.DrawTools2;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.osgi.framework.BundleContext;

/**
 * This class is a mapping between IStrokes and action identifiers. It provides methods to register,
 * unregister, save and read this mapping. The action identifier will be transformed to a physical
 * command in the Action package, possibly through a modifying rule set (see class ClassResolver).
 *
 * @see IStroke
 * @see ClassResolver
 * @see IActionManager
 */

public class ActionManager extends AbstractOSGiService implements IActionManager {

	static Logger logger = Logger.getLogger(ActionManager.class.getName());
	
    /**
     * Action key, e.g. "StopAction" or "StopAction,FooPanel", mapped to the shared action
     * instance.
     */
    private Hashtable registeredActions = new Hashtable();
    /**
     * IStroke mapped to the action key it triggers, in the same format as registeredActions keys.
     */
    private Hashtable keyActions = new Hashtable();

    /**
     * The trailing dot lets class names be appended directly.
     */
    private static final String ACTIONS_PACKAGE = "com.brataza.brokerage.startrader.gui.actions.";

    private static final String KEYMAP_CONFIG_KEY = "application.keymap";

    private static final String KEYMAP_SUBKEY = "key";

    /**
     * Prefix of the placeholder keys readConfiguration uses for defaults whose stroke the user has
     * taken.
     */
    public static final String UNDEFINED = "undefined";

    /**
     * Computed once when the class is initialised; if that fails the array is empty and
     * isSystemKey is always false.
     */
    public static final ReservedKeyStroke[] PROTECTED_ACTIONS = loadProtectedActions();
	
    protected void initService(BundleContext context){
      	// readConfiguration and writeConfiguration fetch both services through OSGiServices.
      	setRequiredServices(new Class[] {
    			IUserConfiguration.class,
    			IConfigurationService.class
    	});
      	setProvidedServices(new Class[] {
    			IActionManager.class
    	});
    }

    @Override
    protected void doneService(){
    	super.doneService();
    	// Runs after the base class finishes, pre-loading the listed actions. Each goes through
    	// registerActionOnDemand, so one already registered keeps its instance.
    	init();
    }

    /**
     * Collects the key strokes of the text field's clipboard and selection actions, which must not be overridden.
     */
    private static ReservedKeyStroke[] loadProtectedActions() {
        try {
            final String[] names = {"select-all", "copy-to-clipboard", "paste-from-clipboard", "cut-to-clipboard"};
            ArrayList list = new ArrayList();

            // The field is built through DrawTools2.invokeInAWTWaitAndGet during static
            // initialisation of this class.
            JTextField jtf = DrawTools2.invokeInAWTWaitAndGet(new Creator<JTextField>(){
        		public JTextField create() throws Exception {
        	        return new JTextField();
        	    }
        	});
            KeyStroke ks[] = jtf.getRegisteredKeyStrokes();
            ActionListener action = null;
            for (int i = 0; i < ks.length; i++) {
                action = jtf.getActionForKeyStroke(ks[i]);
                // Listeners that are not Actions, and Actions without a name, cannot be matched
                // against the names above.
                if (!(action instanceof Action))
                    continue;
                String actionName = (String) ((Action)action).getValue(Action.NAME);
                if (actionName == null)
                    continue;
                for (int j = 0; j < names.length; j++) {
                    if (actionName.equals(names[j])) {
                        ReservedKeyStroke rks = new ReservedKeyStroke();
                        rks.actionName = actionName;
                        rks.ks = ks[i];
                        list.add(rks);
                    }
                }
            }
            // One entry per matching stroke, so a name bound to several strokes appears several
            // times.
            return (ReservedKeyStroke[]) list.toArray(new ReservedKeyStroke[list.size()]);
        } catch (Exception e) {
            logger.log(1, e);
            return new ReservedKeyStroke[0];  
         }
    }
    
    protected void init() {
        registerActionOnDemand("RefreshAllAction");
        registerActionOnDemand("ConfigurationAction");
        registerActionOnDemand("SaveAction");
        registerActionOnDemand("ImportConfigAction");
        registerActionOnDemand("ExportConfigAction");
        registerActionOnDemand("ExitAction");
        registerActionOnDemand("HelpAction");
        registerActionOnDemand("AboutAction");
        registerActionOnDemand("DayMessageAction");
        registerActionOnDemand("PatchlogAction");
        registerActionOnDemand("PanelSelectAction");
        registerActionOnDemand("OrderResetAction");
        registerActionOnDemand("SelectOrderSellAction");
        registerActionOnDemand("SelectOrderBuyAction");
        registerActionOnDemand("StepForwardAction");
        registerActionOnDemand("StepBackwardAction");
        registerActionOnDemand("ToggleStateAction");
        registerActionOnDemand("StopAction");
        registerActionOnDemand("ResetTilesAction");
        registerActionOnDemand("ResetTilesHorizontalAction");
        registerActionOnDemand("OpenOrderChangeAction");
        registerActionOnDemand("OpenOrderDeleteAndPredefineAction");
        registerActionOnDemand("OrderTemplateAction");
        registerActionOnDemand("SelectRowsAction");
        registerActionOnDemand("PinChangeAction");
        registerActionOnDemand("SessionTanDeactivateAction");
        registerActionOnDemand("SessionTanActivateAction");


        registerActionOnDemand("AddWatchlistTableAction");
        registerActionOnDemand("ConfigPersonalWatchlistTableAction");
        registerActionOnDemand("AddTimesSalesTableAction");
        registerActionOnDemand("AddNewsTableAction");
        registerActionOnDemand("AboAdministrationAction");
        registerActionOnDemand("AddSecurityInfoPanelAction");
        registerActionOnDemand("SaveChartTemplateAction");
        registerActionOnDemand("AddTimesSalesWithNameTableAction");
        registerActionOnDemand("AddSecurityInfoWithQuoteKeyPanelAction");
        registerActionOnDemand("AddLatestNewsTableWithQuoteKeyAction");
        registerActionOnDemand("OrderActivateAction");
        registerActionOnDemand("OrderDeactivateAction");
        registerActionOnDemand("FTOrderAction");
        registerActionOnDemand("FTHighspeedFuturesAction");
        registerActionOnDemand("FTOrderstatusAction");
        registerActionOnDemand("FTDepotinformationAction");
        registerActionOnDemand("FTOrderChangeCancelAction");
        registerActionOnDemand("MLOverviewAction");
        registerActionOnDemand("MLOrderexecutionAction");
        registerActionOnDemand("MLOrderStatusChangeAction");
        registerActionOnDemand("MLOrderExpirationAction");
        registerActionOnDemand("StartCFDAction");
        registerActionOnDemand("PrintPanelAction");
    }

    /**
     * Returns true if the given IStroke will trigger an system action.
     */
    public boolean isSystemKey(IStroke k) {
        for (int i = 0; i < PROTECTED_ACTIONS.length; i++) {
            // Compared as Swing KeyStrokes, so an IStroke matches whenever it converts to the same
            // key code and modifiers.
            if (k.toKeyStroke().equals(PROTECTED_ACTIONS[i].ks))
                    return true;
        }
        return false;
    }

    /**
     * Tries to load the command class for the action with the given name from the action package, instantiates and registers it.
     */
    private IApplicationAction loadAction(String actionName, String panelId) {

        // Instances are cached under the action name plus the shortened panel id, while the class
        // is resolved from the action name alone, so each panel key gets its own instance of the
        // same class.
        String actionCommand = getPanelActionKey(actionName, panelId);
        String actionKey;
        
        if (!registeredActions.containsKey(actionCommand)) {

            ApplicationAction action=null;
            try {
                try {
                    // since it's not yet registered let's add it.
                    Class actionClass=null;

                    // see if we have a modification
                    if ((ClassResolver.getModification() != null) && (ClassResolver.getModification().length() > 0)) {
                        // the action name might start with a country prefix
                        String prefix = ClassResolver.getCountrySmall();

                        // if the action name starts with a prefix
                        if (actionName.startsWith(prefix)) {

                            // create the class name.
                            actionKey = ACTIONS_PACKAGE + ClassResolver.getCountrySmall() + "."
                            + ClassResolver.getModificationSmall() + "." + actionName.substring(prefix.length()+1) + ClassResolver.getModification();
                            actionClass=ClassResolver.getClass(actionKey);
                            if(actionClass != null){
                            	action = (ApplicationAction) actionClass.newInstance();
                            }

                        }

                    }

                    // if there was no modification class loaded.
                    if (action==null) {

                        actionKey = ACTIONS_PACKAGE + actionName;

                        actionClass=ClassResolver.getClass(actionKey);
                        if(actionClass != null){
                        	action = (ApplicationAction) actionClass.newInstance();
                        }

                    }

                } catch (Exception e) {
                	logger.log(1, e);
                    // fall back to the country specific class name
                    try {
                        // Reached only when resolution above threw; the name here is the package,
                        // the lower-case country and a dot, the action name and the upper-case
                        // country.
                        action = (ApplicationAction) ClassResolver.getClass(ACTIONS_PACKAGE +
                                ClassResolver.getCountry().toLowerCase() + "." + actionName + ClassResolver.getCountry().toUpperCase()).newInstance();
                    } catch (Exception e2) {
                        // we know that we cannot register an action!
                        logger.log(5, "Error registering action " + actionName + ", " + panelId, e2);
                    }
                }
            	// now register the action itself.
                registerAction(actionCommand, action);
                return action;
            } catch (Exception e) {
                logger.log(1, "actionKey=" + actionName, e);
                ClassifiedException error = new ClassifiedException(ClassifiedException.INTERNAL_ERROR,
                        "Cannot register Action " + ACTIONS_PACKAGE + actionCommand, e);
                // The dialog is owned by the action's parent when an instance exists, otherwise by
                // the application frame.
                Component parent = action == null ? ApplicationFrame.getInstance() : action.getActionParent();
                OSGiServices.get(UIService.class).getMessageHandler().showError(error, parent);
                return null;
            }
        } else {
            return (ApplicationAction) registeredActions.get(actionCommand);
        }

    }

    /**
     * Registers a given action identified by the given identifier.
     * <p>
     * Registered actionDescriptors will not be instantiated anymore.
     * <p>
     * If two actions with the same identifier are given, then only the first is remembered.
     */
    public IApplicationAction registerAction(String actionName, IApplicationAction action) {
        // The first action under a name wins, and a name counts as taken when its country-specific
        // form is registered too. A null action is never stored.
        if (action != null && !isRegisteredAction(actionName)) {
            registeredActions.put(actionName,action);
        } else
            return (IApplicationAction) registeredActions.get(actionName);
        return action;
    }

    /**
     * Register an action on demand
     */
	public IApplicationAction registerActionOnDemand(String actionName) {
        ApplicationAction action = getActionByName(actionName);
        if (action == null) {
            return loadAction(actionName, (String)null);
        }
        return action;
    }
	
    /**
     * Register an action on demand
     */
	public IApplicationAction registerActionOnDemand(IApplicationAction action) {
        return registerAction(action.getCommandKey(), action);
    }
	
    /**
     * Unregisters an action identified by the given identifier.
     */
    public void unregisterAction(String actionName) {
        // Only the instance is dropped; key bindings in keyActions still refer to the name.
        if (actionName != null)
            registeredActions.remove(actionName);
    }

    /**
     * Returns whether an action with the given identifier has been registered.
     */
    public boolean isRegisteredAction(String actionName) {
        if(actionName == null)
            return false;
        // A lookup with a null name would throw in Hashtable, hence the null check above.
        return registeredActions.containsKey(actionName)
            || registeredActions.containsKey(getCountrySpecificName(actionName));
    }

    /**
     * Returns the specific name  of an action.
     */
    public String getCountrySpecificName(String actionName) {
        // With country "xx" and name "FooAction" this gives "xx.FooActionXX".
        return ClassResolver.getCountry().toLowerCase() + "." + actionName
                + ClassResolver.getCountry().toUpperCase();
    }

    /**
     * Returns an action by name.
     */
    public ApplicationAction getActionByName(String actionName) {
        if (isRegisteredAction(actionName)) {
            // first, we try to get the country specific version of the action
	        ApplicationAction action = (ApplicationAction) registeredActions.get(getCountrySpecificName(actionName));
	        if (action == null) {
	            // apparently that failed, so try the non country specific one
	            action = (ApplicationAction) registeredActions.get(actionName);
	        }
            return action;
        }
        return null;
    }

    /**
     * Returns a new instance of the named action, initialized for the given context.
     */
	public IApplicationAction getActionByName(String actionName, IActionContext context) {
        ApplicationAction action = getActionByName(actionName);
        if (action != null) {
            try {
                // Each call yields a fresh instance of the registered class, built by its
                // no-argument constructor; it is initialised from the context but not stored.
                action = (ApplicationAction) action.getClass().newInstance();
                return registerAction(action, context);
            } catch (Exception e) {
				// On failure the shared registered instance is returned, not initialised from the
				// context.
				logger.log(1, e);
            }
        }
        return action;
    }
    /** Creates the pin on-top action which toggle the pin of the given Argument
     * @param pinnable the Pinnable component 
     * @return the pin action representing the action, never null
     * @throws PinOnTopNotSupportedException when the implementor of pinnable has no access to its panel hiearchy 
     * to propagate the pin on top property event*/
	public IPinFrameOnTopAction createPinFrameAction(Pinnable pinnable) throws PinOnTopNotSupportedException {
		return new PinFrameOnTopAction(pinnable);
	}

    /**
     * Initializes an action with a given context, such that this action is executed on the objects
     * given context.
     */
    public IApplicationAction registerAction(IApplicationAction action, IActionContext context) {
        ((ApplicationAction)action).initFromActionContext(context);
        return action;
    }

    /**
     * Returns the registered mapping.
     */
    public Hashtable getKeyAction() {
        return keyActions;
    }

    /**
     * Registers an given IStroke with a given action key, which may carry a panel id after a comma.
     */
    public void registerKeyboardAction(IStroke key, String actionName) {
        String actionName2=null;
        // Only a comma after the first character splits the string; "StopAction,FooPanel" gives
        // action "StopAction" and panel "FooPanel".
        if (actionName.indexOf(',') > 0) {
            actionName2=actionName.substring(actionName.indexOf(',')+1);
            actionName=actionName.substring(0,actionName.indexOf(','));
        }
        registerKeyboardAction(key, actionName, actionName2);
    }

    /**
     * Returns the action id for the given action name and panel id. An id is composed of the action
     * name and the panel name, separated by a comma. The panel name is shortened (truncated include
     * modification) by using the toShortActionName method. If the shortened panel id is null, only
     * the action name will be returned and it has no dependence on the panel id.
     */
    public String getPanelActionKey(String actionName, String panelId) {
        String shortPanelId = toShortActionName(panelId);
        return (shortPanelId == null) ? actionName : actionName + "," + shortPanelId;
    }
    
    /**
     * Registers the given {@link IStroke} with the given action name for the given panel id,
     * unless the stroke is already registered.
     * @param key the key stroke to be registered mapping to the action name
     * @param actionName the action name 
     * @param panelId the panel id, may be null
     * @see IPanelManager#getUniqueID(IBasePanel)*/
    public void registerKeyboardAction(IStroke key, String actionName, String panelId) {
    	
        // The first binding of a stroke wins; a later call for the same stroke changes neither the
        // table nor the action's accelerator.
        if (!keyActions.containsKey(key)) {
        	// make sure to load the required action.
            IApplicationAction aa=loadAction(actionName, panelId);
            if(aa!=null){
                // loadAction returns the shared instance, so if several strokes map to the same
                // action key, the last one registered becomes its accelerator.
                aa.putValue(Action.ACCELERATOR_KEY,key.toKeyStroke());
            }
            // and register the key action.
            keyActions.put(key,getPanelActionKey(actionName, panelId));
        }
    }

    /**
     * Writes the mapping configuration.
     */
    @SuppressWarnings("unchecked")
	public void writeConfiguration() {
		Hashtable h = new Hashtable();
		for (final Enumeration e = this.keyActions.keys(); e.hasMoreElements();) {
			IStroke s = (IStroke) e.nextElement();
			// Strokes are written in their persisted string form, values as the stored combined
			// keys.
			h.put(IStroke.getStringFromKeyForWrite(s), (String)this.keyActions.get(s));
		}

    	IUserConfiguration cs = OSGiServices.get(IUserConfiguration.class);
    	cs.setSubKeys(h, ActionManager.KEYMAP_CONFIG_KEY, ActionManager.KEYMAP_SUBKEY);


    }

    /**
     * Reads the mapping configuration.
     */
    @SuppressWarnings("unchecked")
	public void readConfiguration() {
        // TODO merge both user/configuration(-file) read and make it internal

		IUserConfiguration cs = OSGiServices.get(IUserConfiguration.class);
		HashMap userMap = cs.getSubKeys(ActionManager.KEYMAP_CONFIG_KEY);

		IConfigurationService configService = OSGiServices.get(IConfigurationService.class);
		HashMap map1 = configService.getSubKeys(ActionManager.KEYMAP_CONFIG_KEY);

        // first take the user's key mapping, with the panel ids shortened
        HashMap otherMap1 = new HashMap();
        for (Iterator i = userMap.keySet().iterator(); i.hasNext();) {
            String keyString = (String)i.next();
            IStroke key = IStroke.getStrokeFromString(keyString);
            String actionString = (String)userMap.get(keyString);
            String actionString1 = actionString;
            if (actionString.indexOf(',') > 0) {
            	String panelId = actionString.substring(actionString.indexOf(',') + 1);
            	String actionName = actionString.substring(0, actionString.indexOf(','));
                // The panel id is shortened here and again inside registerKeyboardAction; an id
                // without a '.' is returned unchanged, so the second pass leaves it as is.
                actionString1 = getPanelActionKey(actionName, panelId);
            }
            otherMap1.put(keyString, actionString1);
        }
        Hashtable reverseHtable = new Hashtable();
        for (Iterator itr = otherMap1.keySet().iterator(); itr.hasNext();) {
            Object uKey = itr.next();
            reverseHtable.put(otherMap1.get(uKey), uKey);
        }

        Hashtable reverseMap1 = new Hashtable();
        for (Iterator itr = map1.keySet().iterator(); itr.hasNext();) {
            Object uKey = itr.next();
            reverseMap1.put(map1.get(uKey), uKey);
        }

        int id = 0;

        for (Iterator iter = map1.keySet().iterator(); iter.hasNext();) {
            // if the specific (overwritten) keystroke is not set
            String specificKeystroke = (String) iter.next();
            String action = (String) map1.get(specificKeystroke);
            // A default binding is added only when the user has not bound the same action key to
            // any stroke. Default action strings are taken as read, without shortening the panel
            // id.
            if (!reverseHtable.containsKey(action)) {
                // check if the local table contains a the same keystroke which is already overwritten
                if (otherMap1.containsKey(specificKeystroke)) { // then make this key undefined or we loose this keystroke completly as the user doesnt see it
                    specificKeystroke = UNDEFINED + String.valueOf(id);
                    id++;
                }
                otherMap1.put(specificKeystroke, action);
            }
        }
        for (Iterator iter = otherMap1.keySet().iterator(); iter.hasNext();) {
            String keyString = (String) iter.next();
            IStroke key = IStroke.getStrokeFromString(keyString);
            String actionString = (String) otherMap1.get(keyString);
            // keyActions is not cleared first, and registerKeyboardAction keeps the first binding
            // of a stroke, so bindings already present win over those read here.
            registerKeyboardAction(key, actionString);
        }
        
        // Runs after all registrations, so a "[default]" binding is dropped only when a more
        // specific binding with the same base exists.
        removeDuplicateKeyboardEntries(keyActions);
        
    }

    /**
     * Returns the keyboard shortcut of an action by the given action name.
     */
    public IStroke getKeyStrokeForAction(String actionName) {
        // Linear scan in Hashtable order; when several strokes map to the same key, any one of
        // them may be returned. Only exact matches count, so a panel-scoped "A,P" is not found by
        // "A".
        for (final Enumeration enu = keyActions.keys(); enu.hasMoreElements();) {
            IStroke k = (IStroke) enu.nextElement();
            String s = (String) keyActions.get(k);
            if (s.equals(actionName)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Returns the keyboard shortcut of an action by the given action name and panel id.
     */
	public IStroke getKeyStrokeForAction(String actionName, String panelId) {
        String panelActionId = getPanelActionKey(actionName, panelId);
        for (final Enumeration enu = keyActions.keys(); enu.hasMoreElements();) {
            IStroke k = (IStroke) enu.nextElement();
            String s = (String) keyActions.get(k);
            if (s.equals(panelActionId)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Returns the keyboard shortcut as string of an action by the given action name.
     */
    public String getKeyStringForAction(String actionName) {
        // Gives an empty string, never null, when the action has no stroke.
        IStroke k = getKeyStrokeForAction(actionName);
        if (k != null)
            return k.toString();
        else
            return "";
    }

    /**
     * Returns the keyboard shortcut as string of an action by the given action name and panel id.
     */
    public String getKeyStringForAction(String actionName, String panelId) {
        IStroke k = getKeyStrokeForAction(actionName, panelId);
        if (k != null)
            return k.toString();
        else
            return "";
    }

    /**
     * Removes and unregisters an action from a given key.
     */
    public void unregisterKeyboardAction(IStroke key) {
        keyActions.remove(key);
    }

    /**
     * Un-registers all the action associated with the given panel.
     * <p>
     * This should be used only when the panel is closed.
     * <p>
     * @param window the window representing the panel with the actions to un-register
     * */
    public void unregisterKeyboardActionsForPanel(IBasePanel window) {
    	// remove all the to be un-register key-strokes in list 
		List removeKeys = new LinkedList();

        String wId = toShortActionName(OSGiServices.get(IPanelManager.class).getUniqueID(window));
        
        Object keyRemove;
        for(final Enumeration enu = keyActions.keys(); enu.hasMoreElements();){
            keyRemove=enu.nextElement();
            // Matches every value containing "," plus the id, so panel ids sharing that text lose
            // their bindings too. Action instances stay registered.
            if(((String)keyActions.get(keyRemove)).indexOf("," + wId)>-1){
                removeKeys.add(keyRemove);
            }
        }
        
        // remove the action and key 
        for (Iterator iter = removeKeys.iterator(); iter.hasNext();) {
			IStroke k = (IStroke) iter.next();
			unregisterKeyboardAction(k);
		}
    }

    /**
     * Returns whether the given table contains the given stroke as a key.
     */
    private boolean containsStroke(Hashtable t, IStroke k){
        boolean found=false;
        
        // Uses IStroke.equals on every key, so the result does not depend on hashCode.
        for(final Enumeration trigger=t.keys();trigger.hasMoreElements();){
            if(k.equals((IStroke)trigger.nextElement())){
                found=true;
                break;
            }
        }
        return found;
    }

    /** 
     * Returns whether an IStroke is associated with an action.
     */
    public boolean isRegisteredKeycode(IStroke key) {
        return containsStroke(keyActions, key);
    }

    /** Return the panel specific identifier for an {@link IStroke}. */
    public String getPanelScope(IStroke key) {
             
    	String id=null;
        
    	for (final Enumeration enu = keyActions.keys(); enu.hasMoreElements();) {
            IStroke trigger=(IStroke)enu.nextElement();
            if (key.equals(trigger)){
	    		String action=(String) keyActions.get(trigger);
	    		// Null when the stroke is unbound or its action key carries no panel part.
	    		if (action.indexOf(',') > 0) {
	                id=action.substring(action.indexOf(',')+1);
	            }
	    		break;
            }
        }
        return id;
    }

    /**
     * Returns the KeyStroke for a action as SWING dependend accelerator
     * @param actionName the action name to get the stroke for.
     * @return the accelerator holding the stroke for the given actionName or null if no stroke is defined for the name
     * */
    public KeyStroke getAccelerator(String actionName){
    	IStroke stroke=getKeyStrokeForAction(actionName);
    	return stroke!=null?stroke.toKeyStroke():null;
    }
    
    /** 
     * Return the application action name for a custom shortcut stored in this config manager.
     * @param key the key ({@link IStroke}) to find the associated action name for
     * @return the action name for the shortcut or null if none action is associated with the given shortcut
     * */
    public String getActionName(IStroke key){
    	String id=null;
    	
    	for (final Enumeration enu = getKeyAction().keys(); enu.hasMoreElements();) {
        	IStroke trigger=(IStroke)enu.nextElement();
            if (key.equals(trigger)){
            	// The full stored key, including any ",panel" part.
            	id=(String) keyActions.get(trigger);
	         	break;	
            }
	    }
        return id;
    }
    
    /**
     * Returns an action description of a keystroke for an action used in the application context.
     *
     * @param key  the IStroke for the given action.
     * @return the localized action description, prefixed by the panel title if the action is panel scoped
     */
    public String getActionDescription(IStroke key) {
    	// TODO clean this method up.
    	
        String actionStr=getActionName(key);
        // now create the prefix
        String prefix=getPanelScope(key);
        if (prefix!=null && prefix.length()>0) {
			IBasePanel panel = OSGiServices.get(IPanelManager.class)
					.getPanel(prefix);

        	// if we found the panel, get the panel desc
        	if (panel != null) {
        		prefix = panel.getTitle() + " - ";
        	} else {
        		// OK, we could not find the panel, that can happen if the panel
        		// is an application scoped panel, so hnandle this case seperately
        		ApplicationAction a=getActionByName(actionStr);
        		// A panel id that no open panel matches still gets a prefix when the action is
        		// scoped to the active panel.
        		if (a!=null && a instanceof ScopedAction) {
                    prefix = NLS.getNLS("ActivePanel") + " - ";
        		} else {
        			prefix="";
        		}
        	}
        } else {
            prefix="";
        }

        // we might have a composed string of the form action,panel , we use
        // only the action part. so cut off the ,panel part.
        int index=actionStr.indexOf(',');
        if (index>0) {
            actionStr=actionStr.substring(0, index);
        }

        // Falls back to the bare action name when no localized text exists.
        String nlsString=NLS.getNLS(actionStr);
        if (nlsString==null || nlsString.length()==0) {
            nlsString = actionStr;
        }

        return prefix+nlsString;
    }

    /**
     * Returns whether a given {@link IStroke} key is a valid value for entering into the <code>JTextComponent</code>.
     */
    public boolean isKeyInRange(IStroke k) {
    	// && binds tighter than ||: the first range applies with or without a modifier, the second
    	// only with one. All bounds are exclusive.
    	return k.getKey() < 124 && k.getKey() > 105
                || k.getModifier() != 0 && k.getKey() > 43 && k.getKey() < 96;
    }
    
    /**
     * Returns the refresh action for the given refresh id, or null if there is none.
     */
    public RefreshAction getGlobalActionFor(int refreshid) {
        // Each id maps to one refresh action, loaded on first request and shared afterwards;
        // unlisted ids give null.
        switch (refreshid) {
            case 4:
	            return (RefreshAction) registerActionOnDemand("RefreshOrderAction");
			case 256:
	            return (RefreshAction) registerActionOnDemand("RefreshQuotesAction");
            case 8:
	            return (RefreshAction) registerActionOnDemand("RefreshAccountAction");
            case 64:
	            return (RefreshAction) registerActionOnDemand("RefreshAccountEntriesAction");
            case 8192:
	            return (RefreshAction) registerActionOnDemand("RefreshAccountInvAction");
            case 2049:
	            return (RefreshAction) registerActionOnDemand("RefreshBuyPowerActionLight");
            case 2048:
	            return (RefreshAction) registerActionOnDemand("RefreshBuyPowerAction");
            case 512:
	            return (RefreshAction) registerActionOnDemand("RefreshDefsettlAccountAction");
            case 1024:
	            return (RefreshAction) registerActionOnDemand("RefreshProfitLossAction");
            case 16:
	            return (RefreshAction) registerActionOnDemand("RefreshDepotAction");
            case 4096:
	            return (RefreshAction) registerActionOnDemand("RefreshRolloverAction");
        }
        return null;
    }
    
    /**
     * Returns the short identifier for an actionCommand. Eliminates the package and class name
     * including modification tail of the action's package for easier handling.
     */
    private String toShortActionName(String actionCommand) {
    	String wId;
    	// Null stays null, so getPanelActionKey then returns the bare action name.
    	if(actionCommand==null){
    		wId = actionCommand;
    	}else if(actionCommand.indexOf('.') == -1) wId = actionCommand;
        else {
            // With "x.y.FooPanel[1]" and no country code in it, the part after the last '.' is
            // "FooPanel[1]". It is cut at '[' to "FooPanel", and the bracket part "[1]" from the
            // full string is appended again.
            wId = actionCommand.substring(actionCommand.lastIndexOf('.') + 1);
            int cutIndex = -1;
            if (ClassResolver.getModification() != null)
                cutIndex = wId.lastIndexOf(ClassResolver.getCountry() + ClassResolver.getModification());
            if (cutIndex == -1)
                cutIndex = wId.lastIndexOf(ClassResolver.getCountry());
            if (cutIndex == -1)
                cutIndex = wId.indexOf('[');

            if (cutIndex != -1)
                wId = wId.substring(0, cutIndex);

            if (actionCommand.indexOf('[') != -1) {
                String dbKey = actionCommand.substring(actionCommand.indexOf('['));
                if (dbKey != null)
                    wId += dbKey;
            }
        }
        return wId;
    }
    
    private static class StrokeEntry {
    	IStroke stroke;
    	String actionKey;
    	
    	StrokeEntry(IStroke stroke, String actionKey) {
    		this.stroke = stroke;
    		this.actionKey = actionKey;
    	}
    	
    	public String toString() {
    		return stroke.toString() + ":" + actionKey;
    	}
    	
    	/**
    	 * Equality looks at the action key only, so two strokes bound to the same key count as one
    	 * entry in StrokeEntryList.
    	 */
    	public boolean equals(Object o) {
    		if(!(o instanceof StrokeEntry))
    			return false;
    		
    		if(((StrokeEntry)o).actionKey.equals(actionKey))
    			return true;
    		
    		return false;
    	}
    	
    }

    
	/**
	 * Duplicates are rejected through contains, which uses StrokeEntry.equals, so the list holds
	 * at most one entry per action key.
	 */
	private static class StrokeEntryList extends ArrayList<StrokeEntry> {
		public boolean add(StrokeEntry entry) {
			boolean addAllowed = false;
			if(!contains(entry)) {
				addAllowed = super.add(entry);
			}
			return addAllowed;
		}
	}
	
	/**
	 * Removes the "[default]" entries from the mapping when actions with the same base key are mapped more than once.
	 */
	@SuppressWarnings("unchecked")
	protected void removeDuplicateKeyboardEntries(Hashtable keyActions) {
		
		StrokeEntryList duplicates = new StrokeEntryList();
		List<StrokeEntry> entries = new ArrayList<StrokeEntry>();
		
		Enumeration enu = keyActions.keys();
		while(enu.hasMoreElements()) {
			IStroke stroke = (IStroke)enu.nextElement();
			String actionKey = (String)keyActions.get(stroke);
			entries.add(new StrokeEntry(stroke, actionKey));
		}

		boolean defaultFound = false;
		
		for(int i = 0; i < entries.size(); i++) {
			StrokeEntry curEntry = entries.get(i);
			String basicActionKey = curEntry.actionKey;
			
			defaultFound = false;
			
			for(int j = 0; j < entries.size(); j++) {
				if(j == i)
					continue;
				
				StrokeEntry checkEntry = entries.get(j);
				
				String checkActionKey = checkEntry.actionKey;
				
				String keyStr1 = basicActionKey;
				String keyStr2 = checkActionKey;
				
				int index1 = basicActionKey.indexOf("[");
				int index2 = checkActionKey.indexOf("[");
				
				// Keys are cut at '[' only when both contain one; otherwise whole keys are
				// compared, so a key without '[' never matches a bracketed one.
				if(index1 > -1 && index2 > -1) {
					keyStr1 = basicActionKey.substring(0, index1);
					keyStr2 = checkActionKey.substring(0, index2);
				}
				
				if(keyStr1.equals(keyStr2)) {
					if(!defaultFound) {
						duplicates.add(curEntry);
						defaultFound = true;
					}
					duplicates.add(checkEntry);
				}
			}
		}
		
		// The pairwise scan adds both partners of every match, so a list of one entry means all
		// matches shared a single action key. Example: "StopAction,FooPanel[default]" and
		// "StopAction,FooPanel[3]" share the base "StopAction,FooPanel", so the stroke bound to
		// the [default] one is removed and the [3] one stays. Two strokes with an identical key
		// collapse to one entry and nothing is removed.
		if(duplicates.size() > 1) {
			for(Iterator<StrokeEntry> it = duplicates.iterator(); it.hasNext();) {
				StrokeEntry curEntry = it.next();
				if(curEntry.actionKey.indexOf("[default]") > -1 && hasSpecificCounterpart(duplicates, curEntry))
					keyActions.remove(curEntry.stroke);
			}
		}		
	}
	
	/**
	 * Returns whether the list holds another entry with a different action key but the same base
	 * key before '['.
	 */
	private static boolean hasSpecificCounterpart(List<StrokeEntry> list, StrokeEntry entry) {
		String base = entry.actionKey.substring(0, entry.actionKey.indexOf('['));
		for (StrokeEntry e : list) {
			int idx = e.actionKey.indexOf('[');
			if (idx > -1 && !e.actionKey.equals(entry.actionKey) && e.actionKey.substring(0, idx).equals(base))
				return true;
		}
		return false;
	}
	
    public static class ReservedKeyStroke {
        public KeyStroke ks;

        public String actionName;
    }
	
}
