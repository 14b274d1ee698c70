package com.brataza.service.com;

/**
 * Enum common for all service type, describing the state of communication services.
 */
public enum ServiceState {

    /**
     * A request is activ, for executioon with this communication service.
     */
    EXECUTING,

    /**
     * Connection established, but no currenlty executing request.
     */
    IDLE,

    /**
     * Connection to backend service process is being established.
     */
    CONNECTING,

    /**
     * No connection to backend service process could be established so far.
     */
    UNCONNECTED,
}
