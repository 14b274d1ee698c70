package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.buttons.ChartMenuButton;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.service.core.IArgumentService;
import com.brataza.util.ClassResolver;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.UIManager;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The StatusBar class represents the main status bar of the
 * application.
 * <p>
 * OSGi dynamically looks for and uses classes which extends AbstractOSGiService.
 */
//O-Service
public class StatusBar extends AbstractOSGiService
    implements IStatusBar {

	static Logger logger = Logger.getLogger(StatusBar.class.getName());
    // the bar which will contain our buttons,
    // even if we are driving progress and a clcck too.
    CToolBar mainToolBar;
    // this contains the main function buttons
    protected CToolBar buttonsToolbar;

    // Members which take care of the state of the buttons:
    // background thread which updates the enabled state of the actions
    private ActionEnabler   enabler = new ActionEnabler();
    // all currently existing buttons which might react
    // to certain changes in applcation state (minimizied dialog etc..).
    // we hold this because we shall be able to trigger a button state update
    // (when closing or moving or the like.)
    private ArrayList<ApplicationAction>   enabledActions = new ArrayList<ApplicationAction>();

    // Colors of the bar
    private java.awt.Color      backgroundColor   = java.awt.Color.BLACK;

    private static final String TOOLBAR_TAG              =	"toolbar";                        // xmlconfig node name
    private static final String NAME_ATTRIBUTE           =	"name";							  // xmlconfig attribute value
    private static final String BUTTON_TAG               =	"button";                         // xmlconfig node name
    private static final String ACTION_ATTRIBUTE         =	"action";                         // xmlconfig attribute value
    private static final String COMMAND_ATTRIBUTE        =	"command";                        // xmlconfig attribute value
    private static final String BUTTON_SEPARATOR_TAG     =	"buttonseparator";                // xmlconfig node name

    /**
     * This method registers the services with the OSGi server.
     */
    protected void initService(BundleContext context) {
        // If we would provide something from a Bundle as OSGi service:
        setProvidedServices(new Class[] { IStatusBar.class });
    }

    /**
     * can get called only after all services are available 
     * and the main frame has been created.
     */
    public void init() {

    	
        if (	OSGiServices.get(IArgumentService.class).isDemoMode()  ) {
        	DemoToolBar dmt = ClassResolver.getObject(com.brataza.brokerage.startrader.gui.statusbar.DemoToolBar.class);
        	dmt.init();
        }
       
        // Toolbar Rechts oben auf dem Fenster 
        
        buttonsToolbar = new CToolBar("Extra");

        // TANStates (Activate Deactivate)
        if (  OSGiServices.get(Session.class).isTanValidationSystemActive()  ) {
        	buttonsToolbar.addSeparator();
        	buttonsToolbar.add(this.newButton (buttonsToolbar, "SessionTanActivateAction",null)   );
        	buttonsToolbar.add(this.newButton (buttonsToolbar,"SessionTanDeactivateAction",null)  );
        }
        
        // Chartbutton
        ChartMenuButton b = new ChartMenuButton(); 
        buttonsToolbar.add(b);

        // Wertpapiersuche
        AbstractButton seach = this.newButton(buttonsToolbar, "AddSecurityInfoWithQuoteKeyPanelAction", null);
        seach.setIcon(GlobalConf.getImageIcon("SecurityInfo"));
        buttonsToolbar.add(seach);
        
        // Sonstige Buttons "Option"
        buttonsToolbar.setXPos(0.5f);
        addAdditionalButtons();

        // Tollbarfarbe
        changeToolbarUI(buttonsToolbar, UIManager.getColor("TOOL_BAR_BACKGROUND"));
        
        // Hier wird die Buttonleiste in das Applicationframe eingehaengt !
        //Die Verfuegbarkeit der Buttons wird anschliessend gleich gesetzt
        
        ApplicationFrame.addToolBar(buttonsToolbar);
        ApplicationFrame.getInstance().invalidate();
        ApplicationFrame.getInstance().validate();

        updateState();
    }

    /**
     * Konstruktor ! 
     *
     */
    public StatusBar() {
        try {
            ClockDisplay.getInstance();
            this.backgroundColor = ClockDisplay.getInstance().getClockLabel().getBackground();

            //Das soll progress anzeigen
            ProgressToolBar.getInstance();
        } catch (Exception e) {
        	logger.log(1, e);
        }
    }

    /***
     * Notify all actions that the frame's state has changed.
     * This will force an assessment of the new situation by each button
     * so it can enable or disable themseleves, including handling the
     * cut,copy,paste, maximize, minimize, and so on buttons.
     * 
     */
    public synchronized void updateState()  {
    	enabler.requestUpdate();
    }

    public java.awt.Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Create a AbstractButton and register it with the application,
     * so it is updated while change handling is active.
     *
     * @param toolBar  		         The parent tool bar
     * @param actionName             Defines the action this button is for.
     *                               The action is created on demand by the global
     *                               Action Manager if it doesn't yet exist.
     * @param defOption              Default option or null
     *
     * @return                       A new AbstractButton pointing to an existing or new
     *                               action. Can be null if action couldn't be created.
     */
    protected AbstractButton newButton(CToolBar toolBar,String actionName, String defOption) {
    	
        // Lookup an existing Action or let it create on demand by the
        // Action Manager

        Action action = lookupAction(actionName);                          // Get singleton action

        if (action != null)  {
            HeaderButton hb = new HeaderButton ();
            hb.setAction(action);
            return hb;
        } else                                                                  
            return null;                                                        // return nothing, action is not yet known
    }

    /**
     * Holt und registriert Actions-Objekt .
     * 
     * @param actionName           The name of the action we are looking for
     * @return                     The matching action or null
     */
    private Action lookupAction(String actionName) {
       // try to get the looked for action instance. If this is an existing
       // IApplicationAction register (add) the action so that the buttons of the
       // Statusbar get enabled/disabled
    	
        IApplicationAction action = OSGiServices.get(IActionManager.class).registerActionOnDemand(actionName);
        if (action instanceof ApplicationAction)  {
            synchronized (enabledActions) {
                enabledActions.add((ApplicationAction)action);
            }
        }
        return action;
    }

    protected void addAdditionalButtons() {
        // override to add more buttons in other sublcasses.
    }

    //TODO Erst von der Config wird die Buttonleiste aufgebaut !
    /**
     * this method must exist for OSGi Service purpose
     *
     */
    public void loadConfig(Element configElement) {

        ApplicationFrame.addToolBar(loadToolBar("main", configElement));
        
        CToolBar logoToolBar = new CToolBar("Logo");
        logoToolBar.setFilling(1.0f);
        logoToolBar.setXPos(1.5f);
        changeToolbarUI(logoToolBar, UIManager.getColor("TOOL_BAR_BACKGROUND"));
        ApplicationFrame.addToolBar(logoToolBar);
        
    }

    /**
     * load more then one toolbar from xmlconfig, but
     * always without the "Progress" part, the "Zeituhr" part
     * and the start of the "Options", because this is in 
     * subclasses.
     * <p>
     * @param name               name of the toolbar to load e.g. "main"
     * @param configElement      The xml node will all toolbar definitions
     * @return                   the loaded tool bar
     */
    private CToolBar loadToolBar(String name, Element configElement) {

        mainToolBar = new CToolBar("Main");

        if (configElement != null) {
            NodeList nodes = configElement.getChildNodes();
            
            //fuer jede Buttonleiste das hier einfuegen also nur fuer main.xml!
           
            if (configElement.getNodeName().equalsIgnoreCase(TOOLBAR_TAG) &&configElement.getAttribute(NAME_ATTRIBUTE).equalsIgnoreCase(name) ) 
               	//getAttribut aus dem XML Node musss toolbat "name" heissen wir erhalten hier jetzt
               	//<toolbar name="main">....</toolbar>
               	//Die Nodes-Eintraege die uns interessieren muessen im XML ebenfalls main heissen und sind dann die Button
               	//Ach, und natuerlich muessen die Button auch im XML definiert sein.
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i) instanceof Element)  {                          
                        Element e = (Element)nodes.item(i);
                        if (e.getNodeName().equalsIgnoreCase(BUTTON_TAG)) {   
                            String actionName = e.getAttribute(ACTION_ATTRIBUTE);
                            String option = e.getAttribute(COMMAND_ATTRIBUTE);

                            AbstractButton button = newButton(mainToolBar,actionName,option);     // get a suitable action instance
                            if (button != null) {
                            	mainToolBar.add(button);                                // add to toolbar
                            } 

                        } else if (e.getNodeName().equalsIgnoreCase(BUTTON_SEPARATOR_TAG) )  {
                            mainToolBar.addSeparator();                             // add to toolbar
                        }
                    }
                }                
            }          
        changeToolbarUI(mainToolBar, UIManager.getColor("TOOL_BAR_BACKGROUND"));
        return mainToolBar;
    }

    /**
     * change the appearance = background color of the toolbar.
     * (normally not necassar because superclass does the work.
     */
    public void changeToolbarUI(CToolBar toolbar, Color backgroundColor) {
        toolbar.setOpaque(true);      // needs to be set that background color has an effect
        toolbar.setBackground(backgroundColor);
    }

    /**
     * Erhaelt ein Thread eine Aenderung ist aufgetreten  
     */
    class ActionEnabler  extends java.lang.Thread {

        volatile boolean running       = true;
        volatile boolean updatePending = false;        // if updates are pending which must be handled by the Enabler

        ActionEnabler() {                       // Erzeugt den Enabler
            start();                              // Handler geht an !
        }

        /**
         * Ruft betroffene Buttons auf die sich melden sollen damit der Button weiss sich zu disablen wenn
         * er nicht sinnvoll angeklickt werden kann weil z.B. eine minimiertes und fokussiertes Dialog
         * aktiv ist  
                     
         */
        public void run()  {
            while (running) {
                try  {
                    // wait for next request 
                    synchronized (this) {
                    	// Hier "Wartet" ein Thread bis er aufgeweckt wird !!!!! 
                        while (!updatePending && running) {
                            this.wait();
                        }
                    }


                    while (updatePending && running) {
                        updatePending = false;

                        // Get the button registry and check for menus that can be enabled/
                        // disabled by any operation that has just happened:
                        ApplicationAction[] actions;
                        synchronized (enabledActions) {
                            actions = enabledActions.toArray(new ApplicationAction[0]);
                        }
                        for (int i = actions.length - 1; i > -1 && !updatePending && running; i--)  {
                        	//Bei jedem Action + die anfordet den Status abfragen die Action anfordern und von ihr hole dir  einen Satz Status-Besetzung.
                            actions[i].setEnabled();
                        }  // for
                    } // while
                } catch (InterruptedException e) {
                	logger.log(1, e);
                }  // try
            }  // while
        }                              // run

         /**
         * Called when an update operation happened and no more
         * immediate updates shall follow, only notify when all
         * has settled.
         */
        public synchronized void requestUpdate() {
            try {
                updatePending = true;
                this.notify();
            } catch (Exception e) {
            	logger.log(1, e);
            }
        }// requestUpdate

		/**
		 * Currently never called, thread will run until application
		 * terminates.
         */
        public synchronized void terminate() {
            running = false;
            this.notify();                      // forces next loop
        }           // terminate
    }

}                  // class StatusBar
