/*
 * Holds one security's identity: a default code, a list of further typed codes, a name and a
 * class. It is an abstract base for ISecurity. Each value starts as an empty one from the
 * ICSValueFactory service and is filled in through the setters. getMnemo and getIsin search the
 * code list by type and fall back to empty values rather than null. equals works in two modes. For
 * lightweight objects it matches on codes and copies the full object's fields into the lightweight
 * one. Otherwise it compares every field. isTradable asks the push session manager for the class
 * once and may replace it.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityDetailDepth;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for all ClientCore implementation classes of ISecurity. It
 * implements the ISecurity get/set methods, the toString method
 * (attribute=value) and equals (false if the other one is null).
 */
public abstract class Security implements ISecurity {
	  /**
	   * Shared by all instances. getMnemo and getIsin log their failures here at level 1.
	   */
	  static Logger logger = Logger.getLogger(Security.class.getName());

	private ICSSecurityName securityName;
	private ICSSecurityClass securityClass;
	private ISecurityCode defaultSecurityCode;
	private List<ISecurityCode> securityCodes;

	protected ISecurityDetailDepth detailDepth;

	/**
	 * A lightweight object is identified mainly by its default code. equals uses this flag to
	 * decide between the code-match mode and the full comparison.
	 */
	private boolean lightWeight = false;
	private boolean tradable = true;
	/**
	 * Stays false until loadTradable succeeds. A failed load is therefore retried on the next
	 * isTradable call.
	 */
	private boolean tradableLoaded=false;

	/**
	 * Starts with empty values rather than nulls. This lets equals, isEmpty and isTradable call
	 * methods on each field without null checks.
	 */
	protected Security(){
		ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		securityName = valueFactory.get(ICSSecurityName.class);
		securityClass = valueFactory.get(ICSSecurityClass.class);
		defaultSecurityCode = new SecurityCode();
		securityCodes = new LinkedList<ISecurityCode>();
	}


	
	public ISecurityCode getDefaultSecurityCode(){
		return defaultSecurityCode;
	}
	
	public void setDefaultSecurityCode(ISecurityCode defaultSecurityCode){
		this.defaultSecurityCode=defaultSecurityCode;
	}

