/*
 * Wraps an UpdateEvent and translates its backend field names into mdal names through the data
 * wrapper it came from. setUpdateEvent must be called first; with no event set, every getter
 * returns null or row 0.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.mdal.backend.MdalUpdateEvent;
import com.is_teledata.mdg.push.UpdateEvent;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Wraps an onvista backend update event and maps its field names.
 */
public class MdalUpdateEventOnvistaWrapper implements MdalUpdateEvent
{
    private UpdateEvent updateEvent;
    private MdalDataObjectOnvistaWrapper dataObject;
    
    public UpdateEvent getUpdateEvent() { return updateEvent; }

    /**
     * The data wrapper must be non-null whenever the event carries names, since the mapping calls
     * it.
     */
    public void setUpdateEvent(UpdateEvent event, MdalDataObjectOnvistaWrapper dataObject)
    {
        updateEvent = event;
        this.dataObject = dataObject;
    }

    public String[] getUpdatedAttributeNames()
    {
        if (updateEvent != null)
        {
            // Entries of the array returned by the event are replaced with their mapped names.
            String[] ret = updateEvent.getAttributeNames();
            for (int i = 0; ret != null && i < ret.length; i++)
            {
                ret[i] = dataObject.mapFieldName(ret[i]);
            }
            return ret;
        }
        else
        {
            return null;
        }
    }
    
    public int getRow()
    {
        if (updateEvent != null)
        {
            return updateEvent.getRow();
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Builds a new table keyed by mdal names, with the original values. If two backend names map
     * to the same mdal name, only one value survives. Returns null when there is no event or the
     * event has no table.
     */
    public Hashtable getAttributesHash()
    {
        if (updateEvent != null)
        {
            Hashtable ret = updateEvent.getAttributesHash();
            Hashtable mapped = new Hashtable();

            if (ret != null)
            {
                Iterator it = ret.keySet().iterator();
                while (it.hasNext())
                {
                        String fieldName = (String)it.next();
                        mapped.put(dataObject.mapFieldName(fieldName), ret.get(fieldName));
                }
                return mapped;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
