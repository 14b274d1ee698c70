package com.brataza.brokerage.startrader.dataexchange.requests;

/**
 * Declares no members and adds no behaviour.
 */
public class ExternalBlockOrderRequest {
}
