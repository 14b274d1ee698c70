package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.util.FormatException;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Describes the columns a table is sorted by and the direction of each of
 * them.
 */
public class SortConfiguration {

    /**
     * columns and ascent are parallel arrays. Entry i is the i-th sort key, and lower i has higher
     * priority.
     */
    private int[] columns;
    private boolean[] ascent;

    private String name = null;

    public static final String SORT_ROOT_TAG = "Sorting";
    public static final String SORT_COLUMN_TAG = "Column";
    public static final String SORT_COLUMN_INDEX_ATR = "Index";
    public static final String SORT_COLUMN_ASCENT_ATR = "Ascent";

    public static final String AUTOSORT_ATTRIBUTE = "AutosortTimeout";

    public static final String ASCENT = "up";
    public static final String DESCENT = "down";
    public static final int NOT_SORTED_COLUMN = -1;
    /**
     * A shared instance. parseCSV returns it directly, so changing it through setColumn or
     * setAscent affects every holder.
     */
    public static final SortConfiguration UNSORTED = new SortConfiguration(NOT_SORTED_COLUMN, true);

//////////////////////////////////////////////////
// Constructors:
//////////////////////////////////////////////////

    public SortConfiguration(int column) {
        // A single column without a direction is sorted descending (ascent false).
        this(column, false);
    }

    public SortConfiguration(int[] columns) {
        this(columns, false);
    }

    /**
     * The given columns array is kept, not copied. Only the ascent array is created, with every
     * key getting the same direction.
     */
    public SortConfiguration(int[] columns, boolean ascent) {
        int len = columns.length;
        this.ascent = new boolean[len];
        for (int i = 0; i < len; i++) {
            this.ascent[i] = ascent;
        }
        this.columns = columns;
    }

    public SortConfiguration(int column, boolean ascent) {
        this.columns = new int[1];
        columns[0] = column;
        this.ascent = new boolean[1];
        this.ascent[0] = ascent;
    }

    /**
     * Every element must be a SortElement, otherwise the cast throws ClassCastException. The
     * iteration order becomes the key priority.
     */
    public SortConfiguration(Collection sortElements) {
        int len = sortElements.size();
        this.columns = new int[len];
        this.ascent = new boolean[len];
        int index = 0;
        for (Iterator iterator = sortElements.iterator(); iterator.hasNext(); ) {
            SortElement se = (SortElement) iterator.next();
            columns[index] = se.getColumn();
            ascent[index] = se.isAscent();
            index++;
        }
    }

    public void setToUnsorted() {
        // New arrays are assigned rather than written into, so arrays handed out earlier by
        // getColumns() keep their contents.
        columns = new int[1];
        columns[0] = NOT_SORTED_COLUMN;
        ascent = new boolean[1];
        ascent[0] = true;
    }

    /**
     * Gets the ascent from a String.
     * True if the String equals 'up'. So this will always return false if
     * 'down' was given.
     *
     * @param ascent the String giving the sort context.
     */
    public static boolean isAscent(String ascent) {
        // The match is case-sensitive. Anything but "up", including "down" or "UP", gives false. A
        // null argument throws NullPointerException.
        return ascent.equals(ASCENT);
    }

    /**
     * Creates a default Configuration.
     */
    public SortConfiguration() {
        // Going through the copy constructor gives this object its own arrays instead of sharing
        // those of UNSORTED.
        this(UNSORTED);
    }

    /**
     * Both arrays are kept as given and must have the same length. The accessors index them in
     * parallel.
     */
    public SortConfiguration(int[] columns, boolean[] ascent) {
        this.columns = columns;
        this.ascent = ascent;
    }

    public boolean isUnsorted() {
        // An empty configuration and a single -1 column both count as unsorted. A -1 among several
        // columns does not.
        return columns.length == 0 || (columns.length == 1 && columns[0] == NOT_SORTED_COLUMN);
    }

    /**
     * A null source gives the unsorted configuration. The name is not copied.
     */
    public SortConfiguration(SortConfiguration oldConfig) {
        if (oldConfig != null) {
            int len = oldConfig.columns.length;
            columns = new int[len];
            ascent = new boolean[len];

            System.arraycopy(oldConfig.columns, 0, columns, 0, len);
            System.arraycopy(oldConfig.ascent, 0, ascent, 0, len);
        } else {
            this.setToUnsorted();
        }
    }

//////////////////////////////////////////////////
// Set & Get
//////////////////////////////////////////////////

    public int[] getColumns() {
        // This returns the internal array, so writes to it change this configuration.
        return columns;
    }

    public boolean[] getAscent() {
        return ascent;

    }

    public int getColumnCount() {
        // -1 only when columns is null. An empty configuration gives 0.
        return columns == null ? -1 : columns.length;
    }

    public int getColumn(int internalIndex) {
        return this.columns[internalIndex];
    }

    public void setColumn(int internalIndex, int column) {
        this.columns[internalIndex] = column;
    }

    public boolean isAscent(int internalIndex) {
        return ascent[internalIndex];
    }

    public void setAscent(int internalIndex, boolean ascent) {
        this.ascent[internalIndex] = ascent;
    }

//////////////////////////////////////////////////
// Includes & Ascent:
//////////////////////////////////////////////////

