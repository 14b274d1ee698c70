package com.brataza.push.utils;

/**
 * Doubly linked list whose members ({@link AbstractBLink}) carry the links themselves, so adding
 * and removing take constant time. A member belongs to one list at a time: adding it moves it
 * out of the list it was in. Subclasses give the typed access.
 */
public class BList {

    private AbstractBLink first, last;
    private int size;

    /**
     * The head of the list, or null if it is empty.
     */
    protected synchronized AbstractBLink first() {
        return first;
    }

    /**
     * The member after pPrevious; the head for null.
     */
    protected synchronized AbstractBLink next(AbstractBLink pPrevious) {
        return pPrevious == null ? first : pPrevious.next();
    }

    /**
     * Appends the member at the end.
     */
    protected void add(AbstractBLink pLink) {
        while (true) {
            leaveParent(pLink);
            synchronized (this) {
                if (pLink.getParent() == null) {
                    link(pLink, last);
                    return;
                }
            }
        }
    }

    /**
     * Puts the member at the head.
     */
    protected void addFirst(AbstractBLink pLink) {
        add(pLink, null);
    }

    /**
     * Inserts the member after pPrevious, a member of this list; at the head for null.
     */
    protected void add(AbstractBLink pLink, AbstractBLink pPrevious) {
        while (true) {
            leaveParent(pLink);
            synchronized (this) {
                if (pLink.getParent() == null) {
                    link(pLink, pPrevious);
                    return;
                }
            }
        }
    }

    private void link(AbstractBLink pLink, AbstractBLink pPrevious) {
        AbstractBLink tNext = pPrevious == null ? first : pPrevious.next();
        pLink.setPervious(pPrevious);
        pLink.setNext(tNext);
        if (pPrevious == null) {
            first = pLink;
        } else {
            pPrevious.setNext(pLink);
        }
        if (tNext == null) {
            last = pLink;
        } else {
            tNext.setPervious(pLink);
        }
        pLink.setParent(this);
        size++;
    }

    private void leaveParent(AbstractBLink pLink) {
        if (pLink.getParent() != null) {
            pLink.getParent().remove(pLink);
        }
    }

    /**
     * Takes the member out of the list; a member of no or another list is left as it is.
     */
    protected synchronized void remove(AbstractBLink pLink) {
        if (pLink == null || pLink.getParent() != this) {
            return;
        }
        AbstractBLink tPervious = pLink.pervious();
        AbstractBLink tNext = pLink.next();
        if (tPervious == null) {
            first = tNext;
        } else {
            tPervious.setNext(tNext);
        }
        if (tNext == null) {
            last = tPervious;
        } else {
            tNext.setPervious(tPervious);
        }
        pLink.setNext(null);
        pLink.setPervious(null);
        pLink.setParent(null);
        size--;
    }

    /**
     * Takes all members out of the list.
     */
    public synchronized void clear() {
        while (first != null) {
            remove(first);
        }
    }

    public synchronized int size() {
        return size;
    }

    public synchronized boolean isEmpty() {
        return size == 0;
    }
}
