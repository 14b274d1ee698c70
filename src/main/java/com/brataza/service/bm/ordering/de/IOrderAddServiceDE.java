package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.bm.ordering.IOrderDraftProvider;
import com.brataza.service.bm.ordering.ManualQuoteException;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.UserCanceledException;

import java.util.Map;

/**
 * Interface for {@link IOrderAddService} 
 * <p>
 * This class acts as entrance to the realtime order placement routines<br>
 * It can be used for any routing BM, based on any existing order draft.<br>
 * To create the draft, to be used for this order class, see {@link IOrderAddDraftFactoryDE} 
 *
 */
public interface IOrderAddServiceDE extends IOrderAddService<IOrderAddDraftDE> {
	
	/**
	 * 
	 * Executes the order add process for the given draft<br>
	 * It may invoke one or more confirmators to gather the needed user information<br>
	 * 
	 * <p>
	 *  
	 * @param orderAddDraft Draft to execute
	 * @param confirmationProvider provider of the confirmators used during the process
	 * @return Returns the resulting order
	 * @throws OrderException will indicate technical problems with the order process
	 * @throws UserCanceledException Indicates a user abort request<br>
	 * This may not happen in context without a UI
	 * @throws ManualQuoteException Indicates a quote which requires a manual accept
	 */
	IOrderDE addOrder(IOrderAddDraftDE orderAddDraft, IConfirmationProvider confirmationProvider) throws OrderException, UserCanceledException, ManualQuoteException;

	/**
	 * 
	 * Returns the draft factory for this service - generic!
	 */
	IOrderAddDraftFactoryDE getOrderAddDraftFac();

	/**
	 * Returns the standard confirmators for this service<br>
	 * 
	 * @param draftProvider provider of the current draft to be used 
	 * @return Map of the confirmations to be used 
	 */
	Map<Class<? extends IConfirmator>, IConfirmator> getDefaultOrderAddConfirmators(IOrderDraftProvider<IOrderAddDraftDE> draftProvider);

}
