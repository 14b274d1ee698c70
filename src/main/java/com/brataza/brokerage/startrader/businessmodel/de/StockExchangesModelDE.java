package com.brataza.brokerage.startrader.businessmodel.de;

/**
 * One stock exchange of the login reply: its id, its type (for example OTC, XETRA or PARKETT, by
 * which the stock exchange service sorts it into its lists) and its full name.
 */
public class StockExchangesModelDE {

	private final String id;
	private final String type;
	/** Kept with the model; no caller reads it yet. */
	@SuppressWarnings("unused")
	private final String name;

	/**
	 * @param id
	 *            the stock exchange id
	 * @param type
	 *            the type of the stock exchange
	 * @param name
	 *            the full name
	 */
	public StockExchangesModelDE(String id, String type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
