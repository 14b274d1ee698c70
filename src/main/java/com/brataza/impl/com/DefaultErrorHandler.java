/*
 * Turns each kind of request failure into a thrown ClassifiedException built from the request
 * template's service name and default messages. Every handle method throws and none returns
 * normally, so the boolean result is never produced. The exception comes from the first registered
 * factory that supports the service name, or is a plain ClassifiedException when none does.
 */
package com.brataza.impl.com;

import com.brataza.service.com.IClassifiedExceptionFactory;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class DefaultErrorHandler implements IErrorHandler
{
	/**
	 * Kept in registration order; createException asks them front to back, so an earlier factory
	 * wins when several support the same service.
	 */
	private LinkedList<IClassifiedExceptionFactory> factories = new LinkedList<IClassifiedExceptionFactory>();
	
	
	@Override
	public boolean handleCommunicationError(CommunicationException e, IRequest request) throws ClassifiedException
	{
		throw createException(request.getRequestTemplate().getServiceName(), ClassifiedException.SYSTEM_ERROR, request.getRequestTemplate().getDefaultCommunicationErrorMessage(), null, e);
	}

	@Override
	public boolean handleFatalError(Exception e, IRequest request) throws ClassifiedException
	{
		throw createException(request.getRequestTemplate().getServiceName(), ClassifiedException.SYSTEM_ERROR, request.getRequestTemplate().getDefaultErrorMessage(), null, e); 
	}

	@Override
	public boolean handleNotAReplyError(IRequest request) throws ClassifiedException
	{
		throw createException(request.getRequestTemplate().getServiceName(), ClassifiedException.INTERNAL_ERROR, request.getRequestTemplate().getDefaultErrorMessage(), null, null); 
	}

	@Override
	public boolean handleReplyError(int errorCode, String errorMessage, Vector<String> errorComments, IRequest request) throws ClassifiedException
	{
		// A null or empty server message is replaced by the localized EmptyErrorMessage text; the
		// server's errorCode is not passed on, since the exception always carries SYSTEM_ERROR.
		if(errorMessage == null || errorMessage.equals(""))
			errorMessage = NLS.getNLS("EmptyErrorMessage");
		
		throw createException(request.getRequestTemplate().getServiceName(), ClassifiedException.SYSTEM_ERROR, errorMessage, errorComments, null); 
	}
	
	@SuppressWarnings("javadoc")
	public void addExceptionFactory(IClassifiedExceptionFactory factory)
	{
		factories.add(factory);
	}
	
	@SuppressWarnings("rawtypes")
	private ClassifiedException createException(String serviceName, Integer errorCode, String message, List comments, Exception cause)
	{
		for (IClassifiedExceptionFactory factory : factories)
		{
			if (factory.supports(serviceName))
			{
				return factory.getException(serviceName, errorCode, message, comments, cause);
			}
		}
		
		return new ClassifiedException(errorCode, message, comments, cause);
	}
}
