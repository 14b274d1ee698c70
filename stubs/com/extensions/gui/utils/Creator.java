/*
 * Stands in for com.extensions.gui.utils.Creator of the outside GUI/XML helper library: a
 * factory that DrawTools.invokeInAWTWaitAndGet runs on the event thread.
 */
package com.extensions.gui.utils;

/**
 * Makes an object.
 *
 * @param <T> the type of the object made
 */
public interface Creator<T> {

    T create() throws Exception;
}
