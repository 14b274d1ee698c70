/*
 * Shows a table of order information with a right-aligned row of header buttons for market, best,
 * join, cancel, cancel-and-predefine, activate, deactivate and select-all actions, all run with
 * this table as their context. The constructor calls init, which builds the full button list and
 * makes every button visible. It then lays the buttons out on the AWT thread, installs a
 * middle-button quick-change menu and subscribes to the order info service. Service updates and
 * internal state changes reschedule one shared task that re-evaluates each action's enabled state.
 * The visible subset is changed under a lock on this and is saved and restored by button text,
 * through configuration type 3 and through XML.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.MiddleButtonMenuAction;
import com.brataza.brokerage.startrader.gui.actions.MiddleButtonMenuActionForMac;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.ToTradingLineForChangeActionDEPRO;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu;
import com.brataza.brokerage.startrader.gui.menus.OrderInfoQuickChangeMenu;
import com.brataza.brokerage.startrader.gui.menus.de.pro.OrderInfoQuickChangeMenuDEPRO;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.brokerage.startrader.gui.tables.de.OrderInfoTableDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;
import com.extensions.processors.DelayedTasks;
import com.extensions.xml.DomHelper;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This table class handles the order infos with configurable header buttons.
 */
public class OrderInfoTableDEPRO extends OrderInfoTableDE implements BestJoinMarketInterface, IActionContext {

	private static final Logger logger = Logger.getLogger(OrderInfoTableDEPRO.class);

	/**
	 * Kept in a field so that every call to rescheduleTask from fireInternalStateChanged and
	 * update passes the same task object.
	 */
	private Runnable buttonsEnableTask = new Runnable() {
		public void run() {
			buttonsEnable();
		}
	};
		
	//XXX: One collection, visible/unvisible marker may be more comfortable.
	ArrayList<HeaderButton> 					allButtons=new ArrayList<HeaderButton>();
	/**
	 * Ordered subset of allButtons; its order is the left-to-right order in buttonPanel, and every
	 * change to it is made while synchronized on this.
	 */
	ArrayList<HeaderButton> 					visibleButtons=new ArrayList<HeaderButton>();

	/**
	 * Attribute ids handed out unchanged by getCopyAttributes.
	 */
	public final static int COPY_ATTRIBUTES[] = {0, 56, 57, 19, 8, 3, 384, 383, 6, 124, 293, 385, 386, 387, 388, 389, 391};

	// panel to keep the buttons
	JPanel buttonPanel = new JPanel();

	// buttons
	protected HeaderButton marketButton = new HeaderButton();
	protected HeaderButton bestButton = new HeaderButton();
	protected HeaderButton joinButton = new HeaderButton();
	protected HeaderButton selectAllButton = new HeaderButton();	
	protected HeaderButton cancelButton = new HeaderButton();
	protected HeaderButton cancelPredefineButton = new HeaderButton();
	protected HeaderButton orderActivateButton = new HeaderButton();
	protected HeaderButton orderDeactivateButton = new HeaderButton();
	
	/**
	 * Constructor of the order info table.
	 * 
	 * @param context
	 *            context the panel shows information about
	 */
	public OrderInfoTableDEPRO(String context) {
		// Field initializers, including the buttons and orderInfoQuickChangeMenu, run after super
		// returns and before init, so init can rely on them.
		super(context);
		init();
	}

