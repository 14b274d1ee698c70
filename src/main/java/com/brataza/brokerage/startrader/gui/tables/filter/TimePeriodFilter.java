package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.util.ParseTokenizer;
import com.brataza.util.SVector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * CSV value date filter.
 * This filter accepts CSV value dates that are set to a time span.
 */
public class TimePeriodFilter extends Filter
{
    static Logger logger = Logger.getLogger(TimePeriodFilter.class.getName());
    
    /** the user defined period */
    public static final int USER_DATE_FILTER = 0;
    /** the period created from today */
    public static final int TODAY_DATE_FILTER = 1;
    /** the period created from yesterday */
    public static final int YESTERDAY_DATE_FILTER = 2;
    /** CSValue factory codes handled by date filters */
    private static List dateFilterCodes = new ArrayList();
    
    /**
     * Filled once when the class loads; isDateFilter compares codes by value, so the order here
     * does not matter.
     */
    static
    {
        dateFilterCodes.add(new Integer(7));
        dateFilterCodes.add(new Integer(15));
        dateFilterCodes.add(new Integer(12));
        dateFilterCodes.add(new Integer(118));
        dateFilterCodes.add(new Integer(34));
        dateFilterCodes.add(new Integer(33));
    }
    
    /** the start time */
	private GregorianCalendar fromTime;	
	/** the end time */
	private GregorianCalendar toTime;  
    /** the filter type */
    private int filterType;
	
	/**
	 * Reads a pattern in the form written by getArgument; see setPattern for the format and for
	 * what happens on bad input.
	 */
	public TimePeriodFilter(String pattern)
	{
		setPattern(pattern);
	}
    
    /**
     * The first argument is stored as the type unchanged, and the four strings are parsed into the
     * range whatever that type is.
     */
    public TimePeriodFilter(int startTimeEndTime, String startDate, String startTime, String endDate, String endTime)
    {
        filterType = startTimeEndTime;
        setDateTimeRange(startDate, startTime, endDate, endTime);
    }

    /**
     * Any value other than YESTERDAY_DATE_FILTER gives today's full day.
     */
    public TimePeriodFilter(int todayOrYesterday)
    {
        filterType = todayOrYesterday;
        GregorianCalendar date = new GregorianCalendar();
        
        if (filterType == YESTERDAY_DATE_FILTER)
        {
            date.add(Calendar.DATE, -1);
        }

        setFullDay(date);
    }
    
	/**
	 * Set the period from the specified start date and time to the specified end date and time.
	 */
	private void setDateTimeRange(String startDate, String startTime, String endDate, String endTime)
	{
		try
		{
			// The date and the time of day come as separate strings. The time fields are copied
			// onto the parsed date below. If a parse throws, it is logged and both fields are
			// cleared.
			fromTime = OSGiServices.get(IFormaterFactory.class).parseLongDate(startDate);
			GregorianCalendar frTime = OSGiServices.get(IFormaterFactory.class).parseTime(startTime);
	
			toTime = OSGiServices.get(IFormaterFactory.class).parseLongDate(endDate);
			// This local hides the field of the same name, so the field is written through
			// this.toTime below.
			GregorianCalendar toTime = OSGiServices.get(IFormaterFactory.class).parseTime(endTime);
			try
			{
				fromTime.set(Calendar.HOUR_OF_DAY, frTime.get(Calendar.HOUR_OF_DAY));
				fromTime.set(Calendar.MINUTE, frTime.get(Calendar.MINUTE));
				fromTime.set(Calendar.SECOND, frTime.get(Calendar.SECOND));
				fromTime.set(Calendar.MILLISECOND, frTime.get(Calendar.MILLISECOND));

				this.toTime.set(Calendar.HOUR_OF_DAY, toTime.get(Calendar.HOUR_OF_DAY));
				this.toTime.set(Calendar.MINUTE, toTime.get(Calendar.MINUTE));
				this.toTime.set(Calendar.SECOND, toTime.get(Calendar.SECOND));
				this.toTime.set(Calendar.MILLISECOND, toTime.get(Calendar.MILLISECOND));			
			}
			catch (Exception e)
			{
				logger.log(1, e);
			}
		}		
		catch (Exception e)
		{
			logger.log(1, e);
			fromTime = null;
			toTime = null;
		}
	}
    
    /**
     * Set fromTime to the start of the given day and toTime to 23:59:59 of that day.
     */
    private void setFullDay(GregorianCalendar timePeriod)
    {
        // Clones are used so that setting the bounds never changes the caller's calendar.
        fromTime = (GregorianCalendar) timePeriod.clone();
        toTime = (GregorianCalendar) timePeriod.clone();
        
        try
        {
            fromTime.set(Calendar.HOUR_OF_DAY, 0);
            fromTime.set(Calendar.MINUTE, 0);
            fromTime.set(Calendar.SECOND, 0);
            fromTime.set(Calendar.MILLISECOND, 0);
            
            toTime.set(Calendar.HOUR_OF_DAY, 23);
            toTime.set(Calendar.MINUTE, 59);
            toTime.set(Calendar.SECOND, 59);
            toTime.set(Calendar.MILLISECOND, 999);
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }
    }
	
