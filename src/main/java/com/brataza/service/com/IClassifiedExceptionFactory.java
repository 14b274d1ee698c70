package com.brataza.service.com;

import com.brataza.util.ClassifiedException;

import java.util.List;

/**
 * Interface factory used to translate requests to exceptions.
 */
public interface IClassifiedExceptionFactory {

    /**
     * Gets true if this exception factory should be used to translate the given request.
     * Has to be a fast, never throwing operation.
     */
    boolean supports(String requestName);

    /**
     * Gets an exception for the given request with the given parameters, or null if no such exception exists.
     */
    ClassifiedException getException(String requestName, Integer errorNumber, String errorTypeCode, List<?> errorParameters,
                                     Exception cause);
}
