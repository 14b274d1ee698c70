package com.brataza.service.data.tasks;

/**
 * Interface für alle Objekte, die nach der Priorität in der Pool - Middleware bearbeitet werden müssen
 * 
 */
public interface IDataPriorityObject {
	/**
	 * Priorität diese Objects
	 * 
	 * @return Wert der Priorität
	 */
	int getPriority(); 
}