 	protected void init() {
		// Right alignment with zero gaps packs the buttons against the right edge of the header.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
		// attach buttons to component (order of adding and key of NLS)

		allButtons.add(marketButton);
		allButtons.add(bestButton);
		allButtons.add(joinButton);
		allButtons.add(cancelButton);
		allButtons.add(cancelPredefineButton);
		allButtons.add(orderActivateButton);
		allButtons.add(orderDeactivateButton);
		// Select-all is added last even though its field is declared earlier; this list order, not
		// the field order, sets the default display order and the order of the saved "unvisible"
		// list.
		allButtons.add(selectAllButton);			

		// set market button action with a string key matching the class name
		IApplicationAction marketAction = OSGiServices.get(IActionManager.class).registerAction(new OrderMarketActionDEPRO(this), this);
		// Market, best and join get new action instances registered with this table as scope; the
		// other buttons look up actions the manager already holds by name.
		marketButton.setAction(marketAction);
		// The button text doubles as its identifier in saved configurations, so a changed NLS text
		// stops older saved entries from matching this button.
		marketButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO")); 
		marketButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO")); 
		
		// set best button action with a string key matching the class name
		IApplicationAction bestAction = OSGiServices.get(IActionManager.class).registerAction(new BestOrderActionDEPRO(this), this);
		bestButton.setAction(bestAction);
		bestButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO")); 
		bestButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO")); 

		// set join action with a string key matching the class name
		IApplicationAction joinAction = OSGiServices.get(IActionManager.class).registerAction(new JoinOrderActionDEPRO(this), this);
		joinButton.setAction(joinAction);
		joinButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
		joinButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
		
		// set cancel button action with a string key matching the class name
		IApplicationAction deleteAction = OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction",this);
		cancelButton.setAction(deleteAction);
		cancelButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAction"));
		cancelButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAction"));

		// The action is looked up under the generic name, while the label comes from the
		// DEPRO-specific NLS key.
		IApplicationAction deleteAndPredefineAction = OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAndPredefineAction",this);
		cancelPredefineButton.setAction(deleteAndPredefineAction);
		cancelPredefineButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderDeleteAndPredefineActionDEPRO"));
		cancelPredefineButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderDeleteAndPredefineActionDEPRO"));

		// set order activate button action
		IApplicationAction orderActivateAction = OSGiServices.get(IActionManager.class).getActionByName("OrderActivateAction",this);
		orderActivateButton.setAction(orderActivateAction);
		orderActivateButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderActivateActionDEPRO"));
		orderActivateButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderActivateActionDEPRO"));

		IApplicationAction orderDeactivateAction = OSGiServices.get(IActionManager.class).getActionByName("OrderDeactivateAction",this);
		orderDeactivateButton.setAction(orderDeactivateAction);
		orderDeactivateButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderDeactivateActionDEPRO"));
		orderDeactivateButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderDeactivateActionDEPRO"));
		
		// set action selectAll
		IApplicationAction selectAllAction = OSGiServices.get(IActionManager.class).getActionByName("SelectRowsAction",this);
		selectAllButton.setAction(selectAllAction);
		selectAllButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.SelectRowsActionDEPRO"));
		selectAllButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.SelectRowsActionDEPRO"));
 
		// The lock is held across the AWT round trip, so the list cannot change between being
		// filled and the panel being rebuilt from it.
		synchronized (this) {			// construct visible-buttons list
			for (HeaderButton propButton : allButtons) {
				visibleButtons.add(propButton);
			}
			// refresh the buttons when installed
			DrawTools.invokeInAWTAndWait(new Runnable(){
				public void run(){
					buttonsEnable();
					refreshButtonPanel();
				}
			});
		}

		addMiddleButtonMenuAction();

		// From here on, service changes arrive in update, which schedules buttonsEnableTask.
		OSGiServices.get(IOrderInfoService.class).getObservable().addObserver(this);
	}

	
	/**
	 * Reuses the buttons' own Action objects, so a menu item is enabled exactly when its button
	 * is. Resulting order: market, best, join, separator, base items, then cancel, activate and
	 * deactivate. This override adds neither cancel-and-predefine nor select-all.
	 */
	OrderInfoQuickChangeMenu orderInfoQuickChangeMenu = new OrderInfoQuickChangeMenuDEPRO() {
				
        protected void rebuildMenu() {
            // put market, best and join actions in front of the menu
            add(marketButton.getAction());
            add(bestButton.getAction());
			add(joinButton.getAction());
			addSeparator();
            super.rebuildMenu();
            add(cancelButton.getAction());
            add(orderActivateButton.getAction());
            add(orderDeactivateButton.getAction());
        }

        // Yields an order only when getOrders holds exactly one entry; zero or several entries, or
        // any exception while reading, give null.
        protected BaseOrder getOrder() {
            try {
                Vector orders = OrderInfoTableDEPRO.this.getOrders();
                if (orders.size() != 1)
                    return null;
                return getBaseOrder(orders.get(0));
            } catch (Exception e) {
                return null;
            }
        }

        // Points the menu at the enclosing table, not at the menu instance.
        public BasePanel getSource() {
            return OrderInfoTableDEPRO.this;
        }

    };

