/*
 * Wraps one MDGObject together with the MappedRequest it answers and exposes it as an
 * MdalDataObject. Getters turn the mdal field name into a backend name, read the raw value from
 * data, then pass it through the backend request's value mapping. That mapping receives this
 * wrapper so it can consult it. Without a request or backend request, names and values pass
 * through unchanged and a level-4 message is logged. When data is a PushObject, its update events
 * are wrapped so their field names map through this object.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalUpdateEvent;
import com.brataza.mdal.backend.core.MappedRequest;
import com.is_teledata.mdg.MDGObject;
import com.is_teledata.mdg.push.PushObject;
import com.is_teledata.mdg.push.UpdateEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Wraps a single onvista backend data object.
 */
public class MdalDataObjectOnvistaWrapper implements MdalDataObject
{
    /**
     * Receives the level-4 messages from the mapping fallbacks.
     */
    Logger log = Logger.getLogger(MdalDataObjectOnvistaWrapper.class.getName());

    /**
     * May be null: hasData, isValid, isListObject and getBackendRequestString check for that,
     * while the other readers dereference it directly.
     */
    MDGObject data = null;
    /**
     * May be null, in which case names and values pass through unmapped; isErrorIgnorable and
     * getProvidedAttributeNames require it.
     */
    MappedRequest request;

    /**
     * 
     * @return true, if this response object contains data attributes. Otherwise false is returned.
     */
    public boolean hasData() { return data != null; }
    public MappedRequest getRequest() { return request; }

    /**
     * Stores both as given; nothing is read until a getter is called.
     */
    public MdalDataObjectOnvistaWrapper(MDGObject data, MappedRequest newRequest)
    {
        this.data = data;
        request = newRequest;
    }

