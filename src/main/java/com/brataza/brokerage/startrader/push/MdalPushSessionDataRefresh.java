/*
 * Refreshes the push session configuration by re-running the push session request and then reading
 * the configuration back from application settings.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.requests.GetPushSessionRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.mdal.config.PushSessionDataRefresh;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.util.ClassifiedException;

public class MdalPushSessionDataRefresh implements PushSessionDataRefresh {
	
	/**
	 * Requests the push session again and returns the updated configuration
	 * from the application settings.
	 */
	public PushSessionConfiguration refresh(int reason, PushSessionConfiguration pushSessionData) {
		try {
			new GetPushSessionRequest().getPushSession();
			IApplicationSettingsService appSettings = OSGiServices.get(IApplicationSettingsService.class);
			// The configuration is read from settings after the request, not taken from the
			// request's return value.
			PushSessionConfiguration updatedConfig = appSettings.get(PushSessionConfiguration.class);
			return updatedConfig;
		} catch (ClassifiedException e) {
			// Wrapped in an unchecked exception because refresh declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

}
