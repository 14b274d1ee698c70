package com.brataza.service.com;

/**
 * Defines a request to backend services template.
 */
public interface IRequestTemplate {

    /**
     * Gets the short name of the service represented by this template.
     */
    public String getServiceName();

    /**
     * Gets a general error message that is used for displaying, if ClassifiedException
     * does not contain any usefull data.
     */
    public abstract String getDefaultCommunicationErrorMessage();

    /**
     * Gets a general error message that is used.
     */
    public abstract String getDefaultErrorMessage();

    /**
     * Gets the error handler for this request.
     */
    public abstract IErrorHandler getErrorHandler();
}
