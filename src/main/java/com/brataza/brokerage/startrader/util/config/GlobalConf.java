package com.brataza.brokerage.startrader.util.config;

import com.brataza.brokerage.startrader.util.config.old.BlankIconOld;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IInitializationService;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.settings.BmPropertiesDirectory;
import com.brataza.service.core.settings.PredefinedOrdersPath;
import com.brataza.service.core.settings.PresentationCurrency;
import com.brataza.service.core.settings.ResourceBundleBase;
import com.brataza.service.core.settings.Version;
import com.brataza.service.core.settings.VersionBuildNumber;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.Util;
import com.brataza.util.config.BaseConfImpl;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;

/**
 * Loads global.xml, fills the application settings from it and resolves icons along the country
 * and modification image paths.
 */
public class GlobalConf extends BaseConfImpl implements IConfigurationService, IInitializationService,  IOSGiService{

    static Logger logger = Logger.getLogger(GlobalConf.class.getName());

    private static final String PROGRAM = "program";
    private static final String VERSION = "version";
    private static final String BUILD_NUMBER = "buildNumber";
    private static final String LOCALE = "locale";
    private static final String PRESENTATION_CURRENCY = "presentationCurrency";
    private static final String BM_PROPERTIES_DIRECTORY = "bmPropertiesDirectory";
    private static final String PREDEFINED_ORDERS_PATH = "predefinedOrdersPath";
    private static final String RESOURCE_BUNDLE_BASE = "resourceBundleBase";


    private static final String IMAGE_FOLDER = "images/";

    // image path of country
	private static String imagePathBase = IMAGE_FOLDER;

    // image path of country and modification
	private static String imagePath = IMAGE_FOLDER;
    private boolean tanSupported;

    /**
     * Standard icon file type.
     */
    public final static String DEFAULT_IMAGE_TYPE = ".png";

    /**
     * Standard icon size.
     */
    public final static int DEFAULT_IMAGE_SIZE = 16;


    public static final String ORDER_ENTRY_VERTICAL_CONFIG = "configuration.panels.ORDER_ENTRY_VERTICAL_CONFIG";



    public void start(BundleContext context) throws Exception {
        // The constructor parses the start parameters, which supply the company code and
        // modification that initConfiguration needs. parseProperties needs the loaded file, and
        // the settings service is registered only after it has been filled.
        ApplicationSettingsService settings = new ApplicationSettingsService();
        initConfiguration(settings);
        parseProperties(settings);
        OSGiServices.register(settings);
        context.registerService(IConfigurationService.class.getName(), this, null);
        context.registerService(IInitializationService.class.getName(), this, null);
    }

    /**
     * Loads global configuration file (global.xml).
     */
    private void initConfiguration(IApplicationSettingsService settings) {
        try {
			String country = ((IArgumentService) settings).getCompanyCode();
			String modification = ((IArgumentService) settings).getModification();

            // The system property overrides the derived path. Example: company "XY" with
            // modification "Abc" gives "config/xy/abc/global.xml".
            String globalXmlLocation = System.getProperty("globalxml.location");

            if (globalXmlLocation == null) {
			    globalXmlLocation = "config/" +  country.toLowerCase() + ( modification != null ? "/" + modification.toLowerCase() : "") + "/" + "global.xml";
            }

            loadFileByName(globalXmlLocation);


			// iniatizing basic image path
			initImagePath(((IArgumentService) settings).getCompanyCode());


			// initializing locale
			String country1 = getString("application.country");
			String language = getString("application.language");

            // A locale given in the start parameters takes precedence over the application.country
            // and application.language keys.
            if (((IArgumentService) settings).isLanguageSet()) {
				// locale already set via program parameters
			}
			else {
				Locale.setDefault(new Locale(language, country1));
				((IArgumentService) settings).languageWasSet();
			}

			// initializing translation dictionary
			String resourcefile = getString("application.resourcefile");
			NLS.setResourceFilename(resourcefile);
			// The NLS codes are read from the default locale only after it is settled, so they
			// follow whichever source set it.
			NLS.setCountryCode(Locale.getDefault().getCountry());
			NLS.setLanguageCode(Locale.getDefault().getLanguage());
			NLS.initNLS(this.getClass().getClassLoader());

		}
		catch (Exception e) {
			logger.log(1, e);
			// Any failure while loading the configuration ends the process with status 1.
			System.exit(1);
		}
    }

