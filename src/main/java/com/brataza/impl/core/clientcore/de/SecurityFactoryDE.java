/*
 * Produces German-market securities and builds them from lookup keys and from legacy records. The
 * three getSecurity overloads turn a WKN, an ISIN or a raw code string with a type name into typed
 * code values and pass them to the base class lookup. Legacy SecurityInfo and FindSecurityResultDE
 * records are mapped field by field into fresh SecurityDE objects. Server fetches go through
 * getSecurityFromOld. The cache table and expiry period are set in the constructor and shared by
 * every lookup on the instance.
 */
package com.brataza.impl.core.clientcore.de;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.impl.core.clientcore.SecurityCode;
import com.brataza.impl.core.clientcore.SecurityFactory;
import com.brataza.impl.core.clientcore.SecuritySearchResult;
import com.brataza.impl.core.clientcore.StockExchangeInfo;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.ISearchResult;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityDetailDepth;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.de.ISecurityDE;
import com.brataza.service.core.clientcore.de.ISecurityFactoryDE;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Fabrik zur Erzeugung von Instanzen der Klasse SecurityDE.
 */
public class SecurityFactoryDE extends SecurityFactory<ISecurityDE>  implements ISecurityFactoryDE {

	static Logger logger = Logger.getLogger(SecurityFactoryDE.class.getName());
	
	public SecurityFactoryDE() {
		super();
		// The cache table and expiry period are not declared in this class. The period is read
		// from the "bm" configuration key securityInfo.cacheExpiration, with 86400000 passed as
		// the fallback value.
		_cache = new Hashtable<String, SecurityWithTimeStemp>();
		_expirationPeriod= OSGiServices.get(IConfigurationService.class).getBaseInt("bm", "securityInfo.cacheExpiration", 86400000);
	}
	
	public ISecurityDE getSecurity(ICSWknDE masterId){
		// Looks up by WKN at full detail depth. Any failure, including an unsupported code type,
		// is logged and becomes null, so callers must check for null.
		try{
			return super.getSecurity(masterId, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"), ISecurityDetailDepth.ALL);
		}
		catch(Exception e){
			logger.log(1, e);
			return null;
		}
	}

	@Override
	public ISecurityDE getSecurity(String masterId, String codeType,
			ISecurityDetailDepth detailDepth) throws ValueNotSupportedException {
		// The raw string is wrapped through the generic value factory and the type through
		// ICSValueFactory. Unlike the other overloads, this one lets a ValueNotSupportedException
		// propagate.
		ICSSecurityCode code = OSGiServices.get((IGenericCSValueFac.class)).get(ICSSecurityCode.class, masterId);
		return getSecurity(code, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, codeType), detailDepth);
	}

