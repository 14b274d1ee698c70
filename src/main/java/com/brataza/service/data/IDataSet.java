package com.brataza.service.data;

/**
 * Datenobjekt (entspricht z.B. einem Datenbanksatz) <br>
 * Container für beliebige Objekte beliebigen Types. 
 * 
 */
public interface IDataSet extends IDataKeeper, IDataSetter, IDataClonable {
	
	/**
	 * Clone
	 * @return new instance of DataSet or extended type
	 */
	IDataSet cloneObject();
}
