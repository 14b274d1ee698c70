package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: ICSValueObjectSet</p>
 * <p>Description: A interface for sets that contains ICSValue objects only</p>
 */


public interface ICSValueObjectSet {

}
