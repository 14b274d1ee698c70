package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for fee pushes.
 *
 */
public interface IFEFeeKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
