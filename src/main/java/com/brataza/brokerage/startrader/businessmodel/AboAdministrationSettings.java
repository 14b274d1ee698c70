/*
 * Holds Abo settings: a link, three authorization flags for charts, order push and order ticker,
 * and a map from each Abo product id to a list of pids. putAboProducts runs the raw pid string
 * through convertToList before storing it, so every stored list is sorted. getAboProducts and
 * containsProduct read that map by key, and getAllAboProducts returns the map itself, so callers
 * can change it directly.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements the Interface {@link IAboAdministrationSettings}.
 */
public class AboAdministrationSettings implements IAboAdministrationSettings {
   private String aboAdministrationLink = null;
   /**
    * Keyed by Abo product id; a second put under the same id replaces the earlier list rather than
    * merging with it.
    */
   private HashMap<String,List<String>> aboProducts = new HashMap<String,List<String>>();
   private boolean authorizedForCharts = false;
   private boolean authorizedForOrderPush = false;
   private boolean authorizedForOrderTicker = false;
   
   public void setAboAdministrationLink (String aboAdministrationLink) {
      this.aboAdministrationLink = aboAdministrationLink;
   }
   
   public void setAuthorizedForCharts (boolean authorizedForCharts) {
      this.authorizedForCharts = authorizedForCharts;
   }
   
   public void setAuthorizedForOrderPush (boolean authorizedForOrderPush) {
      this.authorizedForOrderPush = authorizedForOrderPush;
   }
   
   public void setAuthorizedForOrderTicker (boolean authorizedForOrderTicker) {
      this.authorizedForOrderTicker = authorizedForOrderTicker;
   }
      
   public String getAboAdministrationLink () {
      return this.aboAdministrationLink;
   }
   
   public boolean isAuthorizedForCharts () {
      return this.authorizedForCharts;
   }
   
   public boolean isAuthorizedForOrderPush () {
      return this.authorizedForOrderPush;
   }
   
   public boolean isAuthorizedForOrderTicker() {
      return this.authorizedForOrderTicker;
   }
   
   public HashMap<String,List<String>> getAllAboProducts () {
      return this.aboProducts;
   }
   
   /**
    * A null pid still stores an empty list, so containsProduct turns true for that id while
    * getAboProducts returns no pids.
    */
   public void putAboProducts (String aboProductId, String pid) {
      List<String> pids = convertToList (pid);
      this.aboProducts.put(aboProductId, pids);
   }

   /**
    * Returns null for an id that was never put, but an empty list for one put with a null or
    * separator-only string.
    */
   public List<String> getAboProducts (String aboProductId) {      
      return this.aboProducts.get(aboProductId);
   }
   
   public boolean containsProduct (String aboProdutId) {
	  return this.aboProducts.containsKey(aboProdutId);
   }

   
   /**
    * StringTokenizer skips empty tokens, so "B;;A;" gives [A, B]. Tokens are not trimmed, so " A"
    * keeps its space and sorts before "A". Null input gives an empty list, never null.
    */
   public List<String> convertToList(String pid) {
      List<String> pids = new ArrayList<String>();
      if(pid != null) {
         StringTokenizer st = new StringTokenizer(pid,";");
         while(st.hasMoreTokens())
            pids.add(st.nextToken());
         
         // Sorting is by string order, so "10;9" stays [10, 9], not numeric order.
         Collections.sort(pids);
      }
      return pids;
   }
}
