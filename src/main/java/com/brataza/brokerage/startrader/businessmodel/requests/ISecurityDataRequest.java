/*
 * Contract for a request: execute runs it and may throw ClassifiedException, and getResult returns
 * a raw Hashtable.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.util.ClassifiedException;

import java.util.Hashtable;

/** 
 * @note	Lowlevel interface for executing requests
 * ----------------------------------------------------------------------------------------------
 */

public interface ISecurityDataRequest
{
	public abstract void execute() 	
					throws ClassifiedException;
					
					
	/**
	 * The Hashtable is untyped, so callers must cast its keys and values.
	 */
	public abstract Hashtable getResult();						
}
