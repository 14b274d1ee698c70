/*
 * Search filter for a news table that also accepts a row when any searched word occurs inside one
 * of that row's security codes.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.tables.SearchModelMapper;

import java.util.Iterator;

import javax.swing.table.TableModel;

public class NewsSearchModelMapper extends SearchModelMapper {

	public NewsSearchModelMapper(TableModel delegateModel, boolean[] considerInSearch) {
		super(delegateModel, considerInSearch);
	}

	
    /**
     * The delegate is cast to NewsTableModel. A row with no codes or no match falls back to the
     * superclass test; for example, the word AB matches the code XAB1.
     */
    protected boolean acceptRow(int row) {
		String[] securityCodes = ((NewsTableModel)delegate).getSecurityCodes(row);
		if (securityCodes != null){
			for (Iterator it = searchedWords.listIterator(); it.hasNext();) {
				String searchedWord = (String)it.next();
				for (int i = 0; i < securityCodes.length; i++) {
					if(securityCodes[i].indexOf(searchedWord) > -1){
						return true;
					}
				} 	
			}		
		}
        return super.acceptRow(row);
    }

}
