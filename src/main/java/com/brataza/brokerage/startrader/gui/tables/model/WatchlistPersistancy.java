/*
 * Saves a watchlist's rows into an XML configuration element and rebuilds them from one. Saving
 * holds the subclass's lock while it writes ID, TITLE and INDEX onto the root, clears the root's
 * old children and appends one quote-key element per first-level entry, with extra attributes for
 * the row state. Loading reads a ROWSET element's ROW children, rebuilds each quote key through
 * the CS value factory, turns it into a first-level descriptor and inserts all descriptors at the
 * top of the table model. When the list index names an index list, the index manager is updated
 * first. Subclasses supply the lock, the entries, the list index and the table model.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.exceptions.NoSuchIndexException;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IIndexManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.InsertionVector;
import com.brataza.util.PushException;
import com.brataza.util.config.XmlBaseConfig;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Subclasses bind this logic to one watchlist by supplying its lock, its entry vector, its list
 * index and its table model.
 */
public abstract class WatchlistPersistancy {

    Logger logger = Logger.getLogger( WatchlistPersistancy.class.getName() );
    IQuoteKeyFactory quoteKeyFactory = OSGiServices.get( IQuoteKeyFactory.class );

    /**
     * saveQuoteKeys synchronizes on this object for the whole save, so code that changes the
     * entries should hold the same lock.
     */
    public abstract Object getLock();

    /**
     * May return null, and the save then writes only the root attributes.
     */
    public abstract InsertionVector getEntries();

    /**
     * May be null, which is saved as an empty INDEX attribute.
     */
    protected abstract String getListIndex();

    protected abstract void setListIndex(String string);

    protected abstract WatchlistTableModel getWatchlistTableModel();

    /**
     * Overwrites rootElement in place. Any exception is logged and leaves the root with the
     * attributes and rows written so far, because the old children are cleared before the new rows
     * are added.
     */
    public void saveQuoteKeys( String listID, String strTitle, Document document, Element rootElement ) {
        synchronized ( getLock() ) {
            try {
                rootElement.setAttribute( "ID", listID );
                rootElement.setAttribute( "TITLE", strTitle );
                rootElement.setAttribute( "INDEX", getListIndex() == null ? "" : getListIndex() );
                // Removes the rows from the previous save, so a save replaces the list instead of
                // appending to it.
                XmlBaseConfig.clearContent( rootElement );
                InsertionVector vector = getEntries();
                if ( vector != null ) {
                    for ( int i = 0; i < vector.size(); i++ ) {
                        WatchlistTableModel.WatchlistEntry entry = ( WatchlistTableModel.WatchlistEntry ) vector.get( i );
                        // Only first-level entries are written, and other entry kinds in the
                        // vector are skipped.
                        if ( entry.isFirstLevel() ) {
                            WatchlistTableModel.FirstLevelEntry fEntry = ( WatchlistTableModel.FirstLevelEntry ) entry;

                            // reset emptyQK to default in order to use correct string-representation
                            if ( i < vector.size() - 1 ) { // emptyQuoteKey is no problem in the last line
                                if ( CSValueHelper.checkForEmpty( fEntry.quoteKey.getSecurityCodeObject().getSecurityCode() ) ) {
                                    // This assigns the new key to the entry itself, so the model's
                                    // row keeps the " " key after the save. For example, with
                                    // three entries whose middle one has an empty code, the middle
                                    // one is written with code " " and the same exchange.
                                    fEntry.quoteKey = quoteKeyFactory.getQuoteKey( " ", null, fEntry.quoteKey.getStockExchangeId() );
                                }
                            }
                            // end reset

                            if ( ( i == ( vector.size() - 1 ) ) && ( CSValueHelper.checkForEmpty( fEntry.quoteKey.getSecurityCodeObject().getSecurityCode() ) ) ) {
                                // do not save the last
                            } else {
                                // A null element from the factory means the entry is left out of
                                // the saved list.
                                Element element = quoteKeyFactory.toXml( document, fEntry.quoteKey );
                                if ( element != null ) {
                                    String stockExchange = element.getAttribute( "STOCK_EXCHANGE" );
                                    // Entries whose element carries STOCK_EXCHANGE "SCO" are not
                                    // written, and loadQuoteKeys drops rows with that exchange as
                                    // well.
                                    if ( !stockExchange.equals( "SCO" ) ) {
                                        addEntryAttributes( fEntry, element );
                                        rootElement.appendChild( element );
                                    }
                                }
                            }
                        }
                    }
                }
            } catch ( Exception e ) {
                logger.log( 1, e );
            }
        }
    }

