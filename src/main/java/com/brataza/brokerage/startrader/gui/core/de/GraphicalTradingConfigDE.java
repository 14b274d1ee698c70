/*
 * Lazily created singleton that extends the graphical trading config with a dd.MM.yyyy date format
 * and turns a validity choice string into a calendar date.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.lib.data.logservice.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GraphicalTradingConfigDE extends GraphicalTradingConfig {
    private static Logger log = Logger.getLogger(GraphicalTradingConfigDE.class.getName());
    private static GraphicalTradingConfigDE instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GraphicalTradingConfigDE getInstance(){
        if (instance == null) {
            instance = new GraphicalTradingConfigDE();
        }
        return instance;
    }

    /**
     * Maps the choice to a date: "current" gives now, "ultimo" the last day of the current month,
     * "specific" the parsed validityDate field or now when that field is empty, and "none" or any
     * other string null; val must not be null.
     */
    public GregorianCalendar validityDateValue(String val) throws OrderException {
        int iYear   = Calendar.getInstance().get(Calendar.YEAR);
        int iMonth  = Calendar.getInstance().get(Calendar.MONTH);
        // The last day is taken from the current month, so in February "ultimo" yields the 28th or
        // 29th, at midnight.
        int iLastDay= Calendar.getInstance().getActualMaximum (Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        GregorianCalendar greg      = null;

        if (val.equals("none"))
            greg = null;

        if (val.equals("current"))
            greg = new GregorianCalendar();

        if (val.equals("ultimo"))
            greg = new GregorianCalendar(iYear, iMonth, iLastDay);

        if (val.equals("specific")) {
            if (!validityDate.equals("")) {
                try {
                    Date date = dateFormat.parse(validityDate);
                    greg = new GregorianCalendar();
                    greg.setTime(date);
                } catch (ParseException e) {
                    log.log(1, e);
                }
            } else
                greg = new GregorianCalendar();
        }

        return greg;
    }

	protected String getDateFormat() {
		return "dd.MM.yyyy";
	}

}
