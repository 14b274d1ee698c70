package com.brataza.impl.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.core.clientcore.IValidity;

/**
 * Validity object used for ordering.
 * Only supports the date of order validity.
 */
public class Validity implements IValidity {

	/**
	 * The only state; getValidityDate returns whatever was last set, possibly null.
	 */
	protected ICSOrderValidityDate iValidityDate;

	/**
	 * Leaves the validity date null until setValidityDate is called.
	 */
	public Validity() {
	}
	
	/**
	 * @param iValidityDate
	 */
	public Validity(ICSOrderValidityDate iValidityDate) {
		super();
		this.iValidityDate = iValidityDate;
	}

	/**
	 * @return Returns the iValidityDate.
	 */
	public ICSOrderValidityDate getValidityDate() {
		return iValidityDate;
	}
	
	/**
	 * @param iValidityDate The iValidityDate to set.
	 */
	public void setValidityDate(ICSOrderValidityDate iValidityDate) {
		this.iValidityDate = iValidityDate;
	}
}
