/*
 * Holds the constants shared by chart objects: info display modes, bit flags for line types,
 * string prefixes for object type ids, and group names for categorizing objects.
 */
package com.brataza.service.gui.ichart;

public interface ChartObject {

    public final static int INFO_MODE_NONE = 0;

    public final static int INFO_MODE_ALL = 1;

    public final static int INFO_MODE_ROOT = 2;

    public static final int TREND_LINE_TYPE = 1;

    /**
     * Line types are bit flags 1 and 2, so LINES_TYPE is 3 and a test such as (type & LINES_TYPE)
     * != 0 matches either kind.
     */
    public final static int SIMPLE_LINE_TYPE = 1 << 1;

    public final static int LINES_TYPE = TREND_LINE_TYPE | SIMPLE_LINE_TYPE;

    /**
     * Unlike the type prefixes below, this value has no trailing dot.
     */
    public static final String CHART_PANEL_INDICATOR_TYPE = "PanelIndicator";

    // There is a fake type to filter all object types
    public final static int ROOT_ONLY = 1 << 15;

    /**
     * Type prefixes end with a dot, so a full type string is a prefix followed by a name, such as
     * Indicator. followed by an indicator id.
     */
    public final static String STICKER_TYPE = "Sticker.";

    public final static String TREND_INDICATOR_TYPE = "TrendIndicator.";

    public final static String INDICATOR_TYPE = "Indicator.";

    public final static String RENDERER_TYPE = "Renderer.";

    public final static String TREND_TYPE = "Trend.";

    public final static String CALCULATOR_TYPE = "Calculator.";

    public final static String TOOL_TYPE = "Tool.";

    public final static String INTERNAL_TYPE = "Internal.";

    public final static String FILTER_TYPE = "Filter.";

    /**
     * Several group names repeat configuration key strings, such as Instrument, Trend and Volume,
     * so the same literal serves two roles.
     */
    public static final String GROUP_INSTRUMENT = "Instrument";
    public static final String GROUP_RENDERER = "Renderer";
    public static final String GROUP_INTERNAL = "Internal";
    public static final String GROUP_TREND = "Trend";
    public static final String GROUP_INFO = "Info";
    /**
     * The constant is named OSICILLATOR but the stored text is Oscillator.
     */
    public static final String GROUP_OSICILLATOR = "Oscillator";
    public static final String GROUP_TREND_DIRECTION = "TrendDirection";
    public static final String GROUP_TREND_SYSTEM = "TrendSystem";
    public static final String GROUP_COMPARE = "Compare";
    public static final String GROUP_VOLUME = "Volume";
    public static final String GROUP_VOLATILITY = "Volatility";
    public static final String GROUP_TOOLS = "Tools";
    public static final String GROUP_STICKERS = "Stickers";
    public static final String GROUP_MOVING_AVERAGE = "MovingAverage";
}
