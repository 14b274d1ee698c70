package com.brataza.brokerage.startrader.gui;

import com.brataza.brokerage.startrader.gui.common.BlankIcon;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;

import java.awt.Color;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class handles the retrieval of values from the configuration service.
 * 
 */
public class ServiceConfiguration
{
    static Logger logger = Logger.getLogger(ServiceConfiguration.class.getName());

   /** Default image type. */
   private final static String DEFAULT_IMAGE_TYPE = ".png";
   /** Default image size. */
   private final static int DEFAULT_IMAGE_SIZE = 16;

   /** The name of international image root. */
   private static String INTERNATIONAL_IMAGE_ROOT = "images/";
   /** The name of modified image root. */
   private static String MODIFICATOR_IMAGE_ROOT = "images/";
   /** The name of basic image root.  */
   private static String IMAGE_ROOT = "images/";

   /** Constant for fast access in gui.xml. */
   private final static String GUI = "gui";
   /** Prefix of the cache keys for string values. */
   private final static String STRING = "S~";
   /** The hashtable to store retrieved values. */
   private final static Hashtable values = new Hashtable();
   /** The placeholder for not existing entries. */
   private final static Object zeroObject = new Object();
   /** A flag variable indicating if lands are already set. */
   private static boolean isLandSet = false;

   /**
    * Gets an image icon object of a filename.
    * If the image is not found, a blank icon is returned.
    * 
    * @param imageName Specifies the name of the image.
    * @return an image icon object of an image filepath.
    */
	public static ImageIcon getImageIcon(String imageName)
	{

		// try the png image first, then the gif version

		// check if lands are set
		if (!isLandSet) {
			// The roots are set on the first lookup. While no country is known, they stay
			// "images/" and setLand is tried again on every call.
			setLand();
		}
		
		
      URL imageURL = null;
      if (imageName != null) {
         String imageNameGif = null;

         int lastIndex = imageName.lastIndexOf('.');
         int len = imageName.length();
         // if no image type is specified, png will be added
         if (len < 4 || lastIndex != len - 4) {
            imageNameGif = imageName + ".gif";
            imageName = imageName + DEFAULT_IMAGE_TYPE;
         }
         // Check whether a modified image root exist
         imageURL = ClassResolver.getResource(MODIFICATOR_IMAGE_ROOT + imageName);
         // Check whether an international image root exist
         if (imageURL == null) {
            // Roots are tried from most to least specific. With country "DE" and modification "x":
            // "images/de/x/Stop.png", then "images/de/Stop.png", then "images/Stop.png".
            imageURL = ClassResolver.getResource(INTERNATIONAL_IMAGE_ROOT + imageName);
            // Check for local image root
            if (imageURL == null) {
               imageURL = ClassResolver.getResource(IMAGE_ROOT + imageName);
            }
         }
            // Fall back to the gif version
         if (imageURL == null) {
            // The gif is tried only after all three png locations fail, so a png in the base root
            // wins over a gif in a country root.
            imageURL = ClassResolver.getResource(MODIFICATOR_IMAGE_ROOT + imageNameGif);
            if (imageURL == null) {
               imageURL = ClassResolver.getResource(INTERNATIONAL_IMAGE_ROOT + imageNameGif);
               // Check for local image root
               if (imageURL == null) {
                  imageURL = ClassResolver.getResource(IMAGE_ROOT + imageNameGif);
               }
            }
         }
      }
      if (imageURL != null) {
         // No icon is cached here; every call builds a new ImageIcon.
         return new ImageIcon(imageURL);
      } else {
         try {
            // A missing image, including a null name, yields a 16-pixel blank icon. Null is
            // returned only if building that blank icon throws.
            return new BlankIcon(null, DEFAULT_IMAGE_SIZE);
         } catch (Exception e) {
        	 logger.log(1,"Imagefile "+imageName+" not found !",e);
            return null;
         }
      }
   }