    void parseProperties(IApplicationSettingsService settings) {
        try {
            String resourceBundleBase = getBaseString(PROGRAM, RESOURCE_BUNDLE_BASE);

            if (resourceBundleBase == null) {
                resourceBundleBase = "com.brataza.brokerage.startrader.businessmodel.TextResources";
            }
            // Uses the fixed bundle base when the program section has no resourceBundleBase entry.
            settings.set(ResourceBundleBase.class, new ResourceBundleBase(resourceBundleBase));


            String version = getBaseString(PROGRAM, VERSION);
            // A missing key yields null here, which removes that setting.
            settings.setValue(Version.class, version);
            String versionBuildNumber = getBaseString(PROGRAM, BUILD_NUMBER);
            settings.setValue(VersionBuildNumber.class, versionBuildNumber);
            String presentationCurrency = getBaseString(PROGRAM, PRESENTATION_CURRENCY);
            settings.setValue(PresentationCurrency.class, presentationCurrency);
            String bmPropertiesDirectory = getBaseString(PROGRAM, BM_PROPERTIES_DIRECTORY);
            settings.setValue(BmPropertiesDirectory.class, bmPropertiesDirectory);
            String predefinedOrdersPath = getBaseString(PROGRAM, PREDEFINED_ORDERS_PATH);
            settings.setValue(PredefinedOrdersPath.class, predefinedOrdersPath);


            String localeString = getBaseString(PROGRAM, LOCALE);
            // "de_DE" (length 5) gives language "de" and country "DE". "de_DE_EURO" additionally
            // takes the variant "EURO" from index 6. Any other length leaves the Locale setting
            // untouched.
            if (localeString.length() == 5) {
                settings.set(Locale.class, new Locale(localeString.substring(0, 2), localeString.substring(3, 5)));
            }
            else if (localeString.length() > 6) {
                settings.set(Locale.class, new Locale(localeString.substring(0, 2), localeString.substring(3, 5), localeString.substring(6)));
            }

        }
        catch (Exception e) {
            // The first failure skips the remaining properties and is only logged.
            logger.log(1, e);
        }
    }





    public void stop(BundleContext context) throws Exception {
    }


    /**
     * Returns string corresponding to the key, or the given default.
     *
     * @param componentKey
     *            componente identifier
     * @param key
     *            key
     * @param nullable
     *            value returned if the key is not set
     * @return the value
     */
    public String getBaseString(String componentKey, String key, String nullable) {
        return getStringWithParameters(componentKey, key, nullable);
    }
    /**
     * On Linux a key suffixed "_linux" wins over the plain key. Braced placeholders in the value
     * are then expanded.
     */
    protected String getStringWithParameters(String componentKey, String key, String nullable) {
        try {
            String param = null;
            String s = null;
            String tempKey = componentKey + "." + key;

            if (Util.isLinuxOs()) {
                param = conf.getString(tempKey + "_linux");
            }

            // The Linux lookup can come back null, so the plain key is also read on Linux.
            if (param == null) {
                param = conf.getString(tempKey);
            }

            if (param == null) {
		        return nullable;
            }

            // contains no parameter
            if (param.indexOf("{") < 0) { 
           		return param;
            }
	                            
            boolean phase1 = false;
       		StringBuffer keyBuffer = new StringBuffer();
       		StringBuffer paramBuffer = new StringBuffer();
       		Hashtable<String, String> paramTable = new Hashtable<String, String>();
            // Characters outside braces are copied. Characters inside braces form the placeholder
            // key, which is resolved at the closing brace.
            for (int j = 0; j < param.length(); j++) {
               	char a = param.charAt(j); 
	               	
               	switch (a) {
               		case '{' : 
               			phase1 = true;
               			break;
               		case'}' : 
               			if (phase1) {
	               			String shortKey = keyBuffer.toString();
	               			// The table only lives for this call, so a placeholder that repeats in
	               			// one value is resolved once.
	               			s = paramTable.get(shortKey); // try to get cached value (performance enhancement)
	               			if (s == null) {
		               			// "{server.host}" is first looked up as config key
		               			// "server"/"host", and its own placeholders are expanded
		               			// recursively. Then the system property "server.host" is tried,
		               			// and finally "{server.host}" is kept literally. A key without a
		               			// dot skips the config lookup.
		               			int n = shortKey.indexOf(".");
		               			if (n >= 0) { // server.host
		               				s = getStringWithParameters(shortKey.substring(0, n), shortKey.substring(n + 1, shortKey.length()), null);
		               			} 	               			
		               			if (s == null) {
			               			s = System.getProperty(shortKey);
		               			}		               			
		               			if (s == null) {
			               			s = "{" + shortKey + "}";
		               			}		               			
	               			}
	               			paramBuffer.append(s);
	               			paramTable.put(shortKey, s);
               				phase1 = false;
               				keyBuffer = new StringBuffer();
               			}
               			break;
               			
               		default : 
               			if (phase1) {
               				keyBuffer.append(a);
               			}
               			else {
               				paramBuffer.append(a);
               			}	
					}
            }
            
            return paramBuffer.toString();
        }
        catch (Exception e) {
            // On failure this returns null, not the caller's default.
            logger.log(1, e);
            return null;
        }
    }



