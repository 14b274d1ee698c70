/*
 * Error placed in an event when a request is canceled; its text includes an exception made along
 * with it.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IError;

public class CanceledError implements IError {

    Exception reason = new Exception();

    @Override
    public String toString() {
        return "WARNING: canceled due to: " + reason.toString();
    }
}
