package com.brataza.brokerage.startrader.gui.core;

import java.util.HashSet;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * This class extends the TableModelEvent class by the possibility to store
 * information, which changed quotes have been updated in the corresponding
 * table model.<br>
 * Using this class inside a repaint() method could avoid extra logic which
 * area of a table model has been updated.<br>
 *
 */
public class RepaintTableModelEvent extends TableModelEvent {
  /**
   * Null unless the two-argument constructor was used. The set is stored as passed, not copied, so
   * later changes by the caller show through.
   */
  HashSet changedQuotes = null;

  /**
   * Create a RepaintTableModelEvent
   *
   * @param source TableModel that fired the event.
   */
  public RepaintTableModelEvent(TableModel source) {
    super(source);
  }

  /**
   * Create a RepaintTableModelEvent
   *
   * @param source TableModel that fired the event.
   * @param changedQuotes Changed quotes
   */
  public RepaintTableModelEvent(TableModel source, HashSet changedQuotes) {
    super(source);
    this.changedQuotes = changedQuotes;
  }

  /**
   * Get the changed quotes.
   */
  public HashSet getChangedQuotes() {
    // Returns null for events built with the one-argument constructor.
    return changedQuotes;
  }
}
