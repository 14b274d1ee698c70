/*
 * Declares an empty public class named OSGI with no members.
 */
package com.brataza.impl.core.clientcore;

public class OSGI {
}
