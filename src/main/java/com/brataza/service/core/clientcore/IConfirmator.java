/*
 * Asks for confirmation of a confirmable for a confirmator class, returning the answer.
 */
package com.brataza.service.core.clientcore;

public interface IConfirmator
{
    public boolean requestConfirmation(IConfirmable confirmable, Class<? extends IConfirmator> confirmatorClass);
}
