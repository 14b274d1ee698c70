package com.brataza.service.com.fepush;

/**
 * Listen change in state of a service instance on front end.
 * Any event pushed in any topic will be serialized, so no access to multi objects has to be synchronized.
 *
 * @param <T>  Type of objects listenable.
 */
public interface IFEPushListener<T> {

    /**
     * Changed gui state pushed.
     *
     * @param event Performed event.
     */
    public void pushPerformed(FEPushEvent<T> event);
}
