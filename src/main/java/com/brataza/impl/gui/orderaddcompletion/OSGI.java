/*
 * An empty public class with no fields, methods or constructors.
 */
package com.brataza.impl.gui.orderaddcompletion;

public class OSGI
{
}
