/*
 * Carries four colors for marking rising and falling values, a background and a foreground for
 * each. They are set once in the constructor and only read afterwards through getters.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.awt.Color;

public class ChangeDefaultColorEvent
{
	private Color increaseBackground;
	private Color decreaseBackground;
	private Color increaseForeground;
	private Color decreaseForeground;

	/**
	 * Arguments are stored as given; null colors are not rejected.
	 */
	public ChangeDefaultColorEvent(Color anIncreaseBackground, Color aDecreaseBackground, Color anIncreaseForeground,
			Color aDecreaseForeground)
	{
		increaseBackground = anIncreaseBackground;
		decreaseBackground = aDecreaseBackground;
		increaseForeground = anIncreaseForeground;
		decreaseForeground = aDecreaseForeground;
	}

	public Color getIncreaseBackground()
	{
		return increaseBackground;
	}

	public Color getDecreaseBackground()
	{
		return decreaseBackground;
	}

	public Color getIncreaseForeground()
	{
		return increaseForeground;
	}

	public Color getDecreaseForeground()
	{
		return decreaseForeground;
	}

}
