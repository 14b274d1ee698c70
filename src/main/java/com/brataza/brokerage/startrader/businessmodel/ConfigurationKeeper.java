/*
 * Holds named settings values in a Hashtable and converts them to and from a DOM element. Values
 * go in through putObject and come out either raw or through the typed getters. The typed getters
 * read the stored value as a String and return null on a missing key or a failed cast or parse.
 * exportXML writes one child element per entry, using attributes for Font and Dimension and a
 * Value attribute otherwise. importXML empties the table and rebuilds it from such an element, so
 * imported plain values come back as Strings.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigurationKeeper
{
	static Logger logger = Logger.getLogger(ConfigurationKeeper.class.getName());
    
	/**
	 * Hashtable rejects null keys and values with a NullPointerException, so putObject(key, null)
	 * throws.
	 */
	protected Hashtable hashtable = new Hashtable();
	
	public ConfigurationKeeper()
	{
	}
	
	
	public String[] getKeys()
	{
		// The array is sized from the current count, so the table must not change while the keys
		// are enumerated.
		String[]  keys = new String[hashtable.size()];
		int i = 0;
		for (Enumeration e = hashtable.keys(); e.hasMoreElements();)
		{
			keys[i++] = (String)e.nextElement();
		}
		return keys;
	}
	
	
	public Collection getKeysCollection()
	{
		// This is a live view: removing a key through it removes the entry from the table.
		return hashtable.keySet();
	}
	
	
	public boolean contains(String key)
	{
		return hashtable.containsKey(key);
	}
	
	
	protected void clear()
	{
		hashtable.clear();
	}
	
	
	public void putObject(String key, Object value)
	{
		hashtable.put(key, value);
	}
	
	
	public Object getObject(String key)
    {
        return hashtable.get(key);
    }

    
    public Boolean getBooleanValue(String key)
    {
        try
        {
            String s = (String) hashtable.get(key);
            // Boolean.valueOf never throws; any text other than "true" (in any case) gives false.
            // A non-String value fails the cast, is logged and gives null.
            return s != null ? Boolean.valueOf(s) : null;
        }
        catch (Exception e)
        {
            logger.log(5, e);
        }
        return null;
    }

    
    public Integer getIntegerValue(String key)
    {
        try
        {
            String s = (String) hashtable.get(key);
            // An Integer stored through putObject fails the String cast and gives null. After an
            // export and import it is the String "5" and parses to 5.
            return s != null ? Integer.valueOf(s) : null;
        } 
        catch (Exception e)
        {
            logger.log(5, e);
        }
        return null;
    }

    
    public String getStringValue(String key)
    {
    	try
    	{
    		return (String) hashtable.get(key);
    	} 
    	catch (Exception e)
    	{
    		logger.log(5, e);
    	}
    	return null;
    }
    
    
	public ConfigurationKeeper getDeepCopy()
	{
		// The copy's entries refer to the same value objects, so a Dimension changed through one
		// keeper is seen by the other.
		ConfigurationKeeper  result = new ConfigurationKeeper();
		copyTo(result);
		return result;
	}
	
	
	public void copyTo(ConfigurationKeeper target)
	{
		String[]  keys = getKeys();
		if (keys != null)
		{
			for (int i=0; i<keys.length; i++)
			{
				copyTo(keys[i], target);
			}
		}
	}
	
	
	public void copyTo(String key, ConfigurationKeeper target)
	{
		// Copying a key that is absent here passes null to Hashtable.put, which throws.
		target.putObject(key, this.getObject(key));
	}
	

    //***** Logik zum Exportieren und Importieren als XML

    public static final String VALUE   = "Value";
    public static final String FONT_NAME = "FontName";
    public static final String FONT_SIZE = "FontSize";
    public static final String FONT_STYLE = "FontStyle";
    public static final String WIDTH = "Width";
    public static final String HEIGHT = "Height";
    public static final String VISIBLE = "Visible";
    public static final String NOT_VISIBLE = "NotVisible";
    
    public Element exportXML(Document doc, String cast)
    {
        // The root element is named by cast, and importXML must receive the same cast to accept
        // it. Every key must also be a legal XML element name.
        Element result = doc.createElement(cast);

        // Hashtable iteration order is unspecified, so child order can differ between exports.
        for (Iterator i = hashtable.keySet().iterator(); i.hasNext(); )
        {
            String key = (String)i.next();
            Object value = getObject(key);
            if (value != null)
            {
                Element current = doc.createElement(key);

                // Font and Dimension attributes are only rebuilt on import when the key name
                // triggers the matching branch there; otherwise the first attribute is read back
                // as a String.
                if (value instanceof Font)
                {
                    Font font = (Font)value;
                    current.setAttribute(FONT_NAME, font.getName());
                    current.setAttribute(FONT_SIZE, String.valueOf(font.getSize()));
                    current.setAttribute(FONT_STYLE, String.valueOf(font.getStyle()));
                }
                else
                if (value instanceof Dimension)
                {
                    Dimension dim = (Dimension)value;
                    current.setAttribute(WIDTH, String.valueOf(dim.width));
                    current.setAttribute(HEIGHT, String.valueOf(dim.height));
                }
                else
                {
                    current.setAttribute(VALUE, getObject(key).toString());
                }
                result.appendChild(current);
            }
        }
        return result;
    }

    
    public void importXML(Element current, String cast)
    {
        // Clearing comes first, so a null element or a wrong name leaves the keeper empty rather
        // than unchanged.
        clear();
        if (current == null  ||  !cast.equals(current.getNodeName())) return;

        NodeList children = current.getChildNodes();
        try
        {
            for (int i=0; i< children.getLength(); ++i)
            {
                Node child = children.item(i);
                // Each child has its own catch, so a bad entry is logged and skipped while the
                // rest still load.
                try
                {
                    if (child instanceof Element)
                    {
                        Element ce = (Element)child;
                        Object value = null;
                        String key = ce.getNodeName();
                        // "font" must occur after the first character, so "titleFont" matches and
                        // "font" does not. The dimension check below works the same way.
                        if (key.toLowerCase().indexOf("font") > 0)
                        {
                            String fontName = ce.getAttribute(FONT_NAME);
                            String fontSize = ce.getAttribute(FONT_SIZE);
                            String fontStyle = ce.getAttribute(FONT_STYLE);
                            // DOM getAttribute returns an empty string, not null, for a missing
                            // attribute; Integer.valueOf then throws and the entry is skipped.
                            if (fontName != null && fontSize != null && fontStyle != null)
                                value = new Font(fontName, Integer.valueOf(fontStyle).intValue(), Integer.valueOf(fontSize).intValue());
                        }
                        else
                        if (key.toLowerCase().indexOf("dimension") > 0)
                        {
                            String width = ce.getAttribute(WIDTH);
                            String height = ce.getAttribute(HEIGHT);
                            if (width != null  &&  height != null)
                                value = new Dimension(Integer.valueOf(width).intValue(), Integer.valueOf(height).intValue());
                        }
                        else
                        {
                            // Any other element takes the value of its first attribute as a
                            // String; an element with no attributes throws here and is skipped.
                            value = ce.getAttributes().item(0).getNodeValue();
                        }
                        if (value != null) putObject(key, value);
                    }
                }
                catch(Exception e)
                {
                    logger.log(1, e);
                }
            }
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }


	public String toString()
	{
		return hashtable.toString();
	}

}
