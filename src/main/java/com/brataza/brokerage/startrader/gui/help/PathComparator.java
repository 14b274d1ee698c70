/*
 * Orders slash-separated paths by comparing them one segment at a time.
 */
package com.brataza.brokerage.startrader.gui.help;

import java.util.Comparator;

class PathComparator implements Comparator{

  private String firstSegment(String path){
    int i = path.indexOf('/');
    if (i>-1) return path.substring(0,i);
    else return path;
  }

  private String remainingPath(String path){
    int i = path.indexOf('/');
    if (i>-1) return path.substring(i+1);
    else return "zzzzzzzzzzzzzzzzzzzzzzzzzzz";
  }

  /**
   * Equal leading segments move on to the rest, and a path with no rest becomes a run of z's, so
   * "a" sorts after "a/b" because "zzz…" compares above "b".
   */
  public int compare(Object o1, Object o2){
    int c = 0;
    String s1 = o1.toString();
    String s2 = o2.toString();

    do {
      // identical remainders would otherwise be compared forever
      if (s1.equals(s2)) return 0;
      c = firstSegment(s1).compareTo( firstSegment(s2) );
      if(c!=0)return c;
      else{
        s1 = remainingPath(s1);
        s2 = remainingPath(s2);
      }
    } while(s1.length()>0 || s2.length()>0);

    return c;
  }

  public boolean equals(Object obj){
    return false;
  }

}