	/**
	 * Both variants open the same quick-change menu. The Mac variant is also registered as a key
	 * listener on the table, since it also implements key handling.
	 */
	protected void addMiddleButtonMenuAction() {
	    MouseListener middleButtonMenuAction = null;
	    if (Util.isMacMRJVersion()) {
	        final MiddleButtonMenuActionForMac macMenu = new MiddleButtonMenuActionForMac(this) {
                protected AbstractBaseMenu getMenu() {
                    return orderInfoQuickChangeMenu;
                }    
            };
            middleButtonMenuAction=macMenu;
            getTable().addKeyListener(macMenu);
	    } else {
	        middleButtonMenuAction = new MiddleButtonMenuAction(this) {
	            protected AbstractBaseMenu getMenu() {
	                return orderInfoQuickChangeMenu;
	            }
	        };            
	    }
	    getTable().addMouseListener(middleButtonMenuAction);
	}
	
	/**
	 * Callers run this on the AWT thread. Removing everything first means hidden buttons drop out,
	 * and the remaining ones appear in list order.
	 */
	private void refreshButtonPanel() {
		buttonPanel.removeAll();
		
		Iterator<HeaderButton> iterator = visibleButtons.iterator();
		
		while(iterator.hasNext()){
			HeaderButton curHeaderButton=iterator.next();

			buttonPanel.add(curHeaderButton);
		}
	}

	/**
	 * Configures the header section of the given tile.
	 */
	public void configureHeader(Tile tile) {
		// The button panel is added after whatever the base class puts into the header.
		super.configureHeader(tile);
		tile.add(buttonPanel);
	}

	/**
	 * Every parameter name resolves to this table, so actions obtain orders and selection from it.
	 */
	public Object getActionParameter(String parameterName) {
		return this;
	}
	
	/**
	 * Instead of enabling the buttons directly, the shared task is passed to rescheduleTask with
	 * delay 100.
	 */
	public void fireInternalStateChanged() {
		super.fireInternalStateChanged();
		DelayedTasks.rescheduleTask(buttonsEnableTask, 100);
	}
	
	/**
	 * Called by the order info service observable this table subscribed to in init.
	 */
	public void update(Observable o, Object arg) {
	    super.update(o, arg);
		DelayedTasks.rescheduleTask(buttonsEnableTask, 100);
	}

	/**
	 * refresh the enabled state of all button actions
	 * 
	 */
	protected void buttonsEnable() {
		
	    ((ApplicationAction) marketButton.getAction()).setEnabled();
		((ApplicationAction) bestButton.getAction()).setEnabled();
		((ApplicationAction) joinButton.getAction()).setEnabled();
		((ApplicationAction) cancelButton.getAction()).setEnabled();
	    ((ApplicationAction) cancelPredefineButton.getAction()).setEnabled();
	    ((ApplicationAction) selectAllButton.getAction()).setEnabled();
		((ApplicationAction) orderActivateButton.getAction()).setEnabled();
		((ApplicationAction) orderDeactivateButton.getAction()).setEnabled();
	}
  
	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.de.OrderInfoTableDE#sendOrderChangeRequest()
	 */
	public boolean sendOrderChangeRequest() {
		// Reports success without doing any work here.
		return true;
	}
	
	public void updateOrder(BaseOrder order, ICSValue changeType) {
	}
	 

	/**
	 * save configuration (include, buttons).
	 * 
	 * @return configuration
	 */
	public ConfigurationKeeper getConfiguration(int type) {
		// Only type 3 is handled here; other types fall through to the base class.
		switch (type) {
			default :
				return super.getConfiguration(type);
			case 3 :
			    {
				// This keeper holds only the button lists; none of the base class's type 3 data is
				// added. Example: with visible buttons [market, cancel], "visible" is [market,
				// cancel] and "unvisible" holds the other six texts in allButtons order.
				ConfigurationKeeper ret = new ConfigurationKeeper();
				
				ArrayList<String> buttonTexts = new ArrayList<String>();
				ArrayList<String> unVisibleButtonTexts = new ArrayList<String>();
				
				for (HeaderButton propButton : allButtons) {
					unVisibleButtonTexts.add(propButton.getText());
				}
	
				synchronized (this) {			// construct visible-buttons list
					for (HeaderButton propButton : visibleButtons) {
						buttonTexts.add(propButton.getText());
						// Removes by text, so if two buttons shared a text, only the first match
						// would leave the unvisible list.
						unVisibleButtonTexts.remove(propButton.getText());
					}
				}
				
				// save the texts from the list
				ret.putObject("visible", (String[]) buttonTexts.toArray(new String[buttonTexts.size()]));
				ret.putObject("unvisible", (String[]) unVisibleButtonTexts.toArray(new String[unVisibleButtonTexts.size()]));
	
				return ret;				
			    }
		}
	}

