/*
 * Keeps a name-keyed table of format descriptions, each holding a formater built by reflection
 * from a configuration element, and offers date and time formatting and parsing on top of seven
 * well-known entries. The constructor runs configure, which fills the table and then caches the
 * "DefaultDate", "LongDate", "SystemDate", "DefaultTime", "ShortTime", "TimeAndDate" and
 * "SystemTime" formaters in static fields that the get and parse methods use. The table and the
 * cached fields are static, so every instance shares them and the latest configuration overwrites
 * earlier ones.
 */
package com.brataza.brokerage.startrader.businessmodel.consorsvalues.formaters;

import com.brataza.brokerage.startrader.businessmodel.formaters.DateFormater;
import com.brataza.brokerage.startrader.businessmodel.formaters.EmptyFormater;
import com.brataza.brokerage.startrader.businessmodel.formaters.FormatDescription;
import com.brataza.brokerage.startrader.businessmodel.formaters.Formater;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.core.IConfigurationService;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormaterFactory extends AbstractOSGiService implements IFormaterFactory {

	static Logger logger = Logger.getLogger(FormaterFactory.class.getName());

	public static final String FORMAT_ROOT = "formats";
	public static final String CLASS_NAME = "Class";
	public static final String FORMAT_NAME = "Name";
	public static final String FORMAT_INPUT = "InputRegExp";
	public static final String FORMAT_FINAL = "FinalRegExp";
	public static final String FORMATERS = "com.brataza.brokerage.startrader.businessmodel.formaters.";

	/**
	 * Shared by all instances; it starts with only the "Empty" entry, and configure adds to it or
	 * replaces entries.
	 */
	private static final Hashtable formatDescriptions;

	private static Formater defaultDateFormater = null;
	private static Formater longDateFormater = null;
	private static Formater systemDateFormater = null;
	private static Formater defaultTimeFormater = null;
	private static Formater shortTimeFormater = null;
	private static Formater timeAndDateFormater = null;
	private static Formater systemTimeFormater = null;


	static {
		// The "Empty" entry has no input or final pattern, and a configured element named "Empty"
		// replaces it.
		formatDescriptions = new Hashtable();

		try {
			String name = "Empty";
			FormatDescription fd = new FormatDescription(null, null, new EmptyFormater());

			formatDescriptions.put(name, fd);

		} catch (Exception ex) {
			logger.log(1, ex);
		}

	}

	/**
	 * Exceptions from configure are printed and logged, not rethrown, so the table keeps whatever
	 * entries were added before the failure.
	 */
	public FormaterFactory(Element e) {

		try {
			configure(e);
		} catch (Exception ex) {
			System.err.println(ex);
			ex.printStackTrace();
			logger.log(1, ex);
		}
	}

	/**
	 * Declares IConfigurationService as a required service and IFormaterFactory as the service
	 * this object provides.
	 */
	protected void initService(BundleContext bc) {
		Class[] requiredServices = { IConfigurationService.class };
		setRequiredServices(requiredServices);

		Class[] providedServices = { IFormaterFactory.class };
		setProvidedServices(providedServices);
	}

	/**
	 * Instantiates one formater per child element, using the "Class" attribute to
	 * pick the formater class and the element text as its constructor argument.
	 */
	private void configure(Element root) throws Exception {
		NodeList formats = root.getChildNodes();

		FormatDescription fd;
		Element element;

		String clsName;
		String name;
		String input, output;
		String value;
		Class cls;
		Object obj;
		Formater formater;

		Class paramClass[] = new Class[1];
		paramClass[0] = String.class;

		if (formats != null) {
			// Walks the children from last to first, so when two elements share a Name the one
			// earlier in the document is stored last and wins.
			for (int i = formats.getLength() - 1; i > -1; i--) {
				Node node = formats.item(i);
				if (node instanceof Element) {
					element = (Element) node;
					clsName = element.getAttribute(CLASS_NAME);
					name = element.getAttribute(FORMAT_NAME);
					input = element.getAttribute(FORMAT_INPUT);
					output = element.getAttribute(FORMAT_FINAL);
					// The element's first child, normally its text, becomes the single String
					// argument of the formater constructor.
					value = element.getFirstChild().getNodeValue();

					try {
						// The class name is built from the package prefix, the Class attribute and
						// a "Formater" suffix: Class="Date" loads ...formaters.DateFormater. A
						// load or construction failure is logged and only that entry is skipped.
						cls = FormaterFactory.class.getClassLoader().loadClass(FORMATERS + clsName + "Formater");
						Constructor ct = cls.getConstructor(paramClass);
						obj = ct.newInstance(value);
						formater = (Formater) obj;

						fd = new FormatDescription(input, output, formater);

						formatDescriptions.put(name, fd);

					} catch (Exception ex) {
						ex.printStackTrace();
						logger.log(1, ex);
					}
				}
			}
		}

		FormatDescription fmt;

		// These lookups run after the loop, so each of the seven names must be in the table by
		// now.
		fmt = (FormatDescription) formatDescriptions.get("DefaultDate");
		defaultDateFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("LongDate");
		longDateFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("SystemDate");
		systemDateFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("DefaultTime");
		defaultTimeFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("ShortTime");
		shortTimeFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("TimeAndDate");
		timeAndDateFormater = fmt.getFormater();

		fmt = (FormatDescription) formatDescriptions.get("SystemTime");
		systemTimeFormater = fmt.getFormater();

	}

	public FormatDescription getFormatDescription(String name) {
		return (FormatDescription) formatDescriptions.get(name);
	}

	/**
	 * Unlike getDateFormat, an unknown name yields null here rather than a cast of a missing
	 * entry.
	 */
	public Formater getFormat(String name) {
		FormatDescription fd = (FormatDescription) formatDescriptions.get(name);

		if (fd != null) {
			return fd.getFormater();
		}

		return null;
	}

	public DateFormater getDateFormat(String name) {
		FormatDescription fd = (FormatDescription) formatDescriptions.get(name);

		return (DateFormater) fd.getFormater();
	}

	/**
	 * The cast means the "DefaultDate" formater must be a SimpleDateFormat; the parsed Date is
	 * wrapped in a new calendar in the default time zone.
	 */
	public GregorianCalendar parseDate(String input) throws ParseException {
		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(((SimpleDateFormat) defaultDateFormater).parse(input));

		return cal;
	}

	/**
	 * A null calendar gives null; otherwise its instant is formatted with the "DefaultDate"
	 * formater.
	 */
	public String getDate(GregorianCalendar calendar) {

		if (null == calendar) {
			return null;

		} else {
			return formatDate(calendar.getTime());
		}
	}

	private String formatDate(Date date) {

		if (null == date) {
			return null;
		}

		return defaultDateFormater.format(date);
	}

	public String getLongDate(Date date) {
		return longDateFormater.format(date);
	}

	public GregorianCalendar parseLongDate(String input) throws ParseException {
		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(((SimpleDateFormat) longDateFormater).parse(input));

		return cal;
	}

	public String getLongDate(GregorianCalendar calendar) {
		return getLongDate(calendar.getTime());
	}


	public DateFormater getLongDateFormat() {
		return (DateFormater) longDateFormater;
	}

	public String getSystemDate(Date date) {
		return systemDateFormater.format(date);
	}

	public GregorianCalendar parseSystemDate(String input) throws ParseException {

		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(((SimpleDateFormat) systemDateFormater).parse(input));

		return cal;
	}

	public String getSystemTime(Date date) {
		return systemTimeFormater.format(date);
	}

	public GregorianCalendar parseSystemTime(String input) throws ParseException {
		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(((SimpleDateFormat) systemTimeFormater).parse(input));

		return cal;
	}

	public String getTime(GregorianCalendar calendar) {
		return defaultTimeFormater.format(calendar.getTime());
	}

	/**
	 * Returns the pattern string of the "DefaultTime" formater, which must be a SimpleDateFormat.
	 */
	public String getTimePattern() {
		return ((SimpleDateFormat) defaultTimeFormater).toPattern();
	}

	public String getTime(Date date) {
		return defaultTimeFormater.format(date);
	}

	public GregorianCalendar parseTime(String input) throws ParseException {
		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(((SimpleDateFormat) defaultTimeFormater).parse(input));

		return cal;
	}

	public DateFormater getTimeFormat() {
		return (DateFormater) defaultTimeFormater;
	}

	public String getShortTime(GregorianCalendar calendar) {
		return shortTimeFormater.format(calendar.getTime());
	}

  /**
   * Null-tolerant, like getDate: a null calendar gives null instead of being formatted.
   */
  public String getTimeAndDate(GregorianCalendar calendar) {
    return calendar != null ? timeAndDateFormater.format(calendar.getTime()) : null;
  }

	/**
	 * Abbreviates large numbers using "k" (thousands) and "m" (millions) suffixes.
	 */
	public String getKString(long l) {
		// Values below 100000, including all negative ones, are returned in full.
		if(l <100000) {
			return String.valueOf(l);
		} else if(l <1000000) {
			// Shows thousands plus one digit, the hundreds: 123456 gives 456, padded to "00456",
			// and the substring at 2..3 is "4", giving "123k4". The padding keeps the digit right
			// when the remainder has fewer than three digits, so 100056 gives "100k0".
			String s = "00"+l%1000;
			return String.valueOf(l/1000)+"k"+s.substring(s.length()-3, s.length()-2);
		} else if(l <10000000){
			// Shows millions plus three digits: 1234567 gives 234567, padded to "00000234567", and
			// the substring at 5..8 is "234", giving "1m234".
			String s = "00000"+l%1000000;
			return String.valueOf(l/1000000)+"m"+s.substring(s.length()-6, s.length()-3);
		} else {
			// From ten million up, only one digit follows the "m": 12345678 gives 345678, and the
			// substring at 5..6 is "3", giving "12m3".
			String s = "00000"+l%1000000;
			return String.valueOf(l/1000000)+"m"+s.substring(s.length()-6, s.length()-5);
		}
	}

}
