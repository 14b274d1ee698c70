/*
 * Empty interface that declares no methods.
 */
package com.brataza.service.bm.ordering;

public interface IOrderBestJoinService {
}
