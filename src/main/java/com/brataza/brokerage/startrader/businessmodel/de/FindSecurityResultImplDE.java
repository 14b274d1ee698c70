package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResultImpl;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS;
import com.brataza.service.clientcore.csvalues.de.ICSSearchCriteriaDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * Result instance class for FindSecurityResultDE. Setting the WKN or the ISIN
 * also sets the security code and the security code type.
 */
@AllowedFields({ICSWknDE.class, ICSSecurityIsin.class, ICSSecurityMnemonic.class, ICSSecurityMnemonicUS.class, ICSSearchCriteriaDE.class})
public class FindSecurityResultImplDE extends FindSecurityResultImpl implements FindSecurityResultDE {

	/**
	 * Returns the WKN.
	 *
	 * @return the cs value wkn
	 */
	@Override
	public ICSWknDE getWkn() {
		return get(ICSWknDE.class);
	}

	/**
	 * Sets the WKN.
	 *
	 * @param value
	 *            the new cs value wkn
	 */
	public void setWkn(String value) {
		// Setting the WKN also sets the security code to the same value and the code type to
		// "WKN". setSecurityIsin overwrites both, so whichever of the two setters runs last
		// decides the security code.
		try {
			set(ICSWknDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSWknDE.class, value));

			set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, value));

			set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"));
		} catch (Exception e) {
			// A failure is only printed. Fields set before it stay set, so the WKN can be stored
			// without the matching code or code type.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the identifying key SecurityIsin which is used to uniquely
	 * identify any given security acrosss markets and currency.
	 *
	 * @return the cs value securityisin
	 */
	@Override
	public ICSSecurityIsin getSecurityIsin() {
		return get(ICSSecurityIsin.class);
	}

	/**
	 * Sets the identifying key SecurityIsin which is used to uniquely identify
	 * any given security acrosss markets and currency.
	 *
	 * @param value
	 *            the new cs value securityisin
	 */
	public void setSecurityIsin(String value) {
		// Setting the ISIN also sets the security code to the same value and the code type to
		// "ISIN". This replaces whatever setWkn stored there.
		try {
			set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, value));

			set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, value));

			set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
		} catch (Exception e) {
			// A failure is only printed. Fields set before it stay set, so the ISIN can be stored
			// without the matching code or code type.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on SX.
	 *
	 * @return the cs value securitymnemonic
	 */
	@Override
	public ICSSecurityMnemonic getSecurityMnemonic() {
		return get(ICSSecurityMnemonic.class);
	}

	/**
	 * Sets the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on SX.
	 *
	 * @param value
	 *            the new cs value securitymnemonic
	 */
	public void setSecurityMnemonic(String value) {
		// Mnemonics do not touch the security code or code type. findSecurities compares the
		// search term with this field only when the filter allows DE.
		try {
			set(ICSSecurityMnemonic.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityMnemonic.class, value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on NASDAQ.
	 *
	 * @return the cs value securitymnemonicus
	 */
	@Override
	public ICSSecurityMnemonicUS getSecurityMnemonicUS() {
		return get(ICSSecurityMnemonicUS.class);
	}

	/**
	 * Sets the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on NASDAQ.
	 *
	 * @param value
	 *            the new cs value securitymnemonicus
	 */
	public void setSecurityMnemonicUS(String value) {
		// Leaves the security code and code type unchanged. findSecurities compares the search
		// term with this field only when the filter allows US.
		try {
			set(ICSSecurityMnemonicUS.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityMnemonicUS.class, value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the search criteria which was used to find the security.
	 *
	 * @return the cs value searchcriteriade
	 */
	@Override
	public ICSSearchCriteriaDE getSearchCriteria() {
		return get(ICSSearchCriteriaDE.class);
	}

	/**
	 * Sets the search criteria which was used to find the security.
	 *
	 * @param value
	 *            the new cs value searchcriteriade
	 */
	public void setSearchCriteria(String value) {
		// Stored only. No other field of the result is derived from the search criteria.
		try {
			set(ICSSearchCriteriaDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSSearchCriteriaDE.class, value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
