/*
 * Warning button that fills its details either from a quote key's external error or from an error
 * object directly. Both overloads pass the description with the exception when either is usable
 * and fall back to the localized value otherwise. When there is no error they clear the details
 * and return false.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

// ------------------------------------------------------------------------------
//
//                 CLASS QuoteWarningButton
//
// ------------------------------------------------------------------------------

public class QuoteWarningButton extends WarningButton
{
	public boolean setDetails(IQuoteKey forKey)
	{
		if(forKey != null && forKey.hasError())
		{
			ICSQuoteKeyError quoteError = forKey.getExternalError();
			String errorDescription = quoteError.getExceptionDescription();

			// Example: no exception and an empty description use getLocalizedValue instead, while
			// an exception with a null description still passes the null description alongside the
			// exception.
			if(quoteError.getException() != null || (errorDescription != null && !errorDescription.isEmpty()))
			{
				setDetails(errorDescription, quoteError.getException());
			}
			else
			{
				setDetails(quoteError.getLocalizedValue(), quoteError.getException());
			}
			return true;
		}
		else
		{
			setDetails(null, null);
			return false;
		}
	}

	public boolean setDetails(ICSQuoteKeyError error)
	{
		if(error != null && error.hasError())
		{
			String errorDescription = error.getExceptionDescription();

			if(error.getException() != null || (errorDescription != null && !errorDescription.isEmpty()))
			{
				setDetails(errorDescription, error.getException());
			}
			else
			{
				setDetails(error.getLocalizedValue(), error.getException());
			}
			return true;
		}
		else
		{
			setDetails(null, null);
			return false;
		}
	}
}