   /**
    * Set the image root paths, which depend on the country and modification.
    * */
   private static void setLand()
   {
      // After isLandSet becomes true, later changes to the country or modification are not picked
      // up.
      if (!isLandSet && ClassResolver.getCountrySmall() != null) {
         // toLowerCase covers the whole path, so "DE" gives "images/de/".
         INTERNATIONAL_IMAGE_ROOT = (IMAGE_ROOT + ClassResolver.getCountrySmall() + "/").toLowerCase();
         // The modification part is appended without lowercasing. Without a modification, this
         // root equals the international root, so the first two png lookups are the same.
         MODIFICATOR_IMAGE_ROOT = INTERNATIONAL_IMAGE_ROOT + (ClassResolver.getModificationSmall() == null ? "": ClassResolver.getModificationSmall() + "/");
         isLandSet = true;
      }
   }



   /**
    * Gets a color configured in gui.xml.
    * 
    * @param key Specifies color key from configurationfile.
    * @return Color associated to key, or null if not found.
    */
   public static Color getColor(String key)
   {
      return getBaseColor(GUI, key, null);
   }

   /**
    * Gets a color configured in gui.xml.
    * A value that is not a color is resolved as a reference to another color key.
    * 
    * @param base Specifies the base string of color configuration.
    * @param key Specifies color key from configurationfile.
    * @param cDefault Specifies the default color which will always be chosen 
    * if value is not found in configuration file.
    * @return Color associated to key.
    */
   public static Color getBaseColor(String base, String key, Color cDefault)
   {
      String fullPath = base + "." + key;
      String content = getString(fullPath);
      // An empty configured value is treated as missing.
      if ((content == null) || (content.length() == 0)) return cDefault;
      Color result = convertColor(content);
      if (result == null) {
         // A value that is not a color is taken as a reference to another key. Within "gui", key
         // "table.header" with value "blue" resolves "gui.table.blue", and key "header" resolves
         // "gui.blue". A dotted value is resolved with an empty base. References must not form a
         // cycle, because a loop recurses until the stack overflows.
         if (content.indexOf('.') == -1) {
            int lastDot = key.lastIndexOf('.');
            if (lastDot == -1) {
               return getBaseColor(base, content, cDefault);
            } else {
               String newKey = key.substring(0, lastDot) + "." + content;
               return getBaseColor(base, newKey, cDefault);
            }
         } else {
            return getBaseColor("", content, cDefault);
         }
      }
      return (result != null ? result : cDefault);
   }

   /**
    * Retrieves a string value from the configuration. If an exception is thrown
    * it is catched and null is returned.
    * 
    * @param base Specifies the string which contains dot separated values.
    *            For example: "MasterDetailOrder.lblType" 
    * @return the string value of the configuration element.
    */
   public static String getString(String base)
   {
	   // With a null key, the first element with the node name is taken and the "Name" attribute
	   // is not compared.
	   return getString(base, null, null, "Name");
   }

