package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.pro.ExecutionDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.TradeTickerTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.TradingDE;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.InsertionVector;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * TableModel for Tradeticker.
 * @see TradeTickerTableModel
 */
public class TradeTickerTableModelDEPRO extends com.brataza.brokerage.startrader.gui.tables.model.TradeTickerTableModel<com.brataza.service.bm.account.de.IAccountDE> implements IFEPushListener {

   /** The logger. */
   private static Logger logger = Logger.getLogger(TradeTickerTableModelDEPRO.class.getName());

   /** Status texts for the status column. */
   private static final String STORNO_TEXT = "Storno";
   private static final String AUFHEBUNG_TEXT = "Aufhebung";
   private static final String NEU_TEXT = "Neu";
   private static final String DASH_TEXT = "-";

   /** The entries. */
   InsertionVector entries = null;

   /** The pushmanager. */
   IFrontEndPushManager pushMgr = null;


   /**
    * Return a singleton instance;
    *
    * @return the instance
    */
   public static TradeTickerTableModelDEPRO getInstance() {
      if (instance == null) {
         instance = ClassResolver.getObject(TradeTickerTableModelDEPRO.class);
      }
      return instance;
   }

   /** The instance. */
   private static TradeTickerTableModelDEPRO instance = null;


   /**
    * Constructor.
    */
   public TradeTickerTableModelDEPRO() {
      super();
      pushMgr = OSGiServices.get(IFrontEndPushManager.class);
      // These are the two service ids that pushPerformed handles. Pushes are received queued.
      pushMgr.addQueuedPushListener(3, this);
      pushMgr.addQueuedPushListener(7, this);
      OSGiServices.get(IAccountServiceDEPRO.class).getRootAccountDestination().addListener(this);

      // This falls back to the root account when the superclass did not set one. The depot filter
      // relies on it.
      if (account == null)
         account = OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount();
   }

   /**
    * This returns null for an invalid row or before the first execution. The exception is logged.
    */
   public Object getAnchor(int r) {
      try {
         return entries.get(r);
      } catch (Exception e) {
         logger.log(1, e);
      }
      return null;
   }

   /**
    * Contract: a null anchor reloads everything from the active profit-and-loss instance. An
    * IProfitAndLossDataDEPRO anchor merges only its executions. Any other anchor changes nothing,
    * and true is returned in every case.
    */
   public boolean updateData(Object anchor, Observable proCustomerService, Object theArray) {   // this method is called by other model to inform models when data has been changed

      IProfitAndLossDataDEPRO delegate = null;

      Object Wert_OSNALT = null;

      if (anchor == null) {   // This call is to initialize the model's data

         synchronized (this) {
            if (entries != null) {
               entries.clear();   // clear it
            }
         }
         delegate = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).getActiveInstance();
      } else if (anchor instanceof IProfitAndLossDataDEPRO) {
         delegate = (IProfitAndLossDataDEPRO) anchor;
      }

