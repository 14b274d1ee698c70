package com.brataza.service.gui.ichart;

public interface Alarm extends ChartSignal {

    /**
     * Alarm created also by unitialized instrument
     */
    public final static int TYPE_UNKNOW = 0;

    public final static int TYPE_BUY = 1;

    public final static int TYPE_SELL = 2;

    /**
     * Alarm was not fired yet.
     */
    public final static byte STATE_NONE = 0;
    /**
     * Alarm was fired but is still operating and will be fired again.
     */
    public final static byte STATE_ALARMED = 1;
    /**
     * Alarm was fired and canceled.
     */
    public final static byte STATE_CANCELED = 2;

    long getStartDateTime();

    boolean isCanceled();

    boolean cancel();

    ChartInstrument getChartInstrument();

    /**
     * Type codes are the int TYPE_ constants above, while getAlarmState uses the separate byte
     * STATE_ constants; both sets use the numbers 0 to 2, so never mix them.
     */
    int getType();

    AlarmSource getAlarmSource();

    String getAdditionalInfo();

    double getAlarmValue();

    boolean scrollToAlarmPosition();

    ChartTool getChartTool();

    String getAlarmInfo();

    byte getAlarmState();

}
