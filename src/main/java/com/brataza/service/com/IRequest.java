package com.brataza.service.com;

import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.util.ClassifiedException;

import org.w3c.dom.Document;

/**
 * Requests are for the controlling and identification of executing and finished
 * requests.
 */
public interface IRequest {

    /**
     * Gets the request template used for this request.
     */
    IRequestTemplate getRequestTemplate();

    /**
     * Sets cancel trigger for this request.
     * Only permitted before execution of request.
     * Set to null for no cancel trigger.
     */
    public void setCancelTrigger(CancelTrigger cancelTrigger);

    /**
     * Adds non-empty error message.
     */
    public void addMissingField(String string);

    /**
     * Sends out an error if at least one missing field is reported.
     * @throws  MissingFieldsException in case fields are currently missing 
     */
    public void checkMissingFields()
        throws MissingFieldsException;

    /**
     * Gets true if in the moment there are fields missin in the internal vector.
     */
    public boolean fieldsMissing();

    /**
     * Gets XML request of this request. May be null if request cancelled
     * before compiling.
     */
    public Document getRequest();

    /**
     * Gets XML reply of this request or null if not executed yet.
     */
    public Document getReply();

    /**
     * Gets the client context used when this request was created.
     */
    public Object getContext();

    /**
     * Executes the message. In addition IRequestService.connect() has to be called once.
     * Does nothing, if the request has already been cancelled.
     * @throws ClassifiedException Thrown if exception occurs during procession.
     */
    void execute() throws ClassifiedException;

    /**
     * Gets the communication service performing the request.
     * Returns null if request is no longer active.
     */
    public CommunicationService getCommunicationService();

}
