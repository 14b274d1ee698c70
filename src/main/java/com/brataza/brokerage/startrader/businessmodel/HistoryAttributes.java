package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.DataSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

/**
 * 
 * generic history entry class, with no specific values added, but
 * capable to hold data.
 */
public class HistoryAttributes
	extends DataSet
	implements
		IHistoryAttributes{
	
	/**
	 * default constructor
	 */
	public HistoryAttributes() {
		fillFields ();
	}

	/**
	 * Fills every field of a CSValue type with a default value from the factory.
	 */
	protected <T extends ICSValue> void fillFields () {
		IGenericCSValueFac s = OSGiServices.get (IGenericCSValueFac.class);
		for (@SuppressWarnings("rawtypes") Class c : getFields()) {
			try {
				if (ICSValue.class.isAssignableFrom (c)) {
					@SuppressWarnings("unchecked")
					Class <T> c1 = c;
					set (c1, s.get (c1));
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}
	
}
