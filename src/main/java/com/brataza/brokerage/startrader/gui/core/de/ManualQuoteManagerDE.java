/*
 * Handles a manual-quote case for OTC orders raised from an order editor. It asks the user to
 * confirm in a warning dialog, then removes the trigger from the stop action, marks the editor
 * form and the quote as manual, and asks the German business model for a manual OTC quote. The
 * dialog texts are read from NLS once, when the class loads, and one shared instance is created on
 * first use.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.actions.StopAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;

public class ManualQuoteManagerDE {

	private static String dialogTitle = NLS.getNLS("OTC.manualquote.dialog.title");
	private static String dialogText = NLS.getNLS("OTC.manualquote.dialog.text");
	private static String confirmButton = NLS.getNLS("OTC.manualquote.dialog.confirm");
	private static String cancelButton = NLS.getNLS("OTC.manualquote.dialog.cancel");
	
	private static ManualQuoteManagerDE instance = null;
	
	public static ManualQuoteManagerDE getInstance(){
		if (instance == null) {
			instance = new ManualQuoteManagerDE();
        }
		return instance;

	}
	
	/**
	 * Returns false when the source is not an order editor form or panel, or when the user
	 * declines; otherwise true, even when no form is found and nothing more is done.
	 */
	public boolean handleManualQuoteException(Object source, IOTCQuote quote, CancelTrigger trigger) throws ClassifiedException {
		
		if (source != null && (source instanceof OrderEditorFormular || source instanceof IOrderEditorPanel)){
			String[] options = new String[]{confirmButton, cancelButton};  
			
			// The source doubles as the dialog parent, so a source of either accepted type must
			// also be an AWT Component.
			boolean confirm = OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(dialogText, dialogTitle, (Component)source, options);
			if (!confirm){
				return false;
			}

			
			OrderEditorFormular formular = findFormular(source);
			
			if (formular != null){
				try {
					StopAction action = (StopAction)OSGiServices.get(IActionManager.class).getActionByName("StopAction");
					if (action != null){
						action.removeTrigger(trigger);
					}
					// The form stays in manual-quote state only while the quote request runs; the
					// finally block resets it even when the request throws.
					formular.setManualQuoteState(true);
					quote.setIsManualQuote(true);
					((BusinessModelDE)BusinessModel.getInstance()).getManualOTCQuote(source, quote);
				} finally {
					formular.setManualQuoteState(false);
				}
			}


			return true;
		}
		return false;
	}


	/**
	 * Entry forms and entry panels map to the entry panel's form of type 1, a trading line panel
	 * to the panel manager's trading line panel, and any other source to null.
	 */
	private OrderEditorFormular findFormular(Object source) {

		OrderEditorFormular formular = null;
		if (source instanceof OrderEntryFormular || source instanceof OrderEntryPanel) {
			formular = OrderEntryPanel.getEntryPanel().getFormularByType(1);			
		} else if (source instanceof TradingLinePanel) {
			formular = (TradingLinePanel) OSGiServices.get(IPanelManager.class).getTradingLinePanel();
		}
		return formular;
	}
	


}
