/*
 * Shows the recent trades of one quote in a read-only table inside a scroll pane and keeps the
 * table current from push updates. setQuote drops the previous subscription and registers the
 * panel with the realtime manager. pushInitialized then either shows the warning panel or pulls an
 * initial batch of intraday quotes. After that, each valueChanged with action 1 builds a row from
 * the first level and puts it on top. Rows live in the shared values vector with the newest pushed
 * row first, and each ColumnIndicator reads one column of it for the table model. The forward
 * button appends quotes back to the oldest stored time, and subclasses supply the header and the
 * date-time column index.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.buttons.QuoteWarningButton;
import com.brataza.brokerage.startrader.gui.layout.CenterLayout;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.Indicator;
import com.brataza.brokerage.startrader.gui.tables.model.IndicatorsTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.CSHeaderRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.IndicatorsRenderer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFDrawTools;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public abstract class LatestTradesPanel extends JScrollPane implements IUpdateListener
{
	static Logger logger = Logger.getLogger( LatestTradesPanel.class.getName() );
	/**
	 * True when the previous push event carried action 64, so the next pushed row is also checked
	 * against the newest stored one; pushInitialized resets it.
	 */
	private boolean duplicateCheck = false;

	Object lock = new Object();
	/**
	 * Number of quotes requested by the initial pull in pushInitialized.
	 */
	int quoteCount = 10;
	/**
	 * Handed to the initial pull. getAllIntradayQuotes only runs while its first element is
	 * non-null and sets it to null after a successful run, so the forward button loads once per
	 * pushInitialized.
	 */
	String[] pullErrors = {""};

	/**
	 * One entry per column: element 0 is the name given to setName (an NLS key, see
	 * ColumnIndicator.getName), element 1 an Integer id that fillValues and fillEntry use to pick
	 * the data; subclasses fill it in initHeader.
	 */
	protected Object[][] header;
	protected IndicatorsTableModel model = new IndicatorsTableModel( "trades", true );

	protected IFirstLevel firstLevel;

	protected IndicatorsRenderer indicatorsRenderer = ClassResolver.getObject(IndicatorsRenderer.class);

	protected TableCellRenderer headerRender = new CSHeaderRenderer();

	protected JTable table = new StartraderTable( model ) {

		@Override
		public void tableChanged( TableModelEvent e ) {
			super.tableChanged( e );
			// While the JTable constructor fires its first change, the outer table field is not
			// yet assigned, so setHeaderRender can fail and the error is ignored. Afterwards this
			// reapplies the header renderer, because a structure change makes JTable rebuild its
			// columns.
			try {
				setHeaderRender();
			}
			catch ( Exception ex ) {
			}
		}

		@Override
		public boolean isCellEditable( int row, int column ) {
			return false;
		}
	};

	JPanel errorPanel = new JPanel( new CenterLayout() );
	QuoteWarningButton warningButton = new QuoteWarningButton();
	JButton forwardButton = null;

	/**
	 * Rows as Object[] with one slot per header entry; index 0 holds the latest pushed row and
	 * pulled history is appended at the end. It is changed inside the synchronized methods and the
	 * synchronized block of invalidateData.
	 */
	protected Vector values = new Vector();

	public LatestTradesPanel( final int[] indexes ) {
		super();

		Font f = getFont();
		// The panel font is one point smaller than the inherited one; the table takes it over
		// below.
		setFont( new Font( f.getFamily(), Font.PLAIN, f.getSize() - 1 ) );

        errorPanel.add( warningButton );

        initHeader();

        // Keeps only the header entries whose ids appear in indexes, walking both arrays forward:
        // header ids [6, 7, 10] with indexes [7, 10] give the entries for 7 and 10. The walk never
        // goes back, so indexes must be listed in header order.
        if ( indexes != null ) {
            Object[][] newHeader = new Object[indexes.length][2];
            int count = 0;
            for ( int i = 0; i < header.length && count < indexes.length; i++ ) {
                if ( ((Integer)header[i][1]).intValue() == indexes[count] ) {
                    newHeader[count][0] = header[i][0];
                    newHeader[count][1] = header[i][1];
                    count++;
                }
            }
            header = newHeader;
        }
        // Column i of the model reads slot i of every row in values, so header order is also row
        // layout order.
        Indicator[] indicators = new Indicator[header.length];

        for ( int i = 0; i < header.length; i++ ) {
			indicators[i] = new ColumnIndicator( i );
            indicators[i].setName( header[i][0] );
        }
        // Runs before setIndicators so subclasses can decide initial visibility.
        initVisiblityOnIndicator(indicators);

		model.setIndicators( indicators );
		setHeaderRender();
		table.setFont( getFont() );
		table.setRequestFocusEnabled( false );
		table.setBackground( getBackground() );
		table.setDefaultRenderer( Object.class, indicatorsRenderer );
        table.setShowGrid(false);

        // Loads quotes older than the oldest row; see getAllIntradayQuotes.
        forwardButton = new JButton( GlobalConf.getImageIcon( "Forward" ) );
        forwardButton.setFocusable( false );
        forwardButton.setBorderPainted( false );
        forwardButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        forwardButton.setToolTipText( NLS.getNLS( "timesandsales.forward.tooltip" ) );
        forwardButton.addActionListener( new ActionListener() {
            public void actionPerformed ( ActionEvent e ) {
                getAllIntradayQuotes();
            }
        });
        setCorner( UPPER_RIGHT_CORNER, forwardButton );
		getViewport().add( table, null );
		setVerticalScrollBarPolicy( VERTICAL_SCROLLBAR_ALWAYS );

		ATPixelBorder border = new ATPixelBorder( LAFDrawTools.INSETS_1111 );
		border.setColor( ATLookAndFeelOldConstants.GRID_COLOR );
		setBorder( border );
	}

	public LatestTradesPanel() {
		this( null );
	}

	public void setColumnVisible( boolean visible , int index ) {
	    // index counts columns in the header order left after filtering in the constructor.
	    this.model.getIndicators()[index].setVisible( visible );
    }

	public int getColumnsAmount() {
        return this.model.getIndicators().length;
    }


	abstract protected void initHeader();

    /**
     * Default shows every column; subclasses override this to change the initial visibility.
     */
    protected void initVisiblityOnIndicator(Indicator[] indicators) {
        for (int i = 0; i < indicators.length; i++) {
        	indicators[i].setVisible( true );
        }
    }

	public IFirstLevel getFirstLevel() {
		return firstLevel;
	}

	public void invalidateData() {
        // The listener is removed outside this panel's lock: the first level holds its own lock
        // while it calls valueChanged, which needs this panel's lock.
        IFirstLevel oldFirstLevel = firstLevel;
        if (oldFirstLevel != null) {
            oldFirstLevel.removeFirstLevelListener(this);
        }
        // Clears the rows under the same monitor that valueChanged and pushInitialized hold, so no
        // push adds a row while the list is being emptied.
        synchronized ( this ) {
            values.removeAllElements();
            firstLevel = null;
        }
        // Refreshes the model so the table shows no rows.
        model.update ();
	}

    public IndicatorsTableModel getModel() {
    	return model;
    }

    public void setQuote ( final IQuoteKey key ) throws QuoteKeyException {
        // The swap back to the table is queued on the event thread before the old data is dropped.
        showTable();
        invalidateData();

        // With a null key the panel stays empty after invalidation and no listener is registered.
        if ( key != null ) {
            // Adding the listener, that implements the push interface;
            // this object will be notified about updates via valueChanged()
            firstLevel = OSGiServices.get ( IFirstLevelRealtimeManager.class).addFirstLevelListener ( key, this );
        }

    }

    /**
     * Shows the error GUI component if the given ICSQuoteKeyError has an error set.
     * @return true if an error is set, and false in any other case
     */
    private boolean showError( final ICSQuoteKeyError quoteKeyErrors ) {
        // The table is removed and the error panel put in its place; showTable reverses this.
        // Without a first level the warning shows the localized error text. Otherwise the details
        // come from the quote key and are only set when that key is null or reports no error of
        // its own.
        if ( quoteKeyErrors.hasError() ) {
            getViewport().remove( table );
            if ( firstLevel == null ) {
                warningButton.setEnabled( warningButton.setDetails( quoteKeyErrors.getLocalizedValue(), null ) );
            } else {
                IQuoteKey quoteKey = firstLevel.getQuoteKey();
                // quoteKey can be null.
                if ( ( quoteKey == null ) || ( !quoteKey.hasError() ) ) {
                    warningButton.setEnabled( warningButton.setDetails( quoteKey ) );
                }
            }
            warningButton.setVisible( true );
            getViewport().add( errorPanel, null );
            repaint();
            return true;
        }
        return false;
    }

    private void showTable() {
        // Queued on the event thread, so it runs after the caller returns; removing the error
        // panel when it is not shown has no effect.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                getViewport().remove(errorPanel);
                getViewport().add( table, null );
                repaint();
            }
        });
    }

	public synchronized void pushInitialized ( final Object firstLevel ) {

        // Replaces the first level that setQuote stored with the one that has finished
        // initializing.
        this.firstLevel = ( IFirstLevel ) firstLevel;
        final IQuoteKey quoteKey = this.firstLevel.getQuoteKey();

        // On a quote key error the error panel stays and no quotes are loaded.
        if ( showError( this.firstLevel.getFirstLevelOnvistaErrors() ) ) {
            return;
        }
        showTable();

        try {
            // A fresh array with a non-null first element enables the forward button load again.
            pullErrors = new String[] {""};
            // Requests quoteCount intraday quotes using the current time; each is mapped into a
            // new row by fillEntry and appended after any existing rows.
            ArrayList intradayQuotes = OSGiServices.get ( IPullQuoteManager.class ).getIntradayQuotes( quoteKey.cloneQuoteKey(), new GregorianCalendar(), quoteCount , true , true, pullErrors);
            for ( int i = 0; i < intradayQuotes.size(); i++ ) {
                Object [] entry = new Object[header.length];
                fillEntry( (IIntradayQuote) intradayQuotes.get( i ), entry );
                values.add( entry );
            }
            // Clears the flag, then feeds a created event through valueChanged so the current
            // first-level values can become the top row. The monitor is reentrant, so the nested
            // synchronized call does not block.
            duplicateCheck = false;
            valueChanged ( OSGiServices.get( IPushSessionManager.class ).createPushEvent ( 1, 65 ) );
        } catch ( Exception ex ) {
            // Failures while loading the initial quotes are ignored.
        }

        // Set the table size.
        table.tableChanged ( new TableModelEvent( model,0, values.size() - 1 , TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
	}

	/**
	 * Fills one slot per header entry with the cloneObject() result of the first-level value for
	 * that id, rather than the value the first level keeps; firstLevel must be set.
	 */
	protected void fillValues( Object[] values ) {
	    for ( int i = header.length - 1; i > -1; i-- ) {
            values[i] =  this.firstLevel.getTPDValueByIndex((( Integer )header[i][1] )).cloneObject();
        }
	}

	public synchronized void valueChanged( final IPushEvent event ){

		// Check whether the quotekey has a pulldetail error
		if ( firstLevel != null ) { showError( firstLevel.getFirstLevelOnvistaErrors() ); }

        // Only events with action 1 add a row; any other event just repaints so the cells show
        // changed values.
        if ( event.isAction( 1 )) {

			Object[] newValues = new Object[header.length];
			fillValues( newValues );

			// When this event carries action 64, or the previous one did, the new row is compared
			// by toString with the newest stored row on every column except id 7, skipping nulls.
			// If they match, the stored row is removed so the new one replaces it: stored 12.5 /
			// 10:00 / 100 and new 12.5 / 10:01 / 100 leave only the 10:01 row.
			if ( ( event.isAction( 64 ) || duplicateCheck ) && ( !values.isEmpty() ) ) {

				duplicateCheck = event.isAction( 64 );
				Object[] newestStoredValues = (Object[])values.get( 0 );
				boolean isEqual = true;

				// Column index 7 (the time) is not compared
				for( int i = header.length - 1; i > -1 && isEqual; i-- ) {
					if ( ((Integer)header[i][1]).intValue() != 7
					  && newValues[i] != null
					  && newestStoredValues[i] != null ) {
						isEqual &= newValues[i].toString().equals( newestStoredValues[i].toString() );
					}
				}

				if ( isEqual ) { values.remove( 0 ); }
			}
			// Drop Null values
			try{
                //Abbruch, wenn alle values null oder null werte
                boolean isNull = true;
                // A row whose slots are all null or null-valued is dropped. A slot that is not a
                // CSValue throws here; the exception is printed and the row is still inserted.
                for ( int i = 0; i < newValues.length; i++ ) {
                    if (newValues[i] != null && !((CSValue)newValues[i]).isNull()) {
                        isNull = false;
                        break;
                    }
                }
                if ( isNull ) return;
                //Abbruch, wenn Dublette
                Object[] last = (Object[])values.get( 0 );
                boolean isEmpty = true;
                for ( int i = 0; i < newValues.length; i++ ) {
                    if ( !(newValues[i] == null || last[i] == null) ) {
                        if ( !(newValues[i].equals( last[i] ) ) ) {
                            isEmpty = false;
                            break;
                        }
                    }
                }

                if ( isEmpty ) return;
            }catch (Exception ex){
                ex.printStackTrace();
            }

			// Add the new values to the collection
			values.insertElementAt( newValues, 0 );

			// Announces the single new row at index 0.
			table.tableChanged( new TableModelEvent( model, 0, 0, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ));
		}
        else {
			table.repaint();
		}
	}

	/**
	 * Puts the shared header renderer on every column; this has to be repeated after each
	 * structure change.
	 */
	protected void setHeaderRender() {
		if ( headerRender != null ) {
			TableColumnModel tableColumnModel = table.getColumnModel();
			for ( int i = 0; i < tableColumnModel.getColumnCount(); i++ ) {
				tableColumnModel.getColumn( i ).setHeaderRenderer( headerRender );
			}
		}
	}

	/**
	 * Passes the state on to the table, the forward button and the vertical scroll bar, which do
	 * not follow the pane on their own.
	 */
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		table.setEnabled( enabled );
        forwardButton.setEnabled( enabled );
		getVerticalScrollBar().setEnabled( enabled );
	}

	public void update(){
		model.updateStructure();
		setHeaderRender();
	}

	/**
	 * Invalidates the vertical scroll bar after each resize so it is laid out again.
	 */
	public void reshape( int x, int y, int w, int h ) {
		super.reshape( x, y, w, h );
		if ( verticalScrollBar != null ) {
			verticalScrollBar.invalidate();
		}
	}

	/**
	 * Position within a row of the time value that getAllIntradayQuotes starts from; the cell
	 * there must hold a BaseTimeCSValue.
	 */
	abstract protected int getDateTimeIndex();

    /**
     * Maps a pulled quote into a row by header id: 7 gets the last time, 6 the last quote and 10
     * the volume. Null values and other ids leave the slot null. An exception is logged, and the
     * slots filled so far stay.
     */
    public void fillEntry(final IIntradayQuote entryIIntradayQuote, final Object[] entry ) {
        try{
            for (int i = header.length-1; i > -1; i--) {
                int index = ((Integer)header[i][1]).intValue();

                switch (index) {
                case 7:
                    ICSValue time = entryIIntradayQuote.getLastTime();
                    // Entries without a time are left empty
                    if (time.isNull() && ((ITimeCSValue)time).isTimeNull()){
                        continue;
                    }
                    entry[i] = time;
                    break;
                case 6:
                    ICSValue value = entryIIntradayQuote.getLastQuote();
                    if (!value.isNull()){
                        entry[i] = value;
                    }
                    break;
                case 10:
                    ICSValue volume = entryIIntradayQuote.getVolume();
                    if (!volume.isNull()){
                        entry[i] = volume;
                    }
                    break;
                default:
                    break;
                }
            }
        }catch(Exception e){
            logger.log( 1, e);
        }
    }

    /**
     * Reads the time in the oldest row (the last in values), requests every quote since then
     * (count 0), appends them and announces the appended range: 10 rows plus 4 pulled give an
     * insert of rows 10 to 13. With no rows or no first level an exception is logged and
     * pullErrors is left as it was, so a later click tries again.
     */
    public synchronized void getAllIntradayQuotes() {
        try {
            if ( pullErrors[0] != null ) {
                int rowCountBefore = values.size();
                IQuoteKey quoteKey = firstLevel.getQuoteKey();
                Object[] tempValues = (Object[])values.get(values.size()-1);
                Calendar since = (Calendar)(( BaseTimeCSValue )tempValues[getDateTimeIndex()] ).getValue();
                ArrayList intradayQuotes = OSGiServices.get ( IPullQuoteManager.class ).getIntradayQuotes( quoteKey.cloneQuoteKey(), since, 0, true, true, null);
                for ( int i = 0; i < intradayQuotes.size(); i++ ) {
                    Object [] entry = new Object[header.length];
                    fillEntry( (IIntradayQuote) intradayQuotes.get( i ), entry );
                    values.add( entry );
                }
                table.tableChanged( new TableModelEvent( model, rowCountBefore, values.size() - 1 , TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
                pullErrors[0] = null;
            }
        } catch ( Exception ex ) {
            logger.log(1, ex);
        }
    }


	/**
	 * Model column backed by one slot of each row in values.
	 */
	class ColumnIndicator extends Indicator {

		protected int columnIndex = -1;

		public ColumnIndicator( int columnIndex ) {
			this.columnIndex = columnIndex;
		};

		/**
		 * Rows other than the top one have their inc/dec trend cleared, so only the newest row
		 * keeps its trend marking. An out-of-range row gives null.
		 */
		public Object getValue( int rowIndex ) {
			try {
				Object o = ((Object[])values.get( rowIndex ))[columnIndex] ;
                if ( o != null && o instanceof PushCSValue && rowIndex > 0 ) {
                    ((PushCSValue)o).setIncDecTrend ( 0 );
                }
                return o;
			}
			catch ( Exception e ) {
				return null;
			}
		}

		public Object getName() {
			// The stored header name is an NLS key.
			return NLS.getNLS( (String)name );
		}

		public int getSize() {
			return values.size();
		}
	}

    /**
     * The cell font is held by the shared renderer, not by the table.
     */
    public void setTableFont ( Font font ) {
        indicatorsRenderer.setFont( font );
    }

    public Font getTableFont () {
        return indicatorsRenderer.getFont();
    }
}
