/*
 * Holds an order action code string that can be read and replaced.
 */
package com.brataza.service.core.clientcore;

public interface IOrderActionCodeKeeper
{

	public String getOrderActionCode();
	
	public void setOrderActionCode(String actionCode);
	
}
