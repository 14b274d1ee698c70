/*
 * Order-book level data: an array of OrderBook entries sized from the subscription controller's
 * level count for the quote key, plus a count of how many entries are valid.
 * recalculateDevivativeValues walks the levels from first to last, carrying a running cumulative
 * size and a volume-weighted average price for each side, and writes both onto each entry. When a
 * value cannot be computed at a level, it is written as null for that level and for every deeper
 * one.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

public abstract class AbstractSecondLevel implements ISecondLevel{

    /**
     * Null until init runs and again after release.
     */
    protected  OrderBook[] secondLevel = null;

    /**
     * Entries at or beyond this count are treated as absent by getOrderBookEntry; this class
     * itself only resets it to 0.
     */
    protected int orderBookNum = 0;

    private int cumulativeAskSize = 0;
    private int cumulativeBidSize = 0;
    private double averageBidPrice = 0;
    private double averageAskPrice = 0;

    public void init()
    {
        // Allocates only once, so repeated calls keep the existing entries. After release, the
        // next init reallocates using the current level count.
        if (secondLevel==null)
        {
            ISubscriptionController controller = OSGiServices.get(ISubscriptionController.class);
            int numLevels = controller.getLevels(getQuoteKey());

            secondLevel = new OrderBook[numLevels];

            for (int i=0;i<numLevels;i++)
            {
                secondLevel[i]=new OrderBook();
            }
        }
    }

    protected void release()
    {
        // With the count at 0, getOrderBookEntry returns null for every index.
        secondLevel = null;
        orderBookNum=0;
    }

    public int getCumulativeAskSize()
    {
        return cumulativeAskSize;
    }

    public void setCumulativeAskSize(int cumulativeAskSize)
    {
        this.cumulativeAskSize = cumulativeAskSize;
    }

    public int getCumulativeBidSize()
    {
        return cumulativeBidSize;
    }

    public void setCumulativeBidSize(int cumulativeBidSize)
    {
        this.cumulativeBidSize = cumulativeBidSize;
    }

    public double getAverageBidPrice()
    {
        return averageBidPrice;
    }

    public void setAverageBidPrice(double averageBidPrice)
    {
        this.averageBidPrice = averageBidPrice;
    }

    public double getAverageAskPrice()
    {
        return averageAskPrice;
    }

    public void setAverageAskPrice(double averageAskPrice)
    {
        this.averageAskPrice = averageAskPrice;
    }

    @Override
    public int getValidOrderBookEntriesNum()
    {
         return orderBookNum;
    }

    @Override
    public IOrderBook getOrderBookEntry(int i){
       try
        {
            // An index at or beyond the count gives null. A negative index, or a null array after
            // release, throws inside the try and also gives null.
            if (i>=orderBookNum)
                return null;
            return secondLevel[i];
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Synchronized on the instance, so two passes never interleave their writes to the entries.
     */
    protected synchronized void recalculateDevivativeValues()
    {
        if (secondLevel==null) return;

        /*
         * parameters for moving average calculation
         */
        int tmpCumulativeAskSize = cumulativeAskSize;
        // The running values start from the fields, which are 0 unless a setter changed them. Only
        // locals change during the pass; the fields are never written here.
        int tmpCumulativeBidSize = cumulativeBidSize;
        double newAverageBidPrice   = averageBidPrice;
        double newAverageAskPrice   = averageAskPrice;

        double tmpAskPrice = 0;
        double tmpBidPrice = 0;
        long tmpAskSize     = 0;
        long tmpBidSize     = 0;
        OrderBook tmpOrderBook = null;
        PushCSValue tmpAskPriceCSValue = null;
        PushCSValue tmpBidPriceCSValue = null;
        PushCSValue tmpAskSizeCSValue = null;
        PushCSValue tmpBidSizeCSValue = null;
        for (int i = 0, length = secondLevel.length; i < length ; i++)
        {
            tmpOrderBook = secondLevel[i];
            // A null entry ends the whole pass: earlier levels keep their new values and later
            // ones keep their old ones.
            if (tmpOrderBook==null) return;
            tmpAskPriceCSValue = tmpOrderBook.getAskPrice();
            tmpBidPriceCSValue = tmpOrderBook.getBidPrice();
            tmpAskSizeCSValue = tmpOrderBook.getAskVolume();
            tmpBidSizeCSValue = tmpOrderBook.getBidVolume();
            /*
             * recalculate average ask price
             */
            if (!Double.isNaN(newAverageAskPrice) &&
                !CSValueHelper.checkForEmpty(tmpAskPriceCSValue)&&
                !CSValueHelper.checkForEmpty(tmpAskSizeCSValue))
            {
                tmpAskPrice = tmpAskPriceCSValue.toDouble();
                tmpAskSize = tmpAskSizeCSValue.toInt();

                // Weighted average. For example, an average of 10.0 over size 100 followed by a
                // level at 10.5 with size 100 gives (1000 + 1050) / 200 = 10.25. A size of 0 while
                // the running total is 0 gives 0.0/0 = NaN.
                newAverageAskPrice = ((newAverageAskPrice * tmpCumulativeAskSize) + (tmpAskPrice * tmpAskSize))
                                      / (tmpCumulativeAskSize + tmpAskSize);
            }
            else 
            { 
                 // NaN marks the average as missing. Because the condition above requires a
                 // non-NaN average, it stays NaN for every deeper level.
                 newAverageAskPrice = Double.NaN;
            }
            // Integer.MIN_VALUE marks the cumulative size as missing and, like NaN, stays that way
            // for the rest of the pass. A missing price alone blanks only the average, not the
            // cumulative size.
            if (tmpCumulativeAskSize!=Integer.MIN_VALUE &&
                !CSValueHelper.checkForEmpty(tmpAskSizeCSValue))
                tmpCumulativeAskSize += tmpAskSizeCSValue.toInt();
            else
                tmpCumulativeAskSize = Integer.MIN_VALUE;

            /*
             * recalculate average bid price
             */
            if (!Double.isNaN(newAverageBidPrice) &&
                !CSValueHelper.checkForEmpty(tmpBidPriceCSValue)&&
                !CSValueHelper.checkForEmpty(tmpBidSizeCSValue))
            {
                tmpBidPrice = tmpBidPriceCSValue.toDouble();
                tmpBidSize = tmpBidSizeCSValue.toInt();
                
                newAverageBidPrice = ((newAverageBidPrice * tmpCumulativeBidSize) + (tmpBidPrice * tmpBidSize))
                                      / (tmpCumulativeBidSize + tmpBidSize);
            }
            else
            {
                  newAverageBidPrice = Double.NaN;
            }
            if (tmpCumulativeBidSize!=Integer.MIN_VALUE &&
                !CSValueHelper.checkForEmpty(tmpBidSizeCSValue))
                tmpCumulativeBidSize += tmpBidSizeCSValue.toInt();
            else
                tmpCumulativeBidSize = Integer.MIN_VALUE;
            /*
             *  set derivative values on the order book entry
             */
            try
            {
                // The markers are written as null. Averages are rounded to four decimals, so
                // 10.123456 becomes round(101234.56) = 101235, times 0.0001, giving 10.1235.
                // Exceptions from the setters are swallowed and the loop moves to the next level.
                secondLevel[i].setCumulativeAskVolume(tmpCumulativeAskSize==Integer.MIN_VALUE?null:new Integer(tmpCumulativeAskSize));
                secondLevel[i].setCumulativeBidVolume(tmpCumulativeBidSize==Integer.MIN_VALUE?null:new Integer(tmpCumulativeBidSize));
                secondLevel[i].setAverageAskPrice(Double.isNaN(newAverageAskPrice) ?null:new Double(Math.round(newAverageAskPrice*10000)*0.0001));
                secondLevel[i].setAverageBidPrice(Double.isNaN(newAverageBidPrice) ?null:new Double(Math.round(newAverageBidPrice*10000)*0.0001));
           
            }
            catch (Exception e)
            {
            }
        }
    }

}
