package com.brataza.module.glue.corefunctions;

import java.util.EventListener;

/**
 * Listener fuer Konfigurationsaenderungen.
 *
 */
public interface IConfigurationChangeListener extends EventListener {
    
    /**
     * Callback um ein Configurationchangeevent zu behandeln
     * @param event event
     */
    public void configChanged(final IConfigurationChangeEvent event);

}
