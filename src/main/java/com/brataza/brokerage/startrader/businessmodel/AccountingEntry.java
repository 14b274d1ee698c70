/*
 * AccountingEntry is a data set limited to a transaction date and an order counter. The
 * constructor puts a factory-made value into every declared field, so both getters find a stored
 * value from the start.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.DataSet;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountingEntry;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.clientcore.csvalues.ICSTransactionDate;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

import java.util.Collection;

@AllowedFields( { ICSTransactionDate.class, ICSOrderCounter.class })
public class AccountingEntry extends DataSet implements IAccountingEntry {

	public AccountingEntry() {
		fillFields();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <T extends ICSValue> void fillFields() {
		IGenericCSValueFac fac = OSGiServices.get(IGenericCSValueFac.class);
		// Field classes that are not ICSValue types are skipped. A failure is printed, leaves that
		// field unset and does not stop the loop.
		for (Class<?> c : (Collection<Class>) (Collection) getFields()) {
			try {
				if (ICSValue.class.isAssignableFrom(c)) {
					Class<T> csValueClass = (Class<T>) c;
					this.set(csValueClass, fac.get(csValueClass));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public ICSTransactionDate getTransactionDate() {
		return get(ICSTransactionDate.class);
	}

	public ICSOrderCounter getOrderCounter() {
		return get(ICSOrderCounter.class);
	}

}
