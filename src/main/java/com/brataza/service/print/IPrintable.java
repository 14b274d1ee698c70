/*
 * Defines one print operation that takes a header string from the caller.
 */
package com.brataza.service.print;

public interface IPrintable {
    void print(String header);
}
