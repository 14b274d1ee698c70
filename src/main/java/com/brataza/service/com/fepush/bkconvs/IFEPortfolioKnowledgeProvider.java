package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for portfolio pushes.
 *
 */
public interface IFEPortfolioKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
