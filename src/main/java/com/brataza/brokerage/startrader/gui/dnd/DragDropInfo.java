/*
 * Declares an empty public class with no fields or methods.
 */
package com.brataza.brokerage.startrader.gui.dnd;

public class DragDropInfo
{
}
