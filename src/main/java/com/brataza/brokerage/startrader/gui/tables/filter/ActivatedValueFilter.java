/*
 * Accepts a BaseStringCSValue only when its text equals that of some listed FilterValue, and then
 * returns that entry's activated flag; anything else yields false.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;

import java.util.Collection;
import java.util.Iterator;

public class ActivatedValueFilter extends Filter {

  private Collection<FilterValue> filterValues;

  public ActivatedValueFilter(Collection<FilterValue> activatedFilterValues) {
    this.filterValues = activatedFilterValues;
  }

  @Override
  public boolean accepts(Object object) {

    if ((filterValues == null) || !(object instanceof BaseStringCSValue)) {
      return false;
    }

    String evaluatedValue = ((BaseStringCSValue) object).toString();

    Iterator<FilterValue> iterator = filterValues.iterator();
    while (iterator.hasNext()) {
      FilterValue filterValue = iterator.next();
      // Only the first entry with equal text counts, so a later duplicate never overrides it.
      if (evaluatedValue.equals(((BaseStringCSValue) filterValue.getFilterValue()).toString())) {
        return filterValue.isActivated();
      }
    }
    
    return false;

  }

}
