package com.brataza.service.com.fepush.bkconvs;

import com.brataza.service.com.fepush.IFEBusinessKnowledgeProvider;

/**
 * Business knowledge provider for order pushes.
 *
 */
public interface IFEOrderKnowledgeProvider<T> extends IFEBusinessKnowledgeProvider<T>{
    
}
