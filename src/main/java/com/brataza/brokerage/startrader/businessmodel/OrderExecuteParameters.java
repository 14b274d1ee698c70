package com.brataza.brokerage.startrader.businessmodel;

import java.util.List;

/**
 * <b>Parameter fuer Orderausfuehrungen</b>
 */
public class OrderExecuteParameters {

	/** Order to open a request with Default: null */
	private BaseOrder order = null;
	/** true/false  : defines if Order shall only be validated (and NOT send for execution) default:false */
	private boolean validateOnly = false;  
	/** true/false  : checkRiskClass (or not)!! default: true */
	private boolean checkRiskClass = true;
	/** true/false:  overrideAnsfugWarning (or not)!! default: false */
	private boolean overrideAnsfugWarning = false;
	/** true/false:  checkTransparentFonds (or not)!! default: true */
	private boolean checkTransparentFonds = true;  
	/** Kommission Orders should be accepted */
	private boolean acceptAdditionalFees = false;
	/** Current Remote IP of user */
	private String remoteIP = null;
	/** Source of the current Order */
	private Object source = null;
	/** used by the loss order check to fetch the information, which of the orders really wants to take the risk */
	private List<String> unusualOrderCodes = null;

	/**
	 * The list is returned and stored as it is, with no copy, so changes made by the caller show
	 * up here.
	 */
	public List<String> getUnusualOrderCodes() {
		return unusualOrderCodes;
	}
	public void setUnusualOrderCodes(List<String> unusualOrderCodePositions) {
		this.unusualOrderCodes = unusualOrderCodePositions;
	}

	public BaseOrder getOrder() {
		return this.order;
	}
	/**
	 * No null check is done. An unset order stays null and is returned as null.
	 */
	public void setOrder( BaseOrder bo ) {
		this.order = bo;
	}
	public boolean getValidateOnly() {
		return this.validateOnly;
	}
	public void setValidateOnly( boolean validateOnly) {
		this.validateOnly = validateOnly;
	}

	public boolean getCheckRiskClass() {
		return this.checkRiskClass;
	}
	public void setCheckRiskClass( boolean checkRiskClass ) {
		this.checkRiskClass = checkRiskClass;
	}

	public boolean getCheckTransparentFonds() {
		return checkTransparentFonds;
	}

	public void setCheckTransparentFonds(boolean checkTransparentFonds) {
		this.checkTransparentFonds = checkTransparentFonds;
	}

	public boolean getAcceptAdditionalFees() {
		return acceptAdditionalFees;
	}
	public void setAcceptAdditionalFees(boolean acceptAdditionalFees) {
		this.acceptAdditionalFees = acceptAdditionalFees;
	}

	/**
	 * Null unless it is set explicitly.
	 */
	public String getRemoteIP() {
		return remoteIP;
	}
	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public Object getSource(){
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}
	/**
	 * This is the only flag read through an is-prefixed getter; the other flags use get.
	 */
	public boolean isOverrideAnsfugWarning() {
		return this.overrideAnsfugWarning;
	}
	
	public void setOverrideAnsfugWarning( boolean overrideAnsfugWarning ) {
		this.overrideAnsfugWarning = overrideAnsfugWarning;
	}
}
