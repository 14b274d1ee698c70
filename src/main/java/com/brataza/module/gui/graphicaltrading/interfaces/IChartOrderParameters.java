/*
 * Exposes an order's model, supplement, trailing notation and code as plain strings.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

public interface IChartOrderParameters 
{
	public String getOrderModel();
	
	public String getOrderSupplement();
	
	public String getTrailingNotation();

	public String getCode();
}
