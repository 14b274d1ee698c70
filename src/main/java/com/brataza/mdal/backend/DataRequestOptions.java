/*
 * Mutable holder of request options with no checks: level starts at 1, realtime at true,
 * providerId at 0 and fields at null.
 */
package com.brataza.mdal.backend;

import java.util.ArrayList;

public class DataRequestOptions {
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up here.
	 */
	private ArrayList fields = null;
	private int level = 1;
	private boolean realtime = true;
	private int providerId;
	
	public ArrayList getFields() {
		return fields;
	}
	public void setFields(ArrayList fields) {
		this.fields = fields;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isRealtime() {
		return realtime;
	}
	public void setRealtime(boolean realtime) {
		this.realtime = realtime;
	}
	public int getProviderId() {
		return providerId;
	}
	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}
	
}
