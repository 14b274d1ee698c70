/*
 * Carries one depot push notification: an action code, the DE position it concerns and the
 * portfolio position it belongs to. All three are set once in the constructor and only read
 * afterwards.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IDepotPushEventDE;

public class DepotPushEventDE implements IDepotPushEventDE {

	int action;
    IPortfolioPosition portfolioParent;
    IDepotPositionDE position;    
    
	
	public DepotPushEventDE(int action, IDepotPositionDE position,IPortfolioPosition portfolioParent)
	{
        this.action = action;
        this.portfolioParent = portfolioParent;
        this.position = position;
	}
    
    public IPortfolioPosition getPortfolioParent() {
        return portfolioParent;
    }
    
    public IDepotPositionDE getPosition() {
        return position;
    }
    
    public int getAction() {
        return action;
    }
}
