/*
 * Holds the parameters of a news request: a reference date, a direction string and an ISIN. All
 * three start out null and are only stored and returned, with no checks or conversion.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import java.util.Date;

public class NewsRequestArgument {
    private Date newsDate = null;    
    private String direction;
    private String isin = null;    
    
    public Date getNewsDate() {
        return newsDate;
    }
    
    public void setNewsDate(Date pDate) {
        newsDate = pDate;
    }
    
    public String getDirection() {
        return direction;
    }
    
    public void setDirection(String pDirection) {
        direction = pDirection;
    }
    
    public void setISIN(String pIsin){
        isin = pIsin;
    }
    
    public String getISIN() {
        return isin;
    }

}
