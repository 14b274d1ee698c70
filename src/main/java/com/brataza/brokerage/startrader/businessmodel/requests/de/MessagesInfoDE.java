/*
 * Adds nothing to MessagesInfo and only provides a distinct subclass type.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.requests.MessagesInfo;

public class MessagesInfoDE extends MessagesInfo {
}
