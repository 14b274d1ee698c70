/*
 * Customer service for DE. It insists that contract group ids are ICSContractId values, narrows
 * contract group lookups to IContractGroupDE, and keeps the role id strings set at login. The role
 * checks scan that list for exact strings, and the research link is allowed when either the
 * startrader or the platinum role is present.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CustomerService;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceDE extends CustomerService implements ICustomerServiceDE
{
	List<String> roles = new ArrayList<String>();
	
	@Override
	public void setDefaultContractGroupId(ICSValue id) 
	{
		// A null id still reaches the superclass; only a non-null id of another type is rejected.
		if (id != null && !(id instanceof ICSContractId)) 
			throw new IllegalArgumentException("for DE the contractGroupId has to be of type ICSContractId, but is "+id);
		super.setDefaultContractGroupId(id);
	}	
	
	@Override
	public IContractGroupDE getContractGroup(ICSValue id)
	{
		// The cast assumes every group held by the superclass is an IContractGroupDE.
		return (IContractGroupDE)super.getContractGroup(id);
	}
	
	public void setRoles(List<String> roles)
	{
		// The given list is kept by reference, not copied.
		this.roles = roles;
	}
	
	public List<String> getRoles()
	{
		return roles;
	}
	
	public boolean maySeeStarTraderResearchLink()
	{
		return isStartrader() || isPlatinum();
	}
	
	public boolean isStartrader()
	{
		// Matching is exact and case-sensitive; an empty role list yields false.
		for(String role : roles)
		{
			if(role.equals( "de.cust.startrader")) return true;
		}
		return false;
	}
	
	public boolean isPlatinum()
	{
		for(String role : roles)
		{
			if(role.equals( "de.cust.platinum")) return true;
		}
		return false;
	}
}
