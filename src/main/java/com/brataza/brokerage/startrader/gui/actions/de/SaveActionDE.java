package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.SaveAction;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * <code>SaveActionDE</code> extends the save action by writing the stock exchange
 * configuration before the application data is saved.
 *
 */
public class SaveActionDE extends SaveAction
{
	/**
	 * Returns the singleton instance of this class.
	 *
	 * @return The singleton instance of this class.
	 */
	public static SaveAction getInstance()
	{
		// The instance is created on the first call. Once set, the stored instance is returned
		// unchanged.
		if (instance == null) {
			instance = new SaveActionDE();
		}

		return (instance);
	}

	/**
	 * Writes the stock exchange configuration and then saves the application data.
	 *
	 * @param frame Application frame.
	 */
	public void save(ApplicationFrame frame)
	{
		// The stock exchange configuration is written before the base class saves the application
		// data.
		StockExchangeServiceDE se = OSGiServices.get(StockExchangeServiceDE.class);
		se.writeConfiguration();
		super.save(frame);
	}
}
