/*
 * Standard EventListener that receives each push event through one callback.
 */
package com.brataza.push.core;

import java.util.EventListener;

public interface PushListener extends EventListener {

  public void processPushEvent(PushEvent event);
}
