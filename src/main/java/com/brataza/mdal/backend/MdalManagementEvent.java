/*
 * A mutable holder that pairs an integer event code with an optional Serializable parameter.
 * EVT_SWITCH and EVT_RESYNC are the codes defined here, but setEvent accepts any int.
 */
package com.brataza.mdal.backend;

import java.io.Serializable;

public class MdalManagementEvent
{
    public static final int EVT_SWITCH = 1;
    public static final int EVT_RESYNC = 2;
    private int event;
    private Serializable parameter;

    public int getEvent()
    {
        return event;
    }

    public void setEvent(int i)
    {
        event = i;
    }

    public Serializable getParameter()
    {
        return parameter;
    }

    public void setParameter(Serializable serializable)
    {
        parameter = serializable;
    }
}
