/*
 * Holds icon identifiers as compile-time String constants, so code names an image by these values
 * instead of by literal strings. Interface fields are implicitly public, static and final, and
 * constant values are inlined into the classes that read them, so changing a value needs those
 * classes recompiled. The values carry no file extension: given such a name,
 * ServiceConfiguration.getImageIcon tries ".png" and then ".gif" under its modification, country
 * and base image roots in that order, and returns a 16-pixel BlankIcon when none is found.
 */
package com.brataza.brokerage.startrader.gui;

/**
 * Identifiers Defined Icons in Configurationfile.
 * 
 */
public interface Images
{
	/**
	 * Stop icon.
	 */
	public final static String STOP = "Stop";

	public final static String INFO = "Info";

	public final static String UNDOCK = "Undock";

	public final static String SAVE = "Save";

	public final static String PREFERENCES = "Preferences";

	public final static String EXPEXCEL = "ExpExcel";

	public final static String REFRESH = "Refresh";

	/**
	 * Lookups use the value, not the constant name, so this constant resolves to the image named
	 * "Copy"; several others differ from their names in the same way, such as EXECUTE ("Run"),
	 * PLAY ("Volume") and REMOVE_ROW ("Del").
	 */
	public final static String FIND_SECURITY = "Copy";

	public final static String GUI_RESET = "Reset";

	public final static String SPECIALMENU = "ComboBox";

	public final static String STEP_FORWARD = "StepForward";

	public final static String FORWARD = "Forward";

	public final static String SEARCH = "Find";

	public final static String DELETE = "Delete";

	public final static String IN_ORDER = "InOrder";

	public final static String SECURITY_INFO = "SecurityInfo";

	public final static String CHART_INTRADAY = "ChartIntraday";

	public final static String CHART_HISTORIC = "ChartHistoric";

	public final static String CHECKED = "Checked";

	public final static String UNCHECKED = "Unchecked";

	public final static String ADDON_MENU = "AddonMenu";

	public final static String ORDER_NEW = "OrderNew";

	public final static String ORDER = "Order";

	public final static String ADD_INACTIVE_ORDER = "AddInactiveOrder";

	public final static String INTELLIGENT_ORDER = "IntelligentOrder";

	public final static String ADD_ORDER = "AddOrder";

	public final static String CANCEL_ORDER = "OrderCancel";

	public final static String CANCEL_AND_SAVE_ORDER = "OrderCancelAndSave";

	public final static String DELETE_ORDER = "DeleteOrder";

	public final static String PRINT = "Print";

	public final static String CLEAR_GROUP = "ClearGroup";

	/**
	 * Unlike UP, DOWN, BOTTOM and TOP, whose values include the "16", this value does not, so the
	 * size in the constant name plays no part in the lookup.
	 */
	public final static String ACTIVE16 = "Active";

	public final static String TODAY = "Today";

	public final static String ORDER_SAVE = "OrderSave";

	public final static String CHART = "Chart";

	public final static String EXECUTE = "Run";

	public final static String REMOVE_ROW = "Del";

	public final static String UP = "Up16";

	public final static String DOWN = "Down16";

	public final static String BOTTOM = "Bottom16";

	public final static String TOP = "Top16";

	public final static String TO_LEFT = "ToLeft";

	public final static String TO_LEFT_DOUBLE = "ToLeftDouble";

	public final static String TO_RIGHT = "ToRight";

	public final static String TO_RIGHT_DOUBLE = "ToRightDouble";

	public final static String ABOUT = "About";

	public final static String DAYMESSAGE = "TipOfTheDay";

	public final static String EXTERNAL = "External";

	/**
	 * Shares the value "Link" with LINK_ICON, so both constants name the same image; giving one a
	 * new value separates them.
	 */
	public final static String LINK_ACTION_ICON = "Link";

	public final static String TILE_HANDLE = "TileMove";

	public final static String TILE_DOCKIN = "TileDockin";
	
	/**
	 * Formed from TILE_DOCKIN's value plus "Pressed"; PUSHPIN_SELECTED and the *_BLACK order icons
	 * follow the same pattern of stem plus suffix.
	 */
	public final static String TILE_DOCKIN_PRESSED = "TileDockinPressed";

	public final static String DRAGGED_TILE_HANDLE = "TileDragged";

	public final static String DRAG_FRAME_CURSOR = "DragFrameCursor";

	public final static String DROP_FRAME_CURSOR = "DropFrameCursor";

	public final static String MOVE_ALL_CURSOR = "MoveAllCursor";

	/**
	 * Class-path lookups inside a jar match case exactly, so "Updatecursor", with its lower-case
	 * c, is a different name from "UpdateCursor"; the same holds for "Waitcursor".
	 */
	public final static String UPDATE_CURSOR = "Updatecursor";

