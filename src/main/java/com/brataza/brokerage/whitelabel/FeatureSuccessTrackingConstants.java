package com.brataza.brokerage.whitelabel;

/**
 * Each *_WITH_NAMES array alternates code and name, and FeatureSuccessTracking reads it in pairs.
 * Dropping one element shifts every later pair, so names turn into codes and codes into names.
 */
public interface FeatureSuccessTrackingConstants {
	// Über welche Applikation wird eingeloggt
	public static final String FST_APP_UNKNOWN = "00";
	/**
	 * The groups reuse values: "00" is UNKNOWN in all four groups, and "30" is both FST_APP_ATFR
	 * and FST_SOURCE_QUOTE. A code only has meaning together with its group, since each group gets
	 * its own map.
	 */
	public static final String FST_APP_ATDE = "10";
	public static final String FST_APP_ATPRO = "20";
	public static final String FST_APP_ATFR = "30"; //30 Frankreich
	public static final String FST_APP_ATBCAP = "40"; //40 BCAP


	/**
	 * Five pairs, ten elements. The trailing comma adds no element. Example: getAppValue("30")
	 * returns "ATFR".
	 */
	public static final String[] FST_ORDER_APPLICATIONS_WITH_NAMES = {
		FST_APP_UNKNOWN,       "UNKNOWN",
		FST_APP_ATDE,		   "ATDE",
		FST_APP_ATPRO,         "ATPRO",
		FST_APP_ATFR,          "ATFR",
		FST_APP_ATBCAP,        "ATBCAP",
	};


	
	
	// Dieser Identifier enthält Informationen über Auslöser einer Aktion. 
	// Insbesondere, welche Seite/ welches Feature den Aufruf gemacht hat.
	public static final String FST_SOURCE_UNKNOWN = "00";
	
	/**
	 * Codes are matched as text, not as numbers, so "11" and "011" are different keys.
	 */
	public static final String FST_SOURCE_WATCHLIST = "11";
	public static final String FST_SOURCE_PORTFOLIO = "12";
	public static final String FST_SOURCE_CHARTS = "13";
	public static final String FST_SOURCE_NEWS = "14";
	public static final String FST_SOURCE_LATESTNEWS = "15";
	public static final String FST_SOURCE_SECURITYSEARCH = "16";
	public static final String FST_SOURCE_ONECLICKTRADING = "17";
	public static final String FST_SOURCE_PROFITLOSS = "18";
	public static final String FST_SOURCE_ORDERINFO = "19";
	public static final String FST_SOURCE_PREDEFINED = "20";
	public static final String FST_SOURCE_LIQUIDATION = "21";
	public static final String FST_SOURCE_LIQUIDATIONCOMPACT = "22";
	public static final String FST_SOURCE_TIMESSALES = "23";
	public static final String FST_SOURCE_ROLLOVER = "24";
	public static final String FST_SOURCE_ALERTTICKER = "25";
	public static final String FST_SOURCE_ALERTCONFIG = "26";
	public static final String FST_SOURCE_SECURITYINFO = "27";
	public static final String FST_SOURCE_ORDERTICKER = "28";
	public static final String FST_SOURCE_TRADETICKER = "29";
	public static final String FST_SOURCE_QUOTE = "30";
	public static final String FST_SOURCE_BESTQUOTE = "31";
	public static final String FST_SOURCE_TRADINGLINE = "32";
	public static final String FST_SOURCE_ORDERENTRY = "33";
	public static final String FST_SOURCE_EXTERNALAPI = "34";
	
		
	
	/**
	 * Twenty-five pairs, fifty elements: UNKNOWN plus the codes 11 to 34.
	 */
	public static final String[] FST_ORDER_SOURCES_WITH_NAMES = {
		FST_SOURCE_UNKNOWN,             "UNKNOWN",
		FST_SOURCE_WATCHLIST,			"WATCHLIST",
		FST_SOURCE_PORTFOLIO,			"PORTFOLIO",
		FST_SOURCE_CHARTS,				"CHART",
		FST_SOURCE_NEWS,				"NEWS",
		FST_SOURCE_LATESTNEWS,			"LATESTNEWS",
		FST_SOURCE_SECURITYSEARCH,		"SECURITY_SEARCH",
		FST_SOURCE_ONECLICKTRADING,		"ONE_CLICK_TRADING",
		FST_SOURCE_PROFITLOSS,			"PROFIT_LOSS",
		FST_SOURCE_ORDERINFO,			"ORDER_INFO",
		FST_SOURCE_PREDEFINED,			"PREDEFINED",
		FST_SOURCE_LIQUIDATION,			"LIQUIDATION",
		FST_SOURCE_LIQUIDATIONCOMPACT,	"LIQUIDATION_COMPACT",
		FST_SOURCE_TIMESSALES,			"TIMES_SALES",
		FST_SOURCE_ROLLOVER,			"ROLLOVER",
		FST_SOURCE_ALERTTICKER,			"ALLERT_TICKER",
		FST_SOURCE_ALERTCONFIG,			"ALERT_CONFIG",
		FST_SOURCE_SECURITYINFO,		"SECURITY_INFO",
		FST_SOURCE_ORDERTICKER, 		"ORDER_TICKER",
		FST_SOURCE_TRADETICKER,			"TRADE_TICKER",
		FST_SOURCE_QUOTE,				"QUOTE",
		FST_SOURCE_BESTQUOTE,			"BEST_QUOTE",
		FST_SOURCE_TRADINGLINE,			"TRADINGLINE",
		FST_SOURCE_ORDERENTRY,			"ORDERENTRY",
		FST_SOURCE_EXTERNALAPI,			"EXTERNAL_API"
	};
	

