package com.brataza.util.bm;

/**
 * Maps between the kinds of limits and the order models. Order models: M (market), L (limit), SM
 * (stop market), SL (stop limit), OSM / OSL (one-cancels-other with stop market / stop limit),
 * TSM / TSL (trailing stop market / limit). Limit addends (one character, as the backend uses
 * them): N normal, F fill-or-kill, I immediate-or-cancel, E iceberg (these four are order
 * supplements of M / L), S, B, L stop, C, M stop limit, O one-cancels-other, A / R trailing stop
 * with absolute / relative distance.
 */
public final class Mapper {

	/** Limit addend of a normal limit (or market) order. */
	public static final String LIMIT_TYPE_NORMAL = "N";

	/** Limit addend of a trailing stop with absolute distance. */
	public static final String LIMIT_TYPE_TRAILING_ABS = "A";

	/** Limit addend of a trailing stop with relative distance. */
	public static final String LIMIT_TYPE_TRAILING_REL = "R";

	private static final Mapper INSTANCE = new Mapper();

	private Mapper() {
	}

	public static Mapper getInstance() {
		return INSTANCE;
	}

	/**
	 * Chooses the order model of a family by the values given: M becomes L with a limit, SM
	 * becomes SL and OSM becomes OSL with a stop limit, TSM becomes TSL with a trailing limit
	 * tolerance; the other way round without them (an order whose limit is cleared is a market
	 * order again).
	 *
	 * @param orderModelFamily M, SM, OSM or TSM, or the order model of such a family (L, SL, OSL, TSL)
	 * @return the order model, or null for another family
	 */
	public String switchOrderModel(String orderModelFamily, String limitQuotation, String stopLimitQuotation,
			String trailingLimitTolerance) {
		if ("M".equals(orderModelFamily) || "L".equals(orderModelFamily)) {
			return isSet(limitQuotation) ? "L" : "M";
		}
		if ("SM".equals(orderModelFamily) || "SL".equals(orderModelFamily)) {
			return isSet(stopLimitQuotation) ? "SL" : "SM";
		}
		if ("OSM".equals(orderModelFamily) || "OSL".equals(orderModelFamily)) {
			return isSet(stopLimitQuotation) ? "OSL" : "OSM";
		}
		if ("TSM".equals(orderModelFamily) || "TSL".equals(orderModelFamily)) {
			return isSet(trailingLimitTolerance) ? "TSL" : "TSM";
		}
		return null;
	}

	/**
	 * Maps a limit addend with its limit, stop and trailing stop limit to the order fields.
	 *
	 * @throws IllegalArgumentException for an unknown limit addend
	 */
	public OrderModelData mapLimitAddendToOrderModel(LimitAddendData data) {
		String addend = data.getLimitAddend() != null ? data.getLimitAddend().trim() : "";
		String limit = data.getLimit();
		String stop = data.getStop();
		switch (addend) {
		case "N":
		case "F":
		case "I":
		case "E":
			return new OrderModelData(switchOrderModel("M", limit, null, null), addend, null, limit, null, null, null,
					null);
		case "S":
		case "B":
		case "L":
		case "C":
		case "M":
			return new OrderModelData(switchOrderModel("SM", null, limit, null), "N", null, null, stop, limit, null,
					null);
		case "O":
			return new OrderModelData("OSM", "N", null, limit, stop, null, null, null);
		case "A":
		case "R":
			return new OrderModelData(switchOrderModel("TSM", null, null, data.getTrailingStopLimit()), "N", addend,
					null, null, null, stop, data.getTrailingStopLimit());
		default:
			throw new IllegalArgumentException("limit addend " + addend + " is unknown");
		}
	}

	private static boolean isSet(String value) {
		return value != null && value.trim().length() > 0;
	}
}
