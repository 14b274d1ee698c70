/*
 * Registers a Mac application listener at most once per JVM. init turns on the screen menu bar,
 * creates the single controller, enables its About and Preferences items and, through reflection,
 * adds a proxy built around an ApplicationAdapter as the listener.
 */
package com.brataza.brokerage.startrader.gui;

import com.brataza.lib.data.logservice.Logger;

import java.lang.reflect.Method;

public class MacOSController extends com.apple.eawt.Application {  

  // Logger
  static Logger logger = Logger.getLogger(MacOSController.class.getName());

  private static boolean initialized = false; 
  private static MacOSController instance = null;

  public static synchronized void init() {
    // Repeated calls return at once after one success; synchronized keeps concurrent calls from
    // registering twice.
    if (initialized) return;
    // Set before anything can fail, so it stays on even if registration fails.
    System.setProperty("apple.laf.useScreenMenuBar", "true"); 
    Class applicationClass = null;
    Method addListenerMethod = null;
    
    try {
      instance = new MacOSController();
     
      instance.setEnabledAboutMenu(true);
      instance.setEnabledPreferencesMenu(true);

      applicationClass = Class.forName("com.apple.eawt.Application");
      addListenerMethod = applicationClass.getDeclaredMethod("addApplicationListener", 
    		  Class.forName("com.apple.eawt.ApplicationListener"));
      
      Class adapterClass = Class.forName("com.apple.eawt.ApplicationAdapter");
      Object adapter = adapterClass.newInstance();
      Object proxy = MacEventHandler.createProxy(adapter);
      Object[] args = new Object[] { proxy };
      addListenerMethod.invoke(instance, args);
      
      // Set only after registration succeeds, so a failed attempt is tried again in full on the
      // next call.
      initialized = true;
    }
    catch (Exception ex) {
      logger.log(1, ex);
    }
  }
}
