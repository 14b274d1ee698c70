/*
 * Wraps one XML request/reply exchange with the backend: getRequest lazily builds the request
 * document, and send logs it, hands it to the owning RequestService's communication service and
 * logs the reply. sendRequestWithExceptionsProcessing then checks the reply's root tag and
 * errorcode. Each failure goes first to the request template's error handler and, if that handler
 * is absent or returns false, to the default handler from the IRequestServiceFactory service.
 * execute adds the missing-field check and turns a cancellation into a CommunicationException when
 * no cancel trigger was set.
 */
package com.brataza.impl.com;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PatternCache;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * encapsulation of a request and a reply
 */
public class Request implements IRequest
{
	static Logger logger = Logger.getLogger(Request.class.getName());

	private static final String requestPrefix = "REQ";
	private static final String replyPrefix = "REP";
	public static final String MISSING_FIELDS_KEY = "ServerRequest.MissingFields";
	/**
	 * Computed once at class load with an empty argument; used when no service-specific
	 * missing-field text exists.
	 */
	private static final String missingFieldsMessage = NLS.getNLS(MISSING_FIELDS_KEY, new Object[]{""});
	public static final String MISSING_FIELD_PREFIX = "MissingField.";

	/**
	 * the start timestamp for the request
	 */
	private long startTime = 0;

	/**
	 * Passed to the communication service on send; execute and MultiRequest use its presence to
	 * decide whether a CanceledException is rethrown or wrapped.
	 */
	CancelTrigger trigger = null;

	IRequestTemplate requestTemplate = null;

	LinkedList<String> missingFields = new LinkedList<String>();

	private Object context;

	/**
	 * The owning service's communication service is read only when send runs, so a null there
	 * surfaces as a NullPointerException that is handled as a fatal error.
	 */
	private RequestService service;

	/**
	 * the request document
	 */
	Document request = null;

	/**
	 * the reply document
	 */
	Document reply = null;

	/**
	 * Creates a new <code>Request</code>.
	 * 
	 * @param service the request service used to send the request.
	 * @param requestTemplate Request type definition.
	 * @param context Request context, returned by {@link #getContext()}.
	 */
	public Request(RequestService service, IRequestTemplate requestTemplate, Object context)
	{
		this.requestTemplate = requestTemplate;
		this.context = context;
		this.service = service;
	}

	/**
	 * set an object to cancel the request
	 * 
	 * @param trigger
	 */
	@Override
	public void setCancelTrigger(CancelTrigger trigger)
	{
		this.trigger = trigger;
	}

	/**
	 * getter for the <code>CancelTrigger</code>
	 * 
	 * @return the trigger to cancel this request
	 */
	protected CancelTrigger getCancelTrigger()
	{
		return this.trigger;
	}

	public void addMissingField(String keyFor)
	{
		logger.log(5, "Bad reply from servlet: <" + keyFor + "> missing!");
		missingFields.add(keyFor);
	}

	private void clearMissingFields()
	{
		missingFields.clear();
	}

	@Override
	public boolean fieldsMissing()
	{
		return missingFields.size() > 0;
	}

	@Override
	public void checkMissingFields() throws MissingFieldsException
	{
		if(fieldsMissing())
		{
			// Clearing before throwing means a second call passes unless new fields have been
			// added since.
			clearMissingFields();
			throw new MissingFieldsException(getMissingFieldsMessage());
		}
	}

	private String getMissingFieldsMessage()
	{
		String message = NLS.getNLS(MISSING_FIELD_PREFIX + requestTemplate.getServiceName());
		// When the lookup of MissingField.<service name> yields null, the precomputed generic text
		// is used; otherwise that text is formatted into the MISSING_FIELDS_KEY message.
		return (message != null ? NLS.getNLS(MISSING_FIELDS_KEY, new Object[]{message}) : missingFieldsMessage);
	}

	/**
	 * parses the servlets error comments
	 * 
	 * @param doc xml document containing error messages from the servlet
	 * @return vector holding the messages or <code>null</code> if the root element has no children
	 */
	protected Vector<String> parseErrorComments(Document doc)
	{
		Node rereply = null;
		Vector<String> res = null;
		// Returns null when the root element has no children at all, and an empty vector when it
		// has children but none named errorcomment.
		Node errorcomment = doc.getDocumentElement().getFirstChild();
		if(errorcomment != null)
		{
			res = new Vector<String>(2, 5);
			rereply = errorcomment;
			while(rereply != null)
			{
				if(rereply.getNodeName().equals("errorcomment"))
				{
					errorcomment = rereply.getFirstChild();
					// An errorcomment element with no child contributes an empty string, so each
					// such element yields exactly one entry, in document order.
					res.add((errorcomment == null) ? "" : errorcomment.getNodeValue());
				}
				rereply = rereply.getNextSibling();
			}
		}
		return res;
	}