    /**
     * Writes only values that differ from the defaults, so a row without them loads as not
     * expanded, with depth -1 (parseInt of an empty attribute fails) and with empty comment and
     * quantity, since DOM getAttribute returns "" for a missing attribute.
     */
    private void addEntryAttributes( WatchlistTableModel.FirstLevelEntry fwEntry, Element element ) {
        if ( fwEntry.isExpanded() ) {
            element.setAttribute( "SECOND_LEVEL",
                                  "OPEN" );
        }
        if ( fwEntry.isSecondLevelDepthChangedManually() ) {
            element.setAttribute( "SECOND_LEVEL_DEPTH",
                                  Integer.toString( fwEntry.getSecondLevelDepthChangedManually() ) );
        }
        if ( ( !fwEntry.comment.isNull() ) && ( !"".equals( fwEntry.comment.getSystemValue() ) ) ) {
            element.setAttribute( "COMMENT",
                                  fwEntry.comment.getSystemValue() );
        }
        if ( ( !fwEntry.octQuantity.isNull() ) && ( !"".equals( fwEntry.octQuantity.getSystemValue() ) ) ) {
            element.setAttribute( "OCT_QUANTITY",
                                  fwEntry.octQuantity.getSystemValue() );
        }

    }

    /**
     * Saves into the user configuration's document, using the element that
     * generateNameWithAttribute returns for path push.quotekeys.ROWSET with ID set to listID.
     */
    public void saveQuoteKeys( String listID, String strTitle ) {
        try {
            saveQuoteKeys( listID,
                           strTitle,
                           OSGiServices.get( IUserConfiguration.class ).getDocument(),
                           OSGiServices.get( IUserConfiguration.class ).generateNameWithAttribute( "push.quotekeys.ROWSET",
                                                                                                                              "ID",
                                                                                                                              listID ) );
        } catch ( Exception e ) {
            logger.log( 1, e );
        }
    }

