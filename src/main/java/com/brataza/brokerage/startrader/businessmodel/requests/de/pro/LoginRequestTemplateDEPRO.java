package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.brokerage.startrader.businessmodel.requests.de.LoginRequestTemplateDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.IRequest;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * {@link LoginRequestTemplateDE} override, which parses the authorization methods.
 * 
 */
public class LoginRequestTemplateDEPRO extends LoginRequestTemplateDE {

	private static Logger LOGGER = Logger.getLogger(LoginRequestTemplateDEPRO.class.getName());

	/**
	 * parse the reply and the authorization methods it contains; failures while parsing the authorization methods are logged
	 */
	@Override
	protected void parse(IRequest request) {
		super.parse(request);
		// Runs after the inherited parse. The cast needs the request context to be a
		// LoginRequestDEPRO; a failed cast is caught below like any other exception.
		try {
			((LoginRequestDEPRO) request.getContext()).parseAuthorizationMethods(request.getReply());
		} catch (Exception e) {
			// Failures are only logged, so parsing finishes even without authorization methods.
			LOGGER.log(1, e);
		}
	}

	/**
	 * change the error handling defined in {@link LoginRequestTemplateDE} because response code 126 is a system error
	 * 
	 * @param number Responsecode
	 * @param description Responsedescription
	 * @param placeholders Placeholders for the description
	 * @return result of the inherited handling for all other codes
	 * @throws ClassifiedException
	 */
	@Override
	protected boolean handle(int number, String description, Vector<String> placeholders) throws ClassifiedException {
		// Code 126 never reaches the inherited handling and always becomes a system error, passing
		// on description and placeholders with no cause.
		if (number == Integer.parseInt("126")) {
			throw new LoginNotAllowedException(LoginNotAllowedException.SYSTEM_ERROR, description, placeholders, null);
		}
		return super.handle(number, description, placeholders);
	}

}
