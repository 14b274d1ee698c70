package com.brataza.brokerage.startrader.businessmodel;

/**
 * Marker interface for the order service.
 */
public interface IOrderService {
}
