/*
 * Marks order history tables as a history model, adding no members.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public abstract class OrderHistoryModel
	extends HistoryTableModel {

}
