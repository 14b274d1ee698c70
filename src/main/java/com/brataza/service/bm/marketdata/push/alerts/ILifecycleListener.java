/*
 * A single callback that receives an IAlertLifecycleEvent for each lifecycle change.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface ILifecycleListener {

	void lifecycleChanged(IAlertLifecycleEvent lifecycleEvent);

}
