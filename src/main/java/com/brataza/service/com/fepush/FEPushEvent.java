package com.brataza.service.com.fepush;

/**
 * Representing a front end push event for a specified type.
 * Note that this is not concrete dependent to front end event business model.
 * However, it is dependent to the type safety of pushes for one given type.
 *
 * @param <T>  Type of front end push events.
 */
public class FEPushEvent<T> {

    T content;
    Integer type;

    public FEPushEvent(T content, Integer type) {
        this.content = content;
        this.type = type;
    }

    /**
     * Returns the type given to the constructor, so that value must be a service id.
     */
    public Integer getServiceId() {
        return type;
    }

    public T getContent() {
        return content;
    }
}
