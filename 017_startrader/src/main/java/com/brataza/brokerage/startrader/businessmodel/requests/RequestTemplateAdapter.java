package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequestTemplate;

/**
 * Request templates contain all tags that are same on any request. Default
 * content for all request templates can be taken from here. Default error messages
 * for example.
 * 
 * @deprecated
 *
 */
@Deprecated
public class RequestTemplateAdapter implements IRequestTemplate {

    // default error message for all request on communication errors
    private static String defaultErrorMessage = BusinessModel.getInstance()
            .getLocalizedString("BadReply");

    // name of service to call
    private String serviceName;

    // default input error
    private String errorMessage = null;

    // default error for communication errors
    private String communicationErrorMessage = null;

    // error handler for processing errors in backend reply
    private IErrorHandler errorHandler = null;

    public RequestTemplateAdapter(String serviceName) {
        this(serviceName, null, null, null);
    }

    public RequestTemplateAdapter(String serviceName, String errorMessage) {
        this(serviceName, errorMessage, null, null);
    }

    public RequestTemplateAdapter(String serviceName, IErrorHandler errorHandler) {
        this(serviceName, null, null, errorHandler);
    }

    public RequestTemplateAdapter(String serviceName, String errorMessage,
            IErrorHandler errorHandler) {
        this(serviceName, errorMessage, null, errorHandler);
    }

    public RequestTemplateAdapter(String serviceName, String errorMessage,
            String communicationErrorMessage) {
        this(serviceName, errorMessage, communicationErrorMessage, null);
    }

    /**
     * All other constructors delegate here; any argument they leave out is null and is resolved by
     * the fallbacks in the getters below.
     */
    public RequestTemplateAdapter(String serviceName, String errorMessage,
            String communicationErrorMessage, IErrorHandler errorHandler) {
        this.serviceName = serviceName;
        this.errorMessage = errorMessage;
        this.communicationErrorMessage = communicationErrorMessage;
        this.errorHandler = errorHandler;
    }

    /**
     * Falls back through the input error message to the shared default. For example, new
     * RequestTemplateAdapter("X") returns the "BadReply" text from both getters.
     */
    public String getDefaultCommunicationErrorMessage() {
        if (communicationErrorMessage == null)
            return getDefaultErrorMessage();
        return communicationErrorMessage;
    }

    /**
     * defaultErrorMessage is localized once, when the class loads, so later changes to that text
     * are not picked up.
     */
    public String getDefaultErrorMessage() {
        if (errorMessage == null)
            return defaultErrorMessage;
        return errorMessage;
    }

    /**
     * Null unless a handler was passed to the constructor.
     */
    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public String getServiceName() {
        return serviceName;
    }

}
