/*
 * A checked exception type with no fields, message or behaviour of its own.
 */
package com.brataza.library.gui.tiles;

public class ActionNotSupportedException extends java.lang.Exception {
}
