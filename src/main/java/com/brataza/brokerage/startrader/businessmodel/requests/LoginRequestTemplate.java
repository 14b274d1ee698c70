/*
 * Handles failures of the "ComplexLogin" service by turning every error callback into an
 * exception, acting as its own request template and error handler. Communication, fatal and
 * not-a-reply errors become LoginExceptions with localized ResourceManager texts. A reply error
 * first copies any DOWNLOAD_URL from the reply into CompatibilityList, then maps the reply code to
 * an exception kind. None of the four handle methods returns normally, so their boolean results
 * are never produced.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinChangeLoginException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.util.Vector;

public class LoginRequestTemplate
	implements IErrorHandler, IRequestTemplate
{
	/**
	 * Shared by all instances; only handleCommunicationError writes to it.
	 */
	protected static Logger logger =
		Logger.getLogger(LoginRequestTemplate.class);

	public String getDefaultCommunicationErrorMessage()
	{
		// Communication failures reuse the general "CouldntGetAccount" text, so both message
		// getters give the same string.
		return getDefaultErrorMessage();
	}

	public String getDefaultErrorMessage()
	{
		return OSGiServices.get(ResourceManager.class)
			.getLocalizedString("CouldntGetAccount");
	}

	public IErrorHandler getErrorHandler()
	{
		return this;
	}

	public String getServiceName()
	{
		return "ComplexLogin";
	}

	/**
	 * @see IErrorHandler#handleCommunicationError(CommunicationException, IRequest)
	 */
	public boolean handleCommunicationError(
		CommunicationException e,
		IRequest request)
		throws ClassifiedException
	{
		logger.log(1, e);
		throw new LoginException(
			LoginException.SYSTEM_ERROR,
			getDefaultCommunicationErrorMessage(),
			e);
	}

	/**
	 * @see IErrorHandler#handleFatalError(Exception, IRequest)
	 */
	public boolean handleFatalError(Exception e, IRequest request)
		throws ClassifiedException
	{
		throw new LoginException(
			LoginException.INTERNAL_ERROR,
			OSGiServices.get(ResourceManager.class)
				.getLocalizedString("IncompleteReply"),
			e);
	}

	/**
	 * @see IErrorHandler#handleNotAReplyError(IRequest)
	 */
	public boolean handleNotAReplyError(IRequest request)
		throws ClassifiedException
	{
		// The two localized texts are joined with no separator, and no cause is attached because
		// no exception exists on this path.
		throw new LoginException(
			LoginException.INTERNAL_ERROR,
			getDefaultErrorMessage()
				+ OSGiServices.get(ResourceManager.class)
					.getLocalizedString("BadReply"));
	}

	/**
	 * @see IErrorHandler#handleReplyError(int, String, Vector, IRequest)
	 */
	public boolean handleReplyError(
		int code,
		String message,
		Vector<String> values,
		IRequest request)
		throws ClassifiedException
	{
		// parse has to run first because handle throws on every code, so nothing placed after it
		// would execute.
		parse(request);
		return handle(code, message, values);
	}

	/**
	 * Reads the download URL from the reply, if present.
	 * @param request
	 */
	protected void parse(IRequest request)
	{
		// The schema path which leads to the download URL:
		String domPath = "DOWNLOAD_URL";
		// The reply document is searched for a DOWNLOAD_URL element; when the lookup yields null,
		// the stored URL is left unchanged.
		String downloadURL =DomHelper.getElementValueFromDocument(
						request.getReply(), domPath);
		if (downloadURL != null)
		{
			CompatibilityList.getInstance().setDownloadUrl(downloadURL);
		}
		
	}

	/**
	 * Maps the reply error code to the matching login exception.
	 * @param code
	 * @param message
	 * @param values
	 * @throws ClassifiedException
	 */
	protected boolean handle(
		int code,
		String message,
		Vector<String> values)
		throws ClassifiedException
	{
		// Every branch throws: 8 gives a PIN-change exception, 1 gives USER_ERROR, 2 gives
		// INTERNAL_ERROR, and -1 or any other code gives SYSTEM_ERROR.
		if (code == Integer.parseInt("8"))
		{
			// New customer who has to change the PIN
			Session session = OSGiServices.get(Session.class);
			// The shared session is marked connected before throwing, so it stays connected even
			// though this login ends in an exception.
			session.setConnected(true);
			// The reply message is replaced by the localized PinChangeNewCustomer text, while the
			// reply values are still passed on.
			String displayMessage = NLS.getNLS("PinChangeNewCustomer");
			throw new PinChangeLoginException(
				PinChangeLoginException.SYSTEM_ERROR,
				displayMessage,
				values,
				null);
		}
		else if (code == Integer.parseInt("-1"))
		{
			throw new LoginException(
				LoginException.SYSTEM_ERROR,
				message,
				values,
				null);
		}
		else if (code == Integer.parseInt("2"))
		{
			throw new LoginException(
				LoginException.INTERNAL_ERROR,
				message,
				values,
				null);
		}
		else if (code == Integer.parseInt("1"))
		{
			throw new LoginException(
				LoginException.USER_ERROR,
				message,
				values,
				null);
		}
		else
		{
			throw new LoginException(
				LoginException.SYSTEM_ERROR,
				message,
				values,
				null);
		}
	}
}
