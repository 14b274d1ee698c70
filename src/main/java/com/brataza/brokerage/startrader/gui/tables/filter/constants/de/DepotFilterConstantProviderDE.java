/*
 * Maps depot filter columns to CS value indexes, where each listed column maps to itself except
 * 366 and 367, which both map to 3.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants.de;

import com.brataza.brokerage.startrader.gui.tables.filter.constants.DepotFilterConstantProvider;

public class DepotFilterConstantProviderDE extends DepotFilterConstantProvider
{

	@Override
	protected int getCSValueIndex(int filterColIndex)
	{

		switch(filterColIndex)
		{
			case 301:
			{
				return (301);
			}

			case 302:
			{
				return (302);
			}

			case 303:
			{
				return (303);
			}

			case 307:
			{
				return (307);
			}

			case 345:
			{
				return (345);
			}
			
			// both account type columns map to the same CS value
			case 366:
			case 367:
			{
				return (3);
			}			
						
		}

		// Unlisted columns take the parent provider's mapping.
		return super.getCSValueIndex(filterColIndex);
	}

}
