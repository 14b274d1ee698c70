/*
 * Supplies the login panel with the account, TAN and PIN as CSValues, each of which may throw
 * CSValueException. It also supplies connection settings: host, port, direct or SOCKS connection,
 * and whether the proxy settings changed. loginFailed reports a failed attempt.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * Resource fuer das Login-Panel
 * 
 */
public interface LoginResource {

	public CSValue getAccount() throws CSValueException;
	public CSValue getTan() throws CSValueException;
	public CSValue getPin() throws CSValueException;
	public boolean isSessionTan();
    public void loginFailed();
    
    public String getHost();
    public String getPort();
    public boolean isDirectConnection();
    public boolean isChangedProxySettings();
	public boolean isSocks();
}
