package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

/**
 * Class that keeps all cs-values related services
 * which interact with the OSGi bundle.
 * 
 * 
 */
public class ATClientCoreOSGI {
	/**
	 * Static holders for services bound from outside. Each is null until its setter has been
	 * called, and the getters return it unchanged.
	 */
	public static IFormaterFactory formaterFactory;
	public static IRequestServiceFactory requestServiceFactory;
	public static IFrontEndPushManager frontEndPush;
	public static ICSValueFactory csValueFactory;

	/**
	 * IFormaterFactory is bound via the OSGi to this core bundle.
	 * 
	 * @return the formaterFactory.
	 */
	public static IFormaterFactory getIFormaterFactory(){
		return formaterFactory;
	}
	
	/**
	 * ICSValueFactory is bound via the OSGi to this core bundle.
	 * 
	 * @return the csValueFactory.
	 */
	public static ICSValueFactory getICSValueFactory(){
		return csValueFactory;
	}
	
	/**
	 * IGenericCSValueFac is bound via the OSGi to this core bundle.
	 * 
	 * @return the csValueFactory as IGenericCSValueFac.
	 */
	public static IGenericCSValueFac getGenericCSValueFac(){
		// Assumes the bound factory also implements IGenericCSValueFac; otherwise this throws
		// ClassCastException. Before binding it returns null.
		return (IGenericCSValueFac)csValueFactory;
	}

	public static IRequestServiceFactory getIRequestServiceFactory(){
		return requestServiceFactory;
	}

	/**
	 * Set the formater factory.
	 * 
	 * @param r Formater Factory.
	 */
	public static void setIFormaterFactory ( IFormaterFactory r ) {
		formaterFactory = r;
	}
	
	/**
	 * Set the csvalue factory.
	 * 
	 * @param r CSValue Factory.
	 */
	public static void setICSValueFac ( ICSValueFactory r ) {
		csValueFactory = r;
	}
	
	/**
	 * Set the request service factory.
	 * 
	 * @param r Request Service Factory.
	 */
	public static void setIRequestServiceFactory ( IRequestServiceFactory r ) {
		requestServiceFactory = r;
	}
	
	/**
	 * Set the Frontend Push Manager
	 * 
	 * @param frontEndPush
	 */						
	public static void setFrontEndPush(IFrontEndPushManager frontEndPush) {
		// The class name is needed because the parameter shadows the field.
		ATClientCoreOSGI.frontEndPush = frontEndPush;
	}
	
	/**
	 * @return the frontEndPush
	 */
	public static IFrontEndPushManager getFrontEndPush() {
		return frontEndPush;
	}
}
