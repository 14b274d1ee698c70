package com.brataza.service.com;

/**
 * Factory responsible to create request services for the connection to the front end
 * and to keep them for later use.
 */
public interface IRequestServiceFactory {

    /**
     * Constructs a request service for given URL, used mostly for tests, or services.
     * Services are cached by their url.
     *
     * @param url             Url of the service to create request service for. May NOT be null!
     * @param defaultConfiguration  Configuration of the service to create.
     */
    public IRequestService createRequestService(String url, IRequestServiceConfiguration defaultConfiguration);

    /**
     * Retrieves a previously constructed request service for the given url.
     *
     * @param url  Url of the service to create request service for.
     * @return  Request service of the given URL, or null if no service was created for that URL.
     */
    public IRequestService getRequestService(String url);

    /**
     * Constructs the default request service.
     * The default service is used as the default service for the upcoming tasks on the server.
     * This does not mean every task has to be executed within this service.
     *
     * Has to be called exactly once per factory.
     */
    public IRequestService createDefaultRequestService(IRequestServiceConfiguration defaultConfiguration);

    /**
     * Retrieves the default service for this host.
     */
    public IRequestService getDefaultRequestService();

    /**
     * Adds an additional exception factory to this request service factory.
     */
    public void addExceptionFactory(IClassifiedExceptionFactory exceptionFactory);

    /**
     * Gets the default error handler.
     * Just to get a point of customization of error handling in IRequest.
     */
    public IErrorHandler getDefaultErrorHandler();

}
