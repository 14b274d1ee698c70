package com.brataza.brokerage.whitelabel;

import com.brataza.brokerage.redlabel.RlConstants;

/**
 * Interface for all WhiteLabel XML tags
 */
public interface WhiteLabelTags extends RlConstants, FeatureSuccessTrackingConstants {

    /** 
     * Error comment tag for change status answer message 
     */
    public static final String ERROR_COMMENT = "errorcomment";

    /**
     * The value is upper case, unlike the lower-case XML attribute names in this interface, and
     * string matching is case-sensitive, so "share" or "Share" will not match it. Every field of
     * an interface is implicitly public, static and final, and this one is a compile-time
     * constant, so its value is copied into each class that uses it when that class is compiled.
     * After changing the value, recompile every user, or old classes will keep the old text.
     */
    public static final String SHARE = "SHARE";

    /**
     * Lower case is the text that Boolean.toString and String.valueOf(boolean) produce, so a
     * written flag matches this constant. Boolean.parseBoolean ignores case, but equals does not:
     * "TRUE" parses as true yet is not equal to this constant. Like every constant here it is
     * copied into its callers at compile time, so changing it means recompiling them. If a
     * superinterface also declares a field named TRUE, this field hides it for references through
     * WhiteLabelTags. A class that inherits both names through different paths must qualify the
     * name, or the reference is ambiguous and will not compile.
     */
    public static final String TRUE = "true";
    /**
     * This is the false counterpart of TRUE and follows the same rules: it is lower case,
     * comparison with equals is case-sensitive, and callers keep a compiled-in copy.
     * Boolean.parseBoolean returns false for any text other than "true" in some case, including
     * null and the empty string. Parsing therefore cannot tell this value apart from a missing or
     * malformed one; only an equals check against this constant can.
     */
    public static final String FALSE = "false";

    /** Country Code as a row attribute */
    public static final String CODE = "code";
    /** rowset tag value for account information */
    public static final String CLEARING_ACCOUNT = "CLEARING_ACCOUNT";
    /** rowset tag value for orders */
    public static final String ORDERS_ROWSET = "ORDER";
    /** rowset tag value for depot position */
    public static final String DEPOT_POSITION_ROWSET = "DEPOT_POSITION";
    /** rowset tag value for portfolio position */
    public static final String PORTFOLIO_POSITION_ROWSET = "PORTFOLIO_POSITION";
    /** tag value for WhiteLabel version */
    public static final String WHITE_LABEL_VERSION = "WHITE_LABEL_VERSION";
    /** tag value for Trader version */
    public static final String ATRADER_VERSION = "ATRADER_VERSION";
    /** tag value for Constraints */
    public static final String CONSTRAINTS = "Constraints";
    /** xml properties: node for Atrader_Versions */
    public static final String ATRADER_VERSIONS_XML_PROPERTIES = "ATrader_Versions";
    /** xml properties: attribute value for Atrader_Versions */
    public static final String ATRADER_VERSIONS_ATT_VALUE = "atrader_versions";
    /** xml properties: valid_version_from  */
    public static final String VALID_VERSION_FROM_XML_PROPERTIES = "valid_version_from";
    /** xml properties: invalid_versions node */
    public static final String INVALID_VERSIONS_XML_PROPERTIES = "invalid_versions";
    /** xml properties: version  */
    public static final String VERSION_XML_PROPERTIES = "version";
    /** rowset tag value for pull kurse table */
    public static final String PULL_KURSE_TABLE = "PULLKURSETABLE";
    /** xml properties: node for pull kurse table */
    public static final String PULL_KURSE_TABLE_XML_PROPERTIES = "pullkursetable";
    /** rowset tag value for ID */
    public static final String ID = "ID";
    /** xml properties: node for ID */
    public static final String ID_XML_PROPERTIES = "id";
    /** xml properties: for default */
    public static final String DEFAULT_XML_PROPERTIES = "default";
    /** tag value for default */
    public static final String DEFAULT = "DEFAULT";
    /** rowset tag value for list all stockexchanges */
    public static final String LIST_ALL_STOCKEXCHANGES = "LIST_ALL_STOCKEXCHANGES";
    /** rowset tag value for all stockexchanges   */
    public static final String ALL_STOCKEXCHANGES = "ALL_STOCKEXCHANGES";
    /** xml properties: node for all stockexchanges */
    public static final String ALL_STOCKEXCHANGES_XML_PROPERTIES = "allstockexchanges";
    /** xml properties: node for list all stockexchanges */
    public static final String LIST_ALL_STOCKEXCHANGES_XML_PROPERTIES = "listallstockexchanges";
    /** rowset tag value for special stockexchanges */
    public static final String SPECIAL_STOCKEXCHANGES = "SPECIAL_STOCKEXCHANGES";
    /** rowset tag value for native stockexchanges */
    public static final String NATIVE_STOCKEXCHANGES = "NATIVE_STOCKEXCHANGES";
    /** xml properties: node for special stockexchanges   */
    public static final String SPECIAL_STOCKEXCHANGES_XML_PROPERTIES = "special_stockexchanges";
    /** xml properties: node for native stockexchanges */
    public static final String NATIVE_STOCKEXCHANGES_XML_PROPERTIES = "native_stockexchanges";
    /** xml properties: node for the stockExchangeID */
    public static final String STOCKEXCHANGE_ID_XML_PROPERTIES = "stockExchangeID";
    /** xml properties: node for the stockexchanges */
    public static final String STOCKEXCHANGES_XML_PROPERTIES = "stockexchanges";
    /** rowset tag value for the stockexchanges submenu */
    public static final String STOCKEXCHANGE_SUBMENU = "STOCKEXCHANGE_SUBMENU";
    /** xml properties: node for the stockExchangeSubMenu */
    public static final String STOCKEXCHANGE_SUBMENU_XML_PROPERTIES = "stockExchangeSubMenu";
    /** tag value for mapping */
    public static final String MAPPING = "MAPPING";
    /** xml properties: node for mapping */
    public static final String MAPPING_XML_PROPERTIES = "mapping";
    /** rowset tag value for update time */
    public static final String UPDATE_TIME = "UPDATE_TIME";
    /** xml properties: node for update time */
    public static final String UPDATE_TIME_XML_PROPERTIES = "update_time";
    /** tag value for news information */
    public static final String NEWS_INFORMATION = "NEWS_INFORMATION";
    /** tag value for answer service timeout */
    public static final String ANSWER_SERVICE_TIMEOUT = "ANSWER_SERVICE_TIMEOUT";
    /** xml properties: node for answer service timeout */
    public static final String ANSWER_SERVICE_TIMEOUT_XML_PROPERTIES = "answerservtimeout";
    /** tag value for url_secret */
    public static final String URL_SECRET = "URL_SECRET";
    /** xml properties: node for url_secret */
    public static final String URL_SECRET_XML_PROPERTIES = "url_secret";
    /** tag value for global configuration */
    public static final String GLOBAL_CONFIGURATION = "GLOBAL_CONF";
    /** xml properties: node for global configuration */
    public static final String GLOBAL_CONFIGURATION_XML_PROPERTIES = "GlobalConf";
    /** Server Name tag  */
    public static final String SERVER_NAME = "SERVER_NAME";
    /** Chart Config Tags, defines value for empty line if a linebreak is required  */
    public static final String CHART_CONFIG_EMPTY_LINE = "emptyline";
    /** Free tag value  */
    public static final String FREE = "0";
    /** Bm tag value  */
    public static final String BM = "bm";
    /** additional, not-found in White_Lablel.dtd defined used user configuration tag */
    public static final String PROFIT_LOSS_DEFAULT_STOCKEXCHANGE_USER_CONF = "configuration.ProfitLossStockexchange";
    /** additional, not-found in White_Lablel.dtd defined used user configuration tag */
    public static final String SPECIAL_PULL_EXCHANGES_TO_MW = "specialPullExchangesToMW";
    /** additional, not-found in White_Lablel.dtd defined used user configuration tag */
    public static final String SPECIAL_PULL_EXCHANGES_FROM_MW = "specialPullExchangesFromMW";


