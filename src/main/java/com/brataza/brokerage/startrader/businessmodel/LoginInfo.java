/*
 * Carries the login data that SessionImpl stores as the ILoginInfo setting after login: a role, a
 * security-info processor mode, and the global configuration, account and root XML node lists.
 * Each field starts null and is filled only through its setter. The node lists are kept as passed.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.bm.session.ILoginInfo;

import org.w3c.dom.NodeList;

public class LoginInfo implements ILoginInfo {

	private NodeList globalConfNode;
	private String role;
	private NodeList accountNode;
	private String securityInfoProccesorMode;
	private NodeList rootNode;

	public LoginInfo() {
	}

	public void setGlobalConfNode(final NodeList globalConfNode) {
		this.globalConfNode = globalConfNode;
	}

	public NodeList getGlobalConfNode() {
		return this.globalConfNode;
	}

	public void setRole(final String role) {
		this.role = role;
	}

	public String getRole() {
		return this.role;
	}

	public void setAccountNode(final NodeList accountNode) {
		this.accountNode = accountNode;
	}

	public NodeList getAccountNode() {
		return this.accountNode;
	}

	public void setSecurityInfoProccesorMode(final String securityInfoProccesorMode) {
		this.securityInfoProccesorMode = securityInfoProccesorMode;
	}

	public String getSecurityInfoProccesorMode() {
		return this.securityInfoProccesorMode;
	}

	public void setRootNode(final NodeList rootNode) {
		this.rootNode = rootNode;
	}

	public NodeList getRootNode() {
		return this.rootNode;
	}

}
