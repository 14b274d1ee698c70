/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public class DepotPortfolioEntry {
}
