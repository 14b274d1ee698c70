package com.brataza.service.bm.session;

/**
 * This Interface contains methods to vary the headers in HTTP
 * This would result in different spectrum of HTTP responses
 * which would include Cache-control information.
 */
public interface ISession {

    /**
     * This method is to be passed in HTTPHeader and this is used to check
     * cache Mode.
     * @return String
     */
    String getSessionInfo();

    /**
     * This method is to check if authorisation is required.
     * This is used for setting no - cache headers in HTTP
     * @return boolean
     */
    boolean isAuthorizationRequired();

}
