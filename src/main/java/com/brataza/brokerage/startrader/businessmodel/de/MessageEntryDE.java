/*
 * Adds no members to MessageEntry; MessageEntryImplDE implements this type.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.MessageEntry;

public interface MessageEntryDE extends MessageEntry {
}
