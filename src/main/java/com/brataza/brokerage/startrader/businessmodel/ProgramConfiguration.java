/*
 * Names the keys of a key-value program configuration that can be observed, and some string values
 * used with them. Values are read and written by key. The implementation stores values of
 * different types under these keys, such as Locale for LOCALE and Boolean for DEMO_MODE.
 */
package com.brataza.brokerage.startrader.businessmodel;

@Deprecated
public interface ProgramConfiguration extends IObservable{
	public static final String PROGRAM = "program";
	public static final String MODIFICATION = "modification";
	public static final String COMPANY = "company";
	public static final String CODE_BASE = "codeBase";
	public static final String LOCALE = "locale";
	public static final String SERVERS_LINKS_URL = "serverLinkURL";
	public static final String BM_PROPERTIES_DIRECTORY = "bmPropertiesDirectory";
	public static final String PREDEFINED_ORDERS_PATH = "predefinedOrdersPath";

	public static final String DEMO_MODE = "DemoMode";
	public static final String LOGGING = "Logging";

	public static final String CONF_ACTION = "config_action";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String ADD = "add";

  public Object getValue (String key);
  void setValue (String key, Object value);
}
