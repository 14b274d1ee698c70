package com.brataza.impl.bm.ordereditandexecute.de;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.core.clientcore.IAuthorizable;
import com.brataza.service.core.clientcore.ITanAuthorization;

public class AuthorizationCheck {

	/**
	 * Check, if there is an authorization required in the given draft
	 * 
	 * @param authorizable
	 * @return <code>true</code> if a TAN page is required, <code>false</code> if no TAN is required or it is already given.
	 */
	public static boolean isAuthorizationRequired(IAuthorizable authorizable) {

		// The session is checked first. The draft's TAN is read only when the session needs
		// authorization, so an authorized session never asks for a TAN.
		return noSessionTanActive() && AuthorizationCheck.isTanMissing(authorizable);
	}

	/**
	 * delivers <code>true</code> if the current {@link ISession} requires an authorization
	 * 
	 * @return <code>true</code> if the active session must be re authorized
	 */
	public static boolean noSessionTanActive() {
		final ISession iSession = OSGiServices.get(ISession.class);
		return iSession.isAuthorizationRequired();
	}

	/**
	 * Delivers whether a TAN number has not yet been set in the draft.
	 * 
	 * @param authorizable
	 * @return true, if the TAN is missing.
	 */
	private static boolean isTanMissing(IAuthorizable authorizable) {
		ITanAuthorization iTanAutorization = authorizable.getAuthorization();
		// A missing authorization object and an empty TAN both count as a missing TAN.
		return (iTanAutorization == null || iTanAutorization.getTan().isEmpty());
	}
}
