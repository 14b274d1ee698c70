/*
 * Keeps a profit and loss table for one depot, with one row per security, built from execution and
 * fee records. getProfitAndLossInitData sends a request and parses the executions and currency
 * rates in the reply. prepare then registers for queued execution pushes (service 3) and fee
 * pushes (service 4), merges cached pushes and rebuilds every row. Executions are kept by
 * transaction number and also grouped by row key; linkExecutions connects cancel chains and marks
 * which executions count, and fillRowValues turns the sums into euro averages, net value and net
 * price. Change listeners and the delegating service are told about changed or new rows, and each
 * row subscribes to quote pushes.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.CurrencyService;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.de.CurrencyServiceDE;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;
import com.brataza.service.bm.account.de.pro.ProfitAndLossDataChangeEvent;
import com.brataza.service.bm.account.exceptions.AccountException;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSRateDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDispPositionAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMissingFeesCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetValueDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStartDateDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProfitAndLossDataDEPRO implements IFEPushListener, IProfitAndLossDataDEPRO {
    private static Logger logger = Logger.getLogger(ProfitAndLossDataDEPRO.class.getName());

    /**
     * Placeholder set as previous execution when the previous transaction is not among the known executions.
     */
    protected static final ExecutionDEPRO PREVIOUS_NOT_TODAY = new ExecutionDEPRO();

    /**
     * Each listener gets one ProfitAndLossDataChangeEvent per row change, in the order the
     * listeners were added.
     */
    protected Collection<ChangeListener> profitAndLossDataListener = new LinkedList<>();

    /**
     * Maps a currency code to its ExchangeRateDE. parseCurrencyRates fills it, and getExchangeRate
     * adds to it on demand, including failed lookups that are stored as rates marked not ok.
     */
    protected Map<String, ExchangeRateDE> currencyRates;
    /**
     * Type: ExecutionDEPRO
     */
    protected Map executions;
    /**
     * Maps a row key (see getRowKey) to a LinkedList of that security's executions.
     * addExecutionToSecurity creates each list only just before adding to it, so no list in this
     * map is empty.
     */
    protected Map executionsBySecurity = new HashMap();

    /**
     *
     * Type: string (transaction numbers)
     */
    protected Set maybePreviousDay = new HashSet();

    /**
     * Rows in creation order, used by getRow and by the quote subscription calls. It is null until
     * rebuildRows first runs.
     */
    protected List rowsList;
    /**
     * Maps a row key to its ProfitAndLossRowDEPRO. putRow adds to this map and rowsList together
     * so the two hold the same rows.
     */
    protected Map rowsMap;

    /**
     * Fee pushes can come before the corresponding execution push has been received.
     * In such case the fee is first stored in this structure for later processing.
     *
     * Type: FeeDEPRO
     */
    protected Map unknownFees = new HashMap();

    /**
     * Gives the initial request its service name and its localized error messages.
     */
    private IRequestTemplate requestTemplate = new ProfitAndLossRequestTemplate();

    /**
     * Replaces the whole rate cache; getExchangeRate creates an empty map if this is given null.
     */
    public void setCurrencyRates(Map currencyRates) {
        this.currencyRates = currencyRates;
    }

    /**
     * Uses the given map itself as the execution store, and appends each execution to its security
     * list in the map's iteration order. A null map skips the grouping step.
     */
    public void setExecutions(Map executions) {
        this.executions = executions;
        if ( executions != null ) {
            for ( Iterator entryIter = executions.entrySet().iterator(); entryIter.hasNext(); ) {
                addExecutionToSecurity( (ExecutionDEPRO) ((Map.Entry) entryIter.next()).getValue() );
            }
        }
    }

    /**
     * Iterates over the live store of transaction number to execution entries.
     */
    public Iterator getExecutions() {
        return executions.entrySet().iterator();
    }

    /**
     * Returns true, meaning the push is dropped, when the pushed depot number differs from the
     * depot of the root account destination. The comparison uses system values, so equal numbers
     * held in separate objects still match.
     */
    protected boolean filterPushTick(ICSDepotNo depotNr) {
        IAccountDEPRO acc = (IAccountDEPRO) OSGiServices.get(IAccountServiceDEPRO.class).getRootAccountDestination().getAccount();
        if (depotNr.getSystemValue().equals(acc.getDepot().getNumber().getSystemValue()))
            return false;
        return true;
    }

    /**
     * Synchronized with prepare, so a push cannot run while the rows are being built. Service 3
     * carries an ExecutionDEPRO and service 4 a FeeDEPRO; pushes from any other service are
     * ignored.
     */
    public synchronized void pushPerformed(FEPushEvent pushEvent) {
        if (pushEvent.getServiceId().intValue() == 3) {
            ExecutionDEPRO execution = (ExecutionDEPRO) pushEvent.getContent();
            // filter ticks for foreign accounts
            if (filterPushTick(execution.getDepotNo()))
                return;
            receiveExecutionPush(execution);

            // This runs after receiveExecutionPush has stored the execution, so a fee that arrived
            // earlier and was parked can now find it and is replayed through the normal fee path.
            if (unknownFees.containsKey(execution.getTransactionNo())) {
                FeeDEPRO fee = (FeeDEPRO)unknownFees.remove(execution.getTransactionNo());
                receiveFeePush(fee);
            }
        }
        else if (pushEvent.getServiceId().intValue() == 4) {
            // The fee's own depot number is checked, because the fee may arrive before its
            // execution.
            FeeDEPRO fee = (FeeDEPRO) pushEvent.getContent();
            // filter ticks for foreign accounts
            if (filterPushTick(fee.getDepotNumber()))
                return;

            receiveFeePush(fee);
        }
    }

    /**
     * Swaps the execution's old fee for the new one in the row total and then recomputes net value
     * and net price from the amounts and averages already stored on the row. If the execution is
     * unknown, the fee is parked in unknownFees. If the execution has no row yet, the fee is only
     * stored on the execution, provided the execution is not yet counted.
     */
    protected void receiveFeePush(FeeDEPRO fee) {
        ExecutionDEPRO execution = (ExecutionDEPRO) executions.get(fee.getTransactionNo());
        if (execution == null) {
            unknownFees.put(fee.getTransactionNo(), fee);
        }
        else {
            // Without a row the fee can only be stored in the execution, as long as the execution
            // isn't used for the calculation.
            String rowKey = getRowKey(execution.getSecurityIsin(),  execution.getWkn());
            ProfitAndLossRowDEPRO row = (ProfitAndLossRowDEPRO) rowsMap.get(rowKey);
            if (row == null) {
                if (!execution.isUsedForProfitLossCalculation()) {
                    execution.set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSFeesDEPRO.class, fee.getFees()));
                    return;
                } else {
                    throw new RuntimeException("unexpected case: there isn't yet a row for an existing (and used for calculation) execution, for which a fee push was received.");
                }
            }

            // These are the row's current totals; the steps below adjust them instead of summing
            // all executions again.
            long missingFeesCount = row.getMissingFeesCount().toInt();
            double rowFees = row.getFees().toDouble();
            double oldFees = execution.getFees().toDouble();
            double newFees = fee.getFees().toDouble();

            logger.log(4, "row.fee: " + rowFees + " - old: " + oldFees + ", new: " + newFees + ";");

            // If the value of the new fee is equal to the old value in the execution, there is no reason to recalculate  the values.
            if (oldFees != newFees || (newFees == 0.0 && execution.getFees().isNull()) ) {
                // Example: the old fee is 2.5, the row fees are 10.0 and the new fee is 3.0. The
                // row fees become 10.0 - 2.5 + 3.0 = 10.5, and the missing-fee count is left alone
                // because the execution already had a fee.
                if (oldFees != 0.0 && !Double.isNaN(oldFees)) {
                    rowFees -= oldFees;
                }
                else {
                    // This branch is reached when the execution had no fee, or a zero fee, before
                    // this push.
                    if (!execution.isUsedForProfitLossCalculation()) {
                        logger.log(4, "PAL  a fee for an execution, that is not used for calculation, has been received and will be ignored for now: " + execution.getTransactionNo() + " " + getRowKey(execution.getSecurityIsin(), execution.getWkn()));

                        // store the fee in the execution anyway
                        execution.set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSFeesDEPRO.class, newFees));
                        return;
                    }

                    // An execution that had no fee now has one, so the row has one fewer execution
                    // missing a fee.
                    if (CSValueHelper.checkForEmpty(execution.getFees()))
                        missingFeesCount -= 1;
                    // This shouldn't ever happen
                    if (missingFeesCount < 0) {
                        // The count is clamped at zero so the row never shows a negative number of
                        // missing fees.
                        logger.log(1, "missingFeesCount has been less than zero! " + missingFeesCount + "  TransactionNo of fee: " + fee.getTransactionNo());
                        missingFeesCount = 0;
                    }
                }
                rowFees += newFees;

                // Uses the same formula as fillRowValues. Example: buy 100 at 10, sell 40 at 12,
                // fees 5 gives 1000 - 480 + 5 = 525, and a held amount of 60 gives a net price of
                // 8.75.
                double netValue = row.getSecurityAmountBuy().toDouble() * row.getAverageQuotationBuy().toDouble() - row.getSecurityAmountSell().toDouble() * row.getAverageQuotationSell().toDouble() + rowFees;
                double netPrice = 0.0;
                // When the held amount is zero the net price stays 0 instead of dividing by zero.
                if (row.getDispPositionAmount().toDouble() != 0.0) {
                    netPrice = netValue / row.getDispPositionAmount().toDouble();
                }

                // The numbers are turned into strings and parsed again by the value factory in
                // createCSValue.
                row.set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, ""+rowFees));
                row.set(ICSNetValueDEPRO.class, createCSValue(ICSNetValueDEPRO.class, ""+netValue));
                row.set(ICSNetPriceDEPRO.class, createCSValue(ICSNetPriceDEPRO.class, ""+netPrice));
                row.set(ICSMissingFeesCountDEPRO.class, createCSValue(ICSMissingFeesCountDEPRO.class, ""+missingFeesCount));

                // The execution's fee is updated after the row, so the next fee push for it
                // compares against this value.
                execution.set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSFeesDEPRO.class, newFees));

                // The row recalculates before it repaints, so the repaint shows the new values.
                row.recalc();
                row.triggerRepaint(null);
            }
        }
    }

    /**
     * An execution counts as canceling something if it names a previous or following transaction
     * other than empty or "0", is flagged as a cancel, or was referenced earlier as an unknown
     * previous transaction. A new execution with none of these is stored and added to its row step
     * by step. Any other case that is new, or that newly links a known execution, relinks the
     * whole security and rebuilds its row from all of its executions.
     */
    protected void receiveExecutionPush(ExecutionDEPRO execution) {
        ExecutionDEPRO e = (ExecutionDEPRO) executions.get(execution.getTransactionNo());
        boolean firstPush = e == null;
        boolean cancelsomething = (!CSValueHelper.checkForEmpty(execution.getPreviousTransactionNoDEPRO()) && !"0".equals(execution.getPreviousTransactionNoDEPRO().getSystemValue()));
        cancelsomething |= (!CSValueHelper.checkForEmpty(execution.getFollowingTransactionNoDEPRO()) && !"0".equals(execution.getFollowingTransactionNoDEPRO().getSystemValue()));
        cancelsomething |= execution.isCancelExecution();

        // Removing the number both tests for it and consumes it, so each number recorded in
        // linkExecutions forces one full relink only.
        if (maybePreviousDay.remove(execution.getTransactionNo())) {
            cancelsomething = true; // fake to update all executions on the chain
        }

        logger.log(4, "PAL receiveExecutionPush " + getRowKey(execution.getSecurityIsin(), execution.getWkn()) + " " + execution.getTransactionNo());

        // An unlinked new execution cannot change which other executions count, so adding it on
        // its own is enough.
        if (firstPush && !cancelsomething) {
            logger.log(4, "PAL execution is still unknown and NOT cancelsomething");
            storeExecution(execution);
            updateRowForExecution(execution);
            return;
        }
        else {
            // rowKey stays null when the execution is already known and its links do not change;
            // the guard below then skips all work.
            String rowKey = null;
            boolean changedCancelingSomething = false;
            if (firstPush) {
                logger.log(4, "PAL execution is still unknown and cancelsomething");
                storeExecution(execution);
                rowKey = getRowKey(execution.getSecurityIsin(), execution.getWkn());
            }
            else {
                logger.log(4, "PAL execution is known");
                // Only a newly known previous or following transaction changes the chain and requires a recalculation
                if (e.getPrevious() == null && !CSValueHelper.checkForEmpty(execution.getPreviousTransactionNoDEPRO()) && !"0".equals(execution.getPreviousTransactionNoDEPRO().getSystemValue())) {
                    e.set(ICSPreviousTransactionNoDEPRO.class, execution.getPreviousTransactionNoDEPRO());
                    changedCancelingSomething = true;
                }
                if (e.getFollowing() == null && !CSValueHelper.checkForEmpty(execution.getFollowingTransactionNoDEPRO()) && !"0".equals(execution.getFollowingTransactionNoDEPRO().getSystemValue())) {
                    e.set(ICSFollowingTransactionNoDEPRO.class, execution.getFollowingTransactionNoDEPRO());
                    changedCancelingSomething = true;
                }
                if (changedCancelingSomething) {
                    logger.log(4, "PAL execution with following or previous transaction updated");
                    rowKey = getRowKey(e.getSecurityIsin(), e.getWkn());
                }
            }
            if (firstPush || changedCancelingSomething) {
                // The list exists here, because the execution was stored before, either just now
                // or in an earlier call.
                List l = (List)executionsBySecurity.get(rowKey);
                linkExecutions(rowKey, l); // For all affected executions find their following and previous transaction

                // Recalculates the row from all executions of the security.
                // Push quotes are not subscribed here.
                boolean newRow = updateRowFromExecutions(rowKey, l);

                // For an existing row, updateRowFromExecutions has already recalculated and
                // notified, and this repeats both; for a new row it is the first recalculation and
                // notification.
                ProfitAndLossRowDEPRO r = (ProfitAndLossRowDEPRO) rowsMap.get(rowKey);
                r.recalc();
                rowChangedByPush(r.getModelRow(), null);

                // A new row is already in rowsMap and rowsList through putRow, but it still needs
                // its quote subscription and the notice to the delegating service.
                if (newRow) {
                    // In this case updateRowFromExecutions has created a new row and neither subscribed nor notified about a row change
                    addSubscription(r);
                    OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).hasBeenModified();
                }
            }
            return;
        }
    }

    /**
     * Adds one execution to its row without going through the other executions. The buy and sell
     * numerators are rebuilt as amount times average. Example: buying 100 at an average of 10
     * gives a numerator of 1000; a new buy of 50 at 13 gives an amount of 150, a numerator of 1650
     * and a new average of 11.
     */
    private void updateRowForExecution(ExecutionDEPRO execution) {
        String rowKey = getRowKey(execution.getSecurityIsin(), execution.getWkn());
        ProfitAndLossRowDEPRO row = (ProfitAndLossRowDEPRO) rowsMap.get(rowKey);
        boolean newRow = row == null;

        double securityAmountBuy, securityAmountSell, averageQuotationBuy, averageQuotationSell, averageQuotationBuyNumerator, averageQuotationSellNumerator, fees;
        long transactionCount, missingFeesCount;
        boolean currencyExchangeRateMissing = false;

        // A new row starts every total at zero; the averages are not needed because the numerators
        // start at zero.
        if (newRow) {
            row = new ProfitAndLossRowDEPRO();
            securityAmountBuy = securityAmountSell = averageQuotationBuyNumerator = averageQuotationSellNumerator = fees = 0;
            transactionCount = missingFeesCount = 0;
        }
        else {
            securityAmountBuy = row.getSecurityAmountBuy().toDouble();
            securityAmountSell = row.getSecurityAmountSell().toDouble();
            averageQuotationBuy = row.getAverageQuotationBuy().toDouble();
            averageQuotationSell = row.getAverageQuotationSell().toDouble();
            averageQuotationBuyNumerator = securityAmountBuy * averageQuotationBuy;
            averageQuotationSellNumerator = securityAmountSell * averageQuotationSell;

            fees = row.getFees().toDouble();
            missingFeesCount = row.getMissingFeesCount().toInt();
            transactionCount = row.getExecutionCount().toInt();
        }

        // When the rate is missing, only the amounts are skipped; the fee and the execution count
        // below are still added.
        if (checkCurrency(execution.getQuotationCurrency())) {
            // An order type that is neither buy nor sell adds no amounts, but it still adds its
            // fee and counts as an execution.
            if (OSGiServices.get(OrderController.class).isOrderTypeBuy(execution.getOrderType().getSystemValue())) {
                securityAmountBuy += execution.getSecurityAmountExecuted().toDouble();
                averageQuotationBuyNumerator += execution.getSecurityAmountExecuted().toDouble() * quotationInEuro(execution);
            }
            else if (OSGiServices.get(OrderController.class).isOrderTypeSell(execution.getOrderType().getSystemValue())) {
                securityAmountSell += execution.getSecurityAmountExecuted().toDouble();
                averageQuotationSellNumerator += execution.getSecurityAmountExecuted().toDouble() * quotationInEuro(execution);
            }
        }
        else
            currencyExchangeRateMissing = true;

        // An empty fee counts as missing and adds nothing, so the row fee total covers only the
        // known fees.
        if (CSValueHelper.checkForEmpty(execution.getFees()))
            missingFeesCount++;
        else
            fees += execution.getFees().toDouble();

        transactionCount++;

        fillRowValues(execution, securityAmountBuy, securityAmountSell, averageQuotationBuyNumerator, averageQuotationSellNumerator, fees, transactionCount, missingFeesCount, row, currencyExchangeRateMissing);

        // Only a new row needs its stock exchange id, its back reference to this object, its
        // symbol, its registration and its quote subscription, in that order, before the
        // delegating service is told.
        if (newRow) {
            row.initStockExchangeId();
            row.setPalData(this);

            setSymbol(row);

            putRow(rowKey, row);
            addSubscription(row);

            OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).hasBeenModified();
        }
        else {
            // An existing row only needs recalculation and a change event for its model row.
            row.recalc();
            rowChangedByPush(row.getModelRow(), null);
        }
    }

    /**
     * Builds a fresh list and map, then links and fills one row for each security key. Because the
     * map starts empty, every row is new, and putRow registers it without a subscription. The new
     * rows are then subscribed in one batch and recalculated. The old rows are unsubscribed last;
     * on the first call oldRows is null, which unsubscribePushQuotes skips.
     */
    private void rebuildRows() {
        List oldRows = rowsList;
        // The capacities are only sizing hints; the extra room in the list is for rows that pushes
        // add later.
        rowsList = new ArrayList(executionsBySecurity.size() + 10);
        rowsMap = new HashMap(executionsBySecurity.size() * 2);

        for (Iterator entries = executionsBySecurity.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry e = (Map.Entry)entries.next();
            String key = (String) e.getKey();
            List l = (List) e.getValue();
            linkExecutions(key, l);
            updateRowFromExecutions(key, l);
        }

        // Subscribe the new rows to the push quotes
        subscribePushQuotes(rowsList);
        // The delegating service is told before the rows are recalculated below.
        OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).hasBeenModified();

        // We recalculate the P&L
        recalculatePandL(rowsList);

        // finally cancel the subscription from the push quotes on the old rows
        unsubscribePushQuotes(oldRows);
    }

    /**
     * Recalculates every row in the order of the given list.
     */
    public void recalculatePandL(List rowsAsList) {
        for (int i=0; i<rowsAsList.size(); i++) {
            ((ProfitAndLossRowDEPRO) rowsAsList.get(i)).recalc();
        }
    }

    /**
     * Links the given executions with their known following and previous executions and
     * marks which of them are used for the profit and loss calculation.
     *
     * @param executions the executions of one security
     */
    private void linkExecutions(String key, List executions) {
        // The first pass links each execution to its known previous and following executions,
        // setting both directions. A previous number that is not loaded and not "0" links to
        // PREVIOUS_NOT_TODAY and is recorded in maybePreviousDay, so a later push with that number
        // relinks the chain. The second pass marks an execution as counted only if it is not a
        // cancel and has no following execution. Example: X is followed by Y, so X is not counted;
        // Y is counted if the start of its chain is known.
        if (executions == null)
            return;

        logger.log(4, "PAL check for cancelings in " + key);

        ExecutionDEPRO following = null, previous = null;
        for (Iterator executionsIter = executions.iterator(); executionsIter.hasNext(); ) {
            ExecutionDEPRO e = (ExecutionDEPRO) executionsIter.next();

            // check for the following transaction
            if (!CSValueHelper.checkForEmpty(e.getFollowingTransactionNoDEPRO())) {
                // An unknown following number is ignored, so no check for "0" is needed here.
                if (this.executions.containsKey(e.getFollowingTransactionNoDEPRO().getSystemValue())) {
                    following = (ExecutionDEPRO) this.executions.get(e.getFollowingTransactionNoDEPRO().getSystemValue());
                    e.setFollowing(following);
                    following.setPrevious(e);
                    logger.log(4, "PAL execution " + e.getTransactionNo() + " has following: " + following.getTransactionNo());
                }
                // else: if the following transaction number doesn't exist in the list of transaction numbers
                //       then there isn't anything known to do with this transaction number for now.
            }

            // check for the previous transaction
            if (!CSValueHelper.checkForEmpty(e.getPreviousTransactionNoDEPRO())) {
                if (this.executions.containsKey(e.getPreviousTransactionNoDEPRO().getSystemValue())) {
                    previous = (ExecutionDEPRO) this.executions.get(e.getPreviousTransactionNoDEPRO().getSystemValue());
                    e.setPrevious(previous);
                    previous.setFollowing(e);
                    logger.log(4, "PAL execution " + e.getTransactionNo() + " has previous: " + previous.getTransactionNo());
                }
                else {
                    // "0" means there is no previous transaction, so it is neither marked nor
                    // recorded.
                    if (!"0".equals(e.getPreviousTransactionNoDEPRO().getSystemValue())) {
                        e.setPrevious(PREVIOUS_NOT_TODAY);
                        maybePreviousDay.add(e.getPreviousTransactionNoDEPRO().getSystemValue());

                        logger.log(4, "PAL execution " + e.getTransactionNo() + " has previous: NOT_TODAY");
                    }
                }
            }
        }

        for (Iterator executionsIter = executions.iterator(); executionsIter.hasNext(); ) {
            // set whether the execution is used for the profit and loss calculation
            ExecutionDEPRO e = (ExecutionDEPRO) executionsIter.next();
            // An execution that is not linked either way stands alone and always counts.
            if (!e.isCancelExecution() && e.getFollowing() == null && e.getPrevious()==null) {
                e.setUsedForProfitLossCalculation(true);
            }
            else if (!e.isCancelExecution() && e.getFollowing() == null) {
                // The last execution of a chain is used only if the start of the chain is known
                e.setUsedForProfitLossCalculation(e.getFirstInChain() != ProfitAndLossDataDEPRO.PREVIOUS_NOT_TODAY);
            }
            else {
                e.setUsedForProfitLossCalculation(false);
            }
        }
    }

    /**
     * Rebuilds the row totals from scratch by summing only the executions marked as counted. Name,
     * WKN, ISIN and unit note come from the last execution in the list, whether it is counted or
     * not, and this relies on the list not being empty. A new row is created and registered but
     * not subscribed or announced; it returns true in that case so the caller can do both.
     */
    private boolean updateRowFromExecutions(String rowKey, List executions) {
        ProfitAndLossRowDEPRO row = (ProfitAndLossRowDEPRO) rowsMap.get(rowKey);
        System.out.println("rowKey" + rowKey);
        boolean newRow = row == null;

        double securityAmountBuy = 0.0;
        double securityAmountSell = 0.0;
        double averageQuotationBuyNumerator = 0.0;
        double averageQuotationSellNumerator = 0.0;
        double fees = 0.0;

        int transactionCount = 0, missingFeesCount = 0;
        boolean currencyExchangeRateMissing = false;

        ExecutionDEPRO e = null;
        for (Iterator executionsIter = executions.iterator(); executionsIter.hasNext(); ) {
            e = (ExecutionDEPRO) executionsIter.next();
            if (e.isUsedForProfitLossCalculation()) {

                // Unlike updateRowForExecution, an execution whose rate is missing adds no fee and
                // is not counted here.
                if (checkCurrency(e.getQuotationCurrency())) {
                    if (OSGiServices.get(OrderController.class).isOrderTypeBuy(e.getOrderType().getSystemValue())) {
                        securityAmountBuy += e.getSecurityAmountExecuted().toDouble();
                        averageQuotationBuyNumerator += e.getSecurityAmountExecuted().toDouble() * quotationInEuro(e);
                    } else if (OSGiServices.get(OrderController.class).isOrderTypeSell(e.getOrderType().getSystemValue())) {
                        securityAmountSell += e.getSecurityAmountExecuted().toDouble();
                        averageQuotationSellNumerator += e.getSecurityAmountExecuted().toDouble() * quotationInEuro(e);
                    }

                    if (CSValueHelper.checkForEmpty(e.getFees()))
                        missingFeesCount++;
                    else
                        fees += e.getFees().toDouble();
                    transactionCount++;
                } else {
                    currencyExchangeRateMissing = true;
                }
            }
        }

        // A new row is created before fillRowValues because that method writes into the row it is
        // given.
        if (newRow)
            row = new ProfitAndLossRowDEPRO();
        fillRowValues(e, securityAmountBuy, securityAmountSell, averageQuotationBuyNumerator, averageQuotationSellNumerator, fees, transactionCount, missingFeesCount, row, currencyExchangeRateMissing);

        if (newRow) {
            row.initStockExchangeId();
            row.setPalData(this);
            setSymbol(row);

            putRow(rowKey, row);
        }
        else {
            row.recalc();
            rowChangedByPush(row.getModelRow(), null);
        }

        return newRow;
    }

    /**
     * Ignores a transaction number that is already stored, so an execution pushed again is never
     * added twice to its security list.
     */
    private void storeExecution(ExecutionDEPRO execution) {
        String transactionNumber = execution.getTransactionNo();
        if (!executions.containsKey(transactionNumber)) {
            executions.put(transactionNumber, execution);
            addExecutionToSecurity(execution);
        }
    }

    /**
     * Creates the security's list the first time a key is seen, and keeps executions in the order
     * they were added.
     */
    private void addExecutionToSecurity(ExecutionDEPRO execution) {
        String key = getRowKey(execution.getSecurityIsin(), execution.getWkn());

        List l = (List) executionsBySecurity.get(key);
        if (l == null) {
            l = new LinkedList();
            executionsBySecurity.put(key, l);
        }
        l.add(execution);
    }

    /**
     * Registers the push listeners, stores the cached executions and fees and rebuilds the rows.
     *
     * @param executions The cache of executions from the P&L
     * @param fees The cache of fees from the P&L
     */
    protected synchronized void prepare(PushCacheDEPRO executions, PushCacheDEPRO fees) {
        // Listeners are added first and the rows built afterward. Because this method is
        // synchronized like pushPerformed, a push that arrives meanwhile waits until the rows
        // exist.
        addPushListeners();

        // These are executions pushed before this call; any transaction number already loaded by
        // the initial request is skipped.
        storeExecutions(executions.getEntries());
        // A cached fee is applied only if its execution is loaded by now; the others are not
        // parked in unknownFees.
        applyFees(fees.getEntries());
        rebuildRows();
    }

    private void storeExecutions(Collection executions) {
        for (Iterator eIter = executions.iterator(); eIter.hasNext(); ) {
            ExecutionDEPRO eNew = (ExecutionDEPRO) eIter.next();
            if (!this.executions.containsKey(eNew.getTransactionNo()))
                storeExecution(eNew);
        }
    }

    /**
     * Overwrites each known execution's fee with the cached value by going through its system
     * value string.
     */
    private void applyFees(Collection fees) {
        for (Iterator feeIter = fees.iterator(); feeIter.hasNext(); ) {
            FeeDEPRO f = (FeeDEPRO) feeIter.next();
            if (this.executions.containsKey(f.getTransactionNo()))
                ((ExecutionDEPRO) this.executions.get(f.getTransactionNo())).set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, f.getFees().getSystemValue()));
        }

    }

    /**
     * Turns the sums into display values. Each average is its numerator divided by its amount, or
     * 0 when the amount is 0. Example: a buy numerator of 1650 over 150 gives 11. When any rate is
     * missing, both averages, the net value and the net price stay 0, while the amounts, counts
     * and fees are still written. The currency is always EUR, since every quotation was converted
     * by inEuro.
     */
    private void fillRowValues(ExecutionDEPRO execution, double securityAmountBuy, double securityAmountSell, double averageQuotationBuyNumerator, double averageQuotationSellNumerator, double fees, long transactionCount, long missingFeesCount, ProfitAndLossRowDEPRO row, boolean currencyExchangeRateMissing) {
        double netValue = 0.0;
        double netPrice = 0.0;
        double averageQuotationBuy = 0.0;
        double averageQuotationSell = 0.0;

        // The held amount can be negative when more was sold than bought in these executions.
        double dispPositionAmount = securityAmountBuy - securityAmountSell;

        if (!currencyExchangeRateMissing) {
            if (securityAmountBuy != 0.0)
                averageQuotationBuy = averageQuotationBuyNumerator / securityAmountBuy;
            if (securityAmountSell != 0.0)
                averageQuotationSell = averageQuotationSellNumerator / securityAmountSell;

            netValue = securityAmountBuy * averageQuotationBuy - securityAmountSell * averageQuotationSell + fees;

            if (dispPositionAmount != 0.0)
                netPrice = netValue / dispPositionAmount;
        }

        row.set(ICSAverageQuotationBuyDEPRO.class, createCSValue(ICSAverageQuotationBuyDEPRO.class, averageQuotationBuy + ""));
        row.set(ICSAverageQuotationSellDEPRO.class, createCSValue(ICSAverageQuotationSellDEPRO.class, averageQuotationSell + ""));
        row.set(ICSNetPriceDEPRO.class, createCSValue(ICSNetPriceDEPRO.class, netPrice + ""));
        row.set(ICSNetValueDEPRO.class, createCSValue(ICSNetValueDEPRO.class, netValue + ""));
        row.setCurrencyExchangeRateMissing(currencyExchangeRateMissing);
        row.set(ICSDispPositionAmountDEPRO.class, createCSValue(ICSDispPositionAmountDEPRO.class, dispPositionAmount + ""));
        row.set(ICSExecutionCountDEPRO.class, createCSValue(ICSExecutionCountDEPRO.class, transactionCount+""));
        row.set(ICSSecurityAmountSellDEPRO.class, createCSValue(ICSSecurityAmountSellDEPRO.class, securityAmountSell+""));
        row.set(ICSSecurityAmountBuyDEPRO.class, createCSValue(ICSSecurityAmountBuyDEPRO.class, securityAmountBuy+""));
        row.set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, fees+""));
        row.set(ICSMissingFeesCountDEPRO.class, createCSValue(ICSMissingFeesCountDEPRO.class, missingFeesCount+""));
        row.set(ICSSecurityName.class, execution.getSecurityName());
        row.set(ICSWknDE.class, execution.getWkn());
        row.set(ICSSecurityIsin.class, execution.getSecurityIsin());
        row.set(ICSUnitNoteDE.class, execution.getUnitNote());
        row.set(ICSCurrency.class, createCSValue(ICSCurrency.class, "EUR"));

        // setDisplayValues runs after every value has been written.
        row.setDisplayValues();
    }

    /**
     * Each step has its own try block, so a failure while unsubscribing quotes still lets both
     * push listeners be removed.
     */
    protected void cleanup() {
        try {
            unsubscribePushQuotes(rowsList);
        } catch (Exception e) {
            logger.log(1, e);
        }

        try {
            OSGiServices.get(IFrontEndPushManager.class).getService(3).removeQueuedPushListener(this);
        } catch (Exception e) {
            logger.log(1, e);
        }

        try {
            OSGiServices.get(IFrontEndPushManager.class).getService(4).removeQueuedPushListener(this);
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    private void addPushListeners() {
        OSGiServices.get(IFrontEndPushManager.class).addQueuedPushListener(3, this);
        OSGiServices.get(IFrontEndPushManager.class).addQueuedPushListener(4, this);
    }

    /**
     * Subscribes a single row to quote pushes, with the row itself as the listener; its key
     * includes the editable stock exchange.
     */
    protected void addSubscription(IProfitAndLossRowDEPRO ppr) {
        OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListener(ppr.getQuoteKeyWithEditableStockExchange(), ppr);

    }

    /**
     * Calls initStockExchangeId only for rows whose defaultStockExchange flag is set; rows with
     * another exchange are left alone.
     */
    public void resubscribeRowsWithDefaultStockExchange() {
        if (rowsList != null) {
            for (Iterator rowIter = rowsList.iterator(); rowIter.hasNext(); ) {
                ProfitAndLossRowDEPRO pair = (ProfitAndLossRowDEPRO) rowIter.next();
                if (pair.defaultStockExchange)
                    pair.initStockExchangeId();
            }
        }
    }

    /**
     * Builds a key list in the same order as the rows, so the manager can pair each key with its
     * row in one batch call.
     */
    protected void subscribePushQuotes(List rows) {
        if (rows == null)
            return;

        List keys = new ArrayList(rows.size());
        for ( int i=0; i<rows.size(); i++ ) {
            keys.add(((IProfitAndLossRowDEPRO)rows.get(i)).getQuoteKeyWithEditableStockExchange());
        }

        OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListeners(keys, rows);
    }

    /**
     * Pairs each row with its own firstLevel field, in the same order, and removes them through
     * IFirstLevelManager.
     */
    protected void unsubscribePushQuotes(List rows) {
        if (rows == null)
            return;

        List firstLevels = new ArrayList(rows.size());
        for ( int i=0; i<rows.size(); i++ ) {
            firstLevels.add(((ProfitAndLossRowDEPRO)rows.get(i)).firstLevel);
        }

        OSGiServices.get(IFirstLevelManager.class).removeFirstLevelListener(rows, firstLevels);
    }

    /**
     * Looks up the security by WKN, or by ISIN when the WKN is empty, and stores the SYMBOL code
     * of the result on the row. If neither is set, the lookup still runs with an empty request. A
     * missing result, a missing symbol or an exception leaves the row without a symbol.
     */
    protected void setSymbol(ProfitAndLossRowDEPRO row) {
        ISecurityData securityData = OSGiServices.get(ISecurityInfoManager.class).createSecurityData();
        if (!CSValueHelper.checkForEmpty(row.getWknDE())) {
            securityData.copyValueFrom(56, row.getWknDE());
            securityData.setSecurityCodeType("WKN");
        } else if (!CSValueHelper.checkForEmpty(row.getSecurityIsin())) {
            securityData.copyValueFrom(56, row.getSecurityIsin());
            securityData.setSecurityCodeType("ISIN");
        }

        SecurityInfo sdi = OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(securityData, 1);
        if (sdi != null) {
            try {
                final String cType = "SYMBOL";
                CSValue value = sdi.getSecurityCode(cType);
                if (value != null) {
                    String valueString = value.getSystemValue();
                    ICSSecuritySymbolDEPRO symbol = createCSValue(ICSSecuritySymbolDEPRO.class, valueString);
                    row.set(ICSSecuritySymbolDEPRO.class, symbol);
                } else {
                    logger.log(2, "SYMBOL does not exist for security [" + row.getWknDE() + "|" + row.getSecurityName() + "]");
                }
            }
            catch (Exception e) {
                logger.log(1, e);
            }
        }
    }

    /**
     * Converts the execution's quotation using its own currency and unit note.
     */
    protected double quotationInEuro(ExecutionDEPRO execution) {
        return inEuro(execution.getQuotation(), execution.getQuotationCurrency(), execution.getUnitNote());
    }

    /**
     * EUR needs no lookup. Any other currency is usable only if its cached or fetched rate is
     * marked ok, and a failed lookup is cached as not ok.
     */
    protected boolean checkCurrency(ICSQuotationCurrency currency) {
        if ("EUR".equals(currency.getSystemValue())) {
            return true;
        }
        return getExchangeRate(currency.getSystemValue()).isOk();
    }

    /**
     * Returns the rate value stored under key 283, the same value that inEuro divides by.
     */
    protected CSValue getRate(ICSQuotationCurrency currency) {
        return getExchangeRate(currency.getSystemValue()).get(283);
    }

    /**
     * An unknown unit note is treated as "piece". Piece prices are used as they are and percent
     * quotes are divided by 100, and any non-EUR currency is divided by its rate. Example: 110 USD
     * per piece with a rate of 1.1 gives 100; 98.5 percent in EUR gives 0.985. Callers check
     * checkCurrency first, so the rate used here is one marked ok.
     */
    protected double inEuro(ICSQuotation quotationCS, ICSQuotationCurrency currencyCS, ICSUnitNoteDE unitNoteCS) {
        if (!("piece".equals(unitNoteCS.getSystemValue()) || "percent".equals(unitNoteCS.getSystemValue()))) {
            logger.log(2, "unitNote had an unknown value: '" + unitNoteCS.getSystemValue() + "' now has been set to default: '" + "piece" + "'");
            try {
                unitNoteCS = createCSValue(ICSUnitNoteDE.class, "piece");
            } catch (Exception e) {
                logger.log(1, e);
            }
        }

        if ("EUR".equals(currencyCS.getSystemValue()) && "piece".equals(unitNoteCS.getSystemValue())) {
            return quotationCS.toDouble();
        } else if (!"EUR".equals(currencyCS.getSystemValue())) {
            ExchangeRateDE rate = getExchangeRate(currencyCS.getSystemValue());
            if ("piece".equals(unitNoteCS.getSystemValue())) {
                return quotationCS.toDouble() / rate.get(283).toDouble();
            }
            else if ("percent".equals(unitNoteCS.getSystemValue())) {
                return (quotationCS.toDouble() / 100) / rate.get(283).toDouble();
            }
        }

        if ("EUR".equals(currencyCS.getSystemValue()) && "percent".equals(unitNoteCS.getSystemValue()) ) {
            return (quotationCS.toDouble() / 100);
        }

        // This is reached only when the unit note is still neither "piece" nor "percent" after the
        // fallback above.
        throw new RuntimeException("unexpected combination of UNIT_NOTE and CURRENCY: " + unitNoteCS + " " + currencyCS);
    }

    /**
     * Fetches a missing currency from the currency service, which must be a CurrencyServiceDE. If
     * that fails with a ClassifiedException, it caches a placeholder rate marked not ok that
     * carries a localized error value, so later calls do not try again. Other exceptions pass
     * through and nothing is cached.
     */
    protected ExchangeRateDE getExchangeRate(String currency) {
        if (currencyRates == null)
            currencyRates = new HashMap();

        ExchangeRateDE exchangeRate = currencyRates.get(currency);
        if (exchangeRate == null) {
            try {
                exchangeRate = ((CurrencyServiceDE) OSGiServices.get(CurrencyService.class)).getExchangeRate(currency, null);
            } catch (ClassifiedException e) {
                logger.log(1, "Currency <" + currency + "> does not exust", e);
                exchangeRate = new ExchangeRateDE();
                ICSRateDE exrError = OSGiServices.get(ICSValueFactory.class).get(ICSRateDE.class, e, NLS.getNLS("ProfitLoss.position.exchangeRateMissing"));
                exchangeRate.set(283, exrError);
                exchangeRate.setValue(37, currency);
                exchangeRate.setOk(false);
                logger.log(3, "Created an empty ExchangeRate");
            }

            currencyRates.put(currency, exchangeRate);
        }

        return exchangeRate;
    }

    /**
     * Appends to the list and puts into the map together; the list position becomes the index used
     * by getRow.
     */
    protected void putRow(String key, Object row) {
        rowsList.add(row);
        rowsMap.put(key, row);
    }

    public List getRowsAsList() {
        return rowsList;
    }

    /**
     * The ISIN is the key unless it is empty, in which case the WKN is used, so keys from both
     * kinds of code share one map.
     */
    public String getRowKey(ICSSecurityIsin isin, ICSWknDE wkn) {
        if (CSValueHelper.checkForEmpty(isin))
            return wkn.getSystemValue();

        return isin.getSystemValue();
    }

    /**
     * Forwards the row index and optional push event to every change listener.
     */
    public void rowChangedByPush(int row, IPushEvent pushEvent) {
        fireProfitAndLossDataChange(row, pushEvent);
    }

    /**
     * Returns the row at the given index
     */
    public IProfitAndLossRowDEPRO getRow(int index) {
        // Returns null when there are no rows; otherwise the index must be within the list.
        if (rowsList != null && rowsList.size() > 0)
            return (IProfitAndLossRowDEPRO) rowsList.get(index);
        else
            return null;
    }


    /* ======================== LISTENER Methods ===================== */
    protected void fireProfitAndLossDataChange(int row, IPushEvent pushEvent) {
        // All listeners receive the same event object.
        ProfitAndLossDataChangeEvent ce = new ProfitAndLossDataChangeEvent(this, row, pushEvent);
        for (ChangeListener cl : profitAndLossDataListener) {
            cl.stateChanged(ce);
        }
    }

    public void addProfitAndLossDataListener(ChangeListener l) {
        profitAndLossDataListener.add(l);
    }

    public void removeProfitAndLossDataListener(ChangeListener l) {
        profitAndLossDataListener.remove(l);
    }



    /* #################### initial request for executions #################### */

    public String formatSystemDate(Date date) {
        // A new formatter per call means no formatter state is shared; the date uses the JVM's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Initiates a request for the available profit loss data and executions.
     */
    @Override
    public IProfitAndLossDataDEPRO getProfitAndLossInitData(IAccountDEPRO accountDEPRO, CancelTrigger trigger) throws ClassifiedException, CSValueException {
        // Runs the request synchronously. The cancel trigger is attached before execute, and the
        // reply is parsed into executions and rates before this object is returned.
        IRequest request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
        request.setCancelTrigger(trigger);
        fillRequest(request, accountDEPRO);
        request.execute();
        parseReply(request);
        return this;
    }

    /**
     * Adds today's date as START_DATE in yyyy-MM-dd form and the account's depot number as
     * DEPOTNO. If the date value cannot be created, START_DATE is left out but DEPOTNO is still
     * added.
     */
    protected Element fillRequest(IRequest request, IAccountDEPRO accountDEPRO) {
        Document document = request.getRequest();
        Element root = document.getDocumentElement();
        try{
            ICSStartDateDEPRO startDateValue = OSGiServices.get(ICSValueFactory.class).get(ICSStartDateDEPRO.class,formatSystemDate(new Date()));
            DomHelper.addElement(document, root, "START_DATE", startDateValue.getSystemValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DomHelper.addElement(document, root, "DEPOTNO", accountDEPRO.getDepot().getNumber().getSystemValue());
        return root;
    }

    protected void parseReply(IRequest request) throws AccountException, CanceledException, MissingFieldsException, NullPointerException
    {
        // Executions are parsed before currency rates; both replace the stored data.
        Document document = request.getReply();
        parseExecutions(document);
        parseCurrencyRates(document);
    }

    protected void parseExecutions(Document document)
    {
        Element executionsElem;
        // Reads every ROW of the ROWSET named EXECUTION into an ExecutionDEPRO. A missing child
        // element gives an empty string. Depot and clearing account come from the root account, so
        // filterPushTick does not drop these executions. A later row with the same transaction
        // number replaces an earlier one. Without the ROWSET an empty map is still set, so the
        // store is never left null.
        executionsElem = DomHelper.getElement(document.getElementsByTagName("ROWSET"), "ROWSET", "name", "EXECUTION");
        Map executions = new HashMap();
        if (executionsElem != null) {
            int index;
            NodeList rowList = executionsElem.getElementsByTagName("ROW");
            ExecutionDEPRO execution = null;
            Node node = null;
            Element row;
            for (index=0; index<rowList.getLength(); index++) {
                node = rowList.item(index);
                if (node instanceof Element) {
                    row = (Element) node;

                    execution = new ExecutionDEPRO();
                    execution.setExecutionType(DomHelper.getElementValue(row, "TYPE", ""));
                    execution.set(ICSDepotNo.class, OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount().getDepot().getNumber());
                    execution.set(ICSClearingAccount.class, (ICSClearingAccount) OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount().getNumber());
                    execution.set(ICSOrderType.class, createCSValue(ICSOrderType.class, DomHelper.getElementValue(row, "ORDERTYPE", "")));
                    execution.set(ICSSecurityAmountExecutedDE.class, createCSValue(ICSSecurityAmountExecutedDE.class, DomHelper.getElementValue(row, "SECURITY_AMOUNT_EXECUTED", "")));
                    execution.set(ICSQuotation.class, createCSValue(ICSQuotation.class, DomHelper.getElementValue(row, "QUOTATION", "")));
                    execution.set(ICSQuotationCurrency.class, createCSValue(ICSQuotationCurrency.class, DomHelper.getElementValue(row, "QUOTATION_CURRENCY", "")));
                    execution.set(ICSOrderNumber.class, createCSValue(ICSOrderNumber.class, DomHelper.getElementValue(row, "ORDERNO", "")));
                    execution.set(ICSExecutionNoDEPRO.class, createCSValue(ICSExecutionNoDEPRO.class, DomHelper.getElementValue(row, "EXECUTIONNO", "")));
                    execution.set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, DomHelper.getElementValue(row, "FEE", "")));
                    execution.set(ICSWknDE.class, createCSValue(ICSWknDE.class, DomHelper.getElementValue(row, "SECURITY_WKN", "")));
                    execution.set(ICSSecurityIsin.class, createCSValue(ICSSecurityIsin.class, DomHelper.getElementValue(row, "SECURITY_ISIN", "")));
                    execution.set(ICSSecurityName.class, createCSValue(ICSSecurityName.class, DomHelper.getElementValue(row, "SECURITY_NAME", "")));
                    execution.set(ICSUnitNoteDE.class, createCSValue(ICSUnitNoteDE.class, DomHelper.getElementValue(row, "UNIT_NOTE", "")));
                    execution.set(ICSFollowingTransactionNoDEPRO.class, createCSValue(ICSFollowingTransactionNoDEPRO.class, DomHelper.getElementValue(row, "FOLLOWING_TRANSACTION_NO", "")));
                    execution.set(ICSPreviousTransactionNoDEPRO.class, createCSValue(ICSPreviousTransactionNoDEPRO.class, DomHelper.getElementValue(row, "PREVIOUS_TRANSACTION_NO", "")));
                    execution.set(ICSIsCancelExecutionDEPRO.class, createCSValue(ICSIsCancelExecutionDEPRO.class, DomHelper.getElementValue(row, "IS_CANCEL_EXECUTION", "")));
                    execution.set(ICSStockexchange_OSNDEPRO.class, createCSValue(ICSStockexchange_OSNDEPRO.class,DomHelper.getElementValue(row, "STOCKEXCHANGE_OSN", "")));
                    execution.set(ICSQuotationDate.class, createCSValue(ICSQuotationDate.class, DomHelper.getElementValue(row, "QUOTATION_DATE", "")));
                    try {
                        // The quotation time is written into the date value, and a new date time
                        // value is then built from its calendar.
                        IDateTimeCSValue quotationDate = (IDateTimeCSValue) execution.getQuotationDate();
                        quotationDate.setLocalizedTimeValue(DomHelper.getElementValue(row, "QUOTATION_TIME", ""));
                        execution.set(ICSQuotationDate.class, OSGiServices.get(ICSValueFactory.class).getDateTime(ICSQuotationDate.class,(GregorianCalendar) execution.getQuotationDate().getValue()));
                    } catch (Exception e) {
                        // the quotation date is kept without the time
                    }
                    execution.set(ICSStockExchangeId.class, createCSValue(ICSStockExchangeId.class, DomHelper.getElementValue(row, "STOCKEXCHANGE_ID", "")));
                    executions.put(execution.getTransactionNo(), execution);
                }
            }
        }
        // setExecutions also groups these executions by security.
        setExecutions(executions);
    }

    protected void parseCurrencyRates(Document document)
    {
        Element currencyRatesElem;
        // Each ROW in the ROWSET named CURRENCY_RATES stores its CURRENCY under key 37 and its
        // RATE under key 283, and the cache is keyed by the currency. A missing ROWSET gives an
        // empty cache.
        currencyRatesElem = DomHelper.getElement(document.getElementsByTagName("ROWSET"), "ROWSET", "name", "CURRENCY_RATES");
        Map currencyRates = new HashMap();
        if (currencyRatesElem != null) {
            int index;
            NodeList rowList = currencyRatesElem.getElementsByTagName("ROW");
            ExchangeRateDE currencyRate = null;
            Node node = null;
            Element row;
            for (index=0; index<rowList.getLength(); index++) {
                node = rowList.item(index);
                if (node instanceof Element) {
                    row = (Element) node;

                    currencyRate = new ExchangeRateDE();
                    currencyRate.setValue(37, DomHelper.getElementValue(row, "CURRENCY", ""));
                    currencyRate.setValue(283, DomHelper.getElementValue(row, "RATE", ""));
                    currencyRates.put(currencyRate.getValue(37), currencyRate);
                }
            }
        }

        setCurrencyRates(currencyRates);
    }

    /**
     * Returns null when the factory throws, after printing the stack trace; callers then store or
     * use that null.
     */
    protected <T extends ICSValue> T  createCSValue(Class<T> clazz, String value) {
        try {
            return OSGiServices.get(ICSValueFactory.class).get(clazz, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns no error handler, and reuses the general error message as the communication error
     * message.
     */
    private class ProfitAndLossRequestTemplate implements IRequestTemplate {

        @Override
        public String getDefaultCommunicationErrorMessage() {
            return getDefaultErrorMessage();
        }

        @Override
        public String getDefaultErrorMessage() {
            return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetProfitAndLossData", new Object[0]);
        }

        @Override
        public IErrorHandler getErrorHandler() {
            return null;
        }

        @Override
        public String getServiceName() {
            return "MWProfitAndLoss";
        }

    }
}
