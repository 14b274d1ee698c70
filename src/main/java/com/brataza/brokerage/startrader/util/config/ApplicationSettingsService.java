/*
 * Holds application settings as one object per setting class and tells registered listeners when a
 * setting changes. The constructor reads the comma-separated "startParams" system property into
 * static fields, and the argument getters read those fields back. set changes the map and picks
 * the matching registrations while holding the instance lock, then calls the listeners after
 * releasing it. addListener first stores the registration and then sends the listener the values
 * already stored for its classes.
 */
package com.brataza.brokerage.startrader.util.config;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsRegistration;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.settings.AbstractSetting;
import com.brataza.util.ClassResolver;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.osgi.framework.BundleContext;

/**
 * Service providing settings.
 */
public class ApplicationSettingsService extends AbstractOSGiService implements IApplicationSettingsService, IArgumentService {

    /**
     * Links one listener to the exact setting classes it asked for; the registration object itself
     * is the handle that unregister removes.
     */
    private class Registration implements IApplicationSettingsRegistration {
        IApplicationSettingsListener listener;
        Class<?>[] classes;

        private Registration (IApplicationSettingsListener _listener, Class<?>[] _classes) {
            listener = _listener;
            classes = _classes;
        }

        /**
         * Compares by identity, so a subclass of a watched class does not match; a registration
         * made with no classes never matches.
         */
        private boolean matches(Class<?> _class) {
            for (Class<?> currentClass : classes) {
                if (_class == currentClass) {
                    return true;
                }
            }
            return false;
        }

        public void unregister() {
            // Takes the same lock as set and addListener, so removal cannot happen while set is
            // iterating the list; removing twice does nothing.
            synchronized (ApplicationSettingsService.this) {
                registrations.remove(this);
            }
        }

        public IApplicationSettingsListener getListener() {
            return listener;
        }

    }

    /**
     * Logger.
     */
    private static final Logger logger = Logger
            .getLogger(ApplicationSettingsService.class);

	/**
	 * The argument values are static, so every instance shares them, and a later instance
	 * overwrites only the options present in its own parse.
	 */
	private static String servletUrl;

	private static String serverLinksUrl;

	private static String companyCode;

	private static String modification;
	
	private static String projectPath;

	private static String registryEntry;

	private static boolean demoMode;

    private static boolean loggingMode;

	private static boolean diagnosticMode;

	private static boolean languageSet;

	/**
	 * Keyed by setting class; every access runs under the instance lock.
	 */
	HashMap<Class<?>, Object> settings = new HashMap<Class<?>, Object>();

    ArrayList<Registration> registrations = new ArrayList<Registration>();

	public ApplicationSettingsService() {
    	// Parsing can end the JVM on "-h" or on a flag that is missing its value.
    	parseStartParams();
	}


    @Override
    protected void initService(BundleContext context) {
        setProvidedServices(new Class[] {
            IArgumentService.class,
            IApplicationSettingsService.class
        });
    }

    public <Y, T extends AbstractSetting<Y>> Y getValue(Class<T> clazz) {
        AbstractSetting<Y> setting = get(clazz);
        // Returns null both when nothing is stored and when the stored setting holds null.
        return setting == null? null :setting.getValue();
    }


	@SuppressWarnings ("unchecked")
    public <Y, T extends AbstractSetting<Y>> void setValue(Class<T> clazz, Y value) {
    	// A null value removes the setting, and matching listeners are notified with null.
    	if (value == null) {
    		try {
			set(clazz, null);
    		}
    		catch (Exception e) {
    			logger.log(1, e);
    		}
    	}
    	else {
    		try {
                Constructor<?>[] constructors = clazz.getConstructors();
                // The setting is built through its only public constructor, for example new
                // Version(value); a class with zero or several public constructors is silently
                // left unchanged, and a constructor that rejects the value is only logged.
                if (constructors.length == 1) {
                    T setting = (T) constructors [0].newInstance(value);
                    set(clazz, setting);
                }
    		}
    		catch (Exception e) {
    			logger.log(1, e);
    		}
    	}
    }


