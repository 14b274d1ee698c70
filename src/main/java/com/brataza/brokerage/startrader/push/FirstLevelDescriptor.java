package com.brataza.brokerage.startrader.push;

import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

/**
 * Default implementation of first level descriptor.
 */
public class FirstLevelDescriptor
    implements IFirstLevelDescriptor
{
    boolean expanded;
    /**
     * -1 means no manually changed depth; toString() prints it as NONE.
     */
    int secondLevelDepthChangedManually;
    IQuoteKey quoteKey;
    String comment;
    String OCTQuantity;
    
    /**
     * Creates a instance of the default implementation for 
     * the IFirstLevelDescriptor.
     * 
     * @param   aQuoteKey   The quote key referenced by this descriptor.
     *                      A copy of it is stored; may be null.
     * @param   isExpanded  Whether the descriptor is expanded or not.
     * @param   changedManually The manually changed second level depth,
     *                          or -1 if there is none.
     * @param   userComment The user comment associated to the quote.
     * @param   restrictionOCT The OCT quantity.
     */  
    public FirstLevelDescriptor(IQuoteKey aQuoteKey,
                                boolean isExpanded, 
                                int changedManually,
                                String userComment,
                                String restrictionOCT)
    {
        // A null key is stored as null and is not copied.
        quoteKey = (aQuoteKey == null) ? null : aQuoteKey.deepCopy();
        expanded = isExpanded;
        comment = userComment;     
        secondLevelDepthChangedManually = changedManually;
        OCTQuantity = restrictionOCT;
    }

    /**
     * No manually changed depth (-1) is recorded.
     */
    public FirstLevelDescriptor(IQuoteKey aQuoteKey,
            boolean isExpanded, 
            String userComment,
            String restrictionOCT)
    {
        this( aQuoteKey,
                  isExpanded, -1,
                  userComment, restrictionOCT);    
    }
    
    /**
    * Creates a instance of the default implementation for 
    * the IFirstLevelDescriptor setting userComment=null and
    * restrictionOCT=null.
    */
    public FirstLevelDescriptor(  IQuoteKey aQuoteKey,
            boolean isExpanded, 
            int changedManually)
    {
        this( aQuoteKey, isExpanded, changedManually, null, null);
    }
    
    /**
     * Creates a instance of the default implementation for 
     * the IFirstLevelDescriptor setting changedManually=-1,
     * userComment=null and restrictionOCT=null.
     */
    public FirstLevelDescriptor(  IQuoteKey aQuoteKey, boolean isExpanded)
    {
        this( aQuoteKey, isExpanded, -1, null, null);
    }
    
    @Override
    public IQuoteKey   getQuoteKey()
    {
        return quoteKey;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public int getSecondLevelDepthChangedManually()
    {
        return secondLevelDepthChangedManually;
    }
    

    public String getComment()
    {
        // Null when built by a constructor without a user comment.
        return comment;
    }

    public String getOCTQuantity()
    {
        // Null when built by a constructor without an OCT restriction.
        return OCTQuantity;
    }

    @Override
    public String toString()
    {
        // Shows the key, the expanded flag and the manual depth only; comment and OCT quantity are
        // left out. A null key appears as "null".
        StringBuilder buffy = new StringBuilder();
        buffy.append("FirstLevelDescriptor[");
        buffy.append(quoteKey);
        buffy.append(", expanded: ").append(expanded);
        String changedManuallyString =
            (secondLevelDepthChangedManually == -1) ? "NONE" : Integer.toString(secondLevelDepthChangedManually);
        buffy.append(", secondLevelDepthChangedManually: ").append(changedManuallyString);
        buffy.append("]");
        return buffy.toString();
    }
}