    /** status of the order: new */
    public static final String STATUS_NEW = "N";

    /** status of the order: open */
    public static final String STATUS_OPEN = "O";

    /** status of the order: executed */
    public static final String STATUS_EXECUTED = "E";

    /** status of the order: partially executed */
    public static final String STATUS_PARTIALLY_EXECUTED = "P";

    /** status of the order: cancelled */
    public static final String STATUS_CANCELLED = "C";

    /** status of the order: changed */
    public static final String STATUS_CHANGED = "H";

    /** status of the order: requested for change */
    public static final String STATUS_CHANGE_REQUESTED = "G";

    /** status of the order: requested for cancellation */
    public static final String STATUS_CANCEL_REQUESTED = "R";

    /** status of the order: storno */
    public static final String STATUS_STORNO = "S";
    
    /** status of the order: cancel timeout */
    public static final String STATUS_CANCEL_TIMEOUT = "T";
    
    /** status of the order: cancel forced */
    public static final String STATUS_CANCEL_FORCED = "CF";
    
    /** status of the order: predefined */
    public static final String STATUS_PREDEFINED = "F";
    
    /** status of the order: unknown */
    public static final String STATUS_UNKNOWN = "U";

    /** status of the order: inactive */
    public static final String STATUS_INACTIVE = "CD";

    /** status of the order: deactivation requested */
    public static final String STATUS_DEACTIVATION_REQUESTED = "RD";


    /** internal status of the order: active */
    public static final String INT_STATUS_ACTIVE = "A";

    /** internal status of the order: triggered */
    public static final String INT_STATUS_TRIGGERED = "T";

    /** internal status of the order: cancelled */
    public static final String INT_STATUS_CANCELLED = "C"; 



    /** simple order status: active */
    public static final String SIMPLE_STATUS_ACTIVE = "A";

    /** simple order status: sent to market */
    public static final String SIMPLE_STATUS_SENT_TO_MARKET = "M";

    /** simple order status: error during sent to market */
    public static final String SIMPLE_STATUS_ERROR_SENT_TO_MARKET = "E";

    /** simple order status: unknown */
    public static final String SIMPLE_STATUS_UNKNOWN = "U";    

    /** simple order status: cancelled */
    public static final String SIMPLE_STATUS_CANCELLED = "C";    


    /** trigger status: active */
    public static final String TRIGGER_STATUS_ACTIVE = "A";

    /** trigger status: inactive */
    public static final String TRIGGER_STATUS_INACTIVE = "I";

