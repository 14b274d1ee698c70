package com.brataza.service.core.clientcore;

/**
 * Level of detail attached to a security object, can differ between different 
 * call / search results of the security
 */
public enum ISecurityDetailDepth
{
    /**
     * Only basic information is set (e.g. security code and records of security name and class in a search).
     * Should be used, when only display / buy / sell of a security is necessary.
     */
    SIMPLE
    {
        // Depths nest as SIMPLE, NAME, MNEMO, ALL. X.includes(Y) is true when X is at least as
        // detailed as Y. For example, NAME.includes(SIMPLE) is true but SIMPLE.includes(NAME) is
        // false.
        @Override
        public boolean includes(ISecurityDetailDepth other)
        {
            return other == SIMPLE;
        }
    },
    /**
     * Just the security / class name is set, e.g. if a list is asked which will still be used to buy
     * or sell a security imperatively.
     */
    NAME
    {
        @Override
        public boolean includes(ISecurityDetailDepth other)
        {
            return other == SIMPLE || other == NAME;
        }
    },
    /**
     * The mnemo is set, used in multiple situations to determine if the security is tradable and which flags
     * ist holding. 
     */
    MNEMO
    {
        @Override
        public boolean includes(ISecurityDetailDepth other)
        {
            // Written as a negation, so MNEMO includes any constant other than ALL, including
            // null. A newly added depth needs every override revisited, because ordinal() is not
            // used.
            return other != ALL;
        }
    },
    /**
     * All information on a security is available. Used for very few cases only.
     */
    ALL
    {
        @Override
        public boolean includes(ISecurityDetailDepth other)
        {
            // Includes every depth, null too.
            return true;
        }
    }
    ;
    
    public abstract boolean includes(ISecurityDetailDepth other);
}
