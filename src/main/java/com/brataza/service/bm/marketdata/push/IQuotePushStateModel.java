/*
 * Combines front-end push state with state-change listening, and adds text descriptions for states
 * and access to reconnect listeners.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.StateChangeListener;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.util.nls.NLS;

import java.util.List;

public interface IQuotePushStateModel extends IFEPushState, StateChangeListener
{
	/**
	 * Tooltip texts are resolved through NLS once, when the interface is initialized.
	 */
	public static final String ONLINE_DESCR = NLS.getNLS("push.online.tooltip");
	public static final String OFFLINE_DESCR = NLS.getNLS("push.offline.tooltip");
	
	public String getStateDescription(int state);
	
	/**
	 * The list holds the fepush `IReconnectListener` type, not the one in this package.
	 */
	public List<com.brataza.service.com.fepush.IReconnectListener> getReconnectListeners();
}
