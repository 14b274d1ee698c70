/*
 * History variant whose attribute objects are OrderHistoryAttributes obtained through
 * ClassResolver. clone builds a fresh instance of the runtime class and copies this history's data
 * into it.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.ClassResolver;

public class OrderHistoryImpl
  extends HistoryImpl
{
    private static Logger logger = Logger.getLogger(OrderHistoryImpl.class.getName());

    public HistoryAttributes createHistoryAttributes() {
      return (HistoryAttributes)ClassResolver.getObject(OrderHistoryAttributes.class);
    }

    @Override
    public Object clone()
    {
        // newInstance needs a no-argument constructor on the runtime class. On any failure the
        // exception is logged at level 1 and null is returned, so callers must handle null.
        try {
            History x = (History) getClass().newInstance();
            copyData(x);
            return x;
        } catch (Exception e) {
            logger.log(1,e);
            return null;
        }       
    }
}
