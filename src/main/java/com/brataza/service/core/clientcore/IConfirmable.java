/*
 * Records a confirmed flag per confirmator class, so several confirmators can each mark it.
 */
package com.brataza.service.core.clientcore;

public interface IConfirmable
{
    public void setConfirmed(Class<? extends IConfirmator> confirmatorClass, boolean isConfirmed);
    
    public boolean isConfirmed(Class<? extends IConfirmator> confirmatorClass);
}
