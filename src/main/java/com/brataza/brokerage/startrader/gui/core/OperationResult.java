package com.brataza.brokerage.startrader.gui.core;

/**
 * This represents the result of an operation that was invoked. 
 *  
 */
public interface OperationResult 
{
    /**
     * Codes start at 1, so 0 matches none of them.
     */
    public static final int OP_OK      = 1;
    public static final int OP_FAILED  = 2;
    public static final int OP_CANCELED= 3;
    public static final int OP_PARTIALLY_FAILED= 4;
}
