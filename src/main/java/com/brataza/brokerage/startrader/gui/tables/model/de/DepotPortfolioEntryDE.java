/*
 * Depot table row that groups the depot positions of one security into a portfolio line.
 * updateSubEntries builds one DepotEntryDE per depot position of the IPortfolioPositionDE.
 * getValue reads the portfolio's values, and when exactly one sub-entry exists it uses that
 * position's values instead or as a fallback. With two or more sub-entries the row is expandable,
 * and getOrder prefills an order from either the single position or the portfolio totals.
 * subEntries is rebuilt and cleared under the instance lock, and unregister releases the
 * sub-entries too.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.tables.model.DepotEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotEntryWithFirstLevel;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;

import java.util.Collection;
import java.util.Objects;

/**
 * diese Klasse dient der Anzeige einer Zugehoerigkeit innerhalb 
 * des Depots, welches mehrere Geschäftsvorfälle zu einer 
 * WKN zusammenfasst.
 * 
 *
 */
public class DepotPortfolioEntryDE extends DepotEntryWithFirstLevel {

	  private static Logger log = Logger.getLogger(DepotPortfolioEntryDE.class.getName());
	  
	  /**
	   * The portfolio shown by this row; the same object is also handed to the superclass as its
	   * entity.
	   */
	  protected IPortfolioPositionDE portfolioPosition;
	  boolean expanded = false;
	  /**
	   * null until updateSubEntries runs and again after clearing or a failed rebuild; an empty
	   * array when the portfolio has no positions list.
	   */
	  DepotEntryDE[] subEntries = null;

	public DepotPortfolioEntryDE(DepotTableModel model, IPortfolioPositionDE entity) {
		super(model, entity);
		this.portfolioPosition = entity;
		// A null portfolio is only logged; construction still completes.
		if (portfolioPosition == null) log.log(4, "DepotPortfolioEntryDE initialized with NULL!");
	}

	
	public boolean isSinglePositionContainer() {		
		// True for exactly one sub-entry; a null or empty array and two or more entries all give
		// false.
		return subEntries != null && subEntries.length == 1;
	}
	
	public DepotEntryDE getSinglePosition() {
		if(isSinglePositionContainer())
			return subEntries[0];
		return null;
	}
	
	
	@Override
	public boolean setValue(int index, Object value) {
		// For index 8 the single position is updated and the call still continues to the
		// superclass, so both get the value. For 119 only the position is updated and its result
		// is returned.
		if (index == 8 && isSinglePositionContainer()) {
		  getSinglePosition().setValue(index, value);
		}
		if (index == 119 && isSinglePositionContainer()) {
		  return getSinglePosition().setValue(index, value);
		}
		
		return super.setValue(index,value);
	}

