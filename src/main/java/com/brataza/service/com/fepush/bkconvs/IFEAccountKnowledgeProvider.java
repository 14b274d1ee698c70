package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for account pushes.
 *
 */
public interface IFEAccountKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
