/*
 * Creates ISecurityCode instances as the ISecurityCodeFactory service. It declares ICSValueFactory
 * and ATCodeTypes as the services it requires. Each overload builds a SecurityCode. When the type
 * is missing, the overload asks ATCodeTypes to guess it from the code first. The string overloads
 * can raise ValueNotSupportedException from SecurityCode. The overload that takes value objects
 * prints a failed guess and keeps the original type.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import org.osgi.framework.BundleContext;

/**
 * Factory for ISecurityCode for all ClientCore consumer
 */
public class SecurityCodeFactory extends AbstractOSGiService implements ISecurityCodeFactory {
	/**
	 * Declares the services this component depends on and the interface it offers.
	 */
	protected void initService( BundleContext context ) {
		setRequiredServices(new Class[]{ICSValueFactory.class , ATCodeTypes.class});
		setProvidedServices(new Class[]{ISecurityCodeFactory.class});
	}
		
	/**
	 * Guesses the type only when the type is null and the code is not. If both are null, the nulls
	 * go straight to the SecurityCode string constructor.
	 */
	public ISecurityCode createSecurityCode(String secCode, String secType) throws ValueNotSupportedException {
		// Guess SecurityCodeType if only secCode is provided
		if(secType == null && secCode != null){
			ATCodeTypes createHandler = OSGiServices.get(ATCodeTypes.class);
			secType= createHandler.guessSecurityCodeType(secCode);
		}
		ISecurityCode result = new SecurityCode(secCode,secType);
		return result;
	}
	
	/**
	 * Always guesses the type, even when the code is null.
	 */
	public ISecurityCode createSecurityCode(String secCode) throws ValueNotSupportedException {
		ATCodeTypes createHandler = OSGiServices.get(ATCodeTypes.class);
		String secType= createHandler.guessSecurityCodeType(secCode);
		
		ISecurityCode result = new SecurityCode(secCode,secType);
		return result;
	}

	/**
	 * Guesses when the type is null, isNull, or has an empty system value, and the code is present
	 * and not isNull. If guessing throws, the stack trace is printed and the original type is
	 * kept.
	 */
	public ISecurityCode createSecurityCode(ICSSecurityCode icsSecCode,	ICSSecurityCodeType icsSecCodeType) {
		//guess security code type if needed
		if ( (icsSecCodeType == null || icsSecCodeType.isNull() || icsSecCodeType.getSystemValue().length() == 0 ) 
				&& (icsSecCode != null && !icsSecCode.isNull()) ) {
			try {
				ATCodeTypes createHandler = OSGiServices.get(ATCodeTypes.class);
				String guessedType= createHandler.guessSecurityCodeType(icsSecCode);
				icsSecCodeType = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, guessedType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SecurityCode securityCode = new SecurityCode(icsSecCode, icsSecCodeType) ;
		return securityCode;
	}
	
	/**
	 * Passes the factory's empty code and type through the overload above, so its guessing rule
	 * also applies to them.
	 */
	public ISecurityCode createEmptySecurityCode() {
		return createSecurityCode(
				OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class), 
				OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class));
	}

}