	/**
	 * Writes one Entry per visible button, named by its text; hidden buttons leave no trace, and
	 * load treats them as hidden.
	 */
	protected void writeAdditionalXMLAttributes(Element rootElement, Document doc) {

		Element buttonElement = DomHelper.createElement(rootElement, "ButtonsConfiguration");
		
		synchronized (this) {			// only visible-buttons list are saved

			for (HeaderButton curHeaderButton : visibleButtons) {
				Element buttonDescElement = DomHelper.createElement(buttonElement, "Entry");
				buttonDescElement.setAttribute("name",curHeaderButton.getText());				
			}
		}

	}

	
	/**
	 * A missing ButtonsConfiguration leaves the current visible list untouched. A present but
	 * empty one clears the list and so hides every button. Names that match no button's text are
	 * skipped. Any exception is logged at level 1 and not rethrown.
	 */
	protected void loadAdditionalXML(Element rootElement) {

		try {
			Element buttonsConfiguration = DomHelper.getElement(rootElement, "ButtonsConfiguration");
			
			if (buttonsConfiguration != null) {
				
				synchronized (this) {
					visibleButtons.clear();
					
					Element[] buttonsList = DomHelper.getElements(buttonsConfiguration, "Entry");

					for (Element curButtonElem : buttonsList) {
					
						String curHeaderButtonName=DomHelper.getAttribute(curButtonElem,"name");
						
						//mapping from name to button
						for (HeaderButton curHeaderButton : allButtons) {
							if(curHeaderButton.getText().equals(curHeaderButtonName)) {
								visibleButtons.add(curHeaderButton);
								break;
							}				
						}
					}
				}

				DrawTools.invokeInAWTAndWait(new Runnable(){
					public void run(){
						refreshButtonPanel();
					}
				});
				
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
        
	}
	
	/**
	 * init properties of panel using a configuration.
	 * 
	 * @param ks
	 *            configuration to assign
	 * @param type
	 *            configuration type
	 */
	public void assignConfiguration(ConfigurationKeeper ks, int type) {

		// The base class is configured first, then for type 3 only "visible" is read. Any button
		// not named there becomes hidden, and the "unvisible" array is ignored.
		super.assignConfiguration(ks,type);
		
		switch (type) {
			default :
				break;
			case 3 :
				try {
					String[] buttonTexts = (String[]) ks.getObject("visible");
					synchronized (this) {
						visibleButtons.clear();
						
						//mapping from name to button
						for (String curHeaderButtonName : buttonTexts) {
							for (HeaderButton curHeaderButton : allButtons) {
								if(curHeaderButton.getText().equals(curHeaderButtonName)) {
									visibleButtons.add(curHeaderButton);
									break;
								}				
							}
						}
					}
					
					DrawTools.invokeInAWTAndWait(new Runnable(){
						public void run(){
							refreshButtonPanel();
						}
					});
					
					// Lays out the table after the button panel has been rebuilt.
					doLayout();
				} catch (Exception e) {
					logger.log(1, e);
				}
				break;
		}
	}

	public int[] getCopyAttributes() {
		return COPY_ATTRIBUTES;
	}
	
 	/**
 	 * A new change action is built on every default click, with this table as parent, order
 	 * resource and scope, and the table's order action set to "A8". The bidAskIndex argument is
 	 * not used.
 	 */
 	protected CellClickListener createCellClickListener() {
		return new OrderInfoTable.OrderInfoTableCellClickListener() {
			protected OrderAction getDefaultAction(int bidAskIndex) {
				ToTradingLineForChangeActionDEPRO depro = new ToTradingLineForChangeActionDEPRO();
				depro.setActionParent(OrderInfoTableDEPRO.this);
				depro.setOrderResource(OrderInfoTableDEPRO.this);
				depro.addActionScope(OrderInfoTableDEPRO.this);
				OrderInfoTableDEPRO.this.setOrderAction("A8");
				return depro;
			}
		};
	}

	
	public int getDurationType() {
		return 1;
	}
}
