/*
 * Lazily creates one shared title provider through ClassResolver, binds it to the Session service
 * and reads or changes the user and app info held by that session.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

/**
 * Obtain the AppFrame Titletext
 */
public class ApplicationFrameTitle {
	private static final Logger logger = Logger
			.getLogger(ApplicationFrameTitle.class);

	private static ApplicationFrameTitle instance = null;

	protected Session session = null;

	protected void init() {
		session = OSGiServices.get(Session.class);
	}

	/**
	 * @return ApplicationFrameTitle
	 */
	public static ApplicationFrameTitle getInstance() {
		if (instance == null) {
			// ClassResolver supplies the object; init runs once, right after creation, to fetch
			// the Session.
			instance = ClassResolver
					.getObject(ApplicationFrameTitle.class);
			instance.init();
		}
		return instance;
	}

	/**
	 * changes the userId
	 */
	public void changeUserId(String newId) {
		// If the session or its user info is missing, the call only logs and the id stays
		// unchanged.
		if (session == null || session.getUserAndAppInfo() == null) {
			logger.log(1, "Could not change userId: session or UserAndAppInfo null");
		} else {
			  session.getUserAndAppInfo().setUserId(newId);
		}
	}
	
	/**
	 * Gibt den aktuellen Window-Titel zurück
	 * 
	 * @return String
	 */
	public String getTitleText() {
		// Requires init to have found a session that has user and app info.
		return session.getUserAndAppInfo().getInfo();
	}

}
