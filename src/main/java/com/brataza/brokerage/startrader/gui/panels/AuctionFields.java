/*
 * Fixed set of six auction field names, filled once when the class loads, with a static membership
 * test.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the names of the auction related fields.
 */
public class AuctionFields
{
    static Set auctionFieldNames = new HashSet();
    
    static
    {
    	auctionFieldNames.add( "INDICATIVE_PRICE" );
     	auctionFieldNames.add( "POTENTIAL_VOLUME" );
     	auctionFieldNames.add( "AUCTION_ASK" );
     	auctionFieldNames.add( "AUCTION_BID" );
     	auctionFieldNames.add( "AUCTION_BID_SIZE" );
    	auctionFieldNames.add( "AUCTION_ASK_SIZE" );
    }

    /**
     * Exact, case-sensitive match against the set; null or any other name gives false.
     */
    public static boolean contains( String field )
    {
        return auctionFieldNames.contains( field );
    }
    

}
