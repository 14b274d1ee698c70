package com.brataza.infra.provider;

/**
 * Observerable-Pattern
 *  
 */
public interface IMetaEvent 
{

}
