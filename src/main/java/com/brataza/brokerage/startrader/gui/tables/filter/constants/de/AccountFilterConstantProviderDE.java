/*
 * Maps the six account filter columns 0 to 5 to CS value indexes, for example column 3 to 34 and
 * column 4 to 32.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants.de;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.AccountFilterConstantProvider;

public class AccountFilterConstantProviderDE extends AccountFilterConstantProvider
{

	// maps the filter column index to the CS value index; -1 if unknown
	protected int getCSValueIndex(int filterColIndex) throws CompareNotSupportedException
	{
		switch( filterColIndex )
		{
			case 0:
			{
				return (20);
			}
				
			case 1:
			{
				return (30);
			}

			case 2:
			{
				return (31);
			}

			case 3:
			{
				return (34);
			}

			case 4:
			{
				return (32);
			}

			case 5:
			{
				return (33);
			}

		}
		// Any other column falls through to -1 instead of throwing the declared exception.
		return (-1);
	}

}
