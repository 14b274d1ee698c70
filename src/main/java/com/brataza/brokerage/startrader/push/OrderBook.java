/*
 * Holds an order book as a set of push-updated CS values: ask and bid price, volume, participant
 * count and type, plus an optional group of cumulative volume, average price, indicative price and
 * trading phase. The constructor fetches each value object from the OSGi CS value factory by field
 * id, and creates the optional group only when the factory reports cumulative bid/ask columns.
 * Setters push new data into these objects through update, often turning a zero or null count into
 * a null update. Getters and getValueByIndex hand the same objects to readers, and copyFrom swaps
 * in clones of another book's values.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * Order book whose entries are push-updated CS values.
 */
public class OrderBook implements IOrderBook {

    /**
     * Setters only call update on these objects and never reassign them; copyFrom is the only
     * method that replaces them.
     */
    private PushCSValue askPrice;
    private PushCSValue askVolume;
    private PushCSValue askParticipants;
    private PushCSValue askType;
    private PushCSValue bidPrice;
    private PushCSValue bidVolume;
    private PushCSValue bidParticipants;
    private PushCSValue bidType;

    /**
     * These stay null unless the factory reports cumulative bid/ask columns at construction, and
     * their setters assume that flag was true.
     */
    private PushCSValue cumulativeAskVolume;
    private PushCSValue cumulativeBidVolume;
    private PushCSValue averageAskPrice;
    private PushCSValue averageBidPrice;
    private PushCSValue indicativePrice;
    private PushCSValue tradingPhase;

     public  OrderBook() {

        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
        // the numbers are the field ids of the push values
        askPrice = csValueFactory.getPushCSValueObject(152);
        bidPrice = csValueFactory.getPushCSValueObject(150);
        askVolume = csValueFactory.getPushCSValueObject(153);
        bidVolume = csValueFactory.getPushCSValueObject(151);

        askParticipants = csValueFactory.getPushCSValueObject(168);
        bidParticipants = csValueFactory.getPushCSValueObject(169);

        askType = csValueFactory.getPushCSValueObject(170);
        bidType = csValueFactory.getPushCSValueObject(171);

         boolean bCumulativeFieldsAvailable = csValueFactory.hasCumulativeBidAskColumns();
         if(bCumulativeFieldsAvailable)
         {
             cumulativeAskVolume = csValueFactory.getPushCSValueObject(379);
             cumulativeBidVolume = csValueFactory.getPushCSValueObject(378);

             averageAskPrice = csValueFactory.getPushCSValueObject(381);
             averageBidPrice = csValueFactory.getPushCSValueObject(380);

             indicativePrice = csValueFactory.getPushCSValueObject(310);
             tradingPhase = csValueFactory.getPushCSValueObject(309);
         }
     }

    @Override
    public CSValue getValueByIndex(int i) {

        // Maps column indexes to values: 1 to 8 cover bid/ask price, volume, participants and
        // type, and 64 to 67 the cumulative and average values, which are null when the optional
        // group was not created. Any other index, including 0 and 9 to 63, returns null, and
        // indicative price and trading phase have no index.
        switch (i) {
            case 1:
                return getBidPrice();
            case 2:
                return getBidVolume();
            case 3:
                return getAskPrice();
            case 4:
                return getAskVolume();
            case 6:
                return getBidType();
            case 8:
                return getAskType();
            case 5:
                return getBidParticipants();
            case 7:
                return getAskParticipants();
            case 64:
                return getCumulativeBidVolume();
            case 65:
                return getCumulativeAskVolume();
            case 66:
                return getAverageBidPrice();
            case 67:
                return getAverageAskPrice();


            default:
                return null;
        }
    }

    /**
     * The String price is forwarded unchanged, so unlike the Double overload it is not cleared
     * when the volume is empty.
     */
    public void setAskValues(Integer volume, String price) {
        setAskVolume(volume);
        askPrice.update(price);
    }

    public void setAskValues(Integer volume, Double price) {
        setAskVolume(volume);
        // Price is cleared only when both are empty: (0, 0.0) clears volume and price, (0, 101.5)
        // clears volume but keeps 101.5, and (5, 0.0) stores 5 and a zero price.
        if ((volume == null || volume == 0) && (price == null || price == 0d)) {
            // The cast picks the Double overload of update, since a bare null would match more
            // than one overload.
            askPrice.update((Double) null);
        } else {
            askPrice.update(price);
        }
    }

    @Override
    public PushCSValue getCumulativeAskVolume(){
        return cumulativeAskVolume;
    }

    /**
     * Requires the cumulative group to exist; with the factory flag off the field is null and this
     * call throws NullPointerException.
     */
    public void setCumulativeAskVolume(Integer value){
        cumulativeAskVolume.update(value);
    }

    @Override
    public PushCSValue getCumulativeBidVolume(){
        return cumulativeBidVolume;
    }

    public void setCumulativeBidVolume(Integer value){
        cumulativeBidVolume.update(value);
    }

    @Override
    public PushCSValue getAverageAskPrice(){
        return averageAskPrice;
    }

