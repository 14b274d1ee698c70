package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IContinuedInputChecker</p>
 * <p>Description: A Checker, that can decide, if the input is continue-able</p>
 */

public interface IContinuedInputChecker<T> extends IChecker<T>, IWithContinousInputCheck
{
}
