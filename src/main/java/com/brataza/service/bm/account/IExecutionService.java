/*
 * Interface with no methods, so it adds no contract of its own.
 */
package com.brataza.service.bm.account;

public interface IExecutionService {

}
