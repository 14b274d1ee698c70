package com.is_teledata.mdg.controlcenter;

/**
 * Stands in for MDGControlCenter of the outside market-data client library, which can't be had
 * here. Gives the control-centre window; there is one, shown again on each launch.
 */
public class MDGControlCenter
{
    private static CCFrame frame;

    public static synchronized CCFrame launch()
    {
        if (frame == null)
        {
            frame = new CCFrame();
        }
        return frame;
    }
}
