/*
 * Presents several MDGObject responses as one MdalDataObject, pairing objects[i] with the
 * MappedRequest at index i of requests. Field reads go through locate, which maps the name with
 * each object's own request and picks the first object holding a non-null raw value; the getters
 * then read from that object. Aggregates combine all objects: sizes and row counts take the
 * maximum, and the validity, list and status checks need every object. Status code and message
 * come from the first object. Attribute names are merged into one sorted set of mdal names.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalUpdateEvent;
import com.brataza.mdal.backend.core.MappedRequest;
import com.is_teledata.mdg.MDGObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class MdalDataObjectArrayOnvistaWrapper implements MdalDataObject
{
    /**
     * Receives the level-4 messages logged when a field name cannot be mapped.
     */
    Logger log = Logger.getLogger(MdalDataObjectArrayOnvistaWrapper.class.getName());

    /**
     * Element i pairs with entry i of requests; a null array makes the aggregates return 0, -1,
     * false or null.
     */
    MDGObject[] objects = null;
    /**
     * Untyped list of MappedRequest read by index; when null, field names pass through unmapped,
     * and when set it must hold an entry for every index of objects, or get throws
     * IndexOutOfBoundsException.
     */
    ArrayList requests = null;

    /**
     * Maps the name separately for each object because each request may use its own backend names.
     * The first object with a non-null raw value at the row wins, so earlier objects shadow later
     * ones. If objects[0] lacks the field at row 2 and objects[1] has it, the result holds
     * objects[1], its backend name and index 1. Null elements are skipped; null comes back when no
     * object has the field.
     */
    private FieldLocation locate(int row, String fieldName)
    {
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                String name =  mapToBackendName(fieldName, i);
                if (objects[i] != null && objects[i].getRawValue(row, name) != null)
                {
                    return new FieldLocation(objects[i], name, i);
                }
            }
        }

        return null;
    }

    /**
     * Same search as the row variant, but it tests each object's single, non-row value.
     */
    private FieldLocation locate(String fieldName)
    {
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                String name =  mapToBackendName(fieldName, i);
                if (objects[i] != null && objects[i].getRawValue(name) != null)
                {
                    return new FieldLocation(objects[i], name, i);
                }
            }
        }

        return null;
    }

    /**
     * 
     * @return A list of field names, where the field's value must have been present in the backend's reponse data, if the query result was ok.
     */
    public String[] getProvidedAttributeNames() { return getAttributeNames(); }

    /**
     * Keeps the given references; the array and list are not copied.
     */
    public MdalDataObjectArrayOnvistaWrapper(MDGObject[] dataIn, ArrayList requestsIn)
    {
        objects = dataIn;
        requests = requestsIn;
    }

    /**
     * Takes the largest size over all objects rather than the sum, so sizes 3 and 5 give 5.
     */
    public int getSize() 
    {
        int ret = 0;
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                int newSize = objects[i].getSize();
                if (newSize > ret)
                {
                    ret = newSize;
                }
            }
        }
        return ret;
    }

    /**
     * Like every typed getter here, resolves the field with locate and reads it under the mapped
     * backend name from that object; null means no object holds a value.
     */
    public Date getDateValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getDateValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    }

    public Date getDateValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getDateValue(locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Calendar getCalendarValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getCalendarValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Calendar getCalendarValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getCalendarValue(locator.fieldName);
        }
        else
        {
            return null;
        }   
    };

    public Double getFloatValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getFloatValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Double getFloatValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getFloatValue(locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Integer getIntValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getIntValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Integer getIntValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getIntValue(locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public String getStringValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getStringValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public String getStringValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getStringValue(locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    /**
     * Only the object found by locate is used, and its inner MDGObject is wrapped with the request
     * at the same index. The embedded data therefore maps names the way its parent did. If
     * requests is null, the inner wrapper gets no request and passes names through.
     */
    public MdalDataObject getEmbeddedMdalDataObject(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                if (locator != null && locator.index == i)
                {
                    MDGObject innerData = locator.object.getMDGObjectValue(row, locator.fieldName);
                    return new MdalDataObjectOnvistaWrapper(innerData, requests != null ? (MappedRequest)requests.get(i) : null);
                }
            }
        }
        return null;
    }

    /**
     * True only when objects is set and every element is valid; the loop stops at the first
     * invalid one, and an empty array yields true.
     */
    public boolean isValid()
    {
        boolean valid = true;
        int i = 0;
        if (objects != null)
        {
            while (valid && i < objects.length)
            {
                valid = valid && objects[i].isValid();
                i++;
            }
        }
        
        return objects != null && valid;
    };
    
    /**
     * Same rule as isValid: every element must be a list object.
     */
    public boolean isListObject()
    {
        boolean listObject = true;
        int i = 0;
        if (objects != null)
        {
            while (listObject && i < objects.length)
            {
                listObject = listObject && objects[i].isListObject();
                i++;
            }
        }
        
        return objects != null && listObject;
    };
    
    /**
     * Largest row count over all objects, like getSize.
     */
    public int getNumberOfRows()
    {
        int max = 0;
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                int newSize = objects[i].getNumberOfRows();
                if (newSize > max)
                {
                    max = newSize;
                }
            }
        }
        
        return max;
    };
    
    /**
     * Reports the first object only; -1 signals that there are no objects.
     */
    public int getStatusCode()
    {
      if (objects != null && objects.length > 0)
      {
        return objects[0].getStatusCode();
      }

      return -1;
    }
    
    /**
     * Joins each object's original request, each followed by a newline, so two objects give two
     * lines with a trailing newline.
     */
    public String getBackendRequestString()
    {
        if (objects != null && objects.length > 0)
        {
            StringBuffer ret = new StringBuffer();
            for (int i = 0; i <objects.length; i++)
            {
                ret.append(objects[i].getOrigRequest()).append("\n");
            }

            return ret.toString();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Every object needs status code 0; an empty array gives true here while getStatusCode gives
     * -1.
     */
    public boolean wasStatusOk()
    {
      boolean statusOk = true;
      int i = 0;
      if (objects != null)
      {
          while (statusOk && i < objects.length)
          {
              statusOk = statusOk && objects[i].getStatusCode() == 0;
              i++;
          }
      }

      return objects != null && statusOk;
    }

    /**
     * Message of the first object only, so a failing later object makes wasStatusOk false without
     * showing here.
     */
    public String getStatusMessage() 
    {
      if (objects != null && objects.length > 0)
      {
        return objects[0].getStatusMessage();
      }

      return null;
    }

    public String getFormattedValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getFormattedValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Object getValue(int row, String fieldName)
    {
        FieldLocation locator = locate(row, fieldName);
        if (locator != null)
        {
            return locator.object.getValue(row, locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    public Object getValue(String fieldName)
    {
        FieldLocation locator = locate(fieldName);
        if (locator != null)
        {
            return locator.object.getValue(locator.fieldName);
        }
        else
        {
            return null;
        }
    };

    /**
     * Both branches resolve the field through locate(fieldName) and read getValue, so the flag
     * does not change the result.
     */
    public Object getValue(String fieldName, boolean asLocalObject)
    {
        if (asLocalObject)
        {
            FieldLocation locator = locate(fieldName);
            if (locator != null)
            {
                return locator.object.getValue(locator.fieldName);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return getValue(fieldName);
        }
    };
    
    /**
     * The combined object returns no update events from any of these three methods.
     */
    public MdalUpdateEvent[] getUpdateEvents()
    {
        return null;
    }

    public MdalUpdateEvent getUpdateEvent()
    {
        return null;
    }

    public MdalUpdateEvent getUpdateEvent(int row)
    {
        return null;
    }
    
    /**
     * Maps each object's names back to mdal names with that object's own request, so names that
     * map alike collapse into one entry. The TreeSet sorts in natural String order: names {B, A}
     * and {A} give [A, B].
     */
    public String [] getAttributeNames()
    {
        if (objects != null)
        {
            TreeSet names = new TreeSet();
            for (int i = 0; i < objects.length; i++)
            {
                String [] newNames = objects[i].getAttributeNames();
                for (int n = 0; n < newNames.length; n++)
                {
                    names.add(mapToMdalName(newNames[n], i));
                }
            }

            String [] ret = new String [names.size()];
            return (String [])(names.toArray(ret));
        }

        return null;
    };

    /**
     * Maps a generic mdal backend field name to a name that is used in the provider interface.
     * @param fieldName The field name in generic mdal backend notation.
     * @return The field name used to access specific fields. If a request-specific field mapping is available then it may be used for mapping. CAUTION: Do not rely on use of this parameter, since it may vanish in later API iterations.
     */
    public String mapFieldNameToBackendName(String fieldName)
    {
        // Uses the first request's mapping for every field, whereas locate maps with each object's
        // own request, so the name for a later object can differ.
        return mapToBackendName(fieldName, 0);
    }

    /**
     * Returns the name unchanged when requests is null or the entry lacks a request or a backend
     * request; the last two cases are logged at level 4.
     */
    private String mapToBackendName(String fieldName, int index)
    {
        String ret = fieldName;
        if (requests != null)
        {
            MappedRequest req = ((MappedRequest)requests.get(index));
            if (req != null && req.getBackendRequest() != null)
            {
                ret = req.getBackendRequest().mapFieldNameToBackendName(fieldName);
            }
            else
            {
                if (req == null)
                {
                    log.log(4, "Cannot map field name due to missing mdal request");
                }
                else
                {
                    log.log(4, "Cannot map field name due to missing backend request");
                }
            }
        }
        return ret;        
    }

    /**
     * Reverse of mapToBackendName: turns a backend name into an mdal name, with the same fallback
     * and logging.
     */
    private String mapToMdalName(String fieldName, int index)
    {
        String ret = fieldName;
        if (requests != null)
        {
            MappedRequest req = ((MappedRequest)requests.get(index));
            if (req != null && req.getBackendRequest() != null)
            {
                ret = req.getBackendRequest().mapFieldName(fieldName);
            }
            else
            {
                if (req == null)
                {
                    log.log(4, "Cannot map field name due to missing mdal request");
                }
                else
                {
                    log.log(4, "Cannot map field name due to missing backend request");
                }
            }
        }
        return ret;        
    }


    /**
     * Result of locate: the object that holds the field, the already mapped backend name, and the
     * index shared by objects and requests.
     */
    class FieldLocation
    {
        MDGObject object;
        int index;
        String fieldName;
        
        FieldLocation(MDGObject o, String n, int i)
        {
            object = o;
            index = i;
            fieldName = n;
        }
    }
}
