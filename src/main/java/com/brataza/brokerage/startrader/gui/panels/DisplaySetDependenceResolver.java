package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.lib.data.logservice.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Checks and resolves dependences between order fields.
 * Dependences are given as pairs of field indexes: adding the first field of a pair also adds the second one.
 */
public class DisplaySetDependenceResolver extends LinkedList{
	 /**
	  * Logs cycles found by checkCycling.
	  */
	 static Logger logger = Logger.getLogger(DisplaySetDependenceResolver.class.getName());
	 /**
	  * Flat array of pairs (trigger, dependent), read from the end. With an odd length the first
	  * element is never read.
	  */
	 int[] dependencies;
	 public DisplaySetDependenceResolver(int[] dependencies){this.dependencies=dependencies;}

	/**
	 * Follows pairs from startIndex and throws on reaching lastIndex. Each level adds its target
	 * to the front of the path while unwinding.
	 */
	private static void traceCycle(int[] dependences,int startIndex,int lastIndex) throws CyclingException{
	  traceCycle(dependences,startIndex,lastIndex,new HashSet());
	 }

	private static void traceCycle(int[] dependences,int startIndex,int lastIndex,Set visited) throws CyclingException{
	  if(startIndex==lastIndex)throw new CyclingException();
	  if(!visited.add(new Integer(startIndex)))return;
	  int index=dependences.length-2;
	  while(index>-1){
	   try{
	    if(dependences[index]==startIndex)traceCycle(dependences,dependences[index+1],lastIndex,visited);
	    index-=2;
	   }catch(CyclingException e){
	    e.path.addFirst(new Integer(dependences[index+1]));
	    throw e;
	   }
	  }
	 }


	/**
	 * Only logs and never throws. Every pair on a cycle reports it. For example, {1,2, 2,1} logs
	 * 1->2->1 and 2->1->2 (shown as field names).
	 */
	public static void checkCycling(int[] dependences){
		int index=dependences.length-2;
		while(index>-1){
			try{
				traceCycle(dependences,dependences[index+1],dependences[index]);
			}catch(CyclingException e){
				StringBuffer buff=new StringBuffer();
				buff.append("Cycling dependeces error: ").append(OrderIndexMap.getAdaptedFieldNameByIndex(dependences[index+1]));
				Iterator i=e.path.iterator();
				while(i.hasNext()) buff.append("->").append(OrderIndexMap.getAdaptedFieldNameByIndex(((Integer)i.next()).intValue()));
				buff.append("->").append(OrderIndexMap.getAdaptedFieldNameByIndex(dependences[index+1]));
				logger.log(1, buff.toString(),e);
			}
			index-=2;
		}

	}

	/**
	 * Adds <dependent> at the last position, followed by the fields that depend on it
	 * @param dependent
	 * @return always true
	 */
	public boolean add(Integer dependent){
		//if the <dependent> added before we remove it to add at last position
		super.remove(dependent);
		// Moving an existing entry to the end keeps each dependent after its trigger. With {1,2,
		// 2,3}, add(1) gives [1,2,3], then add(2) gives [1,3,2] and then [1,2,3]. The pairs must
		// not form a cycle, or this recursion never ends.
		super.addLast(dependent);
		//required dependencies
		int dependence;
		int index=dependencies.length-2;
		int depend=dependent.intValue();
		while(index>-1){
			dependence=dependencies[index];
			if(dependence==depend) add(new Integer(dependencies[index+1]));
			index-=2;
		}
		return true;
	}

  public String toString(){
	 try{
		int index;
		StringBuffer buffer=new StringBuffer();
		Iterator i;
		if(!isEmpty()){
		 i=iterator();
		 while(i.hasNext()){
		 	// Each line is the index, two spaces, then the field name. Any exception yields an
		 	// empty string.
		 	buffer.append((index=((Integer)i.next()).intValue())+"  "+OrderIndexMap.getAdaptedFieldNameByIndex(index)).append("\r\n");
		 }
		}
	    return  buffer.toString();
	 }catch(Exception e){
	 	return "";
	 }
	}

	public Object clone(){
		DisplaySetDependenceResolver clone=(DisplaySetDependenceResolver)super.clone();
		// A shallow copy that shares the dependencies array with the original.
		clone.dependencies=dependencies;
		return clone;
	}

    private static class CyclingException extends Exception{
     /**
      * Field indexes from the node after the start up to the node that closes the cycle.
      */
     LinkedList path=new LinkedList();
    }


}