    /** trigger status: triggered */
    public static final String TRIGGER_STATUS_TRIGGERED = "T";

    // service names

    /** service name GetATraderCompatibilityList */
    public static final String GET_ATRADER_COMPATIBILITY_LIST_SERVICENAME = "GetATraderCompatibilityList";    

    /** user data: userId */
    public static final String USER = "USER";
    
    /** user data: credit limit */
    public static final String CREDIT_LIMIT = "CREDIT_LIMIT";


    /** service name GetCompatibilityList */
    public static final String GET_COMPATIBILITY_LIST_SERVICENAME = "GetCompatibilityList";

    /** service name GetLinks */
    public static final String GET_LINKS_SERVICENAME = "GetLinks";

    /** service name GetShareNamesFromOms */
    public static final String GET_SHARE_NAMES_FROM_OMS_SERVICENAME = "GetShareNamesFromOms";

    /** service name GetShareNames */
    public static final String GET_SHARE_NAMES_SERVICENAME = "GetShareNames";

    /** service name GetServersList */
    public static final String GET_SERVERS_LIST_SERVICENAME = "GetServersList";

    /** service name ComplexLogin request */
    public static final String COMPLEX_LOGIN_SERVICENAME = "ComplexLogin";
    
    /** service name of the request to get pull kurse stockexchanges */
    public static final String GET_PULL_KURSE_STOCKEXCHANGES = "GetPullKurseStockExchanges";
    
    /** service name of the request to get stockexchanges */
    public static final String GET_STOCKEXCHANGES = "GetStockExchanges";
    
    /** service name of the request to get list all stockexchanges */
    public static final String GET_LIST_ALL_STOCKEXCHANGES = "GetListAllStockExchanges";
    
    /** service name of the request to get news information */
    public static final String GET_NEWS_INFORMATION = "GetNewsInformation";
    
    /** service name of the request to get global configuration */
    public static final String GET_GLOBAL_CONFIGURATION = "GetGlobalConf";

    /** FinTextISO code for the Trading API */
    public static final String FEID_TAPI = "TAP";

    /** URL tag */
    public static final String URL = "URL";

    /** BASE_URL attribute name */
    public static final String BASE_URL = "base_url";

    /** LATEST_URL attribute name */
    public static final String LATEST_URL = "latest_url";

    /** RECEIVE_NEWS_PERIOD attribute name */
    public static final String RECEIVE_NEWS_PERIOD = "receive_news_period";

    /** UPDATE_ENTRIES_NUMBER attribute name */
    public static final String UPDATE_ENTRIES_NUMBER = "update_entries_number";

    /** row xml tag */
    public static final String ROW_XML = "row";

    /** rowset xml tag */
    public static final String ROWSET_XML = "rowset";

    /** security type tag */
    public static final String SECURITY_TYPE = "SECURITY_TYPE";

    /** download url tag (for software)*/
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";

    /** server url tag (for software)*/
    public static final String SERVER_URL = "SERVER_URL";

    /** watchlist url tag (for software)*/
    public static final String WATCHLIST_URL = "WATCHLIST_URL";

    // application properties
    /** EXTERNAL_IP attribute name */
    public static final String EXTERNAL_IP_TAG = "EXTERNAL_IP";

    /** BACKEND_VERSION attribute name */
    public static final String BACKEND_VERSION_TAG = "BACKEND_VERSION";

    /** SERVER_VERSION attribute name */
    public static final String SERVER_VERSION_TAG = "SERVER_VERSION";

    /** DEMO_MODE attribute name */
    public static final String DEMO_MODE_TAG = "DEMO_MODE";

    /** MESSAGE_OF_THE_DAY attribute name */
    public static final String MESSAGE_OF_THE_DAY_TAG = "MESSAGE_OF_THE_DAY";
    
    /** DEMO_MESSAGE_OF_THE_DAY attribute name */
    public static final String DEMO_MESSAGE_OF_THE_DAY_TAG = "DEMO_MESSAGE_OF_THE_DAY";

    /** linkUrl tag */
    public static final String LINK_URL = "linkUrl";

    /** linkSubMenu tag */
    public static final String LINKS_SUBMENU = "linkSubMenu";
    
    /** Contract Group GE tag */
    public static final String COMPANY_GE = "GE";
    
    /** Oct Quantity tag */
    public static final String OCT_QUANTITY = "OCT_QUANTITY";
    
    /** Comment tag */
    public static final String COMMENT = "COMMENT";

    /** IntelligentModule tag */
    public static final String INTELLIGENT_MODULE = "IntelligentModule";
    
    /** Symbol to indicate the order execution day   */
    public static final String ORDER_VALIDITY_DAY_PRESENT = "Jour";

    /** event type for refresh data */
    public static final String REFRESH_ALL = "REFRESH_ALL";
    
    /** URL for the risk mimimize information file */
    public static final String RISK_MIMINIZE_URL = "risk_minimize_url";
    
    /** URL for the mobile tan information file */
    public static final String MOBILE_TAN_URL = "mobile_tan_url";
    
    /** URL for the tan generator information file */
    public static final String TAN_GENERATOR_URL = "tan_generator_url";
    
    /** URL for the SMS mobile tan service */
    public static final String MOBILE_TAN_SERVICE_URL = "mobile_tan_service_url";
    