    public void setAverageAskPrice(Double value)
    {
        averageAskPrice.update(value);
    }

    @Override
    public PushCSValue getAverageBidPrice(){
        return averageBidPrice;
    }

    public void setAverageBidPrice(Double value)
    {
        averageBidPrice.update(value);
    }

    @Override
    public PushCSValue getAskPrice() {
        return askPrice;
    }

    public void setAskPrice(Double value) {

        askPrice.update(value);
    }

    @Override
    public PushCSValue getAskVolume() {
        return askVolume;
    }

    public void setAskVolume(Integer i) {
        // Zero and null both push a null, so an empty level holds null rather than 0.
        if (i == null || i == 0) {
            askVolume.update((Integer) null);
        } else {
            askVolume.update(i);
        }
    }

    @Override
    public CSValue getAskParticipants() {
        return askParticipants;
    }

    public void setAskParticipants(Integer i) {
        if (i == null || i == 0) {
            askParticipants.update((Integer) null);
        } else {
            askParticipants.update(i);
        }
    }

    @Override
    public CSValue getAskType() {
        return askType;
    }

    public void setBidValues(Integer volume, String price) {
        setBidVolume(volume);
        bidPrice.update(price);
    }

    /**
     * Mirrors setAskValues(Integer, Double) for the bid side, with the same rule that price is
     * cleared only when volume and price are both empty.
     */
    public void setBidValues(Integer volume, Double price) {
        setBidVolume(volume);
        if ((volume == null || volume == 0) && (price == null || price == 0d)) {
            bidPrice.update((Double) null);
        } else {
            bidPrice.update(price);
        }
    }

    @Override
    public PushCSValue getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(Double value) {

        bidPrice.update(value);
    }

    @Override
    public PushCSValue getBidVolume() {
        return bidVolume;
    }

    public void setBidVolume(Integer i) {
        if (i == null || i == 0) {
            bidVolume.update((Integer) null);
        } else {
            bidVolume.update(i);
        }
    }

    @Override
    public CSValue getBidParticipants() {
        return bidParticipants;
    }

    public void setBidParticipants(Integer i) {
        if (i == null || i == 0) {
            bidParticipants.update((Integer) null);
        } else {
            bidParticipants.update(i);
        }
    }


    @Override
    public PushCSValue getBidType() {
        return bidType;
    }

    /**
     * Unlike the count setters, the value is passed through as is, so zero is stored rather than
     * cleared.
     */
    public void setBidType(Integer i) {
        bidType.update(i);
    }

    /**
     * Replaces each field with a clone of the source book's value instead of updating in place, so
     * objects that this book's getters handed out earlier no longer follow it. Indicative price
     * and trading phase are not copied and keep their current objects. The casts require
     * cloneObject to return PushCSValue instances.
     */
    public void copyFrom(IOrderBook orderBook) {

        askPrice = (PushCSValue) orderBook.getAskPrice().cloneObject();
        askVolume = (PushCSValue) orderBook.getAskVolume().cloneObject();
        askParticipants = (PushCSValue) orderBook.getAskParticipants().cloneObject();
        askType = (PushCSValue) orderBook.getAskType().cloneObject();
        bidPrice = (PushCSValue) orderBook.getBidPrice().cloneObject();
        bidVolume = (PushCSValue) orderBook.getBidVolume().cloneObject();
        bidParticipants = (PushCSValue) orderBook.getBidParticipants().cloneObject();
        bidType = (PushCSValue) orderBook.getBidType().cloneObject();

        ICSValueFactory csValueFactory = OSGiServices.get(ICSValueFactory.class);
        // The flag is read from this runtime's factory, not from the source book; when it is true,
        // the source's cumulative and average getters must return non-null values, or the
        // cloneObject call throws.
        boolean bCumulativeFieldsAvailable = csValueFactory.hasCumulativeBidAskColumns();
        if(bCumulativeFieldsAvailable)
        {
            cumulativeAskVolume = (PushCSValue) orderBook.getCumulativeAskVolume().cloneObject();
            cumulativeBidVolume = (PushCSValue) orderBook.getCumulativeBidVolume().cloneObject();

            averageAskPrice = (PushCSValue) orderBook.getAverageAskPrice().cloneObject();
            averageBidPrice = (PushCSValue) orderBook.getAverageBidPrice().cloneObject();

        }
    }

    @Override
    public String toString() {

        // Only ask/bid price and volume are printed; participants, types and the optional group
        // are left out.
        return "OrderBook[" + askPrice + ", " + askVolume + ", " + bidPrice + ", " + bidVolume + "]";
    }


    public PushCSValue getIndicativePrice() {
        return indicativePrice;
    }

    public void setIndicativePrice(Double value)
    {
        // Like the other optional setters, this needs the factory flag to have been true at
        // construction, otherwise the field is null.
        indicativePrice.update(value);
    }

    public PushCSValue getTradingPhase(){
        return tradingPhase;
    }

    public void setTradingPhase(String value)
    {
        tradingPhase.update(value);
    }

}