      if (delegate != null) {
         Iterator it = delegate.getExecutions();
         while (it.hasNext()) {
            Map.Entry row = (Map.Entry) it.next();
            IExecutionDEPRO o = (IExecutionDEPRO) row.getValue();

            // The lock is taken per execution, so table reads can run between two rows of a
            // reload.
            synchronized (this) {
               handleExecution(o);
            }

         } // end of while

         // Sorting happens only on a full reload. entries is still null when no execution has ever
         // been handled.
         if ((anchor == null) && (entries != null)) {
            synchronized (this) {
               sortByQuotationDate(entries);
            }
         }
      }
      return true;
   } // end of updateData

   private static final Comparator<IExecutionDEPRO> QUOTATION_DATE_COMPARATOR = new Comparator<IExecutionDEPRO>() {

      @Override
      public boolean equals(Object obj) {
         return false;
      }

      @Override
      public int compare(IExecutionDEPRO o1, IExecutionDEPRO o2) {
         ITimeCSValue quotationDate1 = (o1).getQuotationDate();
         ITimeCSValue quotationDate2 = (o2).getQuotationDate();
         int i = quotationDate1.getTime().compareTo(quotationDate2.getTime());
         if (i == 1)
            return -1;
         if (i == 0)
            return 0;
         return 1;
      }
   };

   /**
    * Sorts the entries by quotation date, newest first.
    *
    * @param entries2
    *            the entries to sort
    */
   private void sortByQuotationDate(InsertionVector entries2) {
      Collections.sort(entries2, QUOTATION_DATE_COMPARATOR);
   }

   /**
    * Only contract groups from getContractGroupsFor(TradingDE.F) are searched. null is returned
    * when no depot number matches.
    */
   private IContractGroupDE findContractGroup(ICSDepotNo depotNo) {
      final ICustomerServiceDE customerService = OSGiServices.get(ICustomerServiceDE.class);
      final List<IContractGroup> contractGroups = (List<IContractGroup>) (List) customerService.getContractGroupsFor(TradingDE.F);

      for (IContractGroup group : contractGroups) {
         if (((IContractGroupDE) group).getDepot().getNumber().getSystemValue().equals(depotNo.getValue())) {
            return (IContractGroupDE) group;
         }
      }
      return null;
   }

   /**
    * Front-End push recived.
    *
    * @param e
    *            the push event
    */
   public void pushPerformed(FEPushEvent e) {

      logger.log(4, "pushPerf Data: " + e.getServiceId() + " " + e.getContent());

      // Other service ids are ignored and trigger no refresh.
      switch (e.getServiceId()) {
         case 7:
         case 3:
            IExecutionDEPRO o = null;
            synchronized (this) {
               o = (IExecutionDEPRO) e.getContent();

               // The depot filter runs before handleExecution, so executions of other depots never
               // enter entries. Returning here leaves the lock and skips the table refresh.
               if (filterEventForCurrentAccount(o))
                  return;

               handleExecution(o);
            }

            // This fires outside the model lock, and it also fires when the execution turned out
            // to be a duplicate.
            fireTableDataChanged();
            break;
      }
   }

   /**
    * Adds a new execution to the model, new executions are saved upwards.
    * An existing EXECINFO line of the same stock exchange OSN is modified instead.
    *
    * @param o
    *            new received execution
    */
   protected void handleExecution(IExecutionDEPRO o) {
      // Null executions are ignored.
      if (o == null)
         return;

      if (entries == null) { // first execution
         entries = new InsertionVector();
      }

      IExecutionDEPRO lineToBeUpdated = null;
      boolean newLine = true;

      // The in-place match is looked up before setSymbol changes the incoming execution.
      lineToBeUpdated = findExecutionByStockExchange(o);

      // The symbol is set on the incoming execution both when it is inserted and when it is the
      // copy source.
      setSymbol(o);

      if (lineToBeUpdated == null) { // new receipt
         newLine = addExecution(o);
         logger.log(4, "pushPerf Data: new line: " + newLine);
      } else { // existing line -> just modify
         copyExecution(lineToBeUpdated, o);
         logger.log(4, "pushPerf Data: modify");
      }
   }

   /**
    * Finds an EXECINFO entry with the same stock exchange OSN.
    *
    * @param execution
    *            the execution to look for
    * @return the matching entry or null
    */
   private IExecutionDEPRO findExecutionByStockExchange(IExecutionDEPRO execution) {
      String boerseOSN = execution.getStockexchange_OSN().getSystemValue();

      // An execution without an OSN never updates an existing line. It always goes through the
      // duplicate check in addExecution.
      if ((boerseOSN == null) || ("".equals(boerseOSN)))
         return null;

      Enumeration<IExecutionDEPRO> em = entries.elements();
      while (em.hasMoreElements()) {
         IExecutionDEPRO current = em.nextElement();

         String boerseOSNCurrent = current.getStockexchange_OSN().getSystemValue();

         // Only lines whose current type is EXECINFO are updated in place. Because copyExecution
         // takes over the new type, a line overwritten with another type stops matching later
         // pushes.
         boolean isExecInfo = "EXECINFO".equals(current.getExecutionType());
         boolean isOSNBoerse = boerseOSN.equals(boerseOSNCurrent);

         if (isExecInfo && isOSNBoerse) {
            return current;
         }
      }
      return null;
   }

   /**
    * Copies an execution (o) to a existing execution (lineToBeUpdated).
    *
    * @param lineToBeUpdated
    *            target execution
    * @param o
    *            source execution
    */
   private void copyExecution(IExecutionDEPRO lineToBeUpdated, IExecutionDEPRO o) {
      ((ExecutionDEPRO) lineToBeUpdated).copyFrom(o);
      // The line takes the incoming execution type, which decides whether later pushes with the
      // same OSN still update it.
      lineToBeUpdated.setExecutionType(o.getExecutionType());
   }


   /**
    * Inserts the execution at the top, unless an entry with the same order number,
    * execution number and cancel flag already exists.
    *
    * @param e
    *            the execution to add
    * @return true if the execution was inserted
    */
   private boolean addExecution(IExecutionDEPRO e) {
      boolean newLine = false;

      Enumeration<IExecutionDEPRO> em = entries.elements();
      while (em.hasMoreElements()) {
         IExecutionDEPRO exec = em.nextElement();

         // A row counts as a duplicate only when order number, execution number and cancel flag
         // all match. A cancel execution with the same numbers gets its own row.
         if (
             (exec.getOrderNumber().equals(e.getOrderNumber()))
             && (exec.getExecutionNo().equals(e.getExecutionNo()))
             && (exec.getIsCancelExecutionDEPRO().equals(e.getIsCancelExecutionDEPRO()))
         ) {
            if ("".equals(exec.getStockExchangeId().getSystemValue())) {
            }
            return false;
         }
      }

      // This locks on entries, like accountChanged, so insertion and clearing do not interleave.
      synchronized (entries) {
         // Index 0 keeps pushed executions newest-first without re-sorting. Only a full reload
         // sorts.
         entries.insertElementAt(e, 0);
         newLine = true;
      }

      return newLine;
   }

   /**
    * Copy the symbol from a security.
    *
    * @param execution
    *            the execution where the symbol should be set
    */
   protected void setSymbol(IExecutionDEPRO execution) {
      // The WKN is copied only when it is non-empty. Otherwise the lookup runs without a security
      // code.
      ISecurityData sd = OSGiServices.get(ISecurityInfoManager.class).createSecurityData();
      if (!CSValueHelper.checkForEmpty(execution.getWkn())) {
         sd.copyValueFrom(56, execution.getWkn());
         sd.setSecurityCodeType("WKN");
      }

      com.brataza.service.bm.marketdata.securityinfo.SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(sd, 1);
      // With no security info, the symbol stays unchanged and nothing is logged.
      if (securityInfo != null) {
         try {
            CSValue code = securityInfo.getSecurityCode("SYMBOL");
            if (code != null) {
               String value = code.getSystemValue();
               execution.setSecuritySymbol(OSGiServices.get(ICSValueFactory.class).get(ICSSecuritySymbolDEPRO.class, value));
            } else {
               logger.log(2, "SYMBOL does not exist for security [" + execution.getWkn() + "|" + execution.getSecurityName() + "]");
            }
         } catch (Exception e) {
            logger.log(1, e);
         }
      }
   }

   /**
    * Returns the RowCount. see TableModel
    *
    * @return the RowCount.
    */
   public int getRowCount() {
      // entries stays null until the first execution arrives.
      if (entries != null)
         return entries.size();
      return 0;
   }

   /**
    * Returns the number of columns. see TableModel
    *
    * @return the number of columns
    */
   public int getColumnCount() {
      return 111;
   }

   /**
    * Creates an order with orderattributes for quickactions.
    *
    * @param rowIndex
    *            index of the row
    * @return a new order with orderattributes from this row.
    */
   public BaseOrder getOrderAt(int rowIndex) {
      BaseOrder orderObject = OSGiServices.get(OrderController.class).createOrder();
      orderObject.copyFrom(getOrderAttributes(rowIndex));
      return orderObject;
   }


   /**
    * Creates an orderAttributes for this row.
    *
    * @param rowIndex
    *            index of the row
    * @return an OrederAttributes for this row.
    */
   public OrderAttributes getOrderAttributes(int rowIndex) {
      try {
         OrderAttributes orderAttributes = null;
         orderAttributes = new OrderAttributesImpl();

         // Keys 13, 0, 19 and 8 equal the column indices getValueAt uses for the same values.
         orderAttributes.copyValueFrom(13, (ICSValue) getCSValue(rowIndex, ICSOrderNumber.class));
         orderAttributes.copyValueFrom(0, (ICSValue) getCSValue(rowIndex, ICSOrderType.class));

         // WKN
         orderAttributes.copyValueFrom(56, getCSValue(rowIndex, ICSWknDE.class));
         orderAttributes.copyValueFrom(19, getCSValue(rowIndex, ICSSecurityName.class));

         orderAttributes.copyValueFrom(8, getCSValue(rowIndex, ICSStockExchangeId.class));
         orderAttributes.copyValueFrom(3, (ICSValue) getCSValue(rowIndex, ICSSecurityAmountExecutedDE.class));

         orderAttributes.copyValueFrom(265, (ICSValue) getCSValue(rowIndex, ICSSecuritySymbolDEPRO.class));

         // get Depot and clearingAccount for this Execution
         ICSDepotNo depotNo = getCSValue(rowIndex, ICSDepotNo.class);
         orderAttributes.copyValueFrom(36, depotNo);
         // Without a matching contract group this is null, and the next line throws. The exception
         // is caught, so the method returns null.
         IContractGroupDE contractGroup = findContractGroup(depotNo);
         ICSClearingAccount clearingAccount = (ICSClearingAccount) contractGroup.getClearingAccount().getNumber();
         orderAttributes.copyValueFrom(9, clearingAccount);
         logger.log(4, orderAttributes.toString());
         return orderAttributes;
      } catch (Exception e) {
         logger.log(1, e);
      }
      return null;
   }


   /**
    * Gets the column information.
    *
    * @param rowIndex
    *            the row index
    * @param columnIndex
    *            the column index
    * @return the CSValue for the requested column, or null.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
      // Column indices are not contiguous. Unlisted columns return null, and an invalid row throws
      // inside getCSValue.
      switch (columnIndex) {
         case 13:
            return getCSValue(rowIndex, ICSOrderNumber.class);
         case 0:
            return getCSValue(rowIndex, ICSOrderType.class);
         case 2:
            return getCSValue(rowIndex, ICSWknDE.class);
         case 8:
            return getCSValue(rowIndex, ICSStockExchangeId.class);
         case 56:
            // WKN is preferred. ISIN is shown when the WKN is null or empty.
            if ((!getCSValue(rowIndex, ICSWknDE.class).isNull()) && (!"".equals(getCSValue(rowIndex, ICSWknDE.class).getSystemValue()))) {
               return getCSValue(rowIndex, ICSWknDE.class);
            }
            return getCSValue(rowIndex, ICSSecurityIsin.class);

         case 19:
            return getCSValue(rowIndex, ICSSecurityName.class);

         case 23:
            return getCSValue(rowIndex, ICSQuotation.class);
         case 27:
            return getCSValue(rowIndex, ICSQuotationCurrency.class);
         case 279:
            return getCSValue(rowIndex, ICSSecurityAmountExecutedDE.class);
         case 294:
            return getCSValue(rowIndex, ICSSecuritySymbolDEPRO.class);
         case 282:
            return getCSValue(rowIndex, ICSUnitNoteDE.class);
         case 118:
            return (ITimeCSValue)getCSValue(rowIndex, ICSQuotationDate.class);
         case 319:
            ICSValue cse = null;
            String s = DASH_TEXT;
            // Status column rules. A cancel execution shows Aufhebung. Otherwise a set previous
            // transaction number other than "0" shows Neu, and then a set following transaction
            // number other than "0" shows Storno. Anything else shows a dash. Example: previous
            // "0" and following "4711" gives Storno.
            IExecutionDEPRO e = (IExecutionDEPRO) entries.elementAt(rowIndex);

            if (e.isCancelExecution()) {
               s = AUFHEBUNG_TEXT;
            } else {
               // Prüfen ob NEU oder STORNO
               try {
                  // A transaction number equal to "0" is treated like an unset one.
                  ICSPreviousTransactionNoDEPRO ALTPreviousTransactionNo = OSGiServices.get(ICSValueFactory.class).get(ICSPreviousTransactionNoDEPRO.class, "0");

                  if ((!e.getPreviousTransactionNoDEPRO().isNull()) && (!"".equals(e.getPreviousTransactionNoDEPRO().getSystemValue())) && (!ALTPreviousTransactionNo.equals(e.getPreviousTransactionNoDEPRO()))) {
                     s = NEU_TEXT; // NEU, da prev trans no belegt
                  } else {
                     try {
                        ICSFollowingTransactionNoDEPRO NEUFollowingTransactionNo = OSGiServices.get(ICSValueFactory.class).get(ICSFollowingTransactionNoDEPRO.class, "0");

                        if ((!e.getFollowingTransactionNoDEPRO().isNull()) && (!"".equals(e.getFollowingTransactionNoDEPRO().getSystemValue())) && (!NEUFollowingTransactionNo.equals(e.getFollowingTransactionNoDEPRO()))) {
                           s = STORNO_TEXT; // STORNIERT, da follow trans no belegt

                        }
                     } catch (Exception e1) {
                        e1.printStackTrace();
                     }
                  }

               } catch (Exception e3) {
                  e3.printStackTrace();
               }
            }
            // Ausgabe NEU | STORNO | AUFHEBUNG | -
            try {
               // The status text is returned wrapped in a cancel-execution value. If the factory
               // throws, null is returned.
               cse = OSGiServices.get(ICSValueFactory.class).get(ICSIsCancelExecutionDEPRO.class, s);
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return cse;
      }
      return null;
   }

   /**
    * Will return a CSValue as object.
    *
    * @param <T>
    *           some kind of value.
    * @param row
    *           called row.
    * @param type
    *           type to return.
    * @return a CSValue as object or null if not found.
    */
   @SuppressWarnings("unchecked")
   public <T> T getCSValue(int row, Class<T> type) {
      // This throws for a row outside entries, and before the first execution, while entries is
      // still null.
      Object value = ((IExecutionDEPRO) entries.elementAt(row)).get(type);
      return (T) value;
   }

   /** The Constant filterLock. */
   private final static Object filterLock = new Object();


   /**
    * Filters updates for current account.
    *
    * @param o
    *            the o
    * @return true, if event should be filtered.
    */
   protected boolean filterEventForCurrentAccount(IExecutionDEPRO o) {
      // filterLock is shared with accountChanged, so filtering never sees the account while it is
      // being switched. With no account, nothing is filtered.
      synchronized (filterLock) {
         if (account == null) {
            logger.log(1, "could not get IAccountServiceDE");
         } else {
            ICSDepotNo depotNo = o.getDepotNo();
            // Depot numbers are compared by system value. A different depot means the event is
            // dropped.
            if (!(account.getDepot().getNumber().getSystemValue().equals(depotNo.getSystemValue()))) {
               return true;
            }
         }
      }
      return false;
   }


   /**
    * An account has been changed - refill grid with new account.
    *
    * @param event  {@inheritDoc}

    */
   @Override
   public void accountChanged(IAccountSourceEvent<IAccountDE> event) {
      synchronized (filterLock) {
         // The rows are only cleared. They fill again through later pushes or updateData calls.
         super.accountChanged(event);
         if (entries != null) {
            synchronized (entries) {
               entries.clear();
               this.fireTableDataChanged();
            }
         }
      }
   }
}