    /** URL for the information file, opens in more info property window */
    public static final String MORE_INFO_FOR_SECURITY_URL = "more_info_for_security_url";
    
    /** time for the demo mode */
    public static final String TIME_FOR_DEMO_MODE = "time_for_demo_mode";
    
    /** Constant for Marketleads: overview **/
    public static final String ML_OVERVIEW_URL = "MLOverview";
    /** Constant for Marketleads: subscription URL **/
    public static final String ML_SUBSCRIPTION_URL = "MLSubscription";
    /** Constant for Marketleads: newsletter URL **/
    public static final String ML_ABOSERVICE_URL = "MLAboservice";
    /** Constant for Marketleads: watchlist URL **/
    public static final String ML_WATCHLIST_URL = "MLWatchlist";
    /** Constant for Marketleads: online archive URL **/
    public static final String ML_ONLINEARCHIV_URL = "MLOnlinearchiv";
    /** Constant for Marketleads: transfer URL **/
    public static final String ML_TRANSFER_URL = "MLTransfer";
    /** Constant for Marketleads: depo transfer URL **/
    public static final String ML_DEPOT_TRANSFER_URL = "MLDepotTransfer";
    /** Constant for Marketleads: tax URL **/
    public static final String ML_TAX_URL = "MLTax";
    /** Constant for Marketleads: STARTrader research URL **/
    public static final String ML_STARTRADER_RESEARCH_URL = "MLStartTraderResearch";

    /** URL for the information file (download), opens in Info window */
    public static final String FT_INFO_URL = "FTInfo";
    /** URL for the order file (download), opens in Order window */
    public static final String FT_ORDER_URL = "FTOrder";
    /** URL for the depot information file (download), opens in Depotinformation window */
    public static final String FT_DEPOT_INFO_URL = "FTDepotinformation";
    /** URL for the high speed futures file (download), opens in High speed futures window */
    public static final String FT_HIGHSPEED_URL = "FTHighspeedFutures";
    /** URL for the order change cancel information file (download), opens in Order Change Cancel window */
    public static final String FT_ORDER_CHANGE_URL = "FTOrderChangeCancel";
    /** URL for the order status information file (download), opens in ONLINE STATUS window */
    public static final String FT_ORDER_STATUS_URL = "FTOrderstatus";
    
    /** Constant for CFD product page URL */
    public static final String CFD_PRODUCT_URL = "CFDProductPage";
    
    /** Constant for default base url */
    public static final String URL_BASE_DEFAULT = "URLbaseDefault";
    
    /** Constant for WM specific base url */
    public static final String URL_BASE_WM = "URLbaseWM";
    
    /** Constant for PP specific base url */
    public static final String URL_BASE_PP = "URLbasePP";


    /** Definition for modification */
    public static final String MODIFICATION = "modification";
    
    /** Modification PRO value */
    public static final String MODIFICATION_PRO_VALUE = "PRO";
    
    
    /** ATP constant */
    public static final String ATP = "ATP";
    
    /** OUV constant */
    public static final String OUV = "OUV";
    
    /** not defined constant */
    public static final String NOTDEFINED = "N/D";
    
    /** other constant */
    public static final String OTHER = "Autre";
    
    // tags for the Vivace News
    /** the CATS news server tag */
    public static final String CATSERVER_CONTENT = "CATSERVER_CONTENT";
    
    /** the CATS news content tag */
    public static final String CONTENT = "CONTENT";
    
    /** the CATS news id tag */
    public static final String CN_ID = "CN_ID";
    
    /** the CATS news title tag */
    public static final String CN_TITLE = "CN_TITLE";
    
    /** the CATS news url tag */
    public static final String CN_URL = "CN_URL";
    
    /** the CATS news subtitle tag */
    public static final String CN_SUBTITLE = "CN_SUBTITLE";
    
    /** the CATS Trading Central News Subtitle */ 
    public static final String CN_SUBTITLE_TRADING_CENTRAL_NEWS = "Trading Central News";
    
    /** the CATS news Relevance Date tag */
    public static final String CN_RELEVANCE_DATE = "CN_RELEVANCE_DATE";
    
    /** CATS server AV_CT content tag */
    public static final String CONTENT_AV_CT = "CONTENT_AV_CT";
    
    /** CATS server AV_CT attribute tag */
    public static final String ATTRIBUTE = "ATTRIBUTE";
    
    /** Advice (?) code attribute */
    public static final String A_NAME = "A_NAME";
    
    /** Code value */
    public static final String V_NAME = "V_NAME";
    
    /** wkn attribute name */
    public static final String WKN = "WKN";
    
    /** isin attribute name */
    public static final String ISIN = "ISIN";
    
    /** smaller direction attribute value */
    public static final String SMALLER_DIRECTION = "smaller";
    
    /** greater direction attribute value */
    public static final String GREATER_DIRECTION = "greater";
    
    /** provider attribute value */
    public static final String PROVIDER = "provider";
    
    /** active attribute value */
    public static final String ACTIVE = "active";
    
    /** Code type attribute tag */
    public static final String CODE_TYPE = "codeType";
    
    /** Code tag */
    public static final String CODES = "codes";
    
    /** ImportantCode tag */
    public static final String IMPORTANT_CODE_TYPE = "ImportantCode";
    
    /** AdviceCode tag */
    public static final String ADVICE_CODE_TYPE = "AdviceCode";
    
