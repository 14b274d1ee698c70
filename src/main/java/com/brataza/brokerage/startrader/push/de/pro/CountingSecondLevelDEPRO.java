/*
 * Builds, for the bid and ask sides separately, the row lists of an order-book view that places
 * the user's own orders and their counts among the market's price levels. compute() reloads the
 * other-limit rows from the first-level results, clears both lists and fills resultBid, then
 * resultAsk; the GUI reads rows through getResultSetBid and getResultSetAsk. How a side is filled
 * depends on the first level's phase. In start, pretrade, posttrade and end phases own orders are
 * appended. In the auction phase they are merged around a count-less limit row. Otherwise the
 * first depth entries of the second-level book are walked and own orders are interleaved between
 * consecutive prices. The inputs live in inherited fields, so compute() must run before rows are
 * read.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

import java.util.AbstractList;
import java.util.Vector;

public class CountingSecondLevelDEPRO extends AbstractCountingSecondLevelDEPRO
{
	/**
	 * list length for all visible orders to store the values
	 */
	private int depth;

	/**
	 * stores the result from bid side work
	 */
	protected AbstractList<CountingResultSetDEPRO> resultBid;

	/**
	 * stores the result from ask side work
	 */
	protected AbstractList<CountingResultSetDEPRO> resultAsk;

	/**
	 * Constructor
	 */
	public CountingSecondLevelDEPRO(int p_iDepth)
	{
		super();

		resultBid = new Vector<CountingResultSetDEPRO>();
        resultAsk = new Vector<CountingResultSetDEPRO>();
							
		// Number of second-level book entries computeSide reads per side, indexes 0 to depth-1.
		depth = p_iDepth;
	}

	/**
	 * Reset all result lists for bid and ask
	 */
	private void resetResults()
	{
		// Clearing comes before reloading the other-limit lists, which computeSide then copies
		// into these cleared result lists.
		clearBidResults();
		clearAskResults();
		updateOtherLimitsBuy();
		updateOtherLimitsSell();
	}

	private void clearBidResults()
	{
		resultBid.clear();		
	}
	
	private void clearAskResults()
	{
		resultAsk.clear();		
	}

	private void updateOtherLimitsBuy()
	{
		// The field takes whatever list getResultSetOtherLimits returns; with no first-level
		// result the old list is emptied in place, so no stale rows get copied.
		if (resultFirstLevelBuy != null)
			otherLimitsBuy = resultFirstLevelBuy.getResultSetOtherLimits();
		else if (otherLimitsBuy != null)
			otherLimitsBuy.clear();
    }

	private void updateOtherLimitsSell()
	{
    	if (resultFirstLevelSell != null)
    		otherLimitsSell = resultFirstLevelSell.getResultSetOtherLimits();
    	else if (otherLimitsSell != null)
    		otherLimitsSell.clear();
	}	
	
    /*
     * Check whether the first level of the given side has market orders
     */
    private boolean hasMarketOrdersSide(boolean p_bIsBuy)
    {
    	// A missing first-level result for the side counts as having no market orders.
    	return (p_bIsBuy && resultFirstLevelBuy != null && resultFirstLevelBuy.hasMarketOrders()) ||
    		(!p_bIsBuy && resultFirstLevelSell != null && resultFirstLevelSell.hasMarketOrders());
    }	
	
	/*
	 * Copy items from otherLimit to resultlist 
	 */
	private void copyResults(AbstractList<CountingResultSetDEPRO> p_vecSource, AbstractList<CountingResultSetDEPRO> p_vecTarget)
	{
		// The same row objects are added, so a later change to a row here (see updateCountAtLimit)
		// also shows through the other-limit list.
		for (int i = 0; i<p_vecSource.size(); i++){
			p_vecTarget.add(p_vecSource.get(i));
		}
	}

	private void addOwnOrderResults(AbstractList<ICountingOwnOrderModelDEPRO> p_vecOrders, AbstractList<CountingResultSetDEPRO> p_vecResults, boolean buyOrSell)
	{
		ICountingOwnOrderModelDEPRO countOwnOrder;
		IBigDecCSValue counting;
		IBigDecCSValue emptyLimit = null;
		int startIndex;
		int endIndex;

		if (p_vecOrders == null || p_vecResults == null)
			return;

		// not the first counting
		if (p_vecResults.size() > 0)
			startIndex = p_vecResults.size();
		else
			startIndex = 1;

		// Orders are read from the index equal to the current row count, or from 1 when there are
		// no rows, so order 0 is then skipped; e.g. 2 existing rows and 5 orders append orders 2,
		// 3 and 4.
		endIndex = p_vecOrders.size();

		for (int i = startIndex; i < endIndex; i++)
		{
			countOwnOrder = p_vecOrders.get(i);
			counting = countOwnOrder.getCount();
			emptyLimit = buyOrSell 
				? getEmptyBid(countOwnOrder.getCsvLimit().toDouble())
				: getEmptyAsk(countOwnOrder.getCsvLimit().toDouble());

			// Each row holds the order count and the order price in empty form, without volume.
			p_vecResults.add(new CountingResultSetDEPRO(counting, emptyLimit, null, getOrderState(countOwnOrder)));
		}
	}

	
	/**
	 * Compute results from eigene order that exists before 1st trading day has begun<br>
	 * Or/and compute results from eigene order in auction mode
	 */
	private void computeAuctionResults(AbstractList<ICountingOwnOrderModelDEPRO> p_vecOrders, AbstractList<CountingResultSetDEPRO> p_vecResults, boolean buyOrSell)
	{
		CountingResultSetDEPRO countingResultSetLimitLast;
		AbstractList<CountingResultSetDEPRO> vecOtherLimits;
		int startIndex;
		
		if (p_vecOrders == null || p_vecResults == null)
			return;

		// inPhase on the side's first-level result selects the plain append path; otherwise orders
		// are merged around the other-limit row that has no count.
		if ( ((buyOrSell && resultFirstLevelBuy != null && resultFirstLevelBuy.inPhase())
					|| (!buyOrSell && resultFirstLevelSell != null && resultFirstLevelSell.inPhase())) )			 
		{
			// before open trading time
			this.addOwnOrderResults(p_vecOrders, p_vecResults, buyOrSell);
		}
		else
		{
			// trading time / auction mode
			// first counting is MarketOrder or... 

			// store next empty buy/sell
			CountingResultSetDEPRO resultSetSide = buyOrSell ? resultSetBid : resultSetAsk;
			// add orders to an empty entry point in other limits
			// check if counting already exist, if true: set startIndex = max
			boolean hasMarketOrders = hasMarketOrdersSide(buyOrSell);
			// Nothing changes when there are no orders, or when a single order exists, the side
			// has no market orders and the side's result set already has a count; the rows copied
			// by computeSide then stay.
			if (p_vecOrders == null || p_vecOrders.isEmpty() || (p_vecOrders.size() == 1 && !hasMarketOrders && (resultSetSide != null && resultSetSide.getCSValueCount() != null))) 
				return;

			// The copied rows are rebuilt: rows with a count are kept in order, and the last
			// count-less row is held back as the marker for merging.
			p_vecResults.clear();
			
			countingResultSetLimitLast = null;
			vecOtherLimits = buyOrSell ? otherLimitsBuy : otherLimitsSell; 
			
			int qu = vecOtherLimits.size();
			if (qu > 0)
			{	for (int i = 0; i < qu; i++)
				{
					CountingResultSetDEPRO countingResultSet = vecOtherLimits.get(i);
					if (countingResultSet.getCSValueCount() == null)
						countingResultSetLimitLast = countingResultSet;
					else
						// no limit counting to view
						p_vecResults.add(countingResultSet);
				}
			}
			startIndex = -1;
			// With market orders merging starts at qu when no marker was found, else at qu-1, or 0
			// for a single row; e.g. 3 other-limit rows including a marker start at order 2.
			// Without market orders it starts at qu, or at 1 when there are no other limits, more
			// than one order and the side's result set has a count.
			if (hasMarketOrders) // market order counting already exists
			{
				if (countingResultSetLimitLast == null) // not exists
					startIndex = qu;
				else if (qu > 1)
					startIndex = qu-1;
				else
					startIndex = 0;
			}
			else
			{
				if (vecOtherLimits.isEmpty() && p_vecOrders.size() > 1 && (resultSetSide != null && resultSetSide.getCSValueCount() != null))
					startIndex = 1;
				else
					startIndex = qu;
			}

			if (startIndex < 0)
				startIndex = 0;

			// If no order placed or replaced the marker, a new row with the marker's values is
			// appended at the end so its limit still shows.
			if (!mergeOrdersAroundLimit(buyOrSell, startIndex, p_vecResults, p_vecOrders, countingResultSetLimitLast))
			{
				// The null-count test always holds here, since the marker was only taken from rows
				// with a null count.
				if (countingResultSetLimitLast != null && countingResultSetLimitLast.getCSValueCount() == null)
				{
					IBigDecCSValue bdcvCounting = countingResultSetLimitLast.getCSValueCount();
					ICSValue csvLimit = countingResultSetLimitLast.getCSValueLimit();
					IBigDecCSValue bdcvVolume = countingResultSetLimitLast.getCSValueVolume();
					int state = countingResultSetLimitLast.getOrderState();

					p_vecResults.add(new CountingResultSetDEPRO(bdcvCounting, csvLimit, bdcvVolume, state));
				}
			}
		}
	}

	/**
	 *  true: Verarbeitung ist abgeschlossen, false: nur zum Teil abgeschlossen
	 */
	private boolean mergeOrdersAroundLimit(boolean buyOrSell, int startIndex,
			AbstractList<CountingResultSetDEPRO> p_vecResults, AbstractList<ICountingOwnOrderModelDEPRO> p_vecOrders, CountingResultSetDEPRO p_countingResultSetLimitLast)
	{
		int endIndex;
		ICountingOwnOrderModelDEPRO countOwnOrder;
		double dbLimit=0;
		boolean pushed = false;

		// Without a marker the limit stays 0 and every order from startIndex goes straight to
		// addToResultSet.
		if (p_countingResultSetLimitLast != null)
			dbLimit = getValueFrom(p_countingResultSetLimitLast.getCSValueLimit());

		endIndex = p_vecOrders.size();
		for (int i = startIndex; i < endIndex; i++)
		{
			countOwnOrder = p_vecOrders.get(i);

			if (p_countingResultSetLimitLast == null)
				addToResultSet(buyOrSell, p_vecResults, countOwnOrder);
			else
			{
				// Buy orders above the marker price go before it; the first order below it first
				// inserts the marker, only once. Example: marker 100, orders 101 then 99 give 101,
				// marker, 99 and a true result.
				if (buyOrSell)
				{
					// increase buy counting
					if (countOwnOrder.getCsvLimit().toDouble() > dbLimit)
					{
						addToResultSet(buyOrSell, p_vecResults, countOwnOrder);
					}
					else if (countOwnOrder.getCsvLimit().toDouble() < dbLimit)
					{
						// if not exists, push location
						if (!pushed)
						{
							addCountingResultSetFromResultSet(p_countingResultSetLimitLast, p_vecResults);
							pushed = true;
						}

						addToResultSet(buyOrSell, p_vecResults, countOwnOrder);
					}
				}
				else
				{
					// increase sell counting
					if (countOwnOrder.getCsvLimit().toDouble() < dbLimit)
					{
						// Sell mirrors this: orders below the marker go before it and orders above
						// follow it, e.g. marker 100, orders 99 then 101 give 99, marker, 101.
						addToResultSet(buyOrSell, p_vecResults, countOwnOrder);
					}
					else if (countOwnOrder.getCsvLimit().toDouble() > dbLimit)
					{
						// if not exists, push location
						if (!pushed)
						{
							addCountingResultSetFromResultSet(p_countingResultSetLimitLast, p_vecResults);
							pushed = true;
						}

						addToResultSet(buyOrSell, p_vecResults, countOwnOrder);
					}
				}
				
				// An order exactly at the marker price replaces it: the marker is removed from the
				// rows if present, and a row from createCountingResultSetEqualsOrder with the
				// marker's volume is appended, which also counts as placed.
				if (countOwnOrder.getCsvLimit().toDouble() == dbLimit)
				{
					// delete last counting result set
					p_vecResults.remove(p_countingResultSetLimitLast);

					// create new result set with zero counting
					CountingResultSetDEPRO countE;
					countE = createCountingResultSetEqualsOrder(countOwnOrder, p_countingResultSetLimitLast.getCSValueVolume(), buyOrSell);
					// add result set
					p_vecResults.add(countE);
					pushed = true;
				}
			}
		}
		
		// False means the marker was neither inserted nor replaced, e.g. every buy order lay above
		// it or the loop did not run.
		return pushed;
	}

	/**
	 * Compute results for the bid or ask side
	 */
	private void computeSide(boolean p_bIsBuy)
	{
		// Without second-level data the side stays empty; not even the other-limit rows are
		// copied.
		if (secondLevel == null)
			return;

			AbstractList<CountingResultSetDEPRO> otherLimits = p_bIsBuy ? this.otherLimitsBuy : this.otherLimitsSell;
			AbstractList<ICountingOwnOrderModelDEPRO> limitOrders = p_bIsBuy ? this.limitOrdersBuy : this.limitOrdersSell;
			AbstractList<CountingResultSetDEPRO> resultSide = p_bIsBuy ? this.resultBid : this.resultAsk;

			if (otherLimits != null && !otherLimits.isEmpty()) 
			{ 
				copyResults(otherLimits, resultSide); 
			}

			// Start, pretrade, posttrade and end phases are checked before the auction phase; any
			// other phase, or no first level, walks the book.
			if (firstLevel != null && firstLevel.isStartPretradePosttradeEndPhase())
				addOwnOrderResults(limitOrders, resultSide, p_bIsBuy);
			else if (firstLevel != null && firstLevel.isAuctionPhase())
				computeAuctionResults(limitOrders, resultSide, p_bIsBuy);
			else
			{
				for (int i=0;i<depth;i++)
				{
					IOrderBook entry = secondLevel.getOrderBookEntry(i);

					if (entry != null)
					{
						IBigDecCSValue vol = null;
						IBigDecCSValue bid;
						ICSValue referenceLimit;
						double firstLimit;

						CountingResultSetDEPRO lastResultEntry = null;
						bid = (IBigDecCSValue)(p_bIsBuy ? entry.getBidPrice() : entry.getAskPrice());
						vol = (IBigDecCSValue)(p_bIsBuy ? entry.getBidVolume() : entry.getAskVolume());
						int length = resultSide.size();
						// With no rows yet the first level's getTPDBid or getTPDAsk value is the
						// starting limit, otherwise the last row's limit. addLevelsBetween always
						// appends at least one row, so from the second level on the reference is
						// the row built for the previous level.
						if (length < 1) // null values
						{
							referenceLimit = (IBigDecCSValue)(p_bIsBuy ? firstLevel.getTPDBid() : firstLevel.getTPDAsk());	
						}
						else // get last entry
						{
							lastResultEntry = resultSide.get(length-1);
							referenceLimit = lastResultEntry.getCSValueLimit();

						}

						// A missing reference or an empty book price lists own orders beyond the
						// reference instead of a price row; a null reference makes that call
						// return at once.
						if (referenceLimit == null || bid == null || CSValueHelper.checkForEmpty(bid))
						{
							addLimitOrdersBeyond(referenceLimit, limitOrders, resultSide, p_bIsBuy);
						}
						else
						{
							// On the first level only, a last row without a count (a copied
							// other-limit row) first gets the count of the own order at its limit.
							firstLimit = getValueFrom(referenceLimit);

							// update limits
							if (i == 0 && lastResultEntry != null && lastResultEntry.getCSValueCount() == null)
								updateCountAtLimit(lastResultEntry, referenceLimit, limitOrders, p_bIsBuy);

							// The book price goes in as the value that becomes the row's limit and
							// the volume as its volume.
							addLevelsBetween(firstLimit, bid.toDouble(), bid, vol, p_bIsBuy);
						}
					}
				}
			}
	}
	
	/**
	 * Compute bid results
	 */
	private void computeBidResults()
	{
		computeSide(true);
	}

	/**
	 * Compute ask results
	 */
	private void computeAskResults()
	{
		computeSide(false);
	}

	/**
	 * Add all limit orders beyond limit
	 */
	private void addLimitOrdersBeyond(ICSValue firstLimit, AbstractList<ICountingOwnOrderModelDEPRO> p_vecOrders, AbstractList<CountingResultSetDEPRO> p_vecResults, boolean p_bIsBuy)
	{
		ICountingOwnOrderModelDEPRO item;
		double target;
		double limite;

		if (firstLimit == null || p_vecOrders == null)
			return;

		target = getValueFrom(firstLimit);
	    
		for (int i=0;i<p_vecOrders.size();i++)
		{
			item = p_vecOrders.get(i);

			if (!item.hasLimit())
				continue;
			
			limite = item.getCsvLimit().toDouble();

			// Buy keeps orders below the reference, sell keeps orders above; e.g. a buy reference
			// of 50 with orders at 49 and 51 adds one row for 49.
			if (p_bIsBuy)
			{
				if (limite < target)
					p_vecResults.add(this.createResultSetLimitOrder(item, limite, p_bIsBuy));
			}
			else
			{
				if (limite > target)
					p_vecResults.add(this.createResultSetLimitOrder(item, limite, p_bIsBuy));
			}
		}
	}

	private void updateCountAtLimit(CountingResultSetDEPRO p_CountingResultSetLimitLast, ICSValue p_csvLimit, AbstractList<ICountingOwnOrderModelDEPRO> p_vecOrders, boolean p_bIsBuy)
	{
		double db;
		double dbCount;
		IBigDecCSValue counting;
		IBigDecCSValue emptyLimit = null;
		ICountingOwnOrderModelDEPRO countOwnOrder;

		if (p_CountingResultSetLimitLast == null || p_csvLimit == null || p_vecOrders == null)
			return;

		db = getValueFrom(p_csvLimit);

		countOwnOrder = this.countEuqalLimit(db, p_vecOrders);
		// No order from countEuqalLimit, or a count of 0, leaves the row unchanged.
		dbCount = countOwnOrder == null ? 0.0 : countOwnOrder.getCount().toDouble();

		if (dbCount > 0.0)
		{
			emptyLimit = p_bIsBuy ? getEmptyBid(db) : getEmptyAsk(db);
			counting = getCountCSValue(dbCount);
			// The row is changed in place, so the shared object in the other-limit list changes
			// too.
			p_CountingResultSetLimitLast.setCSValueCount(counting);
			p_CountingResultSetLimitLast.setCSValueLimit(emptyLimit);
		}
	}
	
	/**
	 * Add one result set to the result list; without a given limit only price and volume are stored
	 */
	private void addResultSet(IBigDecCSValue counting, IBigDecCSValue emptyLimit, IBigDecCSValue volume, IBigDecCSValue limit, boolean p_bIsBuy, AbstractList<CountingResultSetDEPRO> p_vecResults, int p_orderState)
	{
		// With a count and a true flag the row gets limit, counting and no volume; with a count
		// and a false flag it also gets volume; without a count it holds only emptyLimit and
		// volume. addLevelsBetween uses the flag for between (true) or at the level price (false),
		// not for the side.
		if (counting != null && p_bIsBuy)
			p_vecResults.add(new CountingResultSetDEPRO(limit, counting, null, p_orderState));
		else if (counting != null && !p_bIsBuy)
			p_vecResults.add(new CountingResultSetDEPRO(limit, counting, volume, p_orderState));
		else
			p_vecResults.add(new CountingResultSetDEPRO(null, emptyLimit, volume, p_orderState));
	}

	/**
	 * Add own limit orders lying between from and to values, or the order at the to value
	 */
	private void addLevelsBetween(double from, double to, IBigDecCSValue p_CSVvolume, IBigDecCSValue limit, boolean p_bIsBuy)
	{
		ICountingOwnOrderModelDEPRO item = null;
		double limite;
		boolean addEquals;

		addEquals = false;

		AbstractList<ICountingOwnOrderModelDEPRO> orders = p_bIsBuy ? this.limitOrdersBuy : this.limitOrdersSell;
		AbstractList<CountingResultSetDEPRO> results = p_bIsBuy ? this.resultBid : this.resultAsk;
		if (orders != null)
		{
			for (int i=0;i<orders.size();i++)
			{
		        item = orders.get(i);
		        boolean between = false;

				if (!item.hasLimit())
					continue;
				
		        limite = item.getCsvLimit().toDouble();

		        if (p_bIsBuy)
		        {
		        	// On the bid side from is the higher price and to the lower, e.g. from 10.5,
		        	// to 10.2: an order at 10.3 lies between, 10.2 is equal and 10.6 is ignored;
		        	// the ask side is reversed.
		        	if (limite < from && limite > to)
		        		between = true;
		        }
		        else
		        {
		        	if (limite > from && limite < to)
		        		between = true;
		        }

				// An order at exactly the level price gives one row with its count, its price in
				// empty form and the book volume, and ends the scan; orders later in the list are
				// not examined for this level.
				if (limite == to)
				{
					// add equals
					IBigDecCSValue bd = p_bIsBuy ? getEmptyBid(limite) : getEmptyAsk(limite);
					addResultSet(bd, p_CSVvolume, limit, item.getCount(), false, results, item.getOrderState());
					addEquals = true;
					break;
				}
				
				if (between)
				{
					// add item between												
					IBigDecCSValue bd = p_bIsBuy ? getEmptyBid(limite) : getEmptyAsk(limite);
					// Orders strictly between get a row with count and price but no volume, in
					// list order, ahead of the level row.
					addResultSet(bd, p_CSVvolume, limit, item.getCount(), true, results, item.getOrderState());
				}
			}
		}

		// else: not found a limit for insert
		if (!addEquals)	
			addResultSet(null, p_CSVvolume, limit, null, false, results, -1);
	}	
		
	/**
	 * Compute counting for bid and ask
	 */
	public void compute()
	{
		// Resetting first refreshes the other-limit lists that both side computations copy from.
		this.resetResults();
		this.computeBidResults();
		this.computeAskResults();
	}

	//-------------------- Getter for GUI model ---------------
	/**
	 * Get bid result from list
	 */
	public CountingResultSetDEPRO getResultSetBid(int row)
	{
		// Rows past the end give null; only the upper bound is checked, so callers pass row of at
		// least 0.
		if (row > resultBid.size()-1)
			return null;
		
		return resultBid.get(row);
	}

	/**
	 * Get ask result from list
	 */
	public CountingResultSetDEPRO getResultSetAsk(int row)
	{
		if (row > resultAsk.size()-1)
			return null;
		
		return resultAsk.get(row);
	}
}
