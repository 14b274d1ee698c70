package com.brataza.push.utils;

/**
 * A member of a doubly linked {@link BList}: the list keeps its neighbours and the list it
 * belongs to in the member itself.
 */
public interface AbstractBLink {

    /**
     * The following member of the list, or null at the end.
     */
    AbstractBLink next();

    /**
     * The preceding member of the list, or null at the head.
     */
    AbstractBLink pervious();

    void setNext(AbstractBLink next);

    void setPervious(AbstractBLink pervious);

    /**
     * The list this member belongs to, or null.
     */
    BList getParent();

    void setParent(BList parent);
}