    public boolean include(int column) {
        for (int i = 0, len = columns.length; i < len; i++) //for is save enough (no need for iterators)
        {
            if (columns[i] == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any one of the given columns is a sort key. An empty argument gives false.
     */
    public boolean include(int[] columns) {
        for (int column : columns) //for is save enough (no need for iterators)
        {
            if (include(column)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the direction of the given column, or true if the column is
     * not part of this configuration.
     */
    public boolean getAscentFor(int column) {
        // Only the first occurrence of a column counts if it is listed twice.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) {
                return ascent[i];
            }
        }
        return true;
    }

//////////////////////////////////////////////////
// Import / Export
//////////////////////////////////////////////////

    public Element exportXML(Document document) {
        Element root = document.createElement(SORT_ROOT_TAG);
        // The same test as isUnsorted(). The unsorted state is written as a root element without
        // children.
        if (columns.length == 0 || (columns.length == 1 && columns[0] == -1)) {
            //thats the default (not sorted) so it need not to be exported
            return root; //returns empty if not sorting needed
        }
        for (int i = 0; i < columns.length; i++) {
            String columnId = String.valueOf(columns[i]);
            // The direction is written as "true"/"false", not as ASCENT/DESCENT, matching the
            // Boolean.valueOf read in importXML.
            String ascent = String.valueOf(this.ascent[i]);
            Element col = document.createElement(SORT_COLUMN_TAG);
            col.setAttribute(SORT_COLUMN_INDEX_ATR, columnId);
            col.setAttribute(SORT_COLUMN_ASCENT_ATR, ascent);
            root.appendChild(col);
        }
        return root;
    }

    public void importXML(Element element) {
        // A null element or a different root tag leaves this configuration unsorted instead of
        // keeping the previous keys.
        if (element == null || !SORT_ROOT_TAG.equals(element.getNodeName())) {
            this.setToUnsorted();
            return; //Not set if the sort tag is unknown
        }
        // getElementsByTagName also finds nested Column elements, in document order. An empty root
        // gives zero-length arrays, which isUnsorted() accepts.
        NodeList sortsList = element.getElementsByTagName(SORT_COLUMN_TAG);
        int len = sortsList.getLength();
        columns = new int[len];
        ascent = new boolean[len];
        try {
            for (int i = 0; i < sortsList.getLength(); i++) {
                Element current = (Element) sortsList.item(i);
                String index = current.getAttribute(SORT_COLUMN_INDEX_ATR);
                String ascentString = current.getAttribute(SORT_COLUMN_ASCENT_ATR);

                // A missing Index attribute comes back as an empty string, which parseInt rejects.
                int columnIndex = Integer.parseInt(index);
                columns[i] = columnIndex;
                // Any value other than "true" (ignoring case) reads as descending.
                ascent[i] = Boolean.valueOf(ascentString).booleanValue();
            }
        }
        catch (Exception e) {
            // A failure on any entry discards all entries read so far.
            this.setToUnsorted();
            return;
        }

    }

    /**
     * Getting the sort property of the column.
     * It is notable, that this getter is not necessarly sorted in the same
     * order as visually.
     *
     * @param column index - the inner index of the column (the old index
     *               usually delivered by the XML)
     * @return the sort property (UP or DOWN, see final statics).
     */
    public String getSortingString(int column) {
        if (columns == null) {
            return null;
        }
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) {
                return (ascent[i] ? ASCENT : DESCENT);
            }
        }
        // null when the column is not a sort key.
        return null;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            sb.append("column ").append(columns[i]).append(": ").append(ascent[i]);
            if (i != columns.length - 1) {
                sb.append(", ");
            }
        }
        return (sb.toString());
    }

    /**
     * Example: "0,up;2,down" sorts Column 0 ascending and Column 2 descending.
     * A column of -1 yields the unsorted configuration.
     *
     * @param csvString the semicolon-separated String with the SortElements.
     *                  One element is 'column,Ascent'.
     * @throws FormatException when the Sort String format is not the format
     *                         we describe in this doc. If there is an Exception thrown the
     *                         sortString is ignored.
     */
    public static SortConfiguration parseCSV(String csvString) throws FormatException {
        // Example: "0,up;2,down" gives columns {0, 2} and ascent {true, false}. An empty string
        // gives zero keys, which counts as unsorted.
        StringTokenizer st = new StringTokenizer(csvString, ";");
        int len = st.countTokens();

        int[] columns = new int[len];
        boolean[] ascent = new boolean[len];

        try {
            int i = 0;
            while (st.hasMoreTokens()) {
                String columnString = st.nextToken();
                int poiIndex = columnString.indexOf(',');
                String numberString = columnString.substring(0, poiIndex);
                int column = Integer.parseInt(numberString);

                // A -1 in any token returns the shared UNSORTED and drops the other tokens.
                if (column == SortConfiguration.NOT_SORTED_COLUMN) return SortConfiguration.UNSORTED;

                columns[i] = column;
                // Unlike isAscent(String), "up" is matched ignoring case here. Any other text,
                // including "down", gives descending.
                ascent[i] = columnString.substring(poiIndex + 1).equalsIgnoreCase(SortConfiguration.ASCENT);
                i++;
            }
            return new SortConfiguration(columns, ascent);
        } catch (NumberFormatException nfe) {
            throw new FormatException("cannot parse Default Sort Column");
        } catch (java.util.NoSuchElementException nse) //not enough Arguments ins csv String
        {
            throw new FormatException("not enough Arguments ins csv String");
        } catch (StringIndexOutOfBoundsException sie) //no ',' in a csv element
        {
            throw new FormatException("not enough Arguments ins csv String");
        }
    }

    /**
     * Returns the name of the SortConfiguration.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the configuration.
     *
     * @param name a name for this configuration
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both arrays are copied, so the copy and the original can be changed independently. The name
     * is not carried over.
     */
    public SortConfiguration getDeepCopy() {
        int[] columnCopy = new int[columns.length];
        System.arraycopy(columns, 0, columnCopy, 0, columnCopy.length);

        boolean[] ascentCopy = new boolean[ascent.length];
        System.arraycopy(ascent, 0, ascentCopy, 0, ascentCopy.length);

        return new SortConfiguration(columnCopy, ascentCopy);
    }
}
