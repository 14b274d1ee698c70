package com.brataza.module.updater.util;

import java.net.URL;

/**
 * Reads the updater's command line. The updater's own options start with <code>-u</code>:
 * <ul>
 * <li><code>-ud &lt;dir&gt;</code> the installation (work directory)</li>
 * <li><code>-uu &lt;url&gt;</code> the URL of version.xml on the update server</li>
 * <li><code>-uh &lt;dir&gt;</code> an AT home directory instead of the one of the company</li>
 * <li><code>-ua</code> admin mode (the updater was restarted with administrator rights)</li>
 * </ul>
 * All other arguments are the program's and are handed on to it; of these <code>-c</code> (the
 * company, whose code in lower case is the language of version.xml) and <code>-m</code> (the
 * modification) are read too. The host of the update URL becomes the system property
 * <code>work.host</code> unless it is given already; without it the program starts without
 * update.
 */
public class CommandLineExtractor {

	private String workDirectory;
	private String updateXmlUrl;
	private String atHomeDirectory;
	private boolean adminMode = false;
	private String language;
	private String modification;

	/**
	 * @param args       the command line
	 * @param parameters receives the language, the modification and the program's arguments
	 */
	public CommandLineExtractor(String[] args, Parameters parameters) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			boolean hasValue = i + 1 < args.length;
			if ("-ud".equals(arg) && hasValue) {
				workDirectory = args[++i];
			} else if ("-uu".equals(arg) && hasValue) {
				updateXmlUrl = args[++i];
			} else if ("-uh".equals(arg) && hasValue) {
				atHomeDirectory = args[++i];
			} else if ("-ua".equals(arg)) {
				adminMode = true;
			} else {
				parameters.addParam(arg);
				if ("-c".equals(arg) && hasValue) {
					language = args[i + 1].toLowerCase();
				} else if ("-m".equals(arg) && hasValue) {
					modification = args[i + 1];
				}
			}
		}
		parameters.setLanguage(language);
		parameters.setModification(modification);

		if (updateXmlUrl != null && System.getProperty("work.host") == null) {
			try {
				System.setProperty("work.host", new URL(updateXmlUrl).getHost());
			} catch (Exception e) {
				System.err.println("Bad update URL " + updateXmlUrl + ": " + e);
			}
		}
	}

	public String getWorkDirectory() {
		return workDirectory;
	}

	public String getUpdateXmlUrl() {
		return updateXmlUrl;
	}

	public String getATHomeDirectory() {
		return atHomeDirectory;
	}

	public boolean isAdminMode() {
		return adminMode;
	}

	/**
	 * @return the company code in lower case, <code>null</code> without <code>-c</code>
	 */
	public String getLanguage() {
		return language;
	}

	public String getModification() {
		return modification;
	}
}
