/*
 * Declares one method that returns a copy of the implementing object.
 */
package com.brataza.service.data;

/**
 * Cloneable optimized
 */
public interface IDataClonable {
	/**
	 * IDataSet redeclares this with IDataSet as its covariant return type.
	 */
	IDataClonable cloneObject();
}
