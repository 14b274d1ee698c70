package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;

import java.awt.FontMetrics;

/**
 * Utility class for some table specific mathematical problems.
 */
public class TableHelper {

    /** Calculates the row height using some table parameter like grid settings and 
     * the given minimum row height for the best fit.
     * @param fontMetric
     * @param rowMinHeight
     * @param configurationKeeper
     * @return Returns the best fit row height.
     */
    public static int calcRowHeight(
            FontMetrics fontMetric, 
            int rowMinHeight,
            ConfigurationKeeper configurationKeeper) 
    {
        // normal calc
        int rowHeight = 
            rowMinHeight 
            + (fontMetric.getAscent() + fontMetric.getDescent());
        
        // get grid reference        
        Boolean isVGrid = configurationKeeper.getBooleanValue("vGrid");

        // one pixel less if no horizontal grid setting exists or the vertical grid is off
        if (configurationKeeper.getBooleanValue("hGrid") == null || !Boolean.TRUE.equals(isVGrid)) {
            // Example: rowMinHeight 2, ascent 12 and descent 3 give 17, or 16 when this step
            // applies.
            rowHeight--;
        }
        
        // adjust height to be at least one pixel high               
        if (rowHeight < 1) {
            // A large negative rowMinHeight, say -20 with ascent 12 and descent 3, gives -5 or -6
            // and is raised to 1.
            rowHeight = 1;
        }  
        
        return rowHeight;
    }
    
}
