/*
 * Carries a service name, optional error texts and an optional error handler for a request, and
 * fills in fallbacks when the texts are absent. Every convenience constructor delegates to the
 * four-argument one, passing null for whatever it omits. The getters treat null as "use the
 * fallback": the communication text falls back to the default text, which in turn falls back to
 * the shared localized BadReply string.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequestTemplate;

/**
 * A basic adapter for simple requests.
 */
public class RequestTemplateAdapter
	implements IRequestTemplate
{
	/**
	 * Looked up once when the class is initialised and shared by all instances; for example, new
	 * RequestTemplateAdapter("X") returns this text from both message getters.
	 */
	private static String badReplyMessage =
		OSGiServices.get(ResourceManager.class)
			.getLocalizedString("BadReply");
	private String serviceName;
	private String defaultErrorMessage = null;
	private String communicationErrorMessage = null;
	/**
	 * Null unless a constructor is given one; getErrorHandler returns it unchanged, with no
	 * fallback.
	 */
	private IErrorHandler errorHandler = null;

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName
	 */
	public RequestTemplateAdapter(String serviceName)
	{
		this(serviceName, null, null, null);
	}

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName, defaultErrorMessage
	 */
	public RequestTemplateAdapter(
		String serviceName,
		String defaultErrorMessage)
	{
		this(serviceName, defaultErrorMessage, null, null);
	}

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName, errorHandler
	 */
	public RequestTemplateAdapter(String serviceName, IErrorHandler errorHandler)
	{
		this(serviceName, null, null, errorHandler);
	}

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName, defaultErrorMessage, errorHandler
	 */
	public RequestTemplateAdapter(
		String serviceName,
		String defaultErrorMessage,
		IErrorHandler errorHandler)
	{
		this(serviceName, defaultErrorMessage, null, errorHandler);
	}

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName, defaultErrorMessage, communicationErrorMessage
	 */
	public RequestTemplateAdapter(
		String serviceName,
		String defaultErrorMessage,
		String communicationErrorMessage)
	{
		this(serviceName, defaultErrorMessage, communicationErrorMessage, null);
	}

	/**
	 * Constructor for RequestTemplateAdapter.
	 * @param serviceName, defaultErrorMessage, communicationErrorMessage, errorHandler
	 */
	public RequestTemplateAdapter(
		String serviceName,
		String defaultErrorMessage,
		String communicationErrorMessage,
		IErrorHandler errorHandler)
	{
		this.serviceName = serviceName;
		this.defaultErrorMessage = defaultErrorMessage;
		this.communicationErrorMessage = communicationErrorMessage;
		this.errorHandler = errorHandler;
	}

	/**
	 * @see IRequestTemplate#getDefaultCommunicationErrorMessage()
	 */
	public String getDefaultCommunicationErrorMessage()
	{
		// A null communication text defers to getDefaultErrorMessage, so a template given only a
		// default text uses it for both messages.
		if (communicationErrorMessage == null)
		{
			return getDefaultErrorMessage();
		}
		return communicationErrorMessage;
	}

	/**
	 * @see IRequestTemplate#getDefaultErrorMessage()
	 */
	public String getDefaultErrorMessage()
	{
		if (defaultErrorMessage == null)
		{
			return badReplyMessage;
		}
		else
		{
			return defaultErrorMessage;
		}
	}

	/**
	 * @see IRequestTemplate#getErrorHandler()
	 */
	public IErrorHandler getErrorHandler()
	{
		return errorHandler;
	}

	/**
	 * @see IRequestTemplate#getServiceName()
	 */
	public String getServiceName()
	{
		return serviceName;
	}
}
