package com.brataza.service.com;

/**
 * Allows clients the shut down service feedback in critical execution areas.
 */
public interface IExecutionController {

    /**
     * Gets true if the given context of real request service may be executed now.
     */
    boolean canBeExecuted(IRequest request, IRequestService requestService);

}
