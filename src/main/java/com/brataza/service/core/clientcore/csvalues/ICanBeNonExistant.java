package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: ICanBeNonExistant</p>
 * <p>Description: A CSValue that is not explizit empty but even "non-existant"</p>
 */

public interface ICanBeNonExistant extends ICanBeEmpty {

    /**
     * @return true, if the valueobject represent physically an existing value
     */
    boolean isExisting();
}
