/*
 * Holds two public, mutable static factory references that any code in the process can set or
 * read.
 */
package com.brataza.impl.bm.securityinfo;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.ISecurityFactory;

public class OSGI {
	public static ISecurityFactory securityFac;
	public static IQuoteKeyFactory quoteFac;
}
