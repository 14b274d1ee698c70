/*
 * Declares a BigInteger-backed value that can also be read as a long.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.math.BigInteger;

public interface IBigIntCSValue extends ICSValue {
    BigInteger getValue();

    long toInt();
}
