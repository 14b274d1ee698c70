package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.util.FormatException;
import com.brataza.lib.data.logservice.Logger;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * holds the filters of the columns of a table. the configuration can be
 * exported to and imported from XML.
 * 
 */
public class FilterConfiguration {

	static Logger logger = Logger.getLogger( FilterConfiguration.class.getName() ); 

  public static final String FILTER_ROOT_TAG="Filter";
  public static final String FILTER_COLUMN_TAG="Column";
  public static final String FILTER_COLUMN_INDEX_ATR="Index";
  public static final String FILTER_COLUMN_DESCR_ATR="Description";

	/**
	 * Keys are Integer column indexes and values are Filters. Hashtable rejects null values, so
	 * adding a null filter throws.
	 */
	Hashtable filters; // columns -> filters
  
  /**
   * A single shared instance whose map can be changed like any other.
   */
  public static final FilterConfiguration UNFILTERED = new FilterConfiguration();
  	
	public FilterConfiguration() {
		filters = new Hashtable();
	}

	public void setFilter( Collection filter ) {
		// Replaces every current filter. A later entry for the same column overwrites an earlier
		// one.
		filters.clear();
		for( Iterator f = filter.iterator(); f.hasNext(); ) {
			addFilter( (ColumnFilter)f.next() );
		}
	}

	public void addFilter( ColumnFilter columnFilter ) {
		addFilter(  columnFilter.getColumn(), columnFilter.getFilter() );
	}

	public void addFilter( int column, Filter filter ) {
		filters.put( new Integer( column ), filter );
	}

	public Filter getFilter( int column ) {
		return (Filter)filters.get( new Integer( column ) );
	}

	public Enumeration getColumns() {
		return filters.keys();
	}

	public int countColumns() {
	    return filters.size();
	}

	public Element exportXML(Document doc) {
	  Element f = doc.createElement(FILTER_ROOT_TAG);
	   
	  // Follows Hashtable key order, so the exported column order is not fixed.
	  for (Enumeration filter=filters.keys(); filter.hasMoreElements(); ) {
	    Integer column = (Integer)filter.nextElement();
	    Filter filterStatement = (Filter) filters.get( column );
	    Element col = doc.createElement(FILTER_COLUMN_TAG);
	    col.setAttribute(FILTER_COLUMN_INDEX_ATR,column.toString());
	    col.setAttribute(FILTER_COLUMN_DESCR_ATR,FilterParser.getParser().toString(filterStatement));
	    f.appendChild(col);
	  }

	  return f;	    
	}
  
	public void importXML(Element filterConf, FilterModel model){
	  // Clears first, so a null or foreign root element leaves an empty configuration.
	  filters.clear();
	 
	  if (filterConf==null ||
	      !FILTER_ROOT_TAG.equals(filterConf.getNodeName()) )
	    return;
	        
	    NodeList l = filterConf.getChildNodes();
	    int counter = l.getLength();
	    
	    try {
		    for (int i=0; i<counter;i++) {
		      Node n=l.item(i);
		      // Non-element children such as whitespace text are skipped.
		      if (n instanceof Element) {
		        Element column=(Element)n;
		        // A bad index or unparsable description drops every filter read so far, not just
		        // that column.
		        Integer cNum = Integer.valueOf(column.getAttribute(FILTER_COLUMN_INDEX_ATR));
		        String fDescr=column.getAttribute(FILTER_COLUMN_DESCR_ATR);
		        Filter filter = parseFilter(model, cNum.intValue(), fDescr);
		        filters.put(cNum,filter);
		      }		      
		    }
	    } catch (Exception e) {
			filters.clear();			
			logger.log(1, e);  
	    }
	}

  /**
   * retrieves <b>Filter</b>-String used for exporting this <b>Filter</b>-Configuration
   * @param column 
   * @return String if column was found, null otherwise
   * @see FilterParser#toString(Filter)
   */
  public String getExportStringForColumn(int column){
    Filter filter = this.getFilter(column);    
    if (filter==null) return null; 
      
    return FilterParser.getParser().toString(filter);
  }
  
  
  /**
   * parses the filter description of the given column
   */
  public static Filter parseFilter(FilterModel filterable, int column, String parseText) throws FormatException {
	        
	Filter result=null;
    
	// Column parameters must be set on the parser before parseFilter, because the constants are
	// built for that column.
	FilterParser.getParser().setFilterConstantParameters(filterable, column);    
    result = FilterParser.getParser().parseFilter(parseText);
    return result;
  }


  /**
   * @return true if the filter contains the given column inside the filter, false otherwise
   */
  public boolean include(int column) {
    Filter filter = getFilter(column);
    return filter != null;
  }

  /**
   * @param columns array contains columns which may be included inside the filter
   * @return true if the filter contains one of the give column inside the filter, false otherwise
   */
  public boolean include(int[] columns) {
    // Returns at the first filtered column. An empty array yields false.
    for (int column : columns) {
      if (getFilter(column) != null) {
        return true;
      }
    }
    return false;
  }
    
}
