/*
 * Checked exception that keeps the IQuoteContainer it concerns, so a handler can get that
 * container back through getTrashedContainer.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

public class ContainerTrashedException extends Exception
{
	IQuoteContainer trashedContainer;

	public ContainerTrashedException( String message, IQuoteContainer container )
	{
		super( message );
		this.trashedContainer = container;
	}

	public IQuoteContainer getTrashedContainer()
	{
		return trashedContainer;
	}
}
