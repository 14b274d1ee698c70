/*
 * Collects the string keys used in the XML configuration of charts and their objects, extending
 * the inherited ConfigurationElements set. Configurations are read and written through these
 * literals, so changing a value means existing configurations are no longer matched.
 */
package com.brataza.service.gui.ichart;

import com.extensions.xml.ConfigurationElements;

public interface ChartConfigurationElements extends ConfigurationElements {

    String ACTIVITY = "Activity";
    String ALARMS = "Alarms";
    String CALCULATOR = "Calculator";

    String CORRECTION = "Correction";
    String DATA_FILTER = "DataFilter";
    String DATA_SOURCE = "DataSource";
    /**
     * A suffix starting with a dot rather than a full key, meant to be appended to another name.
     */
    String DOT_SHORT = ".short";
    String FILTER = "Filter";
    String GLOBAL = "Global";
    String INFO = "Info";
    String RENDERER = "Renderer";
    String RESET = "Reset";
    String ROTATE = "Rotate";
    String SCALE = "Scale";
    String SCHEMES = "Schemes";
    String SCHEME = "Scheme";
    String SHADOW = "Shadow";
    String SIGNATURE = "Signature";
    String SIGNAL = "Signal";
    String SOURCE2 = "Source2";
    String TOOLS = "Tools";

    String INSTRUMENT = "Instrument";
    String OBJECT_ID = "ObjectId";
    String FACTOR = "Factor";
    String REFERENCE_ID = "ReferenceId";
    String MULTIPLIER = "Multiplier";

//  ChartPaintObject
    String START = "Start";
    String ZOOM = "Zoom";
    String FILLED = "Filled";
    /**
     * Short stored spellings: the constant names differ from the stored text, for example
     * COMPRESSION_TYPE is stored as CType and TIME_PERIOD_SIZE as TPSize, so search by value when
     * tracing a stored key.
     */
    String COMPRESSION_TYPE = "CType";
    String COMPRESSION_SIZE = "CSize";
    String TIME_PERIOD_TYPE = "TPType";
    String TIME_PERIOD_SIZE = "TPSize";
    String START_ANALYSE = "StartAnalyse";
    String STOP_ANALYSE = "StopAnalyse";
    String USE_BID_ASK = "UseBidAsk";
    String VALUE = "Value";
    /**
     * The constant is named WEIGTH but the stored text is Weight.
     */
    String WEIGTH = "Weight";

    String AUTO = "Auto";
    String VISIBILITY = "Visibility";

//   Data source
    String DELTA = "Delta";
    String MOVING_AVERAGE = "MovingAverage";

//    Renderer
    String CHART_OBJECT = "ChartObject";


    String ABSOLUTE = "Absolute";
    String ACCELERATION = "Acceleration";
    String ACCELERATION_MAXIMUM = "AccelerationMaximum";
    String ACCELERATION_START = "AccelerationStart";
    String INDEX = "Index";
    String INDENT = "Indent";

    String ASK = "Ask";
    String BID = "Bid";
    String BUY = "Buy";
    /**
     * Some constants add an explicit final; interface fields are already public, static and final,
     * so it changes nothing.
     */
    final String BUY_SELL = "BuySell";
    String SELL = "Sell";
    String CHART_COMPONENT = "ChartComponent";
    String DEVIATION = "Deviation";
    String DISPLAY_TYPE = "DisplayType";
    final String END = "End";
    final String END_VALUE = "EndValue";
    /**
     * The stored text is spelled Expotential, exactly as the constant name.
     */
    final String EXPOTENTIAL = "Expotential";
    String FIRST = "First";
    String SECOND = "Second";
    String HISTORIC = "Historic";
    String HISTOGRAM = "Histogram";
    final String INTRADAY = "Intraday";
    final String LAST = "Last";
    String LEGENDA = "Legenda";
    public static final String LINE = "Line";

    String ORDER_BOOK = "OrderBook";

    String TIME = "Time";
    String TREND = "Trend";

    /**
     * OnlyAlarms and Alarms are separate keys; neither contains the other as a whole key.
     */
    final String ONLY_ALARMS = "OnlyAlarms";
    String LOCKED = "Locked";
    String UNLOCKED = "Unlocked";
    String PERIOD = "Period";
    final String SINGLE = "Single";
    final String NORMAL = "Normal";

    String PRICE = "Price";
    String START_VALUE = "StartValue";
    String SHIFT = "Shift";
    String DIRECTION = "Direction";
    String PROTECTED = "Protected";
    String REFERENCE = "Reference";
    String REFERENCE_POINT = "ReferencePoint";
    String SOURCE1 = "Source1";
    String SNAP = "Snap";

//    Calculator
    String RANGE = "Range";

//  ChartComponentResolution
    String MAXIMUM = "Maximum";
    String MINIMUM = "Minimum";

//  Scale
    final String LINEAR = "Linear";
    /**
     * The constant is named LOGATITHMIC but the stored text is Logarithmic.
     */
    final String LOGATITHMIC = "Logarithmic";
    final String HYBRID = "Hybrid";
    /**
     * These scale names are stored as text, whereas ChartComponent uses int SCALE_ codes plus a
     * separate isLogarithmic flag.
     */
    final String PERCENTAGE = "Percentage";

//  ChartTicksSourceFilter
    String TICK_FILTER = "TickFilter";

//    PaintObjectVisibility
    final String HEAD = "Head";

    final String OFFSET = "Offset";
    final String THREED = "Threed";
    String PREFERRED = "Preferred";
    /**
     * TickFilter and TickFilterNew are distinct strings, so both keys can be present in the same
     * configuration.
     */
    final String TICK_FILTER_NEW = "TickFilterNew";
    /**
     * Volume, like Instrument and Trend, is also used as a group name in ChartObject, so the same
     * literal serves two roles.
     */
    final String VOLUME = "Volume";

}