	/**
	 * Returns the first code in the list whose type equals the argument. For example, with codes
	 * [(X, ISIN), (ABC, SYMBOL)], asking for SYMBOL returns ABC. A null type, or no match, returns
	 * a fresh empty ICSSecurityCode, so callers can compare the result without checking for null.
	 */
	public ICSSecurityCode getSecurityCode(ICSSecurityCodeType securityCodeType){
		ISecurityCode result = null;
		Iterator<ISecurityCode> iterator = securityCodes.iterator();
		if (securityCodeType != null)
			while (iterator.hasNext()) {
				ISecurityCode next = iterator.next();
				if (next.getSecurityCodeType().equals(securityCodeType)) {
					result = next;
					break;
				}
			}
		if (result != null)
			return result.getSecurityCode();
		else
			return OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class);
	}	


	/**
	 * Looks up the SYMBOL-typed code and wraps its value in an ICSMnemo. If that throws, it logs
	 * the error and returns an empty ICSMnemo. It returns null only when building the empty one
	 * also throws.
	 */
	public ICSMnemo getMnemo(){
		// default security callers expect an ICSMnemo even if there is none in the businesopbjekt
		try{
			ICSSecurityCode code =  getSecurityCode(
					OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "SYMBOL") );
			return OSGiServices.get(ICSValueFactory.class).get(ICSMnemo.class, code.getValue());
		}catch (Exception e) {
			logger.log(1, e );
			try {
				return OSGiServices.get(ICSValueFactory.class).get(ICSMnemo.class);
			} catch (Exception e1) {
				logger.log(1, e1 );
			}
		}
		return null;
	}
	
	/**
	 * Works the same way as getMnemo, but uses the ISIN-typed code and returns an ICSSecurityIsin.
	 */
	public ICSSecurityIsin getIsin(){
		// default security callers expect an ICSSecurityIsin even if there is none in the businesopbjekt
		try{
			ICSSecurityCode code =  getSecurityCode(
				OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN") );
			return OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, code.getValue());
		}catch (Exception e) {
			logger.log(1, e );
			try {
				return OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class);
			} catch (Exception e1) {
				logger.log(1, e1 );
			}
		}
		return null;
	}

	public List<ISecurityCode> getSecurityCodes(){
		return securityCodes;
	}	

	/**
	 * Stores the given list as it is. equals uses this setter to make two securities share one
	 * list instance.
	 */
	public void setSecurityCodes(List<ISecurityCode> securityCodes){
		this.securityCodes=securityCodes;
	}

	public ICSSecurityName getSecurityName(){
		return securityName;
	}	

	public void setSecurityName(ICSSecurityName name){
		this.securityName = name;
	}	

	
	public ICSSecurityClass getSecurityClass()  {
		return securityClass;
	}

	public void setSecurityClass(ICSSecurityClass securityClass) {
		this.securityClass = securityClass;
	}

	/**
	 * This equals can change state. When a lightweight security matches a full one, the
	 * lightweight side takes the full side's fields and loses its flag. Both objects then hold the
	 * same securityCodes list, so a change to one list shows in the other.
	 */
	public boolean equals(Object iSecurity) {
		if (iSecurity instanceof ISecurity && iSecurity != null) {
			boolean areEqual = false;
			Security currentSecurity = (Security) iSecurity;

			// If either side is lightweight, only the codes are matched. The name, class and list
			// are not compared in this mode.
			if (currentSecurity.istLightWeight() || lightWeight) {
				areEqual = matchesSecurity(currentSecurity);

				// used to update already created securities using ISin / Name for already as light created securities
				if (areEqual && currentSecurity.istLightWeight() && !lightWeight) {
					currentSecurity.setDefaultSecurityCode(getDefaultSecurityCode());
					currentSecurity.setSecurityClass(getSecurityClass());
					currentSecurity.setSecurityCodes(getSecurityCodes());
					currentSecurity.setSecurityName(getSecurityName());
					currentSecurity.markAsLightWeighted(false);
				}

				// used to update already created lightweigth securities using ISin for subscription
				if (areEqual && !currentSecurity.istLightWeight() && lightWeight) {
					lightWeight = false;
					this.defaultSecurityCode = currentSecurity.getDefaultSecurityCode();
					this.securityClass = currentSecurity.getSecurityClass();
					this.securityCodes = currentSecurity.getSecurityCodes();
					this.securityName = currentSecurity.getSecurityName();
				}
			} else {

				// Full comparison: the default code, name and class must all be equal.
				areEqual = defaultSecurityCode.equals(currentSecurity.getDefaultSecurityCode())
						&& securityName.equals(currentSecurity.getSecurityName());

				areEqual = areEqual && securityClass.equals(currentSecurity.getSecurityClass());

				// Compare SecurityCodes
				// If size does not match return false

				if (this.securityCodes.size() == currentSecurity.getSecurityCodes().size() && areEqual) {
					List<ISecurityCode> _localSecurityCodes = this.securityCodes;
					Iterator<ISecurityCode> it_localSecurityCodes = _localSecurityCodes.iterator();

					List<ISecurityCode> _externSecurityCodes = currentSecurity.getSecurityCodes();
					Iterator<ISecurityCode> it_externSecurityCodes = _externSecurityCodes.iterator();

					while (it_localSecurityCodes.hasNext()) {
						ISecurityCode localCode = it_localSecurityCodes.next();
						ISecurityCode externCode = it_externSecurityCodes.next();
						if (!localCode.equals(externCode)) {
							return false;
						} // EndIf
					} // EndWhile
				} else {
					return false;
				} // EndIf

			}
			return areEqual;
		} else {
			return false;
		} // EndIf
	}
	
	/*
	 * Helferfunktion um zu pruefen, ob ein uebergebenes ISecurity einer ueber DefaultSecurityCode gleich ist
	 */
	private boolean matchesSecurity(ISecurity iSecurity) {
		ISecurityCode externSecurityCode = iSecurity.getDefaultSecurityCode();
		if (defaultSecurityCode.equals(iSecurity.getDefaultSecurityCode()))
			return true;
		else {
			// Light-Security Mechanism
			if (lightWeight && !iSecurity.istLightWeight()) {
				// get SecurityCode form other instrumtn acocrdign lightweight SecCodeType
				ICSSecurityCode externSecurityCode2 = iSecurity.getSecurityCode(defaultSecurityCode.getSecurityCodeType());
				// check if that is equal
				if (externSecurityCode2.equals(defaultSecurityCode.getSecurityCode())) {
					return true;
				}
			} else {
				// This branch covers the case where this object is full or both are lightweight.
				// Here this object's list is searched, using the type of the other side's default
				// code.
				ICSSecurityCode externSecurityCode2 = getSecurityCode(iSecurity.getDefaultSecurityCode().getSecurityCodeType());
				if (externSecurityCode2.equals(externSecurityCode.getSecurityCode())) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * True only if all four parts are empty. For a SecurityCode default, isEmpty is already true
	 * when either its code or its type is empty.
	 */
	public boolean isEmpty() {
		boolean isEmpty = defaultSecurityCode.isEmpty()
					&& securityCodes.isEmpty()
					&& securityName.isEmpty()
					&& securityClass.isEmpty();
		return isEmpty;
	}

	/**
	 * Writes one attribute=value line per field, and two lines for each entry in the code list. A
	 * null field is printed as =null instead of throwing.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder();

		if (getDefaultSecurityCode() == null) {
			result.append("defaultSecurityCode=null\n");
		} else {
			result.append("defaultSecurityCode.getSecurityCode=");
			result.append(getDefaultSecurityCode().getSecurityCode().getValue() + "\n");
			result.append("defaultSecurityCode.getSecurityCodeType=");
			result.append(getDefaultSecurityCode().getSecurityCodeType().getValue() + "\n");
		} // EndIf

		if (getSecurityCodes() == null) {
			result.append("iSecurityCodes=null\n");
		} else {
			Iterator<ISecurityCode> _iterator = getSecurityCodes().iterator();
			while (_iterator.hasNext()) {
				ISecurityCode code = _iterator.next();
				result.append("iSecurityCodes.getSecurityCode=");
				result.append(code.getSecurityCode().getValue() + "\n");
				result.append("iSecurityCodes.getSecurityCodeType=");
				result.append(code.getSecurityCodeType().getValue() + "\n");
			} // EndWhile
		} // EndIf

		if (getSecurityName() == null) {
			result.append("iSecurityName=null\n");
		} else {
			result.append("iSecurityName=");
			result.append(getSecurityName().getValue() + "\n");
		} // EndIf

		if (getSecurityClass() == null) {
			result.append("iSecurityClass=null\n");
		} else {
			result.append("iSecurityClass=");
			result.append(getSecurityClass().getValue() + "\n");
		} // EndIf

		return result.toString();

	} // Ende toString

	public boolean istLightWeight(){
		return lightWeight;
	}

	
	/**
	 * A failed load leaves tradable unchanged and is retried on the next call. After the load,
	 * which may replace securityClass, a class value of "I" forces tradable to false. Nothing sets
	 * it back to true, so the false result sticks for this object.
	 */
	public boolean isTradable(){
		if (!tradableLoaded){
			tradableLoaded = loadTradable();
		}
		// possibly updated by loadTradable
		if(!securityClass.isEmpty() && securityClass.getValue().equals("I")){ //$NON-NLS-1$
			tradable = false;
		}
		return tradable;
	}
	
	public void markAsLightWeighted(boolean value) {
		lightWeight = value;
	}
	
	/**
	 * Builds an ISecurityData from the default code's value and type, and lets the push session
	 * manager fill a one-entry table keyed by code. It then takes that entry's class system value
	 * and replaces securityClass if it differs. Any exception inside the try returns false,
	 * including a missing entry that leads to a NullPointerException. An exception from
	 * createSecurityData is raised before the try and reaches the caller.
	 */
	private boolean loadTradable() {
		ISecurityInfoManager infoManager = OSGiServices.get(ISecurityInfoManager.class);
		ISecurityData data = infoManager.createSecurityData(getDefaultSecurityCode().getSecurityCode().getValue(),
				getDefaultSecurityCode().getSecurityCodeType().getValue(), null);
		try {
			Hashtable<ICSSecurityCode, SecurityInfo> infos = new Hashtable<ICSSecurityCode, SecurityInfo>(1);
			List<ISecurityData> dataList = new LinkedList<ISecurityData>();
			dataList.add(data);
			IPushSessionManager pushSessMgr =OSGiServices.get(IPushSessionManager.class);
			pushSessMgr.getSecurityInfos(infos, dataList);

			String typeStr = infos.get(data.getSecurityCode()).getSecurityClass().getSystemValue();
			if(getSecurityClass() != null && !typeStr.equals(getSecurityClass().getValue())){
				setSecurityClass(OSGiServices.get(ICSValueFactory.class).get(ICSSecurityClass.class, typeStr));
			} // EndIf
			return true;
		}catch(Exception e){
			// loading the tradable state failed
			return false;
		}
	}	

	
	public ISecurityDetailDepth getDetailDepth() {
		return detailDepth;
	}

	public void setDetailDepth(ISecurityDetailDepth detailDepth) {
		this.detailDepth = detailDepth;
	}


	/**
	 * Acts only when the default code's type is empty according to CSValueHelper.checkForEmpty. It
	 * then replaces the default with a new SecurityCode that keeps the same code and takes the
	 * guessed type. If guessing fails, it prints the stack trace and leaves the default unchanged.
	 */
	public void checkAndGuessType() {
		//guess security code type if needed
		if (CSValueHelper.checkForEmpty(defaultSecurityCode.getSecurityCodeType())) {
			try {
				ICSSecurityCode secCodeToGuess = defaultSecurityCode.getSecurityCode();
				ATCodeTypes createHandler = OSGiServices.get(ATCodeTypes.class);
				String guessedType= createHandler.guessSecurityCodeType(secCodeToGuess);
				ICSSecurityCodeType iCSSecurityCodeType = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, guessedType);
				defaultSecurityCode = new SecurityCode(secCodeToGuess, iCSSecurityCodeType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