    private void parseStartParams() {

        String startParams = System.getProperty("startParams");

        String s = null;

        if (startParams != null) {
            // Tokens come from splitting on commas, so "-c,XY,-demo" sets companyCode to "XY" and
            // demoMode to true; unknown tokens are ignored.
            String[] arr = startParams.split(",");

            for (int i = 0; i < arr.length; i++) {
                if (arr[i].equals("-h")) {
                    System.exit(0);
                }
                else if (arr[i].equals("-s")) {
                    // Value flags need a following token; a flag in last position exits with
                    // status 1.
                    if (i < arr.length - 1) {
                        i++;
                        servletUrl = arr[i];
                    }
                    else {
                        System.exit(1);
                    }
                }
                else if(arr[i].equals("-sl")) {
                    if (i < arr.length - 1) {
                        i++;
                        serverLinksUrl = arr[i];
                    }
                    else {
                        System.exit(1);
                    }
                }
                else if(arr[i].equals("-demo")) {
                	demoMode = true;
                }
                else if(arr[i].equals("-log")) {
                    loggingMode = true;
                }
                else if (arr[i].equals("-c")) {
                    // The pre-increment steps onto the value, and reaching the array length means
                    // it is missing; the next token is taken even if it is another flag.
                    if (++i == arr.length) {
                        System.exit(1);
                    }
                    companyCode = arr[i];
                    // Besides storing the code, the value is also passed to ClassResolver.
                    ClassResolver.setCountry(companyCode);
                }
                else if (arr[i].equals("-m")) {
                    if (++i == arr.length) {
                        System.exit(1);
                    }
                    modification = arr[i];
                    ClassResolver.setModification(modification);
                }
                else if (arr[i].equals("-dia")) {
                	diagnosticMode = true;
                }
                else if (arr[i].equals("-projectPath")) {
                    if (++i == arr.length) {
                        System.exit(1);
                    }
                    projectPath = arr[i];
                }
                else if (arr[i].equals("-registry")) {
                    if (++i == arr.length) {
                        System.exit(1);
                    }
                    registryEntry = arr[i];
                }
                else if ("-language".equals(arr[i])) {
					// The index is not advanced here, so the value token is visited again by the
					// loop and skipped because it matches no flag; "de_DE" splits into two parts
					// and sets the default Locale("de","DE"), while "de" alone is ignored.
					String locale = i < arr.length - 1 ? arr[i + 1] : "";
					String[] arr1 = locale.split("_");
					if (arr1.length == 2) {
						logger.log(3, "Language: " + locale);
						Locale.setDefault(new Locale(arr1[0], arr1[1]));
						languageSet = true;
					}
                }
            }
        }
    }


    public <T> void set(Class<T> clazz, T setting) throws Exception {
        LinkedList<Registration> collectedRegistrations = new LinkedList<Registration>();
        // The lock is held only while the map is changed and matching registrations are copied;
        // listeners run afterwards without it.
        synchronized (this) {
            if (setting == null) {
                settings.remove(clazz);
            }
            else {
		        settings.put(clazz, setting);
            }

            for (Registration r : registrations) {
                if (r.matches(clazz)) {
                    collectedRegistrations.add(r);
                }
            }
        }

        Exception toBeThrown = null;

        // Listeners A, B, C: if A throws e1, B still runs; if B then throws e2, e1 is thrown at
        // once and C is never called. With a single failure, all listeners run and that exception
        // is thrown at the end.
        for (Registration r:collectedRegistrations) {
            try {
                r.getListener().valueChanged(clazz, setting);
            }
            catch (Exception e) {
                logger.log(1, e);
                if (toBeThrown == null) {
                    toBeThrown = e;
                }
                else {
                    logger.log(1, "a second exception occured - will throw the initial one");
                    throw toBeThrown;
                }
            }
        }
        if (toBeThrown != null) {
            logger.log(1, "delayed throw of exception");
            throw toBeThrown;
        }
    }

    public synchronized <T> T get(Class<T> clazz) {
        @SuppressWarnings ("unchecked")
        T result  = (T)settings.get(clazz);
        return result;
    }

    public IApplicationSettingsRegistration addListener(IApplicationSettingsListener listener, Class<?>... clazzes) {

        Registration registration =  new Registration(listener, clazzes);

        // The registration is stored before the replay, so changes made during the replay reach
        // the listener through set.
        synchronized (this) {
            registrations.add(registration);
        }

        // Each class present now is replayed once, or once per repetition if it is listed twice;
        // exceptions are printed and never reach the caller.
        for (Class<?> clazz : clazzes) {
            Object setting = get(clazz);
            if (setting != null) {
                try {
                    listener.valueChanged(clazz, setting);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return registration;

    }





	public String getServletUrl() {
		return servletUrl;
	}
	public String getServerLinksUrl() {
		return serverLinksUrl;
	}

	public boolean isDemoMode() {
		return demoMode;
	}

    public boolean isLoggingMode() {
        return loggingMode;
    }


    public String getCompanyCode() {
        return companyCode;
    }

    public String getModification() {
        return modification;
    }

	public boolean isDiagnosticMode() {
		return diagnosticMode;
	}

	public String getProjectPath() {
		return projectPath;
	}

    public String getRegistryEntry() {
        return registryEntry;
    }

    /**
     * True once "-language" was parsed or languageWasSet was called; GlobalConf then leaves the
     * default locale unchanged.
     */
    public boolean isLanguageSet() {
        return languageSet;
    }
    /**
     * Lets code that set the default locale itself record that, so later checks do not set it
     * again.
     */
    public void languageWasSet() {
        languageSet = true;
    }

}
