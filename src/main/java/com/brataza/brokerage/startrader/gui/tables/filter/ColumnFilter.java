/*
 * Pairs a column index with the Filter applied to it, as a mutable holder whose setters overwrite
 * either part; a null filter is still stored, but it is logged.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.lib.data.logservice.Logger;

/**
 * struct for holding column and filter together
 */
public class ColumnFilter {

    static private Logger logger = Logger.getLogger(ColumnFilter.class.getName());

    int column;
    Filter filter;

    public ColumnFilter( int column, Filter filter ){
	    this.column = column;
        // Only the constructor and setFilter log a null; set() stores one without logging.
        if (filter==null)
            logger.log(1, " wiesoe null? 1");
	    this.filter = filter;
    }

	public void set( int column, Filter filter ){
		this.column = column;
		this.filter = filter;
	}

	public void setColumn( int column ){
		this.column = column;
	}

	public void setFilter( Filter filter ){
        if (filter==null)
            logger.log(1, " wiesoe null? 2");
		this.filter = filter;
	}

	public int getColumn(){
		return column;
	}

	public Filter getFilter(){
		return filter;
	}

}
