/*
 * Holds two DOM node lists, one for the ToMW side and one for the FromMW side, in a lazily created
 * singleton. Any code that calls getInstance reads and writes the same pair, and both lists stay
 * null until they are set.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import org.w3c.dom.NodeList;

public class PullExchangeFormatter
{
	private static PullExchangeFormatter instance = null;
	private NodeList specialPullExchangeToMW = null;
	private NodeList specialPullExchangeFromMW = null;

	public static PullExchangeFormatter getInstance()
	{
		if (instance == null)
		{
			instance = new PullExchangeFormatter();
		}
		return instance;
	}

	public void setSpecialPullExchangeToMW(NodeList nl) {
		specialPullExchangeToMW = nl;
	}
	public void setSpecialPullExchangeFromMW(NodeList nl) {
		specialPullExchangeFromMW = nl;
	}
	public NodeList getSpecialPullExchangeToMW() {
		return specialPullExchangeToMW;
	}
	public NodeList getSpecialPullExchangeFromMW() {
		return specialPullExchangeFromMW;
	}
}
