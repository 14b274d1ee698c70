package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * Every callback returns false and throws nothing, matching the comments that no recovery is
 * possible here. Subclasses can override single cases to react to a specific error.
 */
public class ErrorHandlerAdapter implements IErrorHandler
{
	public ErrorHandlerAdapter()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.com.IErrorHandler#handleCommunicationError(com.brataza.service.com.backend.requests.CommunicationException, com.brataza.service.com.IRequest)
	 */
	public boolean handleCommunicationError(CommunicationException communicationException, IRequest request) throws ClassifiedException
	{
		// hier kann keine wiederherstellung erfolgen
		return false;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.com.IErrorHandler#handleFatalError(java.lang.Exception, com.brataza.service.com.IRequest)
	 */
	public boolean handleFatalError(Exception exception, IRequest request) throws ClassifiedException
	{
		// hier kann keine wiederherstellung erfolgen
		return false;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.com.IErrorHandler#handleNotAReplyError(com.brataza.service.com.IRequest)
	 */
	public boolean handleNotAReplyError(IRequest request) throws ClassifiedException
	{
		// hier kann keine wiederherstellung erfolgen
		return false;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.com.IErrorHandler#handleReplyError(int, java.lang.String, java.util.Vector, com.brataza.service.com.IRequest)
	 */
	public boolean handleReplyError(int errorCode, String errorMessage, Vector<String> details, IRequest request) throws ClassifiedException
	{
		// hier kann keine wiederherstellung erfolgen
		return false;
	}

}
