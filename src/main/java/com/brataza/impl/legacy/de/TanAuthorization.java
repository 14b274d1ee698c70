/*
 * Holds the one-time key of an order's TAN authorization. The CSValue constructor turns a legacy
 * field value into an ICSOneTimeKey through ICSValueFactory. An empty value yields the key the
 * factory returns without a value; otherwise the key is built from the value's system string, and
 * a rejected value surfaces as ValueNotSupportedException. The other constructor and setTan store
 * a key as given.
 */
package com.brataza.impl.legacy.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.clientcore.ITanAuthorization;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

class TanAuthorization implements ITanAuthorization {

	ICSOneTimeKey tan;

	public TanAuthorization(CSValue tan) throws ValueNotSupportedException {
		ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		if (CSValueHelper.checkForEmpty(tan)) {
			this.tan = valueFactory.get(ICSOneTimeKey.class);
		} else {
			String systemValue = tan.getSystemValue();
			this.tan = valueFactory.get(ICSOneTimeKey.class, systemValue);
		}
	}

	/**
	 * @param tan
	 *            The tan to set.
	 */
	void setTan(ICSOneTimeKey tan) {
		this.tan = tan;
	}

	public TanAuthorization(ICSOneTimeKey tan) {
		this.tan = tan;
	}

	public ICSOneTimeKey getTan() {
		return tan;
	}

	public String toString() {
		return "TanAuthorization [" + tan + "]";
	}
}