    //////////////////////////////////////////////////////////
    // Definition of the offered exchanges
    //////////////////////////////////////////////////////////
    /** Exchange: CATS OTC */
    public static final String CATS_OS = "OTC";
    /** Exchange: CATS TradeGate */
    public static final String TRADE_GATE = "TRG";
    /** Stock exchange Tradegate code */
    public static final String OTC_BAA = "BAA";    
    /** Exchange: Fonds */
    public static final String FONDS = "FDS";
    /** Exchange: Munich */
    public static final String MUN = "MUN";
    /** Exchange: Frankfurt */
    public static final String FRA = "FRA";
    /** Exchange: Schottgard */
    public static final String SCO = "SCO";
    /** Exchange: Stuttgard */
    public static final String STU = "STU";
    /** Exchange: Xetra */
    public static final String ETR = "ETR";
    /** Exchange: Paris */
    public static final String PAR = "PAR";
    /** Exchange: TradeGate */
    public static final String TRG = "TRG";
 
    /** Exchange: BN Paribas */
    public static final String BNP = "BNP";
    /** Exchange: Amsterdam */
    public static final String AMS = "AMS";

    /** Order Type: Best Execution */
    public static final String BEST_EXECUTION = "#BST";
    
    /** Constant for top flop tag */
    public static final String ALL = "ALL";
    
    /**  Subscription tag: Zeichnung */
    public static final String ZEICHNUNG = "IPO";
    
    /** Tradegate link name */
    public static final String TRADEGATE_LINK_NAME = "TRADEGATE";
    
    // tags for Compression
    /** Defines the filename of the compressed data */
    public static final String COMPRESS_FILE = "data";
    
    /** usecompression tag name */
    public static final String USE_COMPRESSION_ATT = "usecompression";
    
    /** clienttype tag name */
    public static final String CLIENT_TYPE_ATT = "clienttype";
    
    /** qutoeraffic tag name */
    public static final String QUOTE_TRAFFIC_ATT = "quoteraffic";

    /** pushtraffic tag name */
    public static final String PUSH_TRAFFIC_ATT = "pushtraffic";
    
    /** pushticks tag name */
    public static final String PUSH_TICKS_ATT = "pushticks";
    
    /** clienttype TAPI value */
    public static final String CLIENT_TAPI = "TAPI";
    
    /** clienttype ATrader value */
    public static final String CLIENT_ATRADER = "ATRADER";
    
    /** Yes value (=1) */
    public static final String YES_VALUE = "1";
    
    /** No value (=0) */
    public static final String NO_VALUE = "0";
    
    /** No order type value */
    public static final String ORDERTYPE_NO_VALUE = "-";
    
    /** STARTrader value,  */
    public static final String STARTRADER_VALUE = "S";

    /** message content type Ascii  */
    public static final String MESSAGE_CONTENT_TYPE_ASCII_VALUE = "A";
    
    /** message content type HTML Complex  */
    public static final String MESSAGE_CONTENT_TYPE_HTML_COMPLEX_VALUE = "HC";
    
    /** message content type HTML Simple  */
    public static final String MESSAGE_CONTENT_TYPE_HTML_SIMPLE_VALUE = "HS";
    
    /** Merge merge type  */
    public static final String MERGE_TYPE = "mergetype";
    
    /** Replace value  */
    public static final String MERGE_TYPE_REPLACE_VALUE = "replace";
    
    /** Push engine tag name */
    public static final String FEPUSH_ENGINE = "FEPUSH_ENGINE";
    
    /** Storm log mode tag name */
    public static final String FEPUSH_STORM_LOG_MODE = "FEPUSH_STORM_LOG_MODE";
    
    /** Session tag for storm preselection tag name */
    public static final String FEPUSH_SESSION_ID = "FEPUSH_SESSION_ID";
    
    /** Url to download storm preselection tag name */
    public static final String FEPUSH_STORM_URL = "FEPUSH_STORM_URL";
    
    /** Host to download storm preselection tag name */
    public static final String FEPUSH_STORM_HOST = "FEPUSH_STORM_HOST";
    
    /** Url to download storm preselection tag name */
    public static final String FEPUSH_STORM_URL_WEBSTART = "FEPUSH_STORM_URL_WEBSTART";
    
    /** Host for link to download storm preselection tag name */
    public static final String FEPUSH_STORM_HOST_WEBSTART = "FEPUSH_STORM_HOST_WEBSTART";
    
    /** Definition for Push settings */
    public static final String FEPUSH_SETTINGS = "FEPUSH_SETTINGS";
    
    /** Provider URL */
    public static final String PROVIDER_URL = "PROVIDER_URL";
    
    /** Provider URL LIST */
    public static final String PROVIDER_URL_LIST = "PROVIDER_URL_LIST";
    
    /** protocol for security service */
    public static final String PROTOCOL = "protocol";

    /** server list Tag */
    public static final String SERVER_LIST = "SERVER_LIST";
    
    /** Tag name for JMS server  */
    public static final String SERVER = "SERVER";
    
    /** Tag name for JMS destination */
    public static final String DESTINATION = "DESTINATION";
    
    /** Tag name for heartbeat JMS destination */
    public static final String HEARTBEAT_DESTINATION = "HEARTBEAT_DESTINATION";
    
