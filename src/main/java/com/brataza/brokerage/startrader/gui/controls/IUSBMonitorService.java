/*
 * Declares an empty interface that adds no methods or constants to its implementers.
 */
package com.brataza.brokerage.startrader.gui.controls;

public interface IUSBMonitorService
{
}