	/**
	 * Set the pattern
	 * @param pattern A String in the form type*date time*date time, the dates only for the user defined type
	 */
	public void setPattern(String pattern)
	{
        // This type is kept when the pattern is null or its first token is not a number.
        filterType = TODAY_DATE_FILTER;
        
		if (pattern != null)
		{
            // Parse the period
			SVector tokens = new ParseTokenizer('*').getTokens(pattern);
            
            try
            {
                // The first token is the type, for example "0" in "0*<date> <time>*<date> <time>".
                // A type outside 0 to 2 matches no case, so the bounds stay unset and accepts
                // rejects every value.
                filterType = Integer.parseInt(tokens.elementAt(0).toString());
            }
            catch (Exception e)
            {
                logger.log(1, e);
            }

            switch (filterType)
            {
                case USER_DATE_FILTER:
                {
                    String startDate = null;
                    String endDate = null;
                    
                    try
                    {
                        String startTime = tokens.elementAt(1).toString();
                        // Each range token is split at its first blank into date and time. A token
                        // without a blank makes substring throw, which leaves startDate or endDate
                        // null.
                        startDate = startTime.substring(0, startTime.indexOf(" "));
                        startTime = startTime.substring(startTime.indexOf(" ") + 1);
                        String endTime = tokens.elementAt(2).toString();
                        endDate = endTime.substring(0, endTime.indexOf(" "));
                        endTime = endTime.substring(endTime.indexOf(" ") + 1);
            		
                    	setDateTimeRange(startDate, startTime, endDate, endTime);
                    }
                    catch (Exception e)
                    {
                        logger.log(1, e);
                    }
                    
                    // A missing date or bound means the range could not be read, so the filter
                    // falls back to today's full day.
                    if (startDate == null || endDate == null || fromTime == null || toTime == null)
                    {
                        setFullDay(new GregorianCalendar());
                    }
                    break;
                }
                case TODAY_DATE_FILTER:
                {
                    setFullDay(new GregorianCalendar());
                    break;
                }
                case YESTERDAY_DATE_FILTER:
                {
                    GregorianCalendar yesterday = new GregorianCalendar();
                    yesterday.add(Calendar.DATE, -1);
                    
                    setFullDay(yesterday);
                    break;
                }
            }
		}
	}
	
	/**
	 * Provide the start date
	 * @return GregorianCalendar The start date
	 */
	public GregorianCalendar getFromTime()
	{
		return fromTime;
	}
	
	/**
	 * Provide the end date
	 * @return GregorianCalendar The end date
	 */
	public GregorianCalendar getToTime()
	{
		return toTime;
	}
	
	@Override
	public boolean accepts(Object value)
	{
		try
		{
			// Values that are not dates never match, and neither do empty date values.
			if (!(value instanceof IDateCSValue))
			{
				return false;
			}
			
			IDateCSValue csvDate = (IDateCSValue)value;
            
            if (CSValueHelper.checkForEmpty(csvDate))
            {
                return false;
            }
            
            // before and after are strict comparisons, so equality with each bound is checked
            // separately to include both ends.
            GregorianCalendar date = csvDate.toDate();
			
			// Check for a undefined from or to date
			if (fromTime == null || toTime == null)
			{
				return false;
			}
			
			// Check if the date lies within the period, bounds included
			return (fromTime.before(date) && toTime.after(date)) ||
				(fromTime.getTime().compareTo(date.getTime()) == 0) ||
				(toTime.getTime().compareTo(date.getTime()) == 0);
		}
		catch (Exception e)
		{
			logger.log(1, e);
			// If the check throws, the exception is logged and the value is accepted.
			return true;
		}		
	}
	
	@Override
	public String getArgument()
	{
        // Builds the text that setPattern reads back. Today and yesterday write only the type, for
        // example "1". USER_DATE_FILTER writes "0*" followed by start and end, each as "date
        // time", joined by '*'.
        StringBuffer pattern = new StringBuffer();
        
        // Get the filter type
        pattern.append(Integer.toString(filterType));
        
        switch (filterType)
        {
            case USER_DATE_FILTER:
            {
                pattern.append('*');
                
                try
                {
                    String startDate = OSGiServices.get(IFormaterFactory.class).getLongDate(fromTime.getTime());
                    String startTime = OSGiServices.get(IFormaterFactory.class).getTime(fromTime.getTime());
                    String endDate = OSGiServices.get(IFormaterFactory.class).getLongDate(toTime.getTime());
                    String endTime = OSGiServices.get(IFormaterFactory.class).getTime(toTime.getTime());

                    // Get the period dates
                    pattern.append(startDate).append(' ').append(startTime).append('*');
                    pattern.append(endDate).append(' ').append(endTime);
                }
                catch (Exception e)
                {
                    // All four strings are formatted before any is appended, so a failure leaves
                    // "0*". setPattern then falls back to today's full day.
                    logger.log(1, e);
                }
                break;
            }
        }
        
		return pattern.toString();
	}
    
    public static boolean isDateFilter(int valueFactoryCode)
    {
        // Boxed so that List.contains compares by value through Integer.equals.
        return dateFilterCodes.contains(new Integer(valueFactoryCode));
    }
}
