package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;

/**
 * Provides the session Tan for demo mode, which is read from the configuration (demo.tan),
 * and activates it via the OrderController and the BusinessModel.
 * 
 */
public class SessionTanActivationInDemoMode {

	private static Logger logger = Logger.getLogger(SessionTanActivationInDemoMode.class.getName());

	/**
	 * Both values are filled once, when the class loads. TAN_CSVALUE stays null if the configured
	 * demo.tan cannot be converted.
	 */
	protected static String    TAN             = null;
	protected static CSValue   TAN_CSVALUE     = null;

	static {
		TAN = OSGiServices.get(IConfigurationService.class).getString("demo.tan");
		try {
			TAN_CSVALUE = OSGiServices.get(ICSValueFactory.class).getCSValueObject(11, TAN, true);
		} catch (CSValueException cve) {
			// the tan read from the config file is not of correct format
			logger.log(1, cve);
		}
	}

	// **************************************************
	/**
	 * @return CSValue
	 */
	public static CSValue getTan() {
		// Returns null when demo.tan was rejected at class load.
		return TAN_CSVALUE;
	}
	
	// **************************************************
	public static boolean activateSessionTan() {

		// The TAN is verified before activation, so a rejected value never reaches
		// activateSessionTan. Any ClassifiedException is logged and reported as false.
		try {
			OSGiServices.get(OrderController.class).verify( TAN_CSVALUE);
			BusinessModel.getInstance().activateSessionTan(TAN_CSVALUE );
			return true;
		} catch (ClassifiedException ce) {
			logger.log(1, ce);
			return false;
		}
	}

	// **************************************************



}
