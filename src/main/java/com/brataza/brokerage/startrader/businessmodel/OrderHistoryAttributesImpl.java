/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.brataza.brokerage.startrader.businessmodel;

public class OrderHistoryAttributesImpl {
}