	// Welche konkrete Aktion hat den Events ausgelöst
	public static final String FST_ACTION_UNKNOWN = "00";
	/**
	 * Keys are lower-cased when stored. A new code must differ from every existing action code
	 * even when case is ignored, or one pair overwrites the other.
	 */
	public static final String FST_ACTION_POPUP_BUY = "A0"; 							// Kauf in Eingabenmaske
	public static final String FST_ACTION_POPUP_SELL = "A1"; 							// Verkauf in Eingabenmaske
	public static final String FST_ACTION_POPUP_ORDER = "A2"; 							// In Eingabenmaske
	public static final String FST_ACTION_DOUBLECLICK = "A3"; 							// Double Click
	public static final String FST_ACTION_AVG_ASK_PRICE = "A4"; 						// Avg Ask Price
	public static final String FST_ACTION_CUM_ASK_VOL = "A5"; 							// Cum. Ask Volume
	public static final String FST_ACTION_AVG_BID_PRICE = "A6"; 						// Avg Bid Price
	public static final String FST_ACTION_CUM_BID_VOL = "A7"; 							// Cum. Bid Volume
	/**
	 * Position in this list or in the array does not affect lookup, because lookup goes through a
	 * map.
	 */
	public static final String FST_ACTION_ASK_PRICE = "AA"; 							// Ask Price
	public static final String FST_ACTION_ASK_VOL = "AB"; 								// Ask Volume
	public static final String FST_ACTION_BID_PRICE = "AC"; 							// Bid Price
	public static final String FST_ACTION_BID_VOL = "AD"; 								// Bid Volume
	public static final String FST_ACTION_SINGELCLICK = "A8"; 							// Single Click
	public static final String FST_ACTION_POPUP_CHANGE_DEL = "A9"; 						// Löschen/ Ändern in Eingabenmaske 
	public static final String FST_ACTION_BUTTONCLICK = "AM"; 							// fuer Tradingline ueber Button auf Schalter
	public static final String FST_ACTION_BUTTONDRAG = "AN"; 							// Mouse Release (drag and drop) fuer Tradingline, sprich Order erzeugen oder loeschen, aendern ueber drag&drop
	public static final String FST_ACTION_LINEMOVING = "AP"; 							// Order moving
	public static final String FST_ACTION_DEL_KEYSTRIKE = "AQ"; 						// Order löschen via Del Taste. 
	public static final String FST_ACTION_SEND_TL = "AT"; 								// Bestaetigung per Button
	public static final String FST_ACTION_PREDEFINED = "AU"; 							// Click an einem Schalter eines Vordefs
	public static final String FST_ACTION_DIRECT_INPUT = "AS"; 							// Direkte Eingabe im Chart
	public static final String FST_ACTION_OCT_BUTTION = "AV"; 							// Button fuer OCT
	public static final String FST_ACTION_EXTERNALAPI = "AZ"; 							// Wenn eine externe API genutzt wird
	/**
	 * These tags are display texts, not two-character codes. In the array each maps to itself, so
	 * getActionValue("Kauf in Eingabe") returns "Kauf in Eingabe", and "kauf in eingabe" matches
	 * as well.
	 */
	public static final String FST_ACTION_POPUP_BUY_TAG_DE = "Kauf in Eingabe"; 		// Kauf in Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_POPUP_BUY_TAG_FR = "Acheter"; 				// Kauf in Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_POPUP_SELL_TAG_DE = "Verkauf in Eingabe"; 	// Verkauf in Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_POPUP_SELL_TAG_FR = "Vendre"; 				// Verkauf in Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_POPUP_ORDER_TAG_DE = "In Eingabe";			// In Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_POPUP_ORDER_TAG_FR = "Passer un ordre";		// In Eingabenmaske durch erfolgreiches betaetigen des "OK" buttons 
	public static final String FST_ACTION_DOUBLECLICK_TAG = "Double Click";				// Orderaufgabe durch Doppelklick auf einen Spread
	
