package com.brataza.service.com;

import com.brataza.util.ClassifiedException;

/**
 * A request that executes several requests in one packet and can be
 * controlled/executed together. Please note that having multiple requests
 * in an instance of this interface does not imply that these requests are
 * executed in the specified order!
 */
public interface IMultiRequest {

    /**
     * Executes all requests contained in here in one packet.
     * @throws ClassifiedException Thrown if execution could not be started.
     */
    public void execute() throws ClassifiedException;
}
