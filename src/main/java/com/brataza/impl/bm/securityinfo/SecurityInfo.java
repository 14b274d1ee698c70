/*
 * Holds one security's codes, name and class, starting from empty values taken from factory
 * services at construction. Lookups by code type scan the code list in order and return the first
 * entry whose type value matches. If the list has entries but none match, they return a NOT_EXIST
 * code, and if it is empty they return an empty code. The mnemonic is not a separate field:
 * setMnemo appends a code of type "SYMBOL" and getMnemo reads the first such code back. The
 * national-symbol type string is read once when the class loads, so the ATCodeTypes service must
 * be reachable by then.
 */
package com.brataza.impl.bm.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.securityinfo.ISecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SecurityInfo implements ISecurityInfo {
	static Logger logger = Logger.getLogger(SecurityInfo.class.getName());

	/**
	 * Starts as the factory's empty code, and only setDefaultSecurityCode replaces it; the type
	 * lookups below never consult it.
	 */
	private ISecurityCode defaultSecurityCode;

	/**
	 * getSecurityCodes hands out this same list, so callers' additions show up in every later
	 * lookup.
	 */
	private List<ISecurityCode> securityCodes;

	private ICSSecurityName securityName;

	private ICSSecurityClass securityClass;

	/**
	 * Stays 0 in this class; only toString reads it.
	 */
	private int index = 0;
	private static String nationalSymbol;
	static {
		// Read once per class load and shared by every instance; getNationalSymbol searches for
		// codes of this type.
		nationalSymbol = OSGiServices.get(ATCodeTypes.class).getNationalSymbol();
	}

	public SecurityInfo() {
		defaultSecurityCode = OSGiServices.get(ISecurityCodeFactory.class).createEmptySecurityCode();

		securityCodes = new LinkedList<ISecurityCode>();

		securityName = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class);

		securityClass = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityClass.class);
	}

	public ISecurityCode getDefaultSecurityCode() {
		return defaultSecurityCode;
	}

	public List<ISecurityCode> getSecurityCodes() {
		return securityCodes;
	}

	public ICSSecurityName getSecurityName() {
		return securityName;
	}

	/** when not found it will give you a NOT_EXIST security code, or an empty one if there are no codes at all */
	public ISecurityCode getSecurityCodeByType(ICSSecurityCodeType codeType) {
		// This pre-built empty code is returned only when findSecurityCode throws, which happens
		// before any value is assigned to temp.
		ISecurityCode temp = OSGiServices.get(ISecurityCodeFactory.class).createEmptySecurityCode();
		try {
			temp = findSecurityCode(codeType.getValue());
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
		return temp;
	}

	public ICSMnemo getMnemo() {
		ICSMnemo temp = OSGiServices.get(ICSValueFactory.class).get(ICSMnemo.class);
		try {
			// Only the first "SYMBOL" code is used; any exception is logged and the plain factory
			// mnemo is returned instead.
			if (securityCodes != null && securityCodes.size() > 0) {
				for (Iterator iterator = securityCodes.iterator(); iterator.hasNext();) {
					ISecurityCode iSecurityCodeTemp = (ISecurityCode) iterator.next();
					if ("SYMBOL".equals(iSecurityCodeTemp.getSecurityCodeType().getValue())) {
						temp = OSGiServices.get(ICSValueFactory.class).get(ICSMnemo.class, iSecurityCodeTemp.getSecurityCode().getValue());
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.log(1, e);
		}

		return temp;
	}

	public ICSSecurityClass getSecurityClass() {
		return securityClass;
	}

	/** when not found it will give you a NOT_EXIST security code, or an empty one if there are no codes at all */
	public ISecurityCode getNationalSymbol() {
		// Same fallback as getSecurityCodeByType, but the searched type is the static
		// national-symbol string.
		ISecurityCode temp = OSGiServices.get(ISecurityCodeFactory.class).createEmptySecurityCode();
		try {
			temp = findSecurityCode(nationalSymbol);
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
		return temp;
	}

	/**
	 * Appends rather than replaces once a list exists; with two stored codes and one passed in,
	 * the list holds three, and duplicates are kept.
	 */
	public void setSecurityCodes(List<ISecurityCode> securityCodes1) {
		if (this.securityCodes == null) {
			this.securityCodes = securityCodes1;
		} else {
			this.securityCodes.addAll(securityCodes1);
		}
	}

	public void setDefaultSecurityCode(ISecurityCode securityCode) {
		this.defaultSecurityCode = securityCode;
	}

	/**
	 * Each call appends another SYMBOL code, so after two calls getMnemo still returns the first
	 * mnemonic set.
	 */
	public void setMnemo(ICSMnemo mnemo1) {
		if (securityCodes == null) {
			this.securityCodes = new LinkedList<ISecurityCode>();
		}
		try {
			ISecurityCode securityCode1 = OSGiServices.get(ISecurityCodeFactory.class).createSecurityCode(mnemo1.getValue(),
					"SYMBOL");
			this.securityCodes.add(securityCode1);
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	public void setSecurityClass(ICSSecurityClass class1) {
		securityClass = class1;
	}

	public void setSecurityName(ICSSecurityName name1) {
		securityName = name1;
	}

	/**
	 * Lists each code as "type: code" on its own CRLF-terminated line inside braces, followed by
	 * index.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\r\nSecurity codes {\r\n");
		for (Iterator iterator = securityCodes.iterator(); iterator.hasNext();) {
			ISecurityCode iSecurityCode = (ISecurityCode) iterator.next();
			sb.append(iSecurityCode.getSecurityCodeType()).append(": ").append(iSecurityCode.getSecurityCode()).append("\r\n");
		}
		sb.append("}\r\n");

		sb.append("\n").append(index);

		return sb.toString();
	}

	/**
	 * Returns the first match in list order. By the argument order used in setMnemo, a miss yields
	 * a code whose value is the searched type and whose type is NOT_EXIST. For example, searching
	 * "WKN" among [ISIN, SYMBOL] gives value "WKN", type NOT_EXIST.
	 */
	private ISecurityCode findSecurityCode(String securityCodeType) throws ValueNotSupportedException {
		ISecurityCode securityCode1 = null;

		if (securityCodes != null && !securityCodes.isEmpty()) {
			for (Iterator iterator = securityCodes.iterator(); iterator.hasNext();) {
				securityCode1 = (ISecurityCode) iterator.next();
				// internal security code type!!!
				if (securityCode1.getSecurityCodeType().getValue().equals(securityCodeType)) {
					return securityCode1;
				}
			}
			return OSGiServices.get(ISecurityCodeFactory.class).createSecurityCode(securityCodeType, "NOT_EXIST");
		}

		return OSGiServices.get(ISecurityCodeFactory.class).createEmptySecurityCode();
	}
}
