/*
 * Config item that carries an int left neighbour in addition to the inherited name and configured
 * flags; the constructor sets it after the base fields.
 */
package com.brataza.brokerage.startrader.gui.core;

public class SimpleConfigItemWithLeftNeighbour extends SimpleConfigItem
{
	public SimpleConfigItemWithLeftNeighbour(String itemName, boolean isConfigured, boolean canBeConfigured, int leftNeighbour)
	{
		super(itemName, isConfigured, canBeConfigured);
		setLeftNeighbour(leftNeighbour);
	}

	/**
	 * @return the left neighbour
	 */
	public int getLeftNeighbour()
	{
		return leftNeighbour;
	}

	/**
	 * @param leftNeighbour
	 *            the left neighbour to set
	 */
	public void setLeftNeighbour(int leftNeighbour)
	{
		this.leftNeighbour = leftNeighbour;
	}

	/**
	 * Package-private, so code in this package can read or change it directly without the
	 * accessors.
	 */
	int leftNeighbour;
}