    /** Push constant  */
    public static final String PUSH = "push";
    
    /** tag name for order push servicename  */
    public static final String ORDERPUSH_SEVICENAME = "orderdata";    
    
    /** tag name for depot push servicename  */
    public static final String DEPOTPUSH_SEVICENAME = "depotdata";    
    
    /** tag name for portfolio push servicename  */
    public static final String PORTFOLIOPUSH_SERVICENAME = "portfoliodata";
    
    /** tag name for account push servicename  */
    public static final String ACCOUNTPUSH_SEVICENAME = "accountdata";      
    
    /** tag name states  */
    public static final String STATES = "STATES";
    
    /** tag name service  */
    public static final String SERVICE = "SERVICE";
    
    /** tag name state  */
    public static final String STATE = "STATE";    
    
    /** state value of OK */
    public static final String STATE_OK = "OK";
    
    /** state value of Error */
    public static final String STATE_ERROR = "ERROR";
    
    /** state value of offline */
    public static final String STATE_OFFLINE = "OFFLINE";
    
    /** desc of the state  */
    public static final String DESC = "DESC";
    
    /** type of the state  */
    public static final String SERVICE_TYPE = "type";
    
    /** type order for STATES entry */
    public static final String ORDER_TYPE = "ORDER";    
    
    /** type depot for STATES entry */
    public static final String DEPOT_TYPE = "DEPOT";
    
    /** type account for STATES entry */
    public static final String ACCOUNT_TYPE = "ACCOUNT";
    
    /** type execution for STATES entry */
    public static final String EXECUTION_TYPE = "EXECUTION";
    
    /** type fees for STATES entry */
    public static final String FEES_TYPE = "FEES";
    
    /** Storm as a value for SERVICE tag in STATES */
    public static final String STORM = "STORM";
    /** JMS as a value for SERVICE tag in STATES */
    public static final String JMS = "JMS";    
    
    /** Tag name for JMS servicename  */
    public static final String JMS_SERVICENAME_PROP = "SERVICE";    
    
    /** Tag name for JMS user id  */
    public static final String JMS_USER_ID_PROP = "USER_ID";
    
    /** Tag name for JMS password  */
    public static final String JMS_PASSWORD_PROP = "PASSWORD";
    
    /** Tag name for JMS error code  */
    public static final String JMS_ERRORCODE_PROP = "ERRORCODE";
    
    /** Tag name for JMS error desc  */
    public static final String JMS_ERRORDESC_PROP = "ERRORDESC";
    
    /** Tag name for JMS servername  */
    public static final String JMS_SERVERNAME_PROP = "SERVERNAME";

    /** Tag no error message */
    public static final String JMS_NO_ERROR = "0";
    
    /** Tag technical error message */
    public static final String JMS_TECHNICAL_ERROR_CODE = "1";
    
    /** Tag authorization error message */
    public static final String JMS_AUTHORIZATION_ERROR_CODE = "2";
    
    // services
    /** Login service for JMS message */
    public static final String JMS_LOGIN_SERVICENAME = "login";
    
    /** Order data service for JMS message */
    public static final String JMS_ORDERDATA_SERVICENAME = "orderdata";
    
    /** Depot data service for JMS message */
    public static final String JMS_DEPOTDATA_SERVICENAME = "depotdata";
    
    /** Portfolio data service for JMS message */
    public static final String JMS_PORTFOLIOPUSH_SERVICENAME = "portfoliodata";
    
    /** Execution data service for JMS message */
    public static final String JMS_EXECUTIONDATA_SERVICENAME = "executiondata";
    
    /** Fee data service for JMS message */
    public static final String JMS_FEEDATA_SERVICENAME = "feedata";
    
    /** Account data service for JMS message */
    public static final String JMS_ACCOUNTDATA_SERVICENAME = "accountdata";
    
    /** Shortselling service for JMS message */
    public static final String JMS_SHORTSELLINGDATA_SERVICENAME = "shortsellingdata";
    
    /** Prepush info data service for JMS message */
    public static final String JMS_PREPUSH_INFODATA_SERVICENAME = "infodata";
    
    /** Prepush exec info data service for JMS message */
    public static final String JMS_PREPUSH_EXECINFODATA_SERVICENAME = "execinfodata";
    
    /** Ping service for JMS message */
    public static final String JMS_PING_SERVICENAME = "ping";    
    
    /** Order push tick value */
    public static final String ORDERPUSH_TICK = "TICK";
    
    /** Depot push tick value */
    public static final String DEPOTPUSH_TICK = "TICK";
    
    /** Portfolio push tick value */
    public static final String PORTFOLIOPUSH_TICK = "TICK";
    
    /** Account push tick value */
    public static final String ACCOUNTPUSH_TICK = "TICK";
    
    /** tag name eventId  */
    public static final String EVENT_ID = "EVENT_ID";    
    
    /** Integer csVALUE */
    public static final String INTEGER_CSVALUE = "int";
    
    /** Float csVALUE */
    public static final String FLOAT_CSVALUE = "float";
    
    /** FloatString csVALUE */
    public static final String FLOATSTRING_CSVALUE = "floatString";    
    
    /** Enumeration csVALUE */
    public static final String ENUMERATION_CSVALUE = "enumeration";
    
    /** Expiration enumeration csVALUE */
    public static final String EXPIRATION_ENUMERATION_CSVALUE = "expirationenumeration";
    