	public final static String WAIT_CURSOR = "Waitcursor";

	public final static String PUSH_ONLINE = "Online";

	public final static String PUSH_OFFLINE = "Offline";

	public final static String PUSH_WARNING = "Connecting";

	public final static String PUSH_UNAVAILABLE = "Unavailable";

	public final static String LOADING_DATA = "Loading";

	/**
	 * Each PUSHORDER value is the matching PUSH value with "PO" in front, so "Online" becomes
	 * "POOnline" and "Connecting" becomes "POConnecting".
	 */
	public final static String PUSHORDER_ONLINE = "POOnline";

	public final static String PUSHORDER_OFFLINE = "POOffline";

	public final static String PUSHORDER_WARNING = "POConnecting";

	public final static String PUSHORDER_UNAVAILABLE = "POUnavailable";

	public final static String PUSHPIN = "Pushpin";

	public final static String PUSHPIN_SELECTED = "PushpinSelected";

	public final static String SORT = "Manualsort";
	
	public final static String AUTOSORT = "Autosort";

	public final static String SORT_DOWN = "Sortdown";

	public final static String SORT_UP = "Sortup";

	public final static String FILTER = "Filter";

	public final static String CALENDAR = "Calendar";

	public final static String CALCULATOR = "Calculator";

	public final static String PUSH_ANIMATION = "Pushanimation";

	public final static String PUSH_ANIMATION_TEXT = "PushAnimationText";

	public final static String INDEX_WATCHLIST_ICON = "Indexicon";

	public final static String LINK_ICON = "Link";

	public final static String LINK_BASE_ICON = "LinkBase";

	/**
	 * The case differs between the two sizes, "IndexIconBig" here against "Indexicon" for the
	 * small one, so the big name is not the small name with a suffix added.
	 */
	public final static String BIG_INDEX_WATCHLIST_ICON = "IndexIconBig";

	public final static String SECOND_LEVEL_EXPANDED = "SecondLevelExpanded";

	public final static String SECOND_LEVEL_CLOSED = "SecondLevelClosed";

	public final static String PLUS_ICON = "Plus";

	public final static String MINUS_ICON = "Minus";

	public final static String SECOND_LEVEL_PROGRESS = "SecondLevelProgress";

	public final static String NEWS_DEMO = "NewsDemo";

	public final static String CHART_DEMO = "ChartDemo";

	public final static String CHART_SAVE_ICON = "SaveChart";

	public final static String CHART_DELETE_ICON = "DeleteChart";

	/**
	 * This value starts with a lower-case letter, unlike its neighbours; changing the case changes
	 * the resource name that is searched for.
	 */
	public final static String CHART_CONFIG_ERROR_ICON = "chartConfigError";

	public final static String CHART_CONF_ERROR_BG_ICON = "ChartConfigErrorBackground";

	public final static String CLOSE_PANEL_ICON = "Close";

	public final static String JOB_NEW_IMG = "Jobnew";

	public final static String JOB_CANCELD_IMG = "Jobcanceled";

	public final static String JOB_FAILED_IMG = "Jobfailed";

	public final static String JOB_SUCCESS_IMG = "Jobsuccess";

	public final static String JOB_PROCESSING_IMG = "Jobprocessing";

	public final static String JOB_PROCESSING_2_IMG = "Jobprocessing2";

	public final static String SMALL_LOGO = "SmallLogo";

	public final static String ATRADER_BANNER = "Activetraderbanner";

	public final static String BANNER = "Banner";

	public final static String PROGRESS = "Progress";

	/**
	 * Prefix of progress icon.
	 */
	public final static String PROGRESS_ANIM = "Progress-";

	public final static String CONSORS_ICON = "Consorsrigth";

	public final static String HELP = "Help";

	public final static String HELP_HOME = "Help_home";

	public final static String HELP_BACK = "Help_back";

	public final static String HELP_FORWARD = "Help_forward";

	public final static String HELP_CLOSE = "Help_close";

	public final static String HELP_OPEN = "Help_open";

	public final static String HELP_LEAF = "Help_leaf";

	public final static String PART_EXECUTION = "Partexecution";

	public final static String WARNING = "Warning";

	public final static String LOCK = "Lock";

	public final static String EMPTY = "Empty";

	public final static String CLOSE_WINDOW_DEMO = "CloseWindowDemo";

	public final static String VIEW_MENU_DEMO = "ViewMenuDemo";

	public final static String DEBUG_LOGGING = "DebugLogging";

	public final static String TILE_DOCKIN_DEMO = "TileDockinDemo";

	public final static String DELETE_WINDOW_ICON = "DeleteWindowIcon";

	public final static String DELETE_WATCHLIST_ICON = "DeleteWatchlistIcon";

