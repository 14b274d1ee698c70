package com.is_teledata.mdg.push;

import com.is_teledata.mdg.MDGObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Stands in for PushObject of the outside market-data client library, which can't be had here.
 * What a subscription's callback gets: the subscription's values as they are after a push, and
 * the update events of that push, one per row it changed. The first push is the full image.
 */
public class PushObject extends MDGObject
{
    private UpdateEvent[] events;

    PushObject(String request)
    {
        super(request);
    }

    private PushObject(PushObject current, Map<Integer, Hashtable<String, Object>> changes)
    {
        super(current);
        events = new UpdateEvent[changes.size()];
        int i = 0;
        for (Map.Entry<Integer, Hashtable<String, Object>> change : changes.entrySet())
        {
            events[i++] = new UpdateEvent(change.getKey().intValue(), change.getValue());
        }
    }

    Map<Integer, Hashtable<String, Object>> fill(int status, String message, String answered, String[] words, int from)
    {
        setStatus(status, message, answered);
        return apply(words, from);
    }

    Map<Integer, Hashtable<String, Object>> change(String[] words, int from)
    {
        return apply(words, from);
    }

    /**
     * A copy of the current values that carries the events of these changes.
     */
    PushObject pushed(Map<Integer, Hashtable<String, Object>> changes)
    {
        return new PushObject(this, changes);
    }

    public UpdateEvent[] getUpdateEvents()
    {
        return events == null ? null : events.clone();
    }

    /**
     * The event of the lowest row the push changed; null when there is none.
     */
    public UpdateEvent getUpdateEvent()
    {
        return events == null || events.length == 0 ? null : events[0];
    }

    /**
     * The event of that row; null when the push did not change it.
     */
    public UpdateEvent getUpdateEvent(int row)
    {
        for (int i = 0; events != null && i < events.length; i++)
        {
            if (events[i].getRow() == row)
            {
                return events[i];
            }
        }
        return null;
    }
}
