/*
 * Exposes a count of order components and indexed access to each one.
 */
package com.brataza.brokerage.startrader.gui.panels;

import javax.swing.JComponent;

public interface Composite
{
	JComponent getOrderComponent(int index) throws ArrayIndexOutOfBoundsException;
	int countOrderComponents();
}
