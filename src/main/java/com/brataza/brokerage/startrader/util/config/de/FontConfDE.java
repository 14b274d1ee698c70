/*
 * Lazily creates a FontConfDE singleton. Besides the base font configurations, it registers one
 * for OrderChangeDialog, built around a default order taken from the OrderController service. If
 * that registration throws, the error is logged and the instance is still returned without the
 * entry.
 */
package com.brataza.brokerage.startrader.util.config.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.dialogs.OrderChangeDialog;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

public class FontConfDE extends FontConf
{
	/** The Constant logger. */
	private static Logger logger = Logger.getLogger(FontConfDE.class.getName());
	
	/**
	 * Gets the single instance of FontConf.
	 * 
	 * @return single instance of FontConf
	 */
	public static FontConf getInstance()
	{
		if (instance == null)
		{
			instance = new FontConfDE();
		}
		return instance;
	}
	
	/**
	 * Instantiates a new font conf.
	 */
	protected FontConfDE()
	{
		super();
		try
		{
			OrderController orderController = OSGiServices.get(OrderController.class);
			Object order = orderController.createDefaultOrder();
			// The dialog's constructor taking a BaseOrder is looked up and paired with the default
			// order as its only argument, together with the dialog's font attributes.
			configs.put(OrderChangeDialog.class, new FontConfigContainer(ClassResolver.getConstructor(OrderChangeDialog.class, BaseOrder.class), new Object[] { order },
					OrderChangeDialog.class, OrderChangeDialog.FONT_ATTRIBUTES));
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}
	}
}