    /**
     * Returns value corresponding to the key, or the given default.
     *
     * @param componentKey
     *            componente identifier
     * @param key
     *            key
     * @param nullable
     *            value returned if the key is not set
     * @return the value
     */
    public int getBaseInt(String componentKey, String key, int nullable) {
        Integer i = conf.getInteger(componentKey + "." + key);
        if (i == null) {
            return nullable;
        }
        return i.intValue();
    }


    /**
     * Returns value corresponding to the key, or the given default.
     *
     * @param componentKey
     *            componente identifier
     * @param key
     *            key
     * @param nullable
     *            value returned if the key is not set
     * @return the value
     */
    public boolean getBaseBoolean(String componentKey, String key,  boolean nullable) {
        Boolean i = conf.getBoolean(componentKey + "." + key);
        if (i == null) {
            return nullable;
        }
        return i.booleanValue();
    }


    /**
     * Returns value corresponding to the key, or the given default.
     *
     * @param componentKey
     *            component identifier
     * @param key
     *            key
     * @param nullable
     *            value returned if the key is not set
     * @return the value
     */
    public Rectangle getBaseRectangle(String componentKey, String key, Rectangle nullable) {
        Rectangle r = convertRectangle(conf.getString(componentKey + "." + key));
        if (r == null) {
            return nullable;
        }
        return r;
    }

    /**
     * Returns value corresponding to the key, or the given default.
     *
     * @param componentKey
     *            component identifier
     * @param key
     *            key
     * @param nullable
     *            value returned if the key is not set
     * @return the value
     */
    public Color getBaseColor(String componentKey, String key, Color nullable) {
        String tempKey = componentKey + "." + key;
        String temp = conf.getString(tempKey);

        // An absent or empty value returns the default without any reference lookup.
        if ((temp == null) || (temp.length() == 0)) { // no color set
            return nullable;
        }

        Color c = convertColor(temp);
        // A value that is not a color is taken as the name of another color key. For key
        // "table.bg" with value "blue" the lookup is "table.blue" in the same component. For key
        // "bg" it is "blue" at the component's top level. A dotted value is looked up with an
        // empty component key.
        if (c == null) { // color defined by reference to other key
            if (temp.indexOf('.') == -1) { // if simple reference - use componentKey of referencing key (default handling)
                int n = key.lastIndexOf('.');
                if (n == -1) { // color key defined in top level
                    return getBaseColor(componentKey, temp, nullable);
                }
                else {
                    String k = key.substring(0, n) + "." + temp;
                    return getBaseColor(componentKey, k, nullable);
                }
            }
            return getBaseColor("", temp, nullable); // searching for full qualified key
        }

        return (c != null) ? c : nullable;
    }

    /**
     * Returns value corresponding to the key.
     *
     * @param componentKey
     *            component identifier
     * @param key
     *            key
     * @return the value
     */
    public Element getBaseElement(String componentKey, String key) {
        Element c = conf.getElement(componentKey + "." + key);
        return c;
    }


    /**
     * Returns value corresponding to the key.
     *
     * @param componentKey
     *            component identifier
     * @param key
     *            key
     * @return the value
     */
    public Element getStrictPathBaseElement(String componentKey, String key) {
        Element c = conf.getStrictPathElement(componentKey + "." + key);
        return c;
    }


