/*
 * Keeps one Configurable for each chart manager type and notifies registered MyChartListener
 * objects when a type's content changes. A type is used directly as an index into the
 * configurables array. Subclasses call fireContentChanged after they change content. Every
 * listener is then called in the order it was added. A shared comparator sorts ConfigItem objects
 * by name.
 */
package com.brataza.brokerage.startrader.chartdata;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.Configurable;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class AbstractChartManager
{

  public static final int PERSONAL_CHART_TYPE = 0;

  public static final int TEMPLATE_TYPE = 1;

  /**
   * Not assigned in this class, so it must be set before getConfigurable is called, and its length
   * must cover every type that is passed in.
   */
  protected Configurable[] configurables;

  /**
   * Sorts ConfigItem objects by name, with null names first. For example, a null name compared
   * with "A" gives -1, and two null names give 0. Two comparators are equal only when they are the
   * same object.
   */
  protected static Comparator actionComparator = new Comparator()
  {

    public int compare( Object o1, Object o2 )
    {
      String s1 = ( ( ConfigItem ) o1 ).getConfigItemName();
      String s2 = ( ( ConfigItem ) o2 ).getConfigItemName();

      if ( s1 == null )
      {
        return s2 == null ? 0 : -1;
      }
      if ( s2 == null )
      {
        return 1;
      }
      return s1.compareTo( s2 );
    }

    public boolean equals( Object o )
    {
      return ( this == o );
    }
  };

  public Configurable getConfigurable( int type )
  {
    return configurables[ type ];
  }

  /**
   * The type is passed through unchanged. If a listener is added or removed from inside
   * contentChanged, the iterator fails.
   */
  protected void fireContentChanged( int type )
  {
    Iterator i = listeners.iterator();
    while ( i.hasNext() )
    {
      ( ( MyChartListener ) i.next() ).contentChanged( type );
    }
  }

  /**
   * A LinkedList keeps duplicates, so a listener added twice is called twice, and
   * removeMyChartListener removes only its first entry.
   */
  private LinkedList listeners = new LinkedList();

  public void addMyChartListener( MyChartListener l )
  {
    listeners.add( l );
  }

  public void removeMyChartListener( MyChartListener l )
  {
    listeners.remove( l );
  }
}
