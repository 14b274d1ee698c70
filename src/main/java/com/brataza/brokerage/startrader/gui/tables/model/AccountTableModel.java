package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.ClassResolver;

import java.util.List;
import java.util.Observable;

/**
 *
 * @brief Account TableModel.
 * 
 */

public class AccountTableModel extends ObserverTableModel implements ColumnToIndexMapperInterface,
    IAnchorTableModel
{
    /** Logger for this class. */
    private static final Logger logger = Logger.getLogger(AccountTableModel.class);
    
    /** List of the accounting entries shown in the table. */
    protected List accountPositions = null;
    
    public static final int ACCOUNT_INC_NO = 0;

    /** Number of columns. */
    public static final int COL_MAX = 1;

    /** instance */
    protected static AccountTableModel instance = null;

    /**
     * Returns the shared instance, created through the ClassResolver on first use.
     */
    public static AccountTableModel getInstance()
    {
        if (instance == null)
        {
            // The object comes from ClassResolver and is cast to this type. It is created on the
            // first call and returned by every later call.
            instance = ClassResolver.getObject(AccountTableModel.class);
        }

        return instance;
    }

    protected AccountTableModel()
    { 
        // createMediator is public and overridable, so a subclass version runs here before that
        // subclass's own field initializers.
        registerData(createMediator());
        update(null, null);
    }

    /**
     * Create the AccountObserverMediator. Can be used to create a 
     * model specific ObserverMediator.
     */
    public ObserverMediator createMediator()
    {
        return new ObserverMediator()
        {
            @Override
            public int getRefreshSource()
            {
                return 64;
            }

            /**
             * No data is provided.
             */
            @Override
            public Object getData()
            {
                return null;
            }
        };
    }

    /**
     * Called from the base classes update mechanism.
     * @param baseTransaction data that is returned through update.
     * @param guidObject the observed object.
     * @param attachedView the attached view.
     *
     * @return boolean returns true, if the update chain can be stopped.
     */
    @Override
    public boolean updateData(Object baseTransaction, Observable guidObject, Object attachedView)
    {
        // The arguments are ignored; each update reloads the full entry list from the account.
        // Returning false lets the update chain continue.
        setPositions(getAccount().getAccountingEntriesList());
        
        return false;
    }

    /**
     * Called from the update mechanism with a new List object.
     *
     * @see #updateData
     */
    public void setPositions(List accountPositions)
    {
        // The list is stored by reference. fireTableDataChanged makes views re-read the row count
        // and every row.
        this.accountPositions = accountPositions;
        fireTableDataChanged();
    }


    /**
     * @see IAnchorTableModel#getLock
     */
    @Override
    public Object getLock()
    {
        // Callers synchronize on the model object itself.
        return (Object) this;
    }


    /**
     * @see IAnchorTableModel#getAnchor
     */
    @Override
    public Object getAnchor(int row)
    {
        try
        {
            // An out-of-range row or a list that is still null gives null after logging, instead
            // of an exception.
            return accountPositions.get(row);
        }
        catch (Exception e)
        {
            logger.log(1, e);
            return null;
        }
    }

    /**
     * get account positions.
     *
     * @return List the account positions.
     */
    public List getPositions()
    {
        return accountPositions;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount
     */
    @Override
    public int getColumnCount()
    {
        return COL_MAX;
    }


    /**
     * @see javax.swing.table.TableModel#getValueAt
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        // Cells hold no value; the entry for a row is reached through getAnchor.
        return null;
    }

    /**
     * Method to get the number of rows of the table.
     *
     * @return the number of account positions.
     */
    @Override
    public int getRowCount()
    {
        // Until positions are set the list is null, and the table shows no rows.
        if (accountPositions == null)
        {
            return 0;
        }

        else
        {
            return accountPositions.size();
        }
    }

    /**
     * No column maps to an index.
     *
     * @param columnIndex the column.
     */
    @Override
    public int mapColumnToIndex(int columnIndex)
    {
        switch (columnIndex)
        {
            default:
            {
                return -1;
            }
        }
    }

}