    /**
     * Returns the element corresponding to the key which
     * matches the attribute value.
     *
     * @param componentKey
     *            component identifier
     * @param key
     *            key
     * @param attributeName
     * @param attributeValue
     * @return the element
     */
    public Element getBaseElementWithAttribute(String componentKey, String key, String attributeName, String attributeValue) {
        Element v = conf.getElement(componentKey + "." + key, attributeName, attributeValue);
        return v;
    }



    /**
     * Returns the element corresponding to the key which matches the attribute value.
     * Uses the gui component.
     *
     * @param key
     *            key
     * @param attribute
     *            attribute name
     * @param attributevalue
     *            attribute value
     * @return the element
     */
    public Element getElementWithAttribute(String key, String attribute, String attributevalue) {
		return getBaseElementWithAttribute("gui", key, attribute, attributevalue);
	}


   /**
    * Returns the icon corresponding to the given value.
    *
    * @param name
    *            icon name (without dots, path separators)
    * @return the icon
    */
   public ImageIcon getAnImageIcon(String name) {
       return getImageIcon(name);
   }

    /**
     * Returns the icon corresponding to the given value.
     *
     * @param name
     *            icon name (without dots, path separators)
     * @return the icon
     */
    public static ImageIcon getImageIcon(String name)
    {
        URL url = null;

        if (name != null)
        {
            // no three-letter extension: try png first, then gif
        	String altName = null;
        	int dotSearchPosition = name.lastIndexOf('.');
        	int startSuffixPosition = name.length();

        	// A name counts as having an extension only when its dot is fourth from the end, e.g.
        	// "logo.png". "chart.jpeg" becomes "chart.jpeg.png" and "chart.jpeg.gif".
        	if (!(
        		(startSuffixPosition >= 4) &&
        		(dotSearchPosition == (startSuffixPosition - 4)))) {

	        		altName = name + ".gif";
	        		name = name + ".png";
        	}

            // try images of country and modification
            url = ClassResolver.getResource(imagePath + name);
            if (url == null) {
                // try images of country
                url = ClassResolver.getResource(imagePathBase + name);
                if (url == null) {
                	// default
                    url = ClassResolver.getResource(IMAGE_FOLDER + name);
                }
            }

            if (url == null) {
                // try images of country and modification gif
                url = ClassResolver.getResource(imagePath + altName);
                if (url == null) {
                    // try images of country gif
                    url = ClassResolver.getResource(imagePathBase + altName);
                    if (url == null) {
                    	// default gif
                        url = ClassResolver.getResource(IMAGE_FOLDER + altName);
                    }
                }
            }
        }

        if (url != null) {
            return new ImageIcon(url);
        }

        // When no file is found, a blank icon of DEFAULT_IMAGE_SIZE stands in. Null is returned
        // only if creating that icon fails.
        try {
            return new BlankIconOld(null, DEFAULT_IMAGE_SIZE);
        }
        catch (Exception e) {
            logger.log(1, "Imagefile " + name + " not found !", e);
        }

        return null;
    }

    /**
     * @param size the size in pixels the blank icon should have
     * @return an empty blank icon of the given size
     */
    public ImageIcon getEmptyIcon(int size) {
        return new BlankIconOld(null, size);
    }





	/**
	 * Initializes the image paths for the given country and the current modification.
	 */
	public void initImagePath(String country) {
		// Lower-cased, e.g. country "XY" gives "images/xy/". A modification "abc" gives
		// "images/xy/abc/". Without a modification both paths are equal.
		imagePathBase = (IMAGE_FOLDER + country + "/").toLowerCase();

        imagePath = imagePathBase + ( ClassResolver.getModificationSmall() == null ?
											"" : ClassResolver.getModificationSmall() + "/");
	}


    @Override
    public void loadFileByName(String s) throws IOException {
        super.loadFileByName(s);


        // Runs after the base load so the flag reflects the file just loaded, and every reload
        // refreshes it.
        loadTanSupported();

    }

    private void loadTanSupported() {
        tanSupported = getBaseBoolean(PROGRAM, "company.tanSupported");
    }

    public boolean isTanSupported() {
        return tanSupported;
    }

    /**
     * Helper method; parses a java color string like #CCCCCC into a java.awt.Color.
     * @param text the colour to be converted
     * @return <code>text</code> as a java.awt.Color
     */
    public static Color convertColor(final String text) {
        return StrUtil.stringToColor(text);
    }

}
