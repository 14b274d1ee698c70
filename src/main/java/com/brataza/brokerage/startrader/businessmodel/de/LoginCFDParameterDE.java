package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Parameters handed to LoginCFDRequestDE by SessionImplDE.getLoginCFDUrl. All fields start null,
 * and no setter checks its argument.
 */
public class LoginCFDParameterDE {

	/**
	 * Package-private, so classes in this package can bypass the setters.
	 */
	ICSValue tan = null;
	String serviceOperationMode = null;
	ICSValue accountNumber = null;

	public LoginCFDParameterDE() { }

	/**
	 * tan
	 * @return tan
	 */
	public ICSValue getTan() {
		return this.tan;
	}

	/**
	 * Sets tan.
	 * @param tan
	 */
	public void setTan(ICSValue tan) {
		this.tan = tan;
	}

	/**
	 * Account Number
	 * @return accountNumber
	 */
	public ICSValue getAccountNumber() {
		return this.accountNumber;
	}

	/**
	 * Sets accountNumber.
	 * @param accountNumber
	 */
	public void setAccountNumber(ICSValue accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Service Operation Mode for CFD
	 * @param operationMode
	 */
	public void setServiceOperationMode(String operationMode){
		this.serviceOperationMode = operationMode;
	}
	/**
	 * Service Operation Mode for CFD
	 * @return serviceOperationMode
	 */
	public String getServiceOperationMode(){
		return this.serviceOperationMode;
	}
}
