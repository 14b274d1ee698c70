/*
 * Keeps the two neighbour links and the owning list as plain fields; pool workers join a BList by
 * extending it. Each setter changes one field and updates no neighbour, so the links stay
 * consistent only through BList's calls.
 */
package com.brataza.push.utils;

/**
 * Base class for objects that sit in a {@link BList}.
 */
public class BLink implements AbstractBLink {

    private AbstractBLink next, pervious;
    private BList parent;

    public AbstractBLink next() {
        return next;
    }

    public AbstractBLink pervious() {
        return pervious;
    }

    public void setNext(AbstractBLink next) {
        this.next = next;
    }

    public void setPervious(AbstractBLink pervious) {
        this.pervious = pervious;
    }

    public BList getParent() {
        return parent;
    }

    public void setParent(BList parent) {
        this.parent = parent;
    }
}
