package com.brataza.service.com;

import com.brataza.util.ClassifiedException;

/**
 * Thrown if a field is needed for the requests execution and not present.
 */
public class MissingFieldsException extends ClassifiedException {

    /**
     * Every missing-fields error is classified as SYSTEM_ERROR, whatever the message.
     */
    public MissingFieldsException(String message) {
        super(ClassifiedException.SYSTEM_ERROR, message);
    }
}