   /**
    * Retrieves a string value from the configuration. If an exception is thrown
    * it is catched and the value found so far (usually null) is returned. <br>
    * 
    * @param base Specifies the dot separated path; its last part is the node name.<br>
    *            For example: base = "menuSearch.MasterDetailOrder"
    * @param key Specifies the attribute value the node must have,
    *            or null or empty to take the first node.
    * @param defaultValue default string value returned if no value is found.
    * @param attributeName Name of the attribute compared with key.
    * @return the string value of the configuration element. 
    */
   public static String getString(String base, String key, String defaultValue, String attributeName)
   {

      // A null key and an empty key share one cache entry.
      if (key == null) key = "";
      String Hashvalue = STRING + base + key;

      try {

         // A cached miss holds zeroObject, which is not a String. The cast then throws and the
         // catch below returns defaultValue without querying the service again.
         String result = (String)values.get(Hashvalue);

         if (result == null) {
        	 
        	 try {
            // * Searching through the configuration Elements for an element
            // * that fulfils the conditions given by node and attName and attValue
            //
            int pos = base.lastIndexOf('.');
            // For example, "menuSearch.MasterDetailOrder" gives the parent "menuSearch" and the
            // node "MasterDetailOrder". A base without a dot uses the parent "".
            String nodeName = base;
            if (pos > -1) {
               nodeName = base.substring(pos + 1);
               base = base.substring(0, pos);
            } else {
               base = "";
            }

            // If the service or element lookup throws, nothing is cached, so the next call queries
            // again.
            Element current = OSGiServices.get(IConfigurationService.class).getElement(base); 

            // * Get List of elements with the given node name in the block given by parent         
            //
            NodeList list = current.getElementsByTagName(nodeName);

            //traverse all nodes with the given nodeName

            for (int i = 0; i < list.getLength(); i++) {
               //ignore intermediate #text elements
               if (list.item(i) instanceof Element) {
                  //search for valid attributes								
                  if ((key == null) || (key.length() == 0)) {
                     Node node = list.item(i).getFirstChild();
                     // The text of the first child is used. An element with no children yields "",
                     // which is cached as a found value. A non-text first child has a null node
                     // value and ends up cached as a miss.
                     result = (node != null ? node.getNodeValue() : "");
                     break;
                  }
                  String tex = ((Element)list.item(i)).getAttribute(attributeName);
                  // The match is exact and case-sensitive. A missing attribute reads as "" in DOM,
                  // so it never matches a non-empty key.
                  if ((tex != null) && (tex.compareTo(key) == 0)) {
                     Node node = list.item(i).getFirstChild();
                     result = (node != null ? node.getNodeValue() : "");
                     break;
                  }
               }
            }
            if (result != null) {
               // Found values are cached for the life of the class, so configuration changes after
               // the first read are not seen.
               values.put(Hashvalue, result);
            } else {
               // The placeholder, not the default, is cached, so each later caller gets its own
               // defaultValue.
               values.put(Hashvalue, zeroObject);
               result = defaultValue;
            }
        	 } catch (Exception e) {
        		 
        		 // configuration not available; nothing is cached

        	 }

         }
         return result;
      } catch (ClassCastException cce) {
         // the cached placeholder marks a missing entry
         values.put(Hashvalue, zeroObject);
         return defaultValue;
      }

   }

   /**
    * Get an integer value from configuration in given base.key.
    * If configuration is missing returns default value
    * @param base
    * @param key
    * @param def
    * @return Integervalue or default.
    */
   public static Integer getInteger(String base, String key, Integer def)
   {
      Integer result = def;
      try {
         // The default travels as text and is parsed back when the entry is missing. Non-numeric
         // text such as " 5", or a null default, raises an exception and leaves def in place.
         result = Integer.valueOf(getString(base, key, (def == null ? null : def.toString()), "Name"));
      } catch (Exception e) {
        // do nothing.
      }
      return result;
   }

   /**
    * Get an integer value from configuration.
    * @param key Specifies the key for searching filepathelement
    * @return Integervalue or default -1.
    */
   public static int getInt(String key)
   {
      return getInt(key, -1);
   }

   /**
    * Get an integer value from configuration.
    * @param key Specifies the key for searching filepathelement
    * @param bInt Default value, which is used if no value is found.
    * @return Integervalue or default.
    */
   public static int getInt(String key, int bInt)
   {
      return getBaseInt(GUI, key, bInt);
   }

   /**
    * Get an integer value from configuration in specified base.
    * @param base Specifies the path in which the value have to be retrieved.
    * @param key Specifies the key for searching filepathelement
    * @param bInt Default value, which is used if no value is found.
    * @return Integervalue or default.
    */
   public static int getBaseInt(String base, String key, int bInt)
   {
      // The key is folded into the path with a null key, so getInt("x") reads the first "x"
      // element under "gui" whatever its Name attribute.
      Integer result = getInteger(base + "." + key, null, null);
      return (result != null ? result.intValue() : bInt);
   }

   /**
    * Gets an element with particular attribute.
    * @param element Element name
    * @param attrName Attribute Name
    * @param attr Attribute value
    * @return Element with attribute
    */
   public static Element getElementWithAttribute(String element, String attrName, String attr)
   {
      // Unlike getString, this lookup is not cached.
      return OSGiServices.get(IConfigurationService.class).getElementWithAttribute(element, attrName, attr); 
   }
 
   /**
    * Converts a string to corresponding colour.
    * 
    * @param s string, which has to be converted.
    * @return the color of s.
    */
   public static Color convertColor(String s)
   {
	   return StrUtil.stringToColor(s);
   }  
   
}