	public Object getValue(int row, int col){
		switch(col) {
			case 0:
				return getPortfolioValue(ICSSecurityName.class, 0, col);
				
			case 1:
				return getPortfolioValue(ICSSecurityCode.class, 1, col);
				
			case 2:
				return portfolioPosition.get(ICSSecurityTotalAmountDE.class);
			  	
			case 3:
				// For a single position, the position's quote is compared with the portfolio
				// value. Equal values return the portfolio value; otherwise the position's own
				// quote is shown.
				if (this.isSinglePositionContainer()) {
					// bei einer Einzelposition wird der Kurs der Depotposition angezeigt,
					// sofern er nicht dem Portfolio-Kurs entspricht
					ICSQuotation portfolioQuotation = subEntries[0].getDepotEntity().get(ICSQuotation.class);
					Object portfolioValue = getPortfolioValue(ICSQuotation.class, 3, col);
					if(portfolioValue instanceof ICSQuotation && Objects.equals(portfolioQuotation.getValue(), ((ICSQuotation) portfolioValue).getValue())) {
						return portfolioValue;
					} else {
						
						return subEntries[0].getDepotEntity().get(ICSQuotation.class);
					}

				}
				return getPortfolioValue(ICSQuotation.class, 3, col);				
				
			case 4:
				return getPortfolioValue(ICSQuotationCurrency.class, 4, col);
			  	
			case 5:
				// Position value, sell flag (6) and comment (9) come from the single position when
				// there is one, else from the portfolio.
				if (this.isSinglePositionContainer()) {
					return subEntries[0].getDepotEntity().get(ICSPositionValue.class);
				}
				
				return portfolioPosition.get(ICSPositionValue.class);
			  
			case 6:
				if (this.isSinglePositionContainer()) {
					return subEntries[0].getDepotEntity().get(ICSSellPossible.class);
				}
				return portfolioPosition.get(ICSSellPossible.class);

			case 7:
				return this.portfolioPosition.getRealtimeQuote();
				
			case 9:
				if (this.isSinglePositionContainer()) {
					return subEntries[0].getDepotEntity().get(ICSComment.class);
				}
				return portfolioPosition.get(ICSComment.class);
				
			case 10:
				return getPortfolioValue(ICSStockExchangeId.class, 10, col);
	  	
			// Expandable means two or more sub-entries, so a single-position portfolio shows no
			// indicator.
			case 11:
				// falls es einen zweiten level gibt, zeige diesen an (auch expanded);
				if (isExpandable()) {
					if (expanded)
						return OrderController.SECOND_LEVEL_EXPANDED;
					else
						return OrderController.SECOND_LEVEL_CLOSED;						
				}
				return null;
				
			case 301:
				return getPortfolioValue(ICSProfitLossDE.class, 301, col);

			case 302:
				return getPortfolioValue(ICSProfitLossPercentDE.class, 302, col);
				
			case 303:
			  return portfolioPosition.get(ICSPurchaseQuotationDE.class);
			  
			case 307:
				return getPortfolioValue(ICSCostValueDE.class, 307, col);
				
			case 366:
				return getPortfolioValue(ICSSecurityScheduledAmountDE.class, 366, col);

			case 375:
				return getPortfolioValue(ICSCustodianCountryTextDE.class, 375, col);

			case 345:
				return getPortfolioValue(ICSShortSellPossible.class, 345, col);
					
			case 367:
				return getPortfolioValue(ICSSecurityEffectiveAmountDE.class, 367, col);			  
			  
			// Unlisted columns, including 8, are empty on portfolio rows.
			default:
					return null;
		}
	}  
	
	
	/**
	 * liefere den Portfolio Wert. Fehlt dieser bei einer Einzelposition,
	 * wird der Wert der Einzelposition geliefert.
	 */
	private Object getPortfolioValue(Class<?> valueType, int row, int col) {
		// The fallback applies only to single-position containers, and only when the portfolio
		// value is null or a CSValue marked null. The second parameter is forwarded as the row
		// argument; callers here fill it with the column number.
		ICSValue value = (ICSValue) portfolioPosition.get(valueType);
		if(isSinglePositionContainer()) {
			if(value == null  || (value instanceof CSValue && ((CSValue) value).isNull()  ) ) {
				return subEntries[0].getValue(row,col);
			}
		}
		return value;
	}
	
	
	/**
	 * loesche alle Referenzen auf die Subeintraege
	 */
	private synchronized void clearSubEntries() {
		// Each sub-entry is unregistered before the array is dropped.
		if (subEntries!=null) {
			int count = subEntries.length;
			for (int i = 0; i < count; i++) {
				subEntries[i].unregister();
			}
		}
		this.subEntries = null;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void updateSubEntries() {
		// Old sub-entries are released first, so a failing rebuild leaves subEntries null rather
		// than stale.
		clearSubEntries();
		Collection<IDepotPositionDE> depotPositions = (Collection<IDepotPositionDE>) (Collection) this.portfolioPosition.getDepotPositions();
		
		// A missing positions list gives an empty array, so the count is 0 and the row is neither
		// single nor expandable.
		if(depotPositions != null) {
				DepotEntryDE[] entries = new DepotEntryDE[depotPositions.size()];
				int i = 0;
				// The constructor is looked up through ClassResolver for DepotEntry with
				// (IDepotPosition, DepotTableModel) parameters, and each instance receives this
				// row's parent model.
				for (IDepotPositionDE depotPosition : depotPositions) {
					try {
						// The class resolved for DepotEntry must be a DepotEntryDE. Any failure is
						// rethrown as RuntimeException after the entries built so far are
						// unregistered; subEntries then stays null.
						entries[i] = (DepotEntryDE) ClassResolver.getConstructor(DepotEntry.class, new Class[] {IDepotPosition.class, DepotTableModel.class}).
						newInstance(depotPosition, this.getParent());
					} catch (Exception e) {
						for (int j = 0; j < i; j++) {
							entries[j].unregister();
						}
						throw new RuntimeException(e);
					}
					i++;
					
				}
				subEntries = entries;
		} else 
			subEntries = new DepotEntryDE[0];
	}
	
	public DepotEntryDE [] getSubentries() {
	    return subEntries;
	}
	
	public int getSubentriesCount() {
		return subEntries == null ? 0 : subEntries.length;
	}
	
	public boolean isExpandable() {
		return this.subEntries != null && this.subEntries.length > 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Synchronized like the sub-entry rebuild; setting the same state again changes nothing.
	 */
	public synchronized void setExpanded(boolean expanded) {
		if (this.expanded != expanded) {
			this.expanded = expanded;
		}
	}

  /**
   * Copies only the expanded flag from another entry; its sub-entries are not copied.
   */
  public void init(DepotPortfolioEntryDE sourceEntry) {
		this.expanded = sourceEntry.isExpanded();
	}
	
	@Override
	public BaseOrder getOrder() {
		BaseOrder order = super.getOrder();
		// A single position becomes the order's reference, and field 3 takes the portfolio's
		// scheduled amount. Otherwise, with several depot positions the amount is recomputed; with
		// one or none, field 3 is set to the total amount.
		if(order != null && isSinglePositionContainer()) {
			order.setReferenceObject((IDepotPosition)getSinglePosition().getDepotEntity());
			
			order.set(3, ((IPortfolioPositionDE) getDepotEntity()).getSecurityScheduledAmount());
		} else if (order != null) {
			//Sperrbeträge werden bei der OrderAmount nicht berücksichtigt
			if (portfolioPosition.getDepotPositions().size() > 1 ) {
				return updateOrderAmount(order);
			}
			ICSSecurityTotalAmountDE fullAmount = portfolioPosition.getSecurityTotalAmount();
			// The current field 3 is kept as the fallback, so if the factory throws, the order
			// keeps its previous amount.
			Object amount = order.get(3);
			
			try {
				amount = OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class, fullAmount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    order.set(3, (ICSValue)amount);
		}
		
		return order;
	}

		@SuppressWarnings("unchecked")
		private BaseOrder updateOrderAmount(BaseOrder order) {
			// Sums the order amounts of positions whose sell flag has system value "0" and
			// subtracts them from the total, e.g. a total of 100 with one such position of 30 sets
			// field 3 to "70.0". The reference object ends up as the last position whose flag is
			// not "0".
			double amountDebited = 0.0;
			for (IDepotPosition depotPosition : (Collection<IDepotPosition>) (Collection) this.portfolioPosition.getDepotPositions()) {
				if("0".equals(depotPosition.getSellPossible().getSystemValue())) {
					
					amountDebited += depotPosition.get(ICSOrderAmount.class).toDouble();
					
				} else {
					order.setReferenceObject(depotPosition);
				}
			}
			order.setValue(3, String.valueOf(portfolioPosition.getSecurityTotalAmount().toDouble()-amountDebited));
			return order;
		}

	@Override
	public void unregister() {
		// Unregisters this row through the superclass first, then every sub-entry.
		super.unregister();
		clearSubEntries();
		
	}
}
