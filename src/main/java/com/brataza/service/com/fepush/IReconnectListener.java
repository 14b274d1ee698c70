package com.brataza.service.com.fepush;

/**
 * Listener informed when the push reconnects to the server.
 *
 */
public interface IReconnectListener {

    /**
     * Receives no arguments, so a listener needing context must hold its own references.
     */
    public void onReconnect();

    }
