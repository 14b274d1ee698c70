package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSessionTanStatus;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This bean sends a request to the server that actives a session TAN.
 * <p>
 * The session TAN is tried to be used by the backend for the following
 * protected requests.
 *
 */
public class SessionTanActivateRequest extends ServerRequest {

	/**
	 * This instance field hides the static ServerRequest.logger.
	 */
	Logger logger = Logger
			.getLogger(SessionTanActivateRequest.class.getName());

	/**
	 * The Session-Tan-Number
	 */
	ICSValue tan;

	/**
	 * The request template
	 */
	private static IRequestTemplate sessionTanActivateTemplate = new RequestTemplateAdapter(
			"MWSessionTanActivate",
			null,
			BusinessModel.getInstance().getLocalizedString(
					"error.SessionTanActivateRequest"));


	/**
	 *
	 * The constructor
	 *
	 *
	 * @param tan
	 *            the Session-Tan-Number
	 */
	public SessionTanActivateRequest(ICSValue tan) {
		// The template is shared by all instances. Its communication error text is localized once,
		// at class load; input errors fall back to the "BadReply" default.
		super(sessionTanActivateTemplate);
		// Must not be null, because fillRequest reads its system value.
		this.tan = tan;
	}

	/**
	 * This method paints the request tags
	 * @param document
	 * @param root
	 */
	public void fillRequest(Document document, Element root) {
		// add the Session-TAN
		DomHelper.addElement(document, root, "TAN", tan.getSystemValue());
	}

	/**
	 * This interprets the result of the server.
	 * @throws ClassifiedException
	 */
	public void parseReply() throws ClassifiedException {
		Document reply = getReplyDocument();


		// Any failure while reading the status or updating the session is only logged. parseReply
		// never throws, execute() goes on to checkMissingFields, and the session keeps its
		// previous TAN status.
		try {

			String tanStatus = DomHelper
					.getElementValueFromDocument(reply, "SESSION_TAN_STATUS");

			ICSValue status =
				(ICSValue)OSGiServices.get(ICSValueFactory.class).get(ICSSessionTanStatus.class, tanStatus);

			// The session's TAN status follows the backend reply, not the state that was
			// requested.
			OSGiServices.get(Session.class).setTanStatus(status);

		} catch (Exception e) {
			logger.log(1, e);
		}
	}
}
