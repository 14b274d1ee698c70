/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

public class OSGIDEPRO {
}
