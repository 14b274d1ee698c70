/*
 * Callback that receives a Swing ChangeEvent once a push session has been created.
 */
package com.brataza.service.bm.marketdata.push;

import javax.swing.event.ChangeEvent;

public interface ICreatePushSessionListener
{
	void pushSessionCreated( ChangeEvent ev );
}
