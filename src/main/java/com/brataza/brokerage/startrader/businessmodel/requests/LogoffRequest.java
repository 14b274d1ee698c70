/*
 * Builds and handles the server logout request. The shared template pairs the action "logout" with
 * an error handler that turns each kind of failure into a LoginException. fillRequest attaches the
 * push-session traffic counters and, when statistics are enabled, the statistic log as CDATA; it
 * then resets the quote traffic. parseReply marks the session as disconnected and removes the
 * statistic log under the same condition.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LogoffRequest extends ServerRequest
{
    static Logger logger = Logger.getLogger(LogoffRequest.class.getName());
	/**
	 * Each handler method throws, so none of them ever returns false to the request layer.
	 */
	static IErrorHandler logoffErrorHandler = new IErrorHandler() {

		public boolean handleCommunicationError(CommunicationException communicationException, IRequest request) throws ClassifiedException
		{
			// Only communication errors are logged before being rethrown as a LoginException.
			logger.log(1, communicationException);
			throw new LoginException(LoginException.SYSTEM_ERROR, BusinessModel.getInstance().getLocalizedString(
				"CouldntLogoff",
				null), communicationException);
		}

		public boolean handleFatalError(Exception exception, IRequest request) throws ClassifiedException
		{
			throw new LoginException(LoginException.INTERNAL_ERROR, BusinessModel.getInstance().getLocalizedString(
				"IncompleteReply",
				null), exception);
		}

		public boolean handleNotAReplyError(IRequest request) throws ClassifiedException
		{
			// The message is the CouldntLogoff text directly followed by the BadReply text.
			throw new LoginException(
				LoginException.INTERNAL_ERROR,
				BusinessModel.getInstance().getLocalizedString("CouldntLogoff", null)
					+ BusinessModel.getInstance().getLocalizedString("BadReply", null));
		}

		public boolean handleReplyError(int errorCode, String errorMessage, Vector<String> details, IRequest request) throws ClassifiedException
		{
			// A null or empty server message is replaced by the EmptyErrorMessage text, so
			// ServerError always gets a second argument; the details go into the exception.
			if (errorMessage == null || errorMessage.equals(""))
				errorMessage = NLS.getNLS("EmptyErrorMessage");
			throw new LoginException(
				LoginException.SYSTEM_ERROR,
				BusinessModel.getInstance().getLocalizedString(
					"ServerError",
					new String[] { Integer.toString(errorCode), errorMessage }),
				details, null);
		}
	};

	/**
	 * Static, so every LogoffRequest shares this one template and its error handler.
	 */
	private static IRequestTemplate logoffTemplate = new RequestTemplateAdapter("logout", logoffErrorHandler);

	public LogoffRequest()
	{
		super(logoffTemplate);

	}

	@Override
	public void fillRequest(Document document, Element params)
	{
		int quoteTraffic = OSGiServices.get(IPushSessionManager.class).getQuoteTraffic();
		// Each counter is sent only when it is positive, so a value of zero or below leaves its
		// attribute out.
		if (quoteTraffic > 0)
			params.setAttribute("quoteraffic", "" + quoteTraffic);

		long pushTraffic = OSGiServices.get(IPushSessionManager.class).getPushTraffic();
		if (pushTraffic > 0)
			params.setAttribute("pushtraffic", "" + pushTraffic);

		long pushTicks = OSGiServices.get(IPushSessionManager.class).getPushTicks();
		if (pushTicks > 0)
			params.setAttribute("pushticks", "" + pushTicks);
      
            // Statistics are sent when the session asks for client statistics or the user
            // configuration has statistic logging turned on.
            if(OSGiServices.get(Session.class).sendClientStatistic()
                    || OSGiServices.get(IUserConfiguration.class).isStatisticLogging() )
            {
                String statisticData = OSGiServices.get(IStatisticLogger.class).getStatisticData();
                if(statisticData != null)
                {
                    // A failure while building the statistics node is logged, and the request goes
                    // on without that node.
                    try {
                        final Element statisticDataNode = document.createElement("STATISTIC_DATA");
                        statisticDataNode.appendChild( document.createCDATASection(statisticData));
                        params.appendChild(statisticDataNode);
                    }
                    catch(Exception ex)
                    {
                        logger.log(1,ex);
                    }
                }
            }
                
		// Quote-Traffic zurücksetzen
	    OSGiServices.get(IUserConfiguration.class).setQuoteTrafic(0);
	
	}

	@Override
	public void parseReply()
	{
		// The session is marked disconnected as soon as the reply is parsed, before the statistics
		// cleanup.
		OSGiServices.get(Session.class).setConnected(false);

		if(OSGiServices.get(Session.class).sendClientStatistic()
                || OSGiServices.get(IUserConfiguration.class).isStatisticLogging() )
        {
            // The log is removed only once a reply has been parsed, under the same condition that
            // sent it.
            OSGiServices.get(IStatisticLogger.class).removeStatisticLog();
        }
		
	}

}