	@Override
	public ISecurityDE getSecurity(ICSSecurityIsin isin,
			ISecurityDetailDepth detailDepth) {
		try{
			// Same pattern as the WKN lookup, but the caller's detail depth is passed on
			// unchanged.
			return super.getSecurity(isin, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"), detailDepth);
		}
		catch(Exception e){
			logger.log(1, e);
			return null;
		}
	}

	/**
	 * Maps the old SecurityInfo onto a new SecurityDE. If an exception occurs, null is returned, as
	 * in the base class, since the setters run only at the end and none of them may have run.
	 */
	@Override
	public ISecurityDE convertSecurityOldToNew(SecurityInfo securityInfo) {
		// Created before the try, but returned only if every step inside succeeds.
		SecurityDE result = createSecurity();
		try{
			
			SecurityCode defaultSecurityCode   = null;
			
			// field 19 holds the security name
			String securityName = securityInfo.getValue(19);
			ICSSecurityName securityNameCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, securityName);
	    	
			// A missing security class still goes to the factory, as a null string.
			String securityClass = securityInfo.getSecurityClass() != null ? securityInfo.getSecurityClass().getSystemValue() : null;
			ICSSecurityClass securityClassCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityClass.class, securityClass);
			
			
			// The raw table maps code type names to code values. Each entry becomes a SecurityCode
			// built from the two strings.
			Hashtable codes = securityInfo.getSecurityCodes();
			Enumeration codeTypes = codes.keys();
			List newCodes = new Vector();
			
			while(codeTypes.hasMoreElements()){
				
				String codeTypeStr = (String) codeTypes.nextElement();
				String codeValue = (String) codes.get(codeTypeStr);
								
				SecurityCode code = new SecurityCode(codeValue, codeTypeStr);
				newCodes.add(code);
				
				// Hashtable keys are unique, so at most one entry can match and become the default
				// code.
				if(codeTypeStr.equals("WKN"))
					defaultSecurityCode = code;
			}
						
			// Without a WKN among the codes, the provider's own code and type become the default.
			// This fallback code is not added to newCodes, so it is missing from the security's
			// code list.
			if(defaultSecurityCode == null){	
				String defaultCodeValue = securityInfo.getProviderSecurityData().getSecurityCode();
				ICSSecurityCode defaultCodeValueCS = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, defaultCodeValue);
				
				String defaultCodeTypeValue = securityInfo.getProviderSecurityData().getSecurityCodeType();
				ICSSecurityCodeType defaultCodeTypeValueCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, defaultCodeTypeValue);
				
				
				defaultSecurityCode = new SecurityCode(defaultCodeValueCS, defaultCodeTypeValueCS);
			}
			
			result.setDefaultSecurityCode(defaultSecurityCode);
			result.setSecurityCodes(newCodes);
			result.setSecurityName(securityNameCS);
			result.setSecurityClass(securityClassCS);
			result.setDetailDepth(ISecurityDetailDepth.ALL);
		}
		catch(Exception e){
			logger.log(1, e);
			return null;
		}
	
		return result;
	}
	
	/**
	 * The cast runs outside the try, so a result that is not a FindSecurityResultDE throws
	 * ClassCastException to the caller.
	 */
	protected ISearchResult mapOldResult2New(FindSecurityResult result){
		FindSecurityResultDE oldResult = (FindSecurityResultDE) result;
		
		SecuritySearchResult newResult = new SecuritySearchResult();
		StockExchangeInfo stockExchange = new StockExchangeInfo();
		SecurityDE security = createSecurity();
		// Unlike convertSecurityOldToNew, a failure here does not yield null. The error is logged
		// and the result still carries the security with whatever setters had already run.
		try{

			SecurityCode firstCode = null;
			List codes = new Vector();
			
			String code1Type = "WKN";
			String code1Value = oldResult.getWkn().getSystemValue();
			ICSSecurityCode code1 = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, code1Value);
			ICSSecurityCodeType code1TypeCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, code1Type);
			// The WKN code is both the default code and the first list entry. The list order is
			// WKN, ISIN, SYMBOL, MNEMONIC_US.
			firstCode = new SecurityCode(code1, code1TypeCS);
			codes.add(firstCode);
			
			String code2Type = "ISIN";
			String code2Value = oldResult.getSecurityIsin().getSystemValue();
			ICSSecurityCode code2 = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, code2Value);
			ICSSecurityCodeType code2TypeCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, code2Type);
			codes.add(new SecurityCode(code2, code2TypeCS));
			
			String code3Type = "SYMBOL";
			String code3Value = oldResult.getSecurityMnemonic().getSystemValue();
			ICSSecurityCode code3 = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, code3Value);
			ICSSecurityCodeType code3TypeCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, code3Type);
			codes.add(new SecurityCode(code3, code3TypeCS));
			
			String code4Type = "MNEMONIC_US";
			String code4Value = oldResult.getSecurityMnemonicUS().getSystemValue();
			ICSSecurityCode code4 = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, code4Value);
			ICSSecurityCodeType code4TypeCs = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, code4Type);
			codes.add(new SecurityCode(code4, code4TypeCs));
			
			ICSSecurityName securityName = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class,oldResult.getSecurityName().getSystemValue());
			ICSSecurityClass securityClassCS = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityClass.class, oldResult.getSecurityClass().getSystemValue());
			
			security.setDefaultSecurityCode(firstCode);
			security.setSecurityCodes(codes);
			security.setSecurityName(securityName);
			security.setSecurityClass(securityClassCS);
			security.setDetailDepth(ISecurityDetailDepth.ALL);
			// Reached only when every code and value above was built, so a security left partly
			// filled by a failure is never passed to putSecurity.
			putSecurity(security);
		}
		catch(Exception e){
			logger.log(1, e);
		}	
		newResult.setISecurity(security);
		// The stock exchange info is attached exactly as created, with no fields set.
		newResult.setIStockExchange(stockExchange);
		return newResult;
	}

	@Override
	public SecurityDE createSecurity() {
		return new SecurityDE();
	}

	public ISecurityDE convertSecurity(ISecurity security) {
		// A plain cast: a null argument comes back as null, and an object that does not implement
		// ISecurityDE throws ClassCastException.
		return (ISecurityDE) security;
	}

	@Override
	protected ISecurityDE getSecurityFromServer(ICSSecurityCode masterId,
			ICSSecurityCodeType codeType) {
		// Both the code and its type are handed on unchanged to getSecurityFromOld.
		return getSecurityFromOld(masterId, codeType);
	}

}