	/**
	 * log the reply document
	 */
	private void logResponse(Document document)
	{
		// Elapsed time since logRequest set startTime, so this relies on send calling logRequest
		// first.
		long time = System.currentTimeMillis() - this.startTime;
		System.out.println(replyPrefix + ";" + getRequestTemplate().getServiceName() + ";" + time);
		logger.log(4, replyPrefix + "-" + getRequestTemplate().getServiceName());
		IStatisticLogger statisticLogger = OSGiServices
				.fetch(IStatisticLogger.class);
		if(statisticLogger != null)
			statisticLogger.logStatistic(this.request, document, "pull", getRequestTemplate().getServiceName(), null,
					this.startTime, time);
		// Any failure while serializing or reading the reply attributes, such as a non-numeric
		// errorcode, is logged and swallowed, so reply logging never aborts send.
		try
		{
			logger.log(5, "---response start---");
			logDocument(document);
			logger.log(5, "---response end---");

			if(document.getDocumentElement().getTagName().equals("reply"))
			{
				String version = document.getDocumentElement().getAttribute("VERSION");
				int errorCode = Integer.parseInt(document.getDocumentElement().getAttribute("errorcode"));
				String servicename = document.getDocumentElement().getAttribute("servicename");
				String language = document.getDocumentElement().getAttribute("language");
				String errorDescription = document.getDocumentElement().getAttribute("errordesc");

				logger.log(4, "---reply attributes start---");
				logger.log(4, "VERSION: " + version);
				logger.log(4, "errorcode: " + errorCode);
				logger.log(4, "servicename: " + servicename);
				logger.log(4, "language: " + language);
				logger.log(4, "errordesc: " + errorDescription);
				logger.log(4, "---reply attributes end---");
			}
		}
		catch(Exception e)
		{
			logger.log(1, e);
		}
	}

	private void logDocument(Document document) throws Exception
	{
		String message = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DomHelper.writeToStream(document, baos, true);
		// Each maskTag pass rewrites the serialized text, so PIN, PIN_NEW and TAN contents are all
		// starred before the text reaches the log.
		message = maskTag(baos.toString().toString(), "PIN");
		message = maskTag(message, "PIN_NEW");
		message = maskTag(message, "TAN");
		logger.log(5, message);
	}

