/*
 * Shows predefined order drafts in an order editor table. createTable builds an OrderEditorTableDE
 * that turns each row into a BaseOrder on demand: it maps the view row to the model index, loads
 * the draft from the order model and converts it through the OSGi order converter service. Its
 * display set uses the predefined-orders validity plugin. Column 6 gets its own name and tooltip
 * keys, and no attributes are offered for copying. On each configuration change, the
 * calculate-amount button of the quantity panel is shown or hidden from the user configuration.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.panels.IValidityTypeOdsPlugin;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.de.PredefinedOrdersValidityTypeOdsPluginDE;
import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//----------------------------------------------------------------------
/**
 * 
 * Tabelle in der die vordefinierten Aufträge dargestellt werden.
 * 
 */
//----------------------------------------------------------------------
public class PredefinedOrdersTableDE extends PredefinedOrdersTable
{
  //--------------------------------------------------------------------
  public PredefinedOrdersTableDE(String anPath)
  {
    super(anPath);
  }


  //--------------------------------------------------------------------
  /** 
   * Erzeugt die sich in der Tabelle befindende Tabelle ({@link OrderEditorTableDE}).
   */
  //--------------------------------------------------------------------
  protected StartraderTable createTable(TableModel model, TableColumnModel cm)
  {
    return new OrderEditorTableDE(model , cm)
    {
      //----------------------------------------------------------------
      public BaseOrder getOrderAt(int row)
      {
        // The row passed in is a view index, so the mapper translates it to the index in the
        // underlying order model before the draft is fetched; the table model must be a
        // TableModelMapper or this cast fails.
        TableModelMapper tmm = (TableModelMapper) table.getModel();
        IPredefinedOrderDraft pOrder = getOrderModel().getOrder(tmm.mapToRealModelIndex(row));
        // The draft is not returned directly: the converter service, looked up on each call, turns
        // it into the BaseOrder the table works with.
        IOrderConverterInClientCore oConverter = OSGiServices.get(IOrderConverterInClientCore.class);
        return oConverter.convertFromPredefinedOrderDraft(pOrder);
      }

      //----------------------------------------------------------------
      protected OrderDisplaySet createOrderDisplaySet()
      {
        return new OrderDisplaySet()
        {
          protected IValidityTypeOdsPlugin createValidityTypePlugin()
          {
            return new PredefinedOrdersValidityTypeOdsPluginDE(this);
          }
        };
      }
    };
  }

  
  //--------------------------------------------------------------------
  @Override
  public String getColumnNameNlsKey(int column)
  {
    String superResult = super.getColumnNameNlsKey(column);
    switch (column)
    {
      // Only column 6 gets a distinct key: if the base key for that column is K, the result is K +
      // ".table"; every other column keeps the base key.
      case 6:
        return superResult + ".table";
      default:
        return superResult;
    }
  }

  //--------------------------------------------------------------------
  @Override
  public String getColumnToolTipNlsKey(int column)
  {
    String superResult = super.getColumnToolTipNlsKey(column);
    switch (column)
    {
      // Same suffix rule as for the column name, so the name and tooltip keys of column 6 stay
      // paired.
      case 6:
        return superResult + ".table";
      default:
        return superResult;
    }
  }

  //--------------------------------------------------------------------
  @Override
  public int[] getCopyAttributes()
  {
    // Returning the inherited EMPTY_COPY array means no attributes of a row are copied from this
    // table.
    return EMPTY_COPY;
  }
  
  //--------------------------------------------------------------------
  @Override
  public void configChanged(ConfigurationChangedEvent event)
  {
    // The base class handles the event first; only then is the button visibility reapplied.
    super.configChanged(event);
    IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
    // The setting defaults to true, so the button stays visible when the key is absent.
    boolean isCalculateAmountButtonVisible = userConfiguration.getBoolean("configuration.calculateAmountPopupVisible", true);
    // Assumes the inner table is the OrderEditorTableDE made by createTable and that component 3
    // of its display set is an AnzahlValuePanel; otherwise the casts throw ClassCastException.
    final OrderDisplaySet ortdsp = ((OrderEditorTableDE)(getTable())).getOrderDisplaySet();
    ((AnzahlValuePanel)(ortdsp.getComponent(3))).setCalculateAmountButtonVisible(isCalculateAmountButtonVisible);
  }
}
