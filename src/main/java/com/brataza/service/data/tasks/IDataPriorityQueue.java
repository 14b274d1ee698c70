package com.brataza.service.data.tasks;

/**
 * Interface für eine Prioritätsgesteuerten Sperre oder Bearbeitungsliste
 *
 * @param <T> Typ der priorisierten Objekte
 */
public interface IDataPriorityQueue<T extends IDataPriorityObject> {
	
	/**
	 * Adds a task to the priority queue
	 * @param task Search task
	 */
	void add(T task);

	/**
	 * Remove task from pool
	 * @param task existing task
	 */
	void remove(T task);

	/**
	 * Search in check queue for Original Task.
	 * @param task search task
	 * @return True, if task is processed, otherwise false.
	 */
	boolean isProcessed(T task);
}
