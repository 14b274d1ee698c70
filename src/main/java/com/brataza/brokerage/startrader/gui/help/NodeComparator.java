package com.brataza.brokerage.startrader.gui.help;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders help tree nodes by the text they show, which is the title of their page. Titles are
 * compared by the collator of the default locale, so letter case and umlauts sort as a reader
 * expects ("apfel" before "Birne", "Äpfel" next to "Apfel").
 */
class NodeComparator implements Comparator {

  private Collator collator = Collator.getInstance();

  public int compare(Object o1, Object o2) {
    return collator.compare(o1.toString(), o2.toString());
  }

}
