package com.brataza.service.com;

import com.brataza.util.ClassifiedException;

import org.w3c.dom.Element;

/**
 * The context of a request, filling the request and parsing its reply.
 * @see IRequestService
 */
public interface IRequestContext {

    /**
     * Creates a request with the attributes (and optionally header data) of this context.
     * Intended to be overwritten, if parameterized requests has to be send to the backend.
     */
    Element fillRequest();

    /**
     * Parses the reply.
     * @throws ClassifiedException Thrown if classified exception has been found in response.
     * @see IErrorHandler#handleReplyError(int, String, java.util.Vector, IRequest)
     */
    void parseReply() throws ClassifiedException;
}