	/**
	 * Twenty-four code pairs plus seven tag pairs make 62 elements. The count is even, so every
	 * code has a name.
	 */
	public static final String[] FST_ORDER_ACTIONS_WITH_NAMES = {
		FST_ACTION_UNKNOWN,				"UNKNOWN",
		FST_ACTION_POPUP_BUY,			"POPUP_BUY",
		FST_ACTION_POPUP_SELL,			"POPUP_SELL",
		FST_ACTION_POPUP_ORDER,			"POPUP_ORDER",
		FST_ACTION_DOUBLECLICK,			"DOUBLE_CLICK",
		FST_ACTION_AVG_ASK_PRICE,		"AVG_ASK_PRICE",
		FST_ACTION_CUM_ASK_VOL, 		"CUM_ASK_VOL",
		FST_ACTION_AVG_BID_PRICE,		"AVG_BID_PRICE",
		FST_ACTION_CUM_BID_VOL,			"CUM_BID_VOL",
		FST_ACTION_ASK_PRICE,			"ASK_PRICE",
		FST_ACTION_ASK_VOL,				"ASK_VOL",
		FST_ACTION_BID_PRICE,			"BID_PRICE",
		FST_ACTION_BID_VOL,				"BID_VOL",
		FST_ACTION_SINGELCLICK,			"SINGEL_CLICK",
		FST_ACTION_POPUP_CHANGE_DEL,	"POPUP_CHANGE_DEL",
		FST_ACTION_BUTTONCLICK,			"BUTTON_CLICK",
		FST_ACTION_BUTTONDRAG,			"BUTTON_DRAG",
		FST_ACTION_LINEMOVING,			"LINE_MOVING",
		FST_ACTION_DEL_KEYSTRIKE,		"DEL_KEYSTRIKE",
		FST_ACTION_SEND_TL,				"SEND_TL",
		FST_ACTION_PREDEFINED,			"PREDEFINED",
		FST_ACTION_DIRECT_INPUT,		"DIRECT_INPUT",
		FST_ACTION_OCT_BUTTION,			"OCT_BUTTION",
		FST_ACTION_EXTERNALAPI,			"EXTERNAL_API",
		FST_ACTION_POPUP_BUY_TAG_DE,	FST_ACTION_POPUP_BUY_TAG_DE,
		FST_ACTION_POPUP_BUY_TAG_FR,	FST_ACTION_POPUP_BUY_TAG_FR,
		FST_ACTION_POPUP_SELL_TAG_DE,	FST_ACTION_POPUP_SELL_TAG_DE,
		FST_ACTION_POPUP_SELL_TAG_FR,	FST_ACTION_POPUP_SELL_TAG_FR,
		FST_ACTION_POPUP_ORDER_TAG_DE,	FST_ACTION_POPUP_ORDER_TAG_DE,
		FST_ACTION_POPUP_ORDER_TAG_FR,	FST_ACTION_POPUP_ORDER_TAG_FR,
		FST_ACTION_DOUBLECLICK_TAG,		FST_ACTION_DOUBLECLICK_TAG,
		};
	
	// Über welchen Weg wird die Order abgesendet	
	public static final String FST_FORM_UNKNOWN = "00";
	/**
	 * These codes only need to be unique within this group, ignoring case. The action codes live
	 * in a separate map.
	 */
	public static final String FST_FORM_ORDERENTRY = "G1"; 														// Ueber Orderentry
	public static final String FST_FORM_TRADINGLINE = "G2"; 													// Ueber Tradingline
	public static final String FST_FORM_GRAPHICTRADING = "G3"; 													// Ueber Graphic Trading
	public static final String FST_FORM_PREDEFINED = "G4"; 														// Ueber Vordef
	public static final String FST_FORM_ORDERDELETEDIALOG = "G5";												// Ueber Order loeschen
	public static final String FST_FORM_ORDERCHANGEDIALOG = "G6";												// Ueber Order aendern
	public static final String FST_FORM_GRAPHICTRADING_SELECT = "G7"; 											// New Order via marking spreads
	public static final String FST_FORM_EXTERNALAPI = "GA"; 													// Ueber externe API

	/**
	 * Nine pairs, eighteen elements.
	 */
	public static final String[] FST_ORDER_FORMS_WITH_NAMES = {
			FST_FORM_UNKNOWN,				"UNKNOWN",
			FST_FORM_ORDERENTRY,			"ORDERENTRY",
			FST_FORM_TRADINGLINE,			"TRADINGLINE",
			FST_FORM_GRAPHICTRADING,		"GRAPHIC_TRADING",
			FST_FORM_PREDEFINED,			"PREDEFINED",
			FST_FORM_ORDERDELETEDIALOG,		"ORDER_DELETE_DIALOG",
			FST_FORM_ORDERCHANGEDIALOG,		"ORDER_CHANGE_DIALOG",
			FST_FORM_GRAPHICTRADING_SELECT, "GRAPHICTRADING_SELECT",
			FST_FORM_EXTERNALAPI,			"EXTERNAL_API",
		};	
	
	
}
