package com.brataza.brokerage.startrader.businessmodel;

public class CurrencyImpl implements Currency {

	private String code;
	private String symbol;

	/**
	 * Nutzen Sie den CurrencyService um Currencies zu erhalten.
	 */
	public CurrencyImpl(String code, String symbol) {
		setCode(code);
		setSymbol(symbol);
	}


	public String getCode() {
		return code;
	}

	/**
	 * @param code The code to set.
	 */
	private void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return Returns the symbol.
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * @param symbol The symbol to set.
	 */
	private void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	
	/**
	 * The symbol is preferred for display; the code is the fallback when no symbol is set.
	 */
	public String toString(){
		if (symbol != null){
			return symbol;
		}else{
			return code;
		}
	}

}