	public final static String DELETE_TAB_WARNING = "DeleteTab";

	public final static String ONE_CLICK_TRADING_ACTIVE = "OneClickTrading";

	/**
	 * The shortest value here: "I" has length 1, below 4, so getImageIcon treats it as having no
	 * extension and searches for "I.png" first, then "I.gif".
	 */
	public final static String INFORMATION = "I";

	public final static String REMOVE = "Remove";

	public final static String REMOVE12 = "Remove12";

	public final static String OPEN = "Open";

	public final static String ORDER_BUY = "OrderBuy";

	public final static String ORDER_SELL = "OrderSell";

	public final static String ORDER_COVER_BUY = "OrderCoverBuy";

	public final static String ORDER_COVER_BUY_BLACK = "OrderCoverBuyBlack";

	public final static String ORDER_SHORT_SELL = "OrderShortSell";

	public final static String ORDER_SHORT_SELL_BLACK = "OrderShortSellBlack";

	public final static String ORDER_BUY_BLACK = "OrderBuyBlack";

	public final static String ORDER_SELL_BLACK = "OrderSellBlack";

	public final static String CONFIGURATION = "Configuration";

	public final static String COLUMNCONFIG = "ColumnConfig";

	public final static String GOTO_CHART = "GoToChart";

	public final static String CRAFTINESS = "Craftiness";

	public final static String NEWFEATURES = "Pinfo";

	public final static String ORDERPUSH = "OrderPush";

	public final static String LIMIT_WARNING = "Warning3";

	public final static String ALERT_HD = "AlertHD";

	public final static String ALERT_HA = "AlertHA";

	public final static String ALERT_LD = "AlertLD";

	/**
	 * Combined alert values join the single ones, so "AlertHD" followed by "LD" gives "AlertHDLD";
	 * ALERT_HA_LD, ALERT_HD_LA and ALERT_HA_LA are built the same way.
	 */
	public final static String ALERT_HD_LD = "AlertHDLD";

	public final static String ALERT_HA_LD = "AlertHALD";

	public final static String ALERT_LA = "AlertLA";

	public final static String ALERT_HD_LA = "AlertHDLA";

	public final static String ALERT_HA_LA = "AlertHALA";

	public final static String DELETE_ALL_ALERTS = "DeleteAllAlerts";
	
	/**
	 * Appends ORDERPUSH's value "OrderPush" to the alert value; only the HD, LD and HD_LD alerts
	 * have such a variant here.
	 */
	public final static String ALERT_HD_ORDERPUSH = "AlertHDOrderPush";
	
	public final static String ALERT_LD_ORDERPUSH = "AlertLDOrderPush";
	
	public final static String ALERT_HD_LD_ORDERPUSH = "AlertHDLDOrderPush";
	
	public final static String PLAY = "Volume";

	public final static String SOUND_STOP = "SoundStop";

	public final static String QUICK_SEARCH = "Quicksearch";

	public final static String SEARCH_DIALOG = "SearchDialog";

	public final static String PREVIOUS = "Prev";

	public final static String NEXT = "Next";

	public final static String STOCKEXCHANGE_OPEN = "OpenStock";

	public final static String STOCKEXCHANGE_CLOSE = "ClosedStock";

	public final static String TAN_TURN_OFF = "TanTurnOff";

	public final static String TAN_TURN_ON = "TanTurnOn";

	public final static String MOBILE_TAN = "MobileTan";

	public final static String WEB = "Web";

	public final static String SECOND_LEVEL_DEPTH_MOVES = "Move";

	public final static String FT_ORDER = "FTOrder";

	public final static String FT_HIGHSPEED_FUTURES = "FTHighspeedFutures";

	public final static String ML_OVERVIEW = "MLOverview";

	public final static String ML_ORDER_EXECUTION = "MailOrderexecution";

	/**
	 * Each ACTIVE variant adds a trailing "A" to the plain mail value, so "MailOrderexecution"
	 * becomes "MailOrderexecutionA".
	 */
	public final static String ML_ORDER_EXECUTION_ACTIVE = "MailOrderexecutionA";

	public final static String ML_ORDER_STATUS_CHANGE = "MailOrderstatuschange";

	public final static String ML_ORDER_STATUS_CHANGE_ACTIVE = "MailOrderstatuschangeA";

	public final static String ML_ORDER_EXPIRATION = "MailOrderexpire";

	public final static String ML_ORDER_EXPIRATION_ACTIVE = "MailOrderexpireA";

	public final static String CFD_ORDER = "CFDOrder";

	/**
	 * A new identifier needs both a constant like this one and an image file of the same name,
	 * ending in .png or .gif, under one of the image roots; without the file, getImageIcon returns
	 * the blank icon.
	 */
	public final static String SRD_RATIO = "SrdRatio";

}
