package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for all request classes.
 * <p>
 * Classes extending this class only have to implement the method
 * 
 * @see #fillRequest(Document, Element)
 *      <p>
 * 
 */
public abstract class ServerRequest implements IRequestContext {

	/**
	 * Shared by all subclasses. The session TAN requests declare their own logger field, which
	 * hides this one.
	 */
	static Logger logger = Logger.getLogger(ServerRequest.class
			.getName());

	/**
	 * This is the request
	 */
	IRequest request;

	/**
	 * Constructor
	 * 
	 * @param template
	 *            the request template to init the object
	 */
	public ServerRequest(IRequestTemplate template) {
		// Fails with a NullPointerException if RequestServiceManager has not yet created its core
		// request service.
		this.request = OSGiServices.get(RequestServiceManager.class)
				.getCoreRequestService().getRequest(template, this);
	}

	/**
	 * sets the cancel trigger to support cancelation of requests
	 
	 * @param trigger
	 *            the trigger
	 */
	public void setCancelTrigger(CancelTrigger trigger) {
		request.setCancelTrigger(trigger);
	}

	/**
	 * Adds a field to the list of missing fields
	 * 
	 * @param fieldName
	 *            the fieldname
	 */
	public void addMissingField(String fieldName) {
		request.addMissingField(fieldName);
	}

	/**
	 * Returns true if fields are missing in the reply
	 * 
	 * @return true if fields are missing in the reply
	 */
	public boolean fieldsMissing() {
		return request.fieldsMissing();
	}
	
	/**
	 * This method should be overwritten by subclasses to fill the request with
	 * needed tags like symbol exchange, etc.
	 * <p>
	 * This method will be invoked by
	 * {@link #fillRequest()} after the <em>TEMPLATE_ID</em> and
	 * the <em>xxxx_REQUEST</em> tag have been written to the request.
	 * <p>
	 * Implicitly, this means that if
	 * 
	 * <pre>
	 * fillRequest( doc, root );
	 * </pre>
	 * 
	 * was called, the doc will look like this:
	 * 
	 * <pre>
	 * &lt;?xml version=&quot;1.0&quot; encoding=&quot;ISO-8859-1&quot;?&gt;
	 * &lt;MWSessionDeactivateRequest&gt;
	 * &lt;TEMPLATE_ID&gt;
	 * &lt;MWSessionDeactivateRequest&gt;
	 * &lt;/TEMPLATE_ID&gt;
	 * // here is the room for other tags
	 * &lt;/MWSessionDeactivateRequest&gt;
	 * </pre>
	 * 
	 * @param doc
	 *            the request document
	 * @param root
	 *            the root element the
	 */
	public void fillRequest(Document doc, Element root) {
	};

	/**
	 * Fills the request with value and sends them to backend.
	 * Exceptions are only thrown outside the communication but not 
	 * inside the backend.
	 * @throws ClassifiedException
	 */
	public void execute() throws ClassifiedException {
		// Order matters: tags are written before sending, and parseReply runs before
		// checkMissingFields so that fields it reports through addMissingField are included in the
		// check.
		fillRequest();
		request.execute();
		parseReply();
		request.checkMissingFields();
	}

	/**
	 * Passes the request document and its root element to
	 * {@link #fillRequest(Document, Element)}.
	 * The root element is returned for enabling subclasses to add
	 * specific data into the request.
	 * @return the root element of the request document
	 */
	public Element fillRequest() {
		// Subclass tags are appended to the root element that the core request service already
		// prepared.
		Document doc = getRequestDocument();
		Element root = doc.getDocumentElement();

		// call method for subclasses
		fillRequest(doc, root);
		// execute() calls this again, so calling it beforehand runs the subclass hook twice on the
		// same document.
		return root;
	}
	
	/**
	 * Parse content of backend reply and sets internal fields.
	 * @throws ClassifiedException 
	 */
	public void parseReply() throws ClassifiedException {
	};

	/**
	 * Get request xml document
	 * @return the request document
	 */
	public Document getRequestDocument() {
		return request.getRequest();
	}
	/**
	 * Get response xml document
	 * @return the reply document
	 */
	public Document getReplyDocument() {
		// Read by parseReply after request.execute() has run.
		return request.getReply();
	}
	/**
	 * Get request template
	 * @return the request template
	 */
	public IRequestTemplate getRequestTemplate() {
		return request.getRequestTemplate();
	}

	/**
	 * Get request object.
	 */
	public IRequest getRequest() {
		return request;
	}
	
	
}
