/*
 * Fills the inherited selection list with every possible value of an enumeration column and turns
 * the checked items into an EnumerationItemsFilter. loadValues takes a sample CSValue for the
 * column, walks its enumeration elements, marks those already present in the current filter, and
 * shows them sorted. createNewFilter then collects the values of the configured items. Errors in
 * either step are logged, and a failed build falls back to NoFilter.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.EnumerationConfigItem;
import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationElement;
import com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is User Interface component which allows the selection
 * of items which can be displayed within a table.
 */
public class EnumerationFilterConfigurator extends ItemsFilterConfigurator {

    static Logger logger = Logger.getLogger( EnumerationFilterConfigurator.class.getName() );

    public EnumerationFilterConfigurator( Component parent, FilterModel filterable) {
        super( parent, filterable );
    }

    protected Filter createNewFilter() {
        try {
            Vector itemList = new Vector();
            // Only items marked configured are collected; with nothing checked, an empty Vector is
            // still passed rather than a NoFilter being returned.
            for (ConfigItem item : (Collection<ConfigItem>) selectionList.getItems()) {
                if( item.isItemConfigured() )
                    itemList.add( ((EnumerationConfigItem)item).getItemValue() );
            }

            // now, itemList contains all the elements selected
            return new EnumerationItemsFilter(  itemList );
        } catch (Exception e) {
            logger.log(1, e);
        }
        return new NoFilter();
    }

    /**
     * retrieves all available values for the source column and display them
     */
    @SuppressWarnings("unchecked")
    protected void loadValues() {

        try {
            HashMap<Object, EnumerationConfigItem> itemsMap = new HashMap<Object, EnumerationConfigItem>();
            ArrayList<EnumerationConfigItem> itemsList = new ArrayList<EnumerationConfigItem>();

            selectionList.removeAll();

            CSValue aValue = null;

            // When the model can map a view column to an index, the sample value comes from the
            // factory for that index. Otherwise the first unique value of the column is used,
            // which requires the column to hold at least one value.
            if( filterable instanceof ColumnToIndexMapperInterface ) {
                int index = ((ColumnToIndexMapperInterface) filterable).mapColumnToIndex(column);
                aValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(index);
            } else {
                aValue = (CSValue) filterable.getUniqueValues(column).iterator().next();
            }

            // With no sample value, the list stays empty after the earlier removeAll.
            if( aValue != null ) {
                // get the already configured items
                Collection<String> alreadyConfiguredItems = ((ItemsFilter)currentFilter).getConfiguredValues();

                IEnumerationCSValue enumValue = (IEnumerationCSValue)aValue;
                Enumeration elemEnum = enumValue.getEnumerationValues().getElementsByValue().elements();
                while( elemEnum.hasMoreElements() ) {
                    IEnumerationElement element = (IEnumerationElement)elemEnum.nextElement();
                    EnumerationConfigItem item = null;
                    // A referenced element adds one item for each value in its reference table,
                    // trimmed, and the first item for a given text wins. A plain element adds its
                    // trimmed localized text, and a later element with the same text replaces the
                    // earlier one.
                    if( element instanceof IReferencedEnumerationElement ) {
                        Hashtable refTable = ( (IReferencedEnumerationElement)element ).getReferencesTable();
                        for( Iterator keys = refTable.keySet().iterator(); keys.hasNext(); ) {
                            Object key = keys.next();
                            Object refVal = refTable.get(key);
                            String stringRef = refVal.toString().trim();
                            item = new EnumerationConfigItem( stringRef, alreadyConfiguredItems.contains(stringRef), true, stringRef );
                            if( !itemsMap.containsKey( stringRef ) )
                                itemsMap.put( stringRef, item );
                        }
                    } else {
                        Object enumValue1 = element.getValue();
                        String localized = element.getLocalized().trim();

                        // A plain element starts checked if the filter holds either its trimmed
                        // localized text or its raw value.
                        boolean isItemConfigured = alreadyConfiguredItems.contains(localized);
                        if(!isItemConfigured) {
                            isItemConfigured = alreadyConfiguredItems.contains(enumValue1);
                        }

                        item = new EnumerationConfigItem( localized, isItemConfigured, true, localized );
                        itemsMap.put( localized, item );
                    }
                }

                // The map has already removed duplicate texts; the values are then sorted by
                // EnumerationConfigItem's natural order before they replace the list contents.
                itemsList.addAll( itemsMap.values() );
                Collections.sort( itemsList );

                selectionList.setItems( itemsList );
            }
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

}
