/*
 * Singleton watchlist TableDescriptor that decides which model columns highlight pushed values:
 * the 19 columns listed below give true, any other gives false.
 */
package com.brataza.brokerage.startrader.gui.tables;

public class WatchlistTableDescriptor implements TableDescriptor {

    /**
     * Created once when the class loads, so getInstance always returns this same object.
     */
    private static final WatchlistTableDescriptor instance = new WatchlistTableDescriptor();

   /**
    * Static get method to simulate singleton behavior
    * @return unique singleton
    */
   public static TableDescriptor getInstance()
   {
       return instance;
   }

    /**
     * Whether pushed values of the given column are highlighted.
     */
    @Override
    public boolean isHighlightPushColumn(int column) {
        // Cases 3 to 8 and 44 to 47 are also columns the watchlist click listener handles for
        // orders.
        switch(column) {
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 10 :
            case 11 :
            case 18 :
            case 19 :
            case 40 :
            case 44 :
            case 45 :
            case 46 :
            case 47 :
            case 48 :
            case 50 :
            case 51 :
            case 52 :
                return true;
            default:
                return false;

        }
    }


}
