package com.brataza.brokerage.startrader.util;

import com.brataza.lib.data.logservice.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is used to log the time milestones occurred during
 * executing some code. For each milestone there is a label to remember
 * which step has been finished and a time stamp of when the step has been finished
 * <p>
 * <b>Situation/Problem it solves</b><br>
 * Sometimes it is neccessary to know how long an operation took and what
 * steps it involved. This helps to identify the source of an i.e. critical
 * performance problem.
 * <p>
 * <b>How to use it</b><br>
 * Add the log calls to your source at milestones you find interesting. In case
 * a timespan shall be eliminated from the output use the eliminate methods.
 * When finished call the showLog method to get the collected entries and computed
 * absolute and relative times being written to the logger.
 */
public class StopWatch
{
    static Logger logger = Logger.getLogger(StopWatch.class.getName());
    /** The collected timestamps */
    private static LinkedList entries = new LinkedList();
    /** helper to remember the startup time of this watch */
    private static long startTime = 0;

    /**
     * reset this stop watch.
     * This clears the log and takes the current time for the startup time
     */
    final public static void reset()
    {
        entries = new LinkedList();
        startTime = System.currentTimeMillis();
    }
    
    /**
     * Log a stop watch entry.
     * This creates a new entry with the current time.
     * 
     * @param message some label belonging to this entry
     */
    final public static void log(String message)
    {
        long now = System.currentTimeMillis();
        entries.add(new StopWatch.TimedEntry(now, message));  
    }    
    
    /**
     * Add a stop watch entry to a named group.
     * This creates a new entry with the current time and
     * adds it to a group with the given name.
     * 
     * @param message some label belonging to this entry
     * @param group entities with the same group are handled together
     */
    final public static void log(String message, String group)
    {
        long now = System.currentTimeMillis();
        entries.add(new StopWatch.TimedEntry(now, message, group));  
    }

    /**
     * Add an eliminated timespan belonging to a group.
     * This creates a new entry with the current time and
     * adds it to a group with the given name. This entry indicates
     * that the interval to the predecessor will be omitted
     * when computing.
     * 
     * @param group entities with the same group are handled together
     */
    final public static void eliminate(String group)
    {
        long now = System.currentTimeMillis();
        entries.add(new StopWatch.EliminatedEntry(now, group));                
    }
    
    /**
     * Add an eliminated timespan in general group.
     * This creates a new entry with the current time. This entry 
     * indicates that the interval to the predecessor will be omitted
     * when computing.
     */
    final public static void eliminate()
    {
        long now = System.currentTimeMillis();
        entries.add(new StopWatch.EliminatedEntry(now));        
    }    
    
    /**
     * Write the log entries to the logger.
     * Each call of <code>log(String)</code> adds an entry containing
     * its label and the relative and absolute times in msec.<br>
     * Calls of Stopwatch.eliminate(String) executed in the given group before are
     * taken into account.
     */
    final public static void showLog()
    {
        // group the entries by their group name, "default" if the entry doesn't belong to a group
        Hashtable groups = new Hashtable();
        Iterator groupIt = entries.iterator();
        while (groupIt.hasNext())
        {
            TimedEntry entry = (TimedEntry) groupIt.next();
            String groupName = entry.group;
            
            if (groupName == null)
            {
                groupName = "default";
            }
            
            LinkedList list = (LinkedList) groups.get(groupName);
            
            if (list == null)
            {
                list = new LinkedList();
                groups.put(groupName, list);
            }
            
            list.add(entry);
        }

        Enumeration groupNamesEnum = groups.keys();
        
        while (groupNamesEnum.hasMoreElements())
        {
            String name = (String) groupNamesEnum.nextElement();
            LinkedList entries = (LinkedList) groups.get(name);
        
            long previousTime = startTime;
            long eliminationRemainder = startTime;
            
            Iterator it = entries.iterator();
            while (it.hasNext())
            {
                TimedEntry entry = (TimedEntry) it.next();
                if (entry instanceof EliminatedEntry)
                {
                    long eliminatedPart = entry.timestamp - previousTime;
                    eliminationRemainder += eliminatedPart;
                    logger.log(5, eliminatedPart + " eliminated)");
                }
                else
                {
                   logger.log(5, "Absolute: " + (entry.timestamp - eliminationRemainder) + ", relative: " + (entry.timestamp - previousTime) + " at: " + entry.label);
                }
                previousTime = entry.timestamp;
            }
        }
    }
    
    /**
     * A specialized entry for eliminating.
     * This cuts away time spans.
     */
    private static class EliminatedEntry extends StopWatch.TimedEntry
    {
        public EliminatedEntry(long timestamp)
        {
            super(timestamp, null);
        }
        
        public EliminatedEntry(long timestamp, String group)
        {
            super(timestamp, null, group);
        }
    }
    /**
     * A timed entry. Each entry contains a label and the timestamp of the entry creation.
     * If two entries are available either the time distance or the absolute time
     * from the reset of the stop watch can be computed.
     */
    private static class TimedEntry
    {
        /** The timestamp of entry creation */
        long timestamp;
        /** The label belonging to an entry */
        String label;
        /** The name of a group the entity belongs to */
        String group = null;
        
        /**
         * Constructor
         * @param timestamp the time of creation in msec.
         * @param label the name of this entry
         */
        public TimedEntry(long timestamp, String label)
        {
            this.timestamp = timestamp;
            this.label = label;
        }
        
        /**
         * Constructor
         * @param timestamp the time of creation in msec.
         * @param label the name of this entry
         * @param group the name of the group this entity belongs to
         */
        public TimedEntry(long timestamp, String label, String group)
        {
            this.timestamp = timestamp;
            this.label = label;
            this.group = group;
        }
    }
}
