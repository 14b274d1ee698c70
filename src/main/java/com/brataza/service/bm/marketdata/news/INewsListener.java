/*
 * Event listener told when news loading starts, then handed the loaded entries once loading is
 * done.
 */
package com.brataza.service.bm.marketdata.news;

import java.util.Collection;
import java.util.EventListener;

public interface INewsListener extends EventListener
{

	void loadingStart();

	void loadingDone( Collection< INewsEntry > entries );
}
