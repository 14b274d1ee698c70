/*
 * Static helpers translating order limit-type codes between single-letter backend codes, a newer
 * code set with the two-letter SM and SL and the three-letter OSM, an older core set and order
 * restriction names. Some mappings need the order side, because one new code splits into a buy and
 * a sell backend code. Most methods throw RuntimeException on empty or unknown input, while
 * mapOld2NewLimitType and mapNew2BackendLimitType pass unrecognised codes through.
 */
package com.brataza.impl.core.clientcore.csvalues.converter;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.clientcore.csvalues.ICSOrderType;

public class ICSOrderLimitTypeConverter {

	private static Logger LOG = Logger.getLogger(ICSOrderLimitTypeConverter.class.getName());

	public static String mapBackend2NewLimitType(String oldType)
	{
		String newType = null;

		// Only single-character codes get past this check, so null, "" and "AB" all throw.
		if (oldType == null || oldType.length() == 0 || oldType.length() > 1) {
			throw new RuntimeException("calvin limit type "+oldType+" is unknown!");
		}
		switch (oldType.charAt(0)) {
			case 'A':
				newType = "A";
				break;
			case 'F':
				newType = "F";
				break;
			case 'R':
				newType = "R";
				break;
			case 'N':
				newType = "M";
				break;
			// B, L and S all collapse to SM, and C and M to SL, so the side is lost;
			// mapNew2BackendLimitType recovers it from the order type.
			case 'B':
			case 'L':
			case 'S':
				newType = "SM";
				break;
			case 'C':
			case 'M':
				newType = "SL";
				break;
			case 'I' :
				newType = "I";
				break;
			case 'E':
				newType = "E";
				break;
			// OSM has three letters, so both reverse methods below reject it.
			case 'O':
				newType = "OSM";
				break;
			default:
				throw new RuntimeException("calvin limit type "+oldType+" is unknown!");
		}
		return newType;
	}


	public static String mapNew2BackendLimitType(ICSOrderType orderType, String newType)
	{
		String oldType = newType;

		// A non-empty order type is required even for codes that need no side.
		if (orderType == null || orderType.isEmpty()) {
			throw new RuntimeException("valid orderType needed to convert BackendLimitType");
		}
		// Accepts any single character plus SM and SL.
		if(newType == null || newType.length() == 0 || (newType.length() > 1 && !newType.equals("SM") && !newType.equals("SL"))) {
			throw new RuntimeException("calvin limit type "+newType+" is unknown!");
		}
		// SM gives B for buy and L for sell; an order that is neither keeps "SM" from the initial
		// assignment, and SL behaves the same.
		if (newType.equals("SM")) {
			if (orderType.isBuy()) {
				oldType = new String("B");
			}
			else if (orderType.isSell()) {
				oldType = new String("L");
			}
		}
		else if (newType.equals("SL")) {
			if (orderType.isBuy()) {
				oldType = new String("C");
			}
			else if (orderType.isSell()) {
				oldType = new String("M");
			}
		}
		else if (newType.equals("M") || newType.equals("L")) {
			oldType = "N";
		}
		else {
			oldType = newType;
		}
		return oldType;
	}

	/**
	 * Like the backend mapping but side-independent: SM and SL both give S, M and L give N; the
	 * order type is only validated.
	 */
	public static String mapNew2OldCoreLimitType(ICSOrderType orderType, String newType)
	{
		String oldType = null;

		if (orderType == null || orderType.isEmpty()) {
			throw new RuntimeException("valid orderType needed to convert Old LimitType");
		}
		if(newType == null || newType.length() == 0 || (newType.length() > 1 && !newType.equals("SM") && !newType.equals("SL"))) {
			throw new RuntimeException("calvin limit type "+newType+" is unknown!");
		}

		if(newType.equals("SM") || newType.equals("SL")){
			oldType = "S";
		}
		else if (newType.equals("M") || newType.equals("L")){
			oldType = "N";
		}
		else {
			oldType = newType;
		}
		return oldType;
	}

	/**
	 * A null code throws NullPointerException here; S gives SL for buy and SM for sell, N gives L
	 * or M, and other codes pass through.
	 */
	public static String mapOld2NewLimitType(boolean isBuy, String oldLimitType)
	{
		String limitType = new String(oldLimitType);

		// S -> SL for buy, SM otherwise
		if (oldLimitType.equals("S")) {
			if (isBuy) {
				limitType = "SL";
			}
			else {
				limitType = "SM";
			}
		}
		else if (oldLimitType.equals("N")) {
			if (isBuy) {
				limitType = "L";
			}
			else {
				limitType = "M";
			}
		}
		return limitType;
	}

	public static String mapOrderRestriction2NewLimitType(String orderRestriction)
	{
		String newType = null;

		if (orderRestriction == null || orderRestriction.length() == 0) {
			throw new RuntimeException("caltio limit type "+orderRestriction+" is unknown!");
		}
		// ATP and AM both give M, so mapping M back yields ATP, never AM.
		if (orderRestriction.equals("ATP")) {
			newType = "M";
		}
		else if (orderRestriction.equals("AM")) {
			newType = "M";
		}
		else if (orderRestriction.equals("LIM")) {
			newType = "L";
		}
		else if (orderRestriction.equals("ASDD")) {
			newType = "SM";
		}
		else if (orderRestriction.equals("APDD")) {
			newType = "SL";
		}
		else if (orderRestriction.equals("TOR")) {
			newType = "F";
		}
		else {
			throw new RuntimeException("caltio limit type "+orderRestriction+" is unknown!");
		}
		return newType;
	}

	public static String mapOrderRestriction2BackendLimitType(String newType)
	{
		String orderRestriction = null;

		if (newType == null || newType.length() == 0) {
			throw new RuntimeException("limit type "+newType+" is unknown!");
		}
		// Round trip example: ASDD gives SM here, and SM gives ASDD back.
		if (newType.equals("Y")) {
			orderRestriction = "AM";
		}
		else if (newType.equals("M")) {
			orderRestriction = "ATP";
		}
		else if (newType.equals("L")) {
			orderRestriction = "LIM";
		}
		else if (newType.equals("SM")) {
			orderRestriction = "ASDD";
		}
		else if (newType.equals("SL")) {
			orderRestriction = "APDD";
		}
		else if (newType.equals("F")) {
			orderRestriction = "TOR";
		}
		else {
			throw new RuntimeException("limit type "+newType+" is unknown!");
		}
		return orderRestriction;
	}
}
