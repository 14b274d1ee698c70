/*
 * Works out an order's execution price from its History entries and accepts either OrderAttributes
 * or Order. A single entry gives that entry's quotation with assembled false. Several entries give
 * the amount-weighted average with assembled true. Any other input, and a null or empty history,
 * yields -1 with assembled false.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.IOrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSQuotation;

import java.util.Iterator;

/**
 * Berechnet den Ausführkurs von übergebenen OrderAttributes oder Order in einem Result-Objekt.
 * Ermittelt bei mehreren Ausführungen den gewichteten Durchschnittskurs.
 * 
 *  
 */
public class ExecutionQuoteCalculator {

	static public ExecutionQuoteCalculator.Result calculateExecutionQuote(Object orderInformationObject) {

		// In this branch, a missing or null-valued quotation or amount counts as 0.
		if (orderInformationObject instanceof OrderAttributes) {
			OrderAttributes orderAttributes = (OrderAttributes) orderInformationObject;
			History orderHistory = orderAttributes.getHistory();
			if (orderHistory != null) {
				int historySize = orderHistory.getSize();
				if (historySize > 0) {

					if (historySize == 1) {
						IOrderHistoryAttributes executionOperation = (IOrderHistoryAttributes) orderHistory.getEntry(0);
						
						ICSQuotation quotation = executionOperation.getQuotation();
						if (quotation != null) {
							return new Result(quotation.toDouble(), false);
						}
						else {
							// A single entry without a quotation gives 0.0, not -1.
							return new Result(0.0, false);
						}
					}
					else {
						double iAmount = 0;
						double iValue = 0;
						Iterator iterator = orderHistory.getIterator();
						while (iterator.hasNext()) {
							IOrderHistoryAttributes executionOperation = (IOrderHistoryAttributes) iterator.next();

							/* Kurs */
							double course = 0;
							ICSQuotation execQuote = executionOperation.getQuotation();
							if (execQuote != null && !execQuote.isNull()) {
								course = execQuote.toDouble();
							}

							/* Menge */
							double amount = 0;
							ICSOrderExecutedAmount shareAmountExecuted = 
								executionOperation.getShareAmountExecuted();
							if (shareAmountExecuted != null && !shareAmountExecuted.isNull()) {
								amount = shareAmountExecuted.toDouble();
							}

							/* Summen aktualisieren */
							iAmount += amount;
							// Example: entries of 100 at 10.0 and 300 at 12.0 give iAmount 400 and
							// iValue 1000 + 3600 = 4600, so the result is 11.5.
							iValue += course * amount;
						}

						/* Ausführungskurs errechnen */
						if (iAmount == 0) {
							// When the amounts sum to 0, no average exists, so -1 with assembled
							// false is returned.
							return new Result(-1, false);
						}
						double result = iValue / iAmount;
						return new Result(result, true);
					}
				}
			}
		}
		else if (orderInformationObject instanceof Order) {
			// In this branch, each entry's quotation and executed amount are read without null
			// checks.
			Order order = (Order) orderInformationObject;
			History orderHistory = order.getHistory();
			if (orderHistory != null) {
				int historySize = orderHistory.getSize();
				if (historySize > 0) {

					if (historySize == 1) {
						IOrderHistoryAttributes executionOperation = (IOrderHistoryAttributes) orderHistory.getEntry(0);

						return new Result(executionOperation.getQuotation().toDouble(), false);
					}
					
					else {
						double iAmount = 0;
						double iValue = 0;
						Iterator iterator = orderHistory.getIterator();
						while (iterator.hasNext()) {
							IOrderHistoryAttributes executionOperation = (IOrderHistoryAttributes) iterator.next();
	
							/* Menge */
							double amount = executionOperation.getShareAmountExecuted().toDouble();
	
							/* Kurs */
							double course = executionOperation.getQuotation().toDouble();
	
							/* Summen aktualisieren */
							iAmount += amount;
							iValue += course * amount;
						}
	
						/* Ausführungskurs errechnen */
						double result = iValue / iAmount;
						// With a total amount of 0, the double division gives NaN or an infinity
						// rather than throwing.
						return new Result(result, true);
					}
				}
			}
			
		}

		// Reached for input that is neither type, and for a null or empty history.
		return new Result(-1, false);
	}
	
	/**
	 * Holds the computed price and whether it was averaged over several history entries.
	 */
	static public class Result {
		double value;
		boolean assembled;
		
		Result(double value, boolean assembled) {
			this.value=value;
			this.assembled=assembled;
		}

		public boolean isAssembled() {
			return assembled;
		}

		public double getValue() {
			return value;
		}
	}

}
