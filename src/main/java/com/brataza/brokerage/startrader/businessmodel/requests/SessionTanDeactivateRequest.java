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

/**
 * This bean sends a request to the server that deactivates a session TAN.
 * <p>
 * The session TAN is tried to be used by the backend for the following
 * protected requests.
 * <p>
 * 
 */
public class SessionTanDeactivateRequest extends ServerRequest {

	/**
	 * This instance field hides the static ServerRequest.logger.
	 */
	Logger logger = Logger.getLogger(SessionTanDeactivateRequest.class.getName());

	/**
	 * The request template
	 */
	private static IRequestTemplate sessionTanDeactivateTemplate = new RequestTemplateAdapter(
			"MWSessionTanDeactivate",
			null,
			BusinessModel.getInstance().getLocalizedString(
					"error.SessionTanDeactivateRequest"));



	/**
	 * The logout id
	 * @see #getSuccessControlNumber()
	 */
	public static String successControlNumber = null;

	/**
	 * The logout id of the reply parsed by this instance
	 */
	private String replySuccessControlNumber = null;

	/**
	 * 
	 * The constructor
	 * 
	 */
	public SessionTanDeactivateRequest() {
		// The shared template's communication error text is localized once, at class load; input
		// errors fall back to the "BadReply" default.
		super(sessionTanDeactivateTemplate);
	}
	
	/**
	 * This interprets the result of the server.
	 * @throws ClassifiedException
	 */
	public void parseReply() throws ClassifiedException {
		Document reply = getReplyDocument();

		// Failures are only logged, as in activation. If reading the status fails, the logout code
		// below is skipped and keeps its previous value.
		try {

			String tanStatus = DomHelper
					.getElementValueFromDocument(reply, "SESSION_TAN_STATUS");

			ICSValue status =
				(ICSValue)OSGiServices.get(ICSValueFactory.class).get(ICSSessionTanStatus.class, tanStatus);
			
			OSGiServices.get(Session.class).setTanStatus(status);

			// Stored per instance; the static field is also updated and is shared across all
			// instances, so each parsed reply overwrites it.
			setSuccessControlNumber(DomHelper.getElementValueFromDocument(
					reply, "LOGOUT_CODE"));

		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Returns the id used to identify success
	 * 
	 * @return the logout code of the last reply
	 */
	public String getSuccessControlNumber() {
		// Null until a reply has been parsed; otherwise it holds the logout code from the most
		// recent reply of this instance.
		return replySuccessControlNumber;
	}

	/**
	 * Sets the id used to identify success of the operation
	 * @param scn
	 */
	private void setSuccessControlNumber(String scn) {
		replySuccessControlNumber = scn;
		successControlNumber = scn;
	}
}
