/*
 * Wraps a synchronized linked list and presents it as an observable List by passing each List call
 * to that list. Calls that change the list through add, remove, clear, set and addAll call the
 * inherited hasBeenModified after the change, whatever the result. Read calls only pass through.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * ObservableListImpl is a synchronized implementation of observable.
 */
public class ObservableListImpl
		extends
		Refreshable
		implements
		ObservableList{
	private List list;
	
	public ObservableListImpl () {
		super (64, true);
		// Each delegated call goes through this synchronized wrapper, so single calls do not
		// interleave. Index access on the linked list walks the list.
		list = Collections.synchronizedList (new LinkedList ());
	}
	
	public boolean add (Object o) {
		// Calls hasBeenModified after the change. removeAll and retainAll below pass straight
		// through without it.
		boolean b = list.add (o);
		hasBeenModified ();
		return b;
	}
	
	public boolean remove (Object o) {
		// hasBeenModified is called even when o was absent and false is returned.
		boolean b = list.remove (o);
		hasBeenModified ();
		return b;
	}
	
	public Object remove (int index) {
		// An index out of range throws here, before hasBeenModified is reached.
		Object o = list.remove (index);
		hasBeenModified ();
		return o;
	}
	
	public void clear () {
		list.clear ();
		hasBeenModified ();
	}
	
	public Object get (int index) {
		return list.get (index);
	}
	
	public int indexOf (Object o) {
		return list.indexOf (o);
	}
	
	/**
	 * Changes made through a returned iterator go straight to the wrapped list and do not call
	 * hasBeenModified.
	 */
	public ListIterator listIterator () {
		return list.listIterator ();
	}
	
	public int size () {
		return list.size ();
	}
	
	public boolean isEmpty () {
		return list.isEmpty ();
	}
	
	public boolean contains (Object o) {
		return list.contains (o);
	}
	
	public Iterator iterator () {
		return list.iterator ();
	}
	
	public Object[] toArray () {
		return list.toArray ();
	}
	
	public Object[] toArray (Object[] a) {
		return list.toArray (a);
	}
	
	public boolean containsAll (Collection c) {
		return list.containsAll (c);
	}
	
	public boolean addAll (Collection c) {
		boolean b = list.addAll (c);
		hasBeenModified ();
		return b;
	}
	
	public boolean addAll (int index, Collection c) {
		boolean b = list.addAll (index, c);
		hasBeenModified ();
		return b;
	}
	
	public boolean removeAll (Collection c) {
		return list.removeAll (c);
	}
	
	public boolean retainAll (Collection c) {
		return list.retainAll (c);
	}
	
	/**
	 * Compares by the wrapped list's contents, so any List holding equal elements in the same
	 * order is equal.
	 */
	public boolean equals (Object o) {
		return list.equals (o);
	}
	
	public int hashCode () {
		return list.hashCode ();
	}
	
	public Object set (int index, Object element) {
		Object o = list.set (index, element);
		hasBeenModified ();
		return o;
	}
	
	public void add (int index, Object element) {
		list.add (index, element);
		hasBeenModified ();
	}
	
	public int lastIndexOf (Object o) {
		return list.lastIndexOf (o);
	}
	
	public ListIterator listIterator (int index) {
		return list.listIterator (index);
	}
	
	/**
	 * The sub list is a view of the wrapped list, and changes made through it do not call
	 * hasBeenModified.
	 */
	public List subList (int fromIndex, int toIndex) {
		return list.subList (fromIndex, toIndex);
	}
}
