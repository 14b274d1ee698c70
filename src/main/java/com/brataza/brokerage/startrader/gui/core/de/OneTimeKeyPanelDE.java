package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.actions.RequestMobileTanAction;
import com.brataza.brokerage.startrader.gui.core.MobileTanButton;
import com.brataza.brokerage.startrader.gui.core.OneTimeKeyPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 *	This gui component is used for displaying an identifier field together
 *	with a request pin button of an instance of a one-time key source.
 *	The one-time key source is specified during construction.
 *
 */
public class OneTimeKeyPanelDE extends OneTimeKeyPanel {
	protected MobileTanButton requestMobileTanButton = null;
	protected RequestMobileTanAction requestMobileTanAction = null;
	
	protected boolean forcedMobileTanButton = false;
	
	/**
	 * Creates a new instance of OneTimeKeyPanelDE
	 */
	public OneTimeKeyPanelDE ( final MobileTanRequestDataSource source, boolean useSessionTanIfAvailable ) {
		
		// Field initializers run only after super returns, so init must follow super or its
		// assignments would be reset.
		super(source, useSessionTanIfAvailable);
		init();
	}
	
    /**
     *	Initialization:
     *	The pin field is editable and the request pin button
     *	is added to the corresponding buttonpanel (A defined request pin action is triggered).
     *	The pin field is not editable if a session tan is used.
     */ 
	protected void init() {
		requestMobileTanButton = new MobileTanButton();
		requestMobileTanAction = ClassResolver.getObject(RequestMobileTanAction.class, new Object[] {mobileTanRequestDataSource}, new Class[] {MobileTanRequestDataSource.class});
		
		requestMobileTanButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The info dialog appears only when the initial order is OK and the user config
				// asks for it. The TAN request runs either way, and focus then returns to the
				// editor.
				if (displaySet != null && displaySet.isInitialOrderOK()) {
				if (OSGiServices.get(IUserConfiguration.class).showGetMTanWarningDialog()) {
					OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("message.getmobiletan.dialog"), OneTimeKeyPanelDE.this);
		}
				}
				requestMobileTanAction.actionPerformed(event);
				getEditor().requestFocus();
			}
		});
	  	
	  	// Builds the panel once before registering with the Session as an observer.
	  	setButtonState();
	  	OSGiServices.get(Session.class).addObserver(this);
    }
    
    /**
     * Rebuilds the panel from scratch. The read-only key field is used only when session TANs are
     * allowed and in use.
     */
    protected void setButtonState() {
    	removeAll();

    	boolean bSessionTanIsUsed = useSessionTanIfAvailable && OSGiServices.get(Session.class).isSessionTanUsed();
		JComponent comp = null;
		if ( bSessionTanIsUsed )
			comp = getOneTimeKeyNotEditable();
		else
			comp = getOneTimeKeyEditable();
    	
    	boolean showMTan = !bSessionTanIsUsed && OSGiServices.get(Session.class).isAuthorizedForMobileTan(); 
    	
       	// && binds tighter than ||. The button shows for mobile TAN, for restricted mode with no
       	// authorization methods, or when forced.
       	if( showMTan || BusinessModel.getInstance().isRestrictedMode() && OSGiServices.get(Session.class).isAuthorizationMethodsEmpty() || forcedMobileTanButton )
       	{
			setButton(requestMobileTanButton);
       	}

       	setEditor(comp);
    	
    	repaint();
    	// The onRepaint callback, if set, runs after every rebuild.
    	if ( onRepaint != null ) onRepaint.onRepaint();
    }
    
    public RequestMobileTanAction getRequestMobileTanAction()    	
    {
    	return requestMobileTanAction;
    }
   
   public void setButtonStateDisabledForPinRescue()
   {
	  	this.getOneTimeKeyEditable().setEnabled(false);
	   	requestMobileTanButton.setEnabled(false);
	   	setButtonState();
   }
   
   /**
    * This does not rebuild. It re-enables only the button and the current editor.
    */
   public void setButtonStateEnabledForPinRescue()
   {
	   requestMobileTanButton.setEnabled(true);
	   this.getEditor().setEnabled(true);
   }
    
    /**
     * Takes effect on the next setButtonState call; it does not rebuild by itself.
     */
    public void forceMobileTanButton() {
    	forcedMobileTanButton = true;  	
    }
    
    public MobileTanButton getMobileTanButton()
    {
    	return requestMobileTanButton;
    }
}
