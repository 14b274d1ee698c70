package com.brataza.lib.osgi.absolete;

/**
 * Der Adapter fuer den Handler stellt leere Methoden bereit, die nur
 * bei Bedarf speziell implementiert werden. 
 * Der Adapter kann den Service gleichzeitig uebergeben, wenn er 
 * ueber einen <i>just in time-mechanismus</i> verfuegbar ist.
 */
public class ServiceHandlerAdapter implements ServiceActivationHandler, JustInTimeReference {
    
    public void serviceAvailable(ServiceAcceptor acceptor, Object implementation, 
            ServiceObserver activator) {
    }

    public void serviceRemoved(ServiceAcceptor acceptor, Object implementation, 
            ServiceObserver activator) {
    }

    /**
     * Returns null, so a provider using this as its reference registers nothing unless a subclass
     * overrides it.
     */
    public Object getImplementation() {
        return null;
    }
}
