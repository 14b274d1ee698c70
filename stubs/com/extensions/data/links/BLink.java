/*
 * Stands in for com.extensions.data.links.BLink of the outside GUI/XML helper library, the base
 * class of linked-list members. Its subclasses (the chart tools and paint objects) call none of
 * its members; see AbstractBLink for why it is not com.brataza.push.utils.BLink.
 */
package com.extensions.data.links;

/**
 * Base class of objects that can be members of a linked list.
 */
public class BLink implements AbstractBLink {
}
