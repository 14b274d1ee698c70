/*
 * Builds the program configuration from built-in defaults, the user configuration service and
 * command-line arguments, and registers it as an OSGi service. init must run first. The
 * constructor applies defaults, then stored properties, then arguments, then the code base. Each
 * step overwrites keys set by the earlier ones.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ConfigurationException;
import com.brataza.util.config.BasicModel;

import java.io.File;
import java.util.Locale;

/**
 * ProgramConfiguration extended with some accessors.
 **/
@Deprecated
public class ProgramConfigurationImpl
        extends BasicModel
        implements ProgramConfiguration {
  static Logger logger = Logger.getLogger(ProgramConfigurationImpl.class.getName());

  private static final String APPLICATION_NAME = "ActiveTrader";

  private static ProgramConfiguration instance = null;

  /**
   * Each call replaces the static instance and registers the new one. The anonymous OSGiServices
   * subclass does the registration in its instance initializer.
   */
  public static void init(String args[], String codeBase) {
    instance = new ProgramConfigurationImpl(args, codeBase);
    new OSGiServices() {{
      registerService(ProgramConfiguration.class, instance);
    }};
  }

  /**
   * Constructs a ProgramConfigurationImpl instance.
   *
   * @param args the command line parameters.
   */
  ProgramConfigurationImpl(String args[], String codeBase) {
    super();
    // A ConfigurationException from these two steps is dropped, and parseArguments still runs.
    try {
      setDefaults();
      parseProperties();
    } catch (ConfigurationException ce) {
    }
    parseArguments(args);
    // Set last, so the passed code base replaces the "./" default.
    setValue(CODE_BASE, codeBase);
  }

  void parseProperties() throws ConfigurationException {
    try {
      // A null value keeps the default locale.
      String value = OSGiServices.get(IUserConfiguration.class).getBaseString(PROGRAM, LOCALE);
      // A five-character value such as "de_CH" gives language "de" and country "CH", and the
      // separator characters at index 2 and 5 are skipped. A six-character value matches neither
      // branch and keeps the current locale.
      if (value != null && value.length() == 5) {
        setValue(LOCALE, new Locale(
                value.substring(0, 2),
                value.substring(3, 5)));
      } else if (value != null && value.length() > 6) {
        // A longer value adds a variant from index 6. For example, "en_US_POSIX" gives "en", "US"
        // and "POSIX".
        setValue(LOCALE, new Locale(
                value.substring(0, 2),
                value.substring(3, 5),
                value.substring(6)));
      }

      // Each lookup replaces the default from setDefaults with the stored string.
      setValue(BM_PROPERTIES_DIRECTORY, OSGiServices.get(IUserConfiguration.class).getBaseString(PROGRAM, BM_PROPERTIES_DIRECTORY));
      setValue(PREDEFINED_ORDERS_PATH, OSGiServices.get(IUserConfiguration.class).getBaseString(PROGRAM, PREDEFINED_ORDERS_PATH));
    } catch (Exception e) {
    	// Any exception stops the remaining assignments, and those keys keep their defaults.
    	logger.log(1, e);
    }
  }

  /**
   * Parses the string array given.
   */
  private void parseArguments(String args[]) {
    if (args.length < 0) {
      exitWithUsage(1);
    } else {
      // Arguments are read left to right and unknown ones are ignored. A repeated -sl keeps the
      // last URL.
      for (int i = 0; i < args.length; i++) {
        if (args[i].equals("-h")) {
          exitWithUsage(0);
        } else if (args[i].equals("-s")) {
          // -s consumes the argument that follows it without storing it. If nothing follows it,
          // the program exits with code 1.
          if (i < args.length - 1) {
            i++;
          } else {
            exitWithUsage(1);
          }
        } else if (args[i].equals("-sl")) {
          if (i < args.length - 1) {
            // args[++i] moves past the URL so the loop does not read it as a flag.
            setValue(SERVERS_LINKS_URL, args[++i]);
          } else {
            exitWithUsage(1);
          }
        } else if (args[i].equals("-demo")) {
          setValue(DEMO_MODE, new Boolean(true));
        } else if (args[i].equals("-log")) {
          setValue(LOGGING, new Boolean(true));
        }
      }
    }
  }

  /**
   * Outputs the usage string of this class, then triggers exit.
   */
  private void exitWithUsage(int exit_code) {
    StringBuffer sb = new StringBuffer();
    sb.append("Usage:\n ");
    sb.append(ProgramConfigurationImpl.APPLICATION_NAME);
    sb.append("  [-h] | [-s servletURL]\n");
    sb.append(" e.g. ");
    sb.append(ProgramConfigurationImpl.APPLICATION_NAME);
    sb.append("\n");
    sb.append(" e.g. ");
    sb.append(ProgramConfigurationImpl.APPLICATION_NAME);
    sb.append(" -h\n");
    sb.append("      (this usage output)\n");
    sb.append(" e.g. ");
    sb.append(ProgramConfigurationImpl.APPLICATION_NAME);
    sb.append(" -s https://server.example/activetrader\n");
    sb.append("      (connects client with given servlet)\n");

    String usage = sb.toString();
    // The usage text is logged rather than printed. System.exit then ends the JVM, so the caller
    // never continues.
    logger.log(3, usage);
    System.exit(exit_code);
  }

  /**
   * Initializes the default value table.
   */
  private void setDefaults() {
    // These values remain for any key that neither the user configuration nor the arguments set.
    setValue(CODE_BASE, "./");
    setValue(LOCALE, Locale.GERMAN);
    setValue(BM_PROPERTIES_DIRECTORY, "config");
    setValue(PREDEFINED_ORDERS_PATH, "config" + File.separator + "predefined.txt");
    setValue(DEMO_MODE, new Boolean(false));
    setValue(LOGGING, new Boolean(false));
  }

  /* (non-Javadoc)
  * @see Configuration#write()
  */
  public void write() {
  }

  /* (non-Javadoc)
  * @see Configuration#getConfigurationKey()
  */
  public String getConfigurationKey() {
    return null;
  }

  /* (non-Javadoc)
  * @see Configuration#getCopy()
  */
  public Configuration getCopy() {
    return null;
  }
}