    /** date csVALUE */
    public static final String DATE_CSVALUE = "date";
    
    /** calendar csVALUE */
    public static final String CALENDAR_CSVALUE = "calendar";   
    
    /** string csVALUE */
    public static final String STRING_CSVALUE = "string";
    
    /** executionQuote + csVALUE */
    public static final String EXECUTION_QUOTE_CSVALUE = "executionQuote"; 
    
    /** error csVALUE */
    public static final String ERROR_CSVALUE = "error";
    
    /** Value for the alert or take profit event Quote */
    public static final String ALERT_TYPE_QUOTE = "Q";
    
    /** Value for the alert or take profit event Bid */
    public static final String ALERT_TYPE_BID = "B";
    
    /** Value for the alert or take profit event Ask */
    public static final String ALERT_TYPE_ASK = "A";
    
    /** Value for the STOP limit orders: last */
    public static final String STOP_LIMIT_QUOTE_TYPE_LAST = "L";

    /** Value for the STOP limit orders: bid */
    public static final String STOP_LIMIT_QUOTE_TYPE_BID = "B";

    /** Value for the STOP limit orders: ask */
    public static final String STOP_LIMIT_QUOTE_TYPE_ASK = "A";

    /** Value for the LIMIT quote type: last */
    public static final String LIMIT_QUOTE_TYPE_LAST = "L";

    /** Value for the LIMIT quote type: bid */
    public static final String LIMIT_QUOTE_TYPE_BID = "B";

    /** Value for the LIMIT quote type: ask */
    public static final String LIMIT_QUOTE_TYPE_ASK = "A";

    /** Value fpr the STOP limit type: ticks */
    public static final String STOP_LIMIT_TYPE_TICKS = "T";

    /** Value fpr the STOP limit type: percent */
    public static final String STOP_LIMIT_TYPE_PERC = "P";

    /** Value fpr the STOP limit type: absolute */
    public static final String STOP_LIMIT_TYPE_ABSOLUTE = "A";

    /** Values fpr the limit quotation offset type: ticks */
    public static final String LIMIT_QUOTATION_OFFSET_TYPE_TICKS = "T";

    /** Values for the limit quotation offset type: percent */
    public static final String LIMIT_QUOTATION_OFFSET_TYPE_PERC = "P";

    /** Values for the limit quotation offset type: absolute */
    public static final String LIMIT_QUOTATION_OFFSET_TYPE_ABSOLUTE = "A";
    
    /** Constant for the piece unit note */
    public static final String UNIT_NOTE_PIECE = "piece";
    
    /** Constant for the percent unit note */
    public static final String UNIT_NOTE_PERCENT = "percent";
    
    /** Constant for the permil unit note */
    public static final String UNIT_NOTE_PERMIL = "permil";
    
    /** Constant for the points unit note */
    public static final String UNIT_NOTE_POINTS = "points";
    
    /** Constant for the miscellaneous (other) unit note */
    public static final String UNIT_NOTE_MISC = "misc";

    /** Search criteria MNEMONIC */
    public static final String SEARCH_CRITERIA_MNEMONIC = "SYMBOL";

    /** Search criteria WKN */
    public static final String SEARCH_CRITERIA_WKN = "WKN";

    /** Search criteria ISIN */
    public static final String SEARCH_CRITERIA_ISIN = "ISIN";

    /** Search criteria NAME */
    public static final String SEARCH_CRITERIA_NAME = "NAME";

    /** Search criteria MARKET */
    public static final String SEARCH_MARKET = "SEARCH_MARKET";

    /** Search criteria SEARCH_MARKET_US */
    public static final String SEARCH_MARKET_US = "US";

    /** Search criteria SEARCH_MARKET_DE */
    public static final String SEARCH_MARKET_DE = "DE";

    /** tag for the currencies infos */
    public static final String CURRENCIES_TAG = "currencies";

    /** name of the currency code attribute */
    public static final String CURRENCY_CODE_ATTR = "code";

    /** name of the currency symbol attribute */
    public static final String CURRENCY_SYMBOL_ATTR = "symbol";

    /** event type for the pull events */
    public static final String EVENT_TYPE_PULL = "pull";

    /** event type for the push events */
    public static final String EVENT_TYPE_PUSH = "push";

    /** event type for the order push events */
    public static final String PUSH_EVENT_TYPE_ORDER = "orderpush";

    /** event type for the depo push events */
    public static final String PUSH_EVENT_TYPE_DEPO = "depopush";

    /** STATISTIC_DATA and change status timeout (sec) for order */
    public static final String STATISTIC_DATA = "STATISTIC_DATA";

    /** Authentication acive  */
    public static final String AUTHENTICATION_ACTIVE = "A";

    /** Token Authentication  */
    public static final String TOKEN_AUTHENTICATION = "TOKEN";

    /** Tag: Authentication methodes  */
    public static final String AUTH_METHODS = "AUTH_METHODS";

    /** Tag: Authentication type */
    public static final String AUTH_TYPE = "AUTH_TYPE";

    /** Tag: Authentication status */
    public static final String AUTH_STATUS = "AUTH_STATUS";

    /** possible value for blocked position (Tagesverkauf)  */
    public static final String BLOCKED_POSITION_VALUE = "56";

