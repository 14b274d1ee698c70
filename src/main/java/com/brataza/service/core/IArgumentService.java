/*
 * Read-only view of start-up arguments: URLs, codes, paths and mode flags.
 */
package com.brataza.service.core;

public interface IArgumentService {
	
	public String getServletUrl();
	public String getServerLinksUrl();
	public String getCompanyCode();
	public String getModification();
	public String getProjectPath();
	public String getRegistryEntry();
	public boolean isDiagnosticMode();
	public boolean isDemoMode();
	public boolean isLoggingMode();
	public boolean isLanguageSet();
	/**
	 * languageWasSet is the only mutator here and pairs with isLanguageSet.
	 */
	public void languageWasSet();
}