	/**
	 * masks the "password tags"
	 * 
	 * @param document document
	 * @param tag tag
	 * @return masked document
	 */
	private String maskTag(String document, String tag)
	{
		StringBuffer tagStart = new StringBuffer();
		tagStart.append("<");
		tagStart.append(tag);
		tagStart.append(">");
		StringBuffer tagEnd = new StringBuffer();
		tagEnd.append("</");
		tagEnd.append(tag);
		tagEnd.append(">");
		StringBuffer sb = new StringBuffer();
		sb.append(tagStart);
		sb.append(".*?");
		sb.append(tagEnd);
		// The reluctant .*? makes each match stop at the first closing tag, so two tagged values
		// on a line are masked separately rather than as one span.
		Pattern pattern = PatternCache.getPattern(sb.toString());
		Matcher matcher = pattern.matcher(document);

		StringBuffer result = new StringBuffer();
		while(matcher.find())
		{
			// Content length between the tags: for example, <PIN>1234</PIN> has length 15, minus 5
			// for <PIN> and 6 for </PIN>, which gives 4 stars.
			int passwordLength = matcher.group().length() - (tagStart.length() + tagEnd.length());

			StringBuffer replacement = new StringBuffer();
			for(int i = 0; i < passwordLength; i++)
			{
				replacement.append("*");
			}
			StringBuffer replace = new StringBuffer();
			replace.append(tagStart);
			replace.append(replacement);
			replace.append(tagEnd);
			matcher.appendReplacement(result, replace.toString());
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * log the request document
	 */
	private void logRequest(Document document)
	{
		this.startTime = System.currentTimeMillis();
		System.out.println(requestPrefix + ";" + getRequestTemplate().getServiceName());
		logger.log(4, requestPrefix + "-" + getRequestTemplate().getServiceName());
		try
		{
			logger.log(5, "---request start---");
			logDocument(document);
			logger.log(5, "---request end---");
		}
		catch(Exception e)
		{
			logger.log(5, e);
		}
	}

	/**
	 * sends the request.
	 * 
	 * @throws CommunicationException if the communication fails
	 * @throws CanceledException if the request was canceled
	 */
	private synchronized void send(Document request) throws CommunicationException, CanceledException
	{
		// Synchronized on this Request, so concurrent sends of the same object run one at a time
		// and do not interleave startTime and reply.
		logRequest(request);
		// Stored in the field so getReply and the checks in sendRequestWithExceptionsProcessing
		// see this reply afterwards.
		this.reply = this.service.getCommunicationService().sendRequest(request, false, this.trigger);
		logResponse(this.reply);
	}

	/**
	 * sends the request and handles any errors occurred.
	 */
	void sendRequestWithExceptionsProcessing() throws ClassifiedException, CanceledException
	{
		String errordesc;
		Vector<String> errorcomment = null;

		try
		{
			try
			{
				send(this.getRequest());
			}
			catch(CommunicationException e)
			{
				logger.log(1, e);
				// If the template handler returns true, the failure counts as handled and
				// processing continues with whatever reply is stored; a still-null reply then
				// raises a NullPointerException that the outer catch routes to handleFatalError.
				if(!(requestTemplate.getErrorHandler() != null && requestTemplate.getErrorHandler()
						.handleCommunicationError(e, this)))
					(OSGiServices.get(IRequestServiceFactory.class))
							.getDefaultErrorHandler().handleCommunicationError(e, this);
			}

			Document reply = this.getReply();

			// A root tag other than reply goes to handleNotAReplyError; DefaultErrorHandler throws
			// there, while a handler that returns true lets parsing continue.
			if(!(reply.getDocumentElement().getTagName().equals("reply")))
			{
				if(!(requestTemplate.getErrorHandler() != null && requestTemplate.getErrorHandler()
						.handleNotAReplyError(this)))
					(OSGiServices.get(IRequestServiceFactory.class))
							.getDefaultErrorHandler().handleNotAReplyError(this);
			}

			int errorcode = Integer.parseInt(reply.getDocumentElement().getAttribute("errorcode"));
			errordesc = reply.getDocumentElement().getAttribute("errordesc");
			String stacktrace = DomHelper.getElementValue(reply, "stacktrace");

			if(stacktrace != null)
			{
				// Keeps at most the first 300 characters: a 1000-character trace becomes 300
				// characters, and a 120-character one is unchanged.
				stacktrace = stacktrace.substring(0, Math.min(300, stacktrace.length()));
			}

			errorcomment = parseErrorComments(reply);

			// Any nonzero code, together with the errordesc text and the parsed comments, goes to
			// handleReplyError; zero means success, and the method returns normally.
			if(errorcode != Integer.parseInt("0"))
			{
				if(!(requestTemplate.getErrorHandler() != null && requestTemplate.getErrorHandler()
						.handleReplyError(errorcode, errordesc, errorcomment, this)))
					(OSGiServices.get(IRequestServiceFactory.class))
							.getDefaultErrorHandler().handleReplyError(errorcode, errordesc, errorcomment, this);
			}
		}
		catch(NullPointerException npe)
		{
			// Null dereferences anywhere above, such as a missing reply or communication service,
			// go through the same template-then-default chain to handleFatalError.
			if(!(requestTemplate.getErrorHandler() != null && requestTemplate.getErrorHandler().handleFatalError(npe,
					this)))
				(OSGiServices.get(IRequestServiceFactory.class)).getDefaultErrorHandler()
						.handleFatalError(npe, this);
		}
	}

	/**
	 * send request
	 */
	@Override
	public void execute() throws ClassifiedException
	{
		try
		{
			sendRequestWithExceptionsProcessing();
			// Runs only after the send and reply checks pass, so fields recorded through
			// addMissingField before this point produce a MissingFieldsException.
			checkMissingFields();
		}
		catch(CanceledException e)
		{
			// A cancellation with a trigger set is expected and is rethrown; without a trigger it
			// is reported as an unexpected CommunicationException wrapping the original.
			if(getCancelTrigger() != null)
				throw e;
			else
				throw new CommunicationException(CommunicationException.SYSTEM_ERROR,
						"Unexpected abortion of request", e);
		}
	}

	private Document createRequestDocument()
	{
		Document request = DomHelper.createDocument("request");
		Element root = request.getDocumentElement();
		root.setAttribute("servicename", this.getRequestTemplate().getServiceName());
		// Sends the default locale's country code, for example DE for Locale.GERMANY, or an empty
		// string for a locale that has only a language.
		root.setAttribute("language", Locale.getDefault().getCountry());
		if(service.getConfiguration().useCompression())
			root.setAttribute("usecompression", "true");
		return request;
	}

	/**
	 * @return the request document
	 */
	@Override
	public Document getRequest()
	{
		// Created once and cached, so callers fill the same document that send later transmits.
		if(this.request == null)
		{
			this.request = createRequestDocument();
		}
		return this.request;
	}

	/**
	 * @return the reply document
	 */
	@Override
	public Document getReply()
	{
		return this.reply;
	}

	/**
	 * @return the request template
	 */
	@Override
	public IRequestTemplate getRequestTemplate()
	{
		return requestTemplate;
	}

	/**
	 * @return the request context
	 */
	@Override
	public Object getContext()
	{
		return context;
	}

	public CommunicationService getCommunicationService()
	{
		return service == null ? null : service.getCommunicationService();
	}

	
}