    /** possible value for blocked position (Tagesverkauf)  */
    public static final String BLOCKED_POSITION_VALUE_NOLOCK = "00";

    /** attribute tag for underlying dates */
    public static final String MONEP_MATUIRITIES_DATE_TAG = "date_underlying";

    /** attribute tag for underlying symbol */
    public static final String MONEP_SYMBOL_UNDERLYING_TAG = "symbol_underlying";

    /** attribute tag for underlying isin */
    public static final String MONEP_ISIN_UNDERLYING_TAG = "isin_underlying";

    /** attribute tag for underlying name */
    public static final String MONEP_NAME_UNDERLYING_TAG = "name_underlying";

    /** prepush info message type */
    public static final String PREPUSH_INFO_TYPE = "INFO";

    /** prepush exec info message type */
    public static final String PREPUSH_EXECINFO_TYPE = "EXECINFO";

    /** portfolio push message type */
    public static final String PORTFOLIO_PUSH_TYPE = "PORTFOLIO";
   
    /** Security Info processor mode */
    public static final String SECURITY_INFO_PROCESSOR_MODE = "SECURITY_INFO_PROCESSOR_MODE";
    
    /** Security Info processor mode is: MULTI (the old mode, when the processor can contain multiple handlers) */
    public static final String SECURITY_INFO_PROCESSOR_MODE_MULTI = "MULTI";
    
    /** Security Info processor mode is: SINGLE (the new mode, when the processor contains only one handler) */
    public static final String SECURITY_INFO_PROCESSOR_MODE_SINGLE = "SINGLE";
    
    /** REALM */
    public static final String REALM_TAG = "REALM";
    
    /** REALM MEMBER */
    public static final String REALM_MEMBER_VALUE = "MEMB";
    
    /** DEMO Account*/
    public static final String DEMOACCOUNT_TAG = "DEMO";

    /** DEMO Account value */
    public static final String DEMOACCOUNT_TAG_VALUE = "DEMO";
    
    /** DEMO Account - demo status date of validity */
    public static final String DEMOSTATUS_DATE_TAG = "DEMOSTATUS_DATE";
    
    /** DEMO Account - the validity of demoaccount */
    public static final String DEMO_VALIDITY = "30";
    
    /** REALM */
    public static final String EMPLOYEE_TAG = "REALM";
    
    /** EMPLOYEE */
    public static final String EMPLOYEE_TAG_VALUE = "EMPLOYEE";

    /** EMPLOYEE Account*/
    public static final String EMPLOYEE_ACCOUNT_TAG = "EMPLOYEE";

    /** EMPLOYEE Status - employee status date of validity */
    public static final String EMPLOYEESTATUS_DATE_TAG = "EMPLOYEESTATUS_DATE";
    
    /** Application type  */
    public static final String APPLICATION_TYPE = "APPLICATIONTYPE";
    
    /** Application type value: Java Web Start  */
    public static final String JAVAWEBSTART = "JWS";
    
    /** Permutation value  */
    public static final String PERMUTATION_VALUE = "10";
    
    /** Storm login request name  */
    public static final String STORM_LOGIN_REQUEST_NAME = "StormLogin";
    
    
    /** queue name for manage contract group */
    public static final String STORM_QUEUE_MANAGE_CONTRACT_GROUP_NAME ="MANAGE_CONTRACT_GROUP_QUEUE";
    
    /** switch the old account for switch contract group request   */
    public static final String SWITCH_OLD_ACCOUNT_TEXT = "OLD_ACCOUNT";
    
    /** switch the new account for switch contract group request   */
    public static final String SWITCH_NEW_ACCOUNT_TEXT = "NEW_ACCOUNT";
    
    /** switch the old contract group for switch contract group request   */
    public static final String SWITCH_OLD_CONTRACT_GROUP_TEXT = "OLD_CONTRACT_GROUP";
    
    /** switch the new contract group for switch contract group request   */
    public static final String SWITCH_NEW_CONTRACT_GROUP_TEXT = "NEW_CONTRACT_GROUP";
    
    /** tag name for default product for SSO login request */
    public static final String SSO_DEFAULT_PRODUCT_TAG = "DEFAULT_PRODUCT";
    
    /** tag name for default contract group for SSO login request */
    public static final String SSO_DEFAULT_CONSTRACT_GROUP_TAG = "DEFAULT_CONTRACT_GROUP";
    
    /** tag name for clearing account */
    public static final String CLEARING_ACCOUNT_NO_TAG = "CLEARING_ACCOUNT_NO";
    
    /** tag name for for derivative categories */
    public static final String DERIVATIVES = "DERIVATIVES";
    
    /** tag name for turbos derivative category*/
    public static final String DERIVATIVES_TURBOS = "TURBOS";
    
    /** tag name for warrants derivative category */
    public static final String DERIVATIVES_WARRANTS = "WARRANTS";
    
    /** tag name for trackers derivative category */
    public static final String DERIVATIVES_TRACKERS = "TRACKERS";
    
    /** tag name for certificate derivative category */
    public static final String DERIVATIVES_CERTIFICATE = "CERTIFICATE";
    
    /** request type LIST */
    public static final String REQUEST_TYPE_LIST = "list";
    
    /** request type INDEX TOPFLOP */
    public static final String REQUEST_TYPE_INDEX_TOPFLOP = "index_topflop";


}