    /**
     * Returns true when pushTrackList is null or no row produced a descriptor, and false once at
     * least one descriptor was inserted.
     */
    public boolean loadQuoteKeys( Element pushTrackList ) {
        logger.log( 4, "Load Quotekey in Watchlist Table" );
        Collection flDescriptorVector;

        // The blank last line is removed first and re-added after the insert, so loaded rows land
        // above it.
        if ( getWatchlistTableModel().providesEmptyLastLine ) {
            getWatchlistTableModel().removeLastRow();
        }

        flDescriptorVector = new Vector<>();

        boolean removePreloadedTracking = true; // do it by default

        if ( pushTrackList != null ) {
            String strIndex;
            strIndex = pushTrackList.getAttribute( "INDEX" );
            logger.log( 4, "Watchlist Table old Index " + strIndex );
            if ( strIndex != null && strIndex.length() > 0 ) {
                // The stored index is passed through mapOldToNew, and a null result leaves the
                // current list index unchanged.
                strIndex = Defect62843IndexIdMapper.mapOldToNew( strIndex );
                logger.log( 4, "Watchlist Table new Index " + strIndex );
                if ( strIndex != null ) {
                    setListIndex( strIndex );
                }
            }

            // For an element that is not named ROWSET, only INDEX is applied and an empty
            // descriptor list is inserted.
            if ( pushTrackList.getNodeName().compareTo( "ROWSET" ) == 0 ) {
                logger.log( 4, "Start reading Watchlist Table rowset " );
                NodeList nodeList = pushTrackList.getChildNodes();
                for ( int i = 0; i < nodeList.getLength(); i++ ) {
                    IQuoteKey quoteKey = null;
                    boolean fWcrplus = false;
                    int wcrplusDepth = -1;
                    String comment = null;
                    String quantity = null;
                    Element element = null;
                    // Text and comment nodes between rows, and elements not named ROW, are
                    // skipped.
                    if ( ( nodeList.item( i ) instanceof Element ) && ( "ROW".compareTo( ( ( Element ) nodeList.item( i ) ).getNodeName() ) == 0 ) ) {
                        try {
                            element = ( Element ) nodeList.item( i );
                            // When fromXml throws, the stack trace is printed and quoteKey stays
                            // null, so the row is skipped below.
                            quoteKey = quoteKeyFactory.fromXml( element );
                            fWcrplus = ( "OPEN".equals( element.getAttribute( "SECOND_LEVEL" ) ) );
                            String wcrplusDepthStr = element.getAttribute( "SECOND_LEVEL_DEPTH" );
                            try {
                                // A missing or non-numeric depth leaves wcrplusDepth at -1.
                                wcrplusDepth = Integer.parseInt( wcrplusDepthStr );
                            } catch ( NumberFormatException e ) {
                                // do nothing here
                            }
                            comment = element.getAttribute( "COMMENT" );
                            quantity = element.getAttribute( "OCT_QUANTITY" );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        // A row whose key cannot be read gets no descriptor.
                        if ( quoteKey == null ) {
                            continue;
                        }
                        try {
                            ICSSecurityCode code = OSGiServices.get( ICSValueFactory.class ).get( ICSSecurityCode.class,
                                                                                                                                                quoteKey.getSecurityCode() );
                            ICSStockExchangeId stockExchange = OSGiServices.get( ICSValueFactory.class ).get( ICSStockExchangeId.class,
                                                                                                                                                            quoteKey.getStockExchangeId() );

                            // A null code is replaced by a factory value created from an empty
                            // string. A missing exchange stays null, as in a typed or imported
                            // key, so the row gets the same key as there.
                            if ( code.isNull() ) {
                                code = OSGiServices.get( ICSValueFactory.class ).get( ICSSecurityCode.class,
                                                                                                                                  "" );
                            }
                            quoteKey = quoteKeyFactory.getQuoteKey( code,
                                                                    quoteKey.getSecurityCodeObject().getSecurityCodeType(),
                                                                    stockExchange );
                            // Rows on exchange "SCO" get no descriptor, which mirrors the filter
                            // in saveQuoteKeys.
                            if ( "SCO".equals( stockExchange.getLocalizedValue() ) ) {
                                continue;
                            }
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        // Descriptors keep the order of the ROW elements, and that order becomes
                        // the row order in the table.
                        flDescriptorVector.add( OSGiServices.get( IFirstLevelManager.class ).createFirstLevelDescriptor( quoteKey,
                                                                                                                                                   fWcrplus,
                                                                                                                                                   wcrplusDepth,
                                                                                                                                                   comment,
                                                                                                                                                   quantity ) );
                    }
                }
                // For index lists the index manager receives the loaded descriptors.
                // NoSuchIndexException and PushException are only logged, and the rows are
                // inserted anyway.
                if ( WatchlistTableModel.isIndexList( getListIndex() ) ) {
                    try {
                        OSGiServices.get( IIndexManager.class ).updateIndex( flDescriptorVector, getListIndex() );
                    } catch ( NoSuchIndexException e ) {
                        logger.log( 5, e );
                    } catch ( PushException e ) {
                        logger.log( 5, e );
                    }
                }

                logger.log( 4, "End reading Watchlist Table rowset " );
            }

            if ( flDescriptorVector.size() > 0 ) {
                removePreloadedTracking = false; // the list is not empty
            }

            logger.log( 4, "Insert Descriptors in Watchlist Table" );
            // Position 0 puts the loaded rows at the top, above any rows already in the model.
            getWatchlistTableModel().insertFirstLevelDescriptors( flDescriptorVector, 0 );
        }
        if ( getWatchlistTableModel().providesEmptyLastLine ) {
            getWatchlistTableModel().addLastDummyRow();
        }

        return removePreloadedTracking;
    }

    /**
     * The user configuration is searched first and the shipped configuration second. In demo mode
     * the fallback lookup uses a prefixed ID, so list "1" is looked up as "Demo1". If neither
     * source has the element, loading runs with null, inserts nothing and returns true.
     */
    public boolean loadQuoteKeys( String listID ) {
        Element quoteKeyRowSet;

        IUserConfiguration config = OSGiServices.get( IUserConfiguration.class );
        quoteKeyRowSet = config.getElementWithAttribute( "push.quotekeys.ROWSET",
                                                         "ID",
                                                         listID );
        if ( null == quoteKeyRowSet ) {
            if ( OSGiServices.get( IArgumentService.class ).isDemoMode() ) {
                listID = "Demo" + listID;
            }
            quoteKeyRowSet = OSGiServices.get( IConfigurationService.class ).getElementWithAttribute( "push.quotekeys.ROWSET",
                                                                                                                                   "ID",
                                                                                                                                   listID );
        }
        return loadQuoteKeys( quoteKeyRowSet );

    }

}