    /**
     * 
     * @param fieldName realname of Browser-Attribute
     * @param row row number 
     * @return Date Browser-value
     */
    public Date getDateValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName); return (Date)mapRowValue(fieldName, row, data.getDateValue(row, name));} 

    /**
     * The special cases below compare the backend name, so they depend on how the request maps
     * fieldName.
     */
    public Date getDateValue(String fieldName)
    {
        String name = mapFieldNameToBackendName(fieldName);
        // DATE_TODAY adds the calendar's own zone offset, so the Date read in UTC shows the local
        // calendar day. For example, midnight in a UTC+1 calendar is 23:00 UTC; adding 3600000 ms
        // gives 00:00 UTC. This branch and TIME_LAST skip mapValue.
        if ("DATE_TODAY".equals(name))
        {
            Calendar value = data.getCalendarValue(name);
            value.add(Calendar.MILLISECOND, value.getTimeZone().getOffset(value.getTimeInMillis()));
            return value.getTime(); 
        }
        else if ("TIME_LAST".equals(name))
        {
            // TIME_LAST shifts by the calendar's zone offset minus the JVM default zone offset.
            // For a calendar in UTC+2 on a JVM in UTC+1, 3600000 ms are added, so the Date printed
            // in the default zone shows the calendar's local clock time.
            Calendar value = data.getCalendarValue(name);
            value.add(Calendar.MILLISECOND, (value.getTimeZone().getOffset(value.getTimeInMillis()) - TimeZone.getDefault().getOffset(value.getTimeInMillis())));
            return value.getTime();             
        }
        else
        {
            // Other fields go through the request's value mapping before the cast, so that mapping
            // must return a Date or null here.
            return (Date)mapValue(fieldName, data.getDateValue(name));
        }
    }

    /**
     * The calendar, float, int and string readers follow the same pattern: backend name, raw read,
     * value mapping, then a cast to the declared type.
     */
    public Calendar getCalendarValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName); return (Calendar)mapRowValue(fieldName, row, data.getCalendarValue(row, name));}
    public Calendar getCalendarValue(String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return (Calendar)mapValue(fieldName, data.getCalendarValue(name));}
    
    public Double getFloatValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName); return (Double)mapRowValue(fieldName, row, data.getFloatValue(row, name));} 
    public Double getFloatValue(String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return (Double)mapValue(fieldName, data.getFloatValue(name));}
    
    public Integer getIntValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return (Integer)mapRowValue(fieldName, row, data.getIntValue(row, name));} 
    public Integer getIntValue(String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return (Integer)mapValue(fieldName, data.getIntValue(name));}
    
    public String getStringValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return (String)mapRowValue(fieldName, row, data.getStringValue(row, name));} 
    public String getStringValue(String fieldName){ String name = mapFieldNameToBackendName(fieldName); return (String)mapValue(fieldName, data.getStringValue(name));}

    /**
     * Size is taken directly from data, without any mapping.
     */
    public int getSize(){return data.getSize();}
    
    /**
     * Shares this wrapper's request, so fields of the embedded object map by the same rules; a
     * null inner object gives a wrapper whose hasData is false.
     */
    public MdalDataObject getEmbeddedMdalDataObject(int row, String fieldName)
    {
        String name = mapFieldNameToBackendName(fieldName);
        MDGObject innerData = data.getMDGObjectValue(row, name);
        return new MdalDataObjectOnvistaWrapper(innerData, request);
    }

    /**
     * Unlike the mapping helpers, this has no fallback and needs both the request and its backend
     * request.
     */
    public boolean isErrorIgnorable()
    {
      return request.getBackendRequest().isErrorIgnorable();
    }

    /**
     * A missing data object counts as neither valid nor a list.
     */
    public boolean isValid(){ return data != null && data.isValid(); }
    public boolean isListObject(){ return data != null && data.isListObject(); };
    public int getNumberOfRows(){ return data.getNumberOfRows(); }
    public int getStatusCode(){ return data.getStatusCode(); }
    /**
     * Status code 0 is the only success value.
     */
    public boolean wasStatusOk(){ return data.getStatusCode() == 0; }
    public String getStatusMessage() { return data.getStatusMessage(); }
    public String getBackendRequestString()
    {
        if (data != null)
        {
            return data.getOrigRequest();
        }

        return null;
    }

    /**
     * Formatted text also passes through the value mapping, so the mapping must keep it a String.
     */
    public String getFormattedValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName); return (String)mapRowValue(fieldName, row, data.getFormattedValue(row, name));}
    public Object getValue(int row, String fieldName){ String name = mapFieldNameToBackendName(fieldName);  return mapRowValue(fieldName, row, data.getValue(row, name));};
    public Object getValue(String fieldName){ String name = mapFieldNameToBackendName(fieldName); return mapValue(fieldName, data.getValue(name));}

    /**
     * Both branches map the name and the value the same way, so the flag does not change the
     * result.
     */
    public Object getValue(String fieldName, boolean asLocalObject)
    { 
      if (asLocalObject)
      {
        
        String name = mapFieldNameToBackendName(fieldName);  
        return mapValue(fieldName, data.getValue(name));
      }
      else
      {
        return getValue(fieldName);
      }
    }
    
    /**
     * Returns null unless data is a PushObject with events; each event is wrapped with this object
     * so its field names map through the same request.
     */
    public MdalUpdateEvent[] getUpdateEvents(){ MdalUpdateEventOnvistaWrapper[] ret = null; if (data instanceof PushObject){UpdateEvent[] existing = ((PushObject)data).getUpdateEvents(); if (existing != null){ret = new MdalUpdateEventOnvistaWrapper[existing.length]; for (int i = 0; i < existing.length; i++){ret[i] = new MdalUpdateEventOnvistaWrapper();ret[i].setUpdateEvent(existing[i], this);}}} return ret;};
    /**
     * A PushObject's current event is wrapped even if it is null; the event wrapper then returns
     * null names and row 0.
     */
    public MdalUpdateEvent getUpdateEvent(){ MdalUpdateEventOnvistaWrapper ret = null; if (data instanceof PushObject){ret = new MdalUpdateEventOnvistaWrapper();ret.setUpdateEvent(((PushObject)data).getUpdateEvent(), this);} return ret;};
    /**
     * The row must be below getNumberOfRows: with 3 rows, row 3 gives null.
     */
    public MdalUpdateEvent getUpdateEvent(int row){ MdalUpdateEventOnvistaWrapper ret = null; if (data instanceof PushObject && data.getNumberOfRows() > row){ret = new MdalUpdateEventOnvistaWrapper();ret.setUpdateEvent(((PushObject)data).getUpdateEvent(row), this);} return ret;};
    
    /**
     * Converts a raw value through the backend request, passing this wrapper along; the value
     * comes back unchanged, with a log message, when no mapping is available.
     */
    private Object mapValue(String fieldName, Object value)
    {
        Object ret = value;
        if (request != null && request.getBackendRequest() != null)
        {
            ret = request.getBackendRequest().mapValue(fieldName, value, this);
        }
        else
        {
            if (request == null)
            {
                log.log(4, "Cannot map field value due to missing mdal request");
            }
            else
            {
                log.log(4, "Cannot map field value due to missing backend request");
            }
        }
        
        return ret;
        
    }
    /**
     * Row variant of mapValue, with the same fallback.
     */
    private Object mapRowValue(String fieldName, int row, Object value)
    {
        Object ret = value;
        if (request != null && request.getBackendRequest() != null)
        {
            ret = request.getBackendRequest().mapValue(fieldName, row, value, this);
        }
        else
        {
            if (request == null)
            {
                log.log(4, "Cannot map field value due to missing mdal request");
            }
            else
            {
                log.log(4, "Cannot map field value due to missing backend request");
            }
        }
        
        return ret;        
    }

    /**
     * Maps a generic mdal backend field name to a name that is used in the provider interface.
     * @param fieldName The field name in generic mdal backend notation.
     * @return The field name used to access specific fields. If a request-specific field mapping is available then it may be used for mapping. CAUTION: Do not rely on use of this parameter, since it may vanish in later API iterations.
     */
    public String mapFieldNameToBackendName(String fieldName)
    {
        // Used by every getter before reading data; falls back to the given name.
        String ret = fieldName;
        if (request != null && request.getBackendRequest() != null)
        {
            ret = request.getBackendRequest().mapFieldNameToBackendName(fieldName);
        }
        else
        {
            if (request == null)
            {
                log.log(4, "Cannot map field value due to missing mdal request");
            }
            else
            {
                log.log(4, "Cannot map field value due to missing backend request");
            }
        }
        
        return ret;
    }

    /**
     * Maps a backend field name to a (generic) mdal field name.
     * @param fieldName The field name returned from a key-value search call (e.g. search objects in map or hash table).
     * @return The mapped field name.
     */
    public String mapFieldName(String fieldName)
    {
        // Inverse direction: turns a backend name into an mdal name, as used by getAttributeNames
        // and the update event wrapper.
        String ret = fieldName;
        if (request != null && request.getBackendRequest() != null)
        {
            ret = request.getBackendRequest().mapFieldName(fieldName);
        }
        else
        {
            if (request == null)
            {
                log.log(4, "Cannot map field value due to missing mdal request");
            }
            else
            {
                log.log(4, "Cannot map field value due to missing backend request");
            }
        }
        
        return ret;
    }

    /**
     * 
     * @return A list of field names, where the field's value must have been present in the backend's reponse data, if the query result was ok.
     */
    public String[] getProvidedAttributeNames()
    {
        // Prefers the names the backend request declares and falls back to the names present in
        // data.
        if (request.getBackendRequest().getProvidedAttributeNames() != null)
        {
            return request.getBackendRequest().getProvidedAttributeNames();
        }
        else
        {
            return getAttributeNames();
        }
    }

  
    /**
     * List objects are asked with getAttributeNames(true), single objects with the no-argument
     * form. When a request is set, each entry of the array returned by data is replaced by its
     * mdal name.
     */
    public String [] getAttributeNames()
    {
        String[] ret = null;
        if (data.isListObject())
        {
            ret = data.getAttributeNames(true);
        }
        else
        {
            ret = data.getAttributeNames();
        }
        
        if (request != null && ret != null)
        {
            for (int i = 0; i < ret.length; i++)
            {
                ret[i] = mapFieldName(ret[i]);
            }
        }
        return ret;
    };

    /**
     * Lists raw backend names and unmapped values, so the output can differ from what the getters
     * return; list objects print one line per row.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer("MdalDataObjectOnvistaWrapper: ");
        ret.append("request: ").append(data.getOrigRequest()).append(": ");
        if (data.isListObject())
        {
            String [] names = data.getAttributeNames(true);
            for (int row = 1; row < data.getNumberOfRows(); row++)
            {
                ret.append("Row_").append(row).append(": ");
                for (int i = 0; names != null && i < names.length; i++)
                {
                    ret.append(names[i]).append(" ").append(data.getValue(row, names[i])).append(", ");
                }
                ret.append("\n");
            }
        }
        else
        {
            String [] names = data.getAttributeNames();
            for (int i = 0; names != null && i < names.length; i++)
            {
                ret.append(names[i]).append(" ").append(data.getValue(names[i])).append(", ");
            }
        }

        return ret.toString();
    }
}
