package com.brataza.service.com;

import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * Interface of error handlers. Take care to have robust error handlers. Exceptions thrown
 * in handler methods will be masked by framework.
 */
public interface IErrorHandler {

    /**
     * Handles communication exceptions.
     *
     * @param exception  Communication exception thrown.
     * @param request    Request, may be null!
     * @return  Gets true if error has been handled successfully.
     * @throws  ClassifiedException  Error could not be handled, re-throw given exception or new ClassifiedException.
     */
    boolean handleCommunicationError(CommunicationException exception, IRequest request) throws ClassifiedException;


    /**
     * Handles not a reply error.
     *
     * @param request    Request, may be null!
     * @return  Gets true if error has been handled successfully.
     * @throws  ClassifiedException  Error could not be handled, re-throw given exception or new ClassifiedException.
     */
    boolean handleNotAReplyError(IRequest request) throws ClassifiedException;


    /**
     * Handles errors contained in a reply.
     *
     * @param errorNumber  Error number.
     * @param errorType    Error type code.
     * @param parameters   Error parameters. May be null!
     * @param request      Request, may be null!
     * @return  Gets true if error has been handled successfully.
     * @throws  ClassifiedException  Error could not be handled, re-throw given exception or new ClassifiedException.
     */
    boolean handleReplyError(int errorNumber, String errorType, Vector<String> parameters, IRequest request) throws ClassifiedException;


    /**
     * Gives the context the exceptional, non feedback related exception. Handle programming errors and
     * runtime exceptions here.
     * @param exception  Exception thrown.
     * @param request    Request, may be null!
     * @return  Gets true if error has been handled successfully.
     * @throws  ClassifiedException  Error could not be handled, re-throw given exception or new ClassifiedException.
     */
    boolean handleFatalError(Exception exception, IRequest request) throws ClassifiedException;
}
