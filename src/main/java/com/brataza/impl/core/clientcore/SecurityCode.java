/*
 * Pairs a security code value with its code type and implements ISecurityCode. Security uses it as
 * its default code, and SecurityCodeFactory creates it. The pair can be built from strings through
 * the IGenericCSValueFac service, as empty values, or from ready-made values. Two instances are
 * equal when both parts are equal, and hashCode combines the same two parts.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class SecurityCode implements ISecurityCode{

	ICSSecurityCode iCode;
	ICSSecurityCodeType iType;

	/**
	 * Both strings are converted through IGenericCSValueFac. A value the factory does not support
	 * raises ValueNotSupportedException.
	 */
	public SecurityCode(String value, String type) throws ValueNotSupportedException{
		this.iCode = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class, value);
		this.iType = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCodeType.class, type);
	} // Ende SecurityCode

	public SecurityCode() {
		this.iCode = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCode.class);
		this.iType = OSGiServices.get(IGenericCSValueFac.class).get(ICSSecurityCodeType.class);
	} // Ende SecurityCode

	/**
	 * Stores the arguments unchanged. Nulls are kept, and toString and hashCode tolerate them.
	 */
	public SecurityCode(ICSSecurityCode code, ICSSecurityCodeType type) {
		this.iCode = code;
		this.iType = type;
	}
	
	public ICSSecurityCode getSecurityCode(){
		return iCode;
	}
	
	public ICSSecurityCodeType getSecurityCodeType(){
		return iType;
	}
	
	public void setSecurityCode(ICSSecurityCode code){
		this.iCode=code;
	}
	
	public void setSecurityCodeType(ICSSecurityCodeType type){
		this.iType=type;
	}
	
	
	/**
	 * True when either part is empty, not only when both are.
	 */
	public boolean isEmpty() {
		return this.iCode.isEmpty() || this.iType.isEmpty();
	}

	public String toString(){
		StringBuilder result = new StringBuilder();
		
		String codeString  = ( this.iCode == null )?"null":this.iCode.getValue();
		result.append("[iCode=");
		result.append(codeString);
		result.append(", ");
		
		String typeString = ( this.iType == null )?"null":this.iType.getValue();
		result.append("iType=");
		result.append(typeString);
		result.append("]");
		
		return result.toString();
	} // Ende toString

	// ===== Interface Comparable =====
	// Comparable Implementation
	public int compareTo(Object other) {
		// Returns 0 for every argument, so all codes compare as tied.
		return 0;
	} // Ende compareTo

//	Remember: when overiding equals also override hashcode.
//	Else sets, maps ... will not work as expected! (see Java comments on Object) 
	public boolean equals( Object currentObject ) {

		// Uses the getters, so it can equal any ISecurityCode implementation, not only
		// SecurityCode.
		if ( !(currentObject instanceof ISecurityCode) ) 	return false;

		ISecurityCode currentSecurityCode = (ISecurityCode) currentObject;

		if( 	this.getSecurityCode().equals     (currentSecurityCode.getSecurityCode())
			&&	this.getSecurityCodeType().equals(currentSecurityCode.getSecurityCodeType())
		  ) {
			return true;
		} 
		return false;
	}

	/**
	 * Uses the usual 17/31 scheme over the same two parts that equals compares. With both parts
	 * null the result is 31*(31*17+0)+0 = 16337. In general it is 16337 + 31*hash(code) +
	 * hash(type).
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + ( ( this.iCode == null ) ? 0 : this.iCode.hashCode() );
		result = 31 * result + ( ( this.iType == null ) ? 0 : this.iType.hashCode() );
		return result;
	}

}
