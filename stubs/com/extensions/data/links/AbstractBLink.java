/*
 * Stands in for com.extensions.data.links.AbstractBLink of the outside GUI/XML helper library:
 * the type of objects that can be members of one of that library's linked lists.
 *
 * The chart objects that carry it call none of its members, and their own getParent() and
 * setParent(ChartMultiPaintObject) (the chart parent) clash with the list parent of the program's
 * own com.brataza.push.utils.AbstractBLink, so it can't be that type; it stays without members.
 */
package com.extensions.data.links;

/**
 * Marks an object that can be a member of a linked list.
 */
public interface AbstractBLink {
}
