/*
 * Opens a new chart for the quote key preferred by the acting panel, using the intraday flag and
 * the compression type and size fixed at construction. A table container is first replaced by its
 * base table. The chart panel is then built through ClassResolver, registered with the panel
 * manager and shown in a frame. The action returns 1 when the frame is shown and 2 otherwise.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.actions.AbstractCreateChartAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.ClassResolver;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class CreateIChartAction extends AbstractCreateChartAction {
	boolean isIntraday;
	int compressionType, compressionSize;

	/**
	 * The order must match the parameter array built in applicationActionPerformed: title, quote
	 * key, intraday flag, compression type, compression size.
	 */
	public final static Class[] CONSTRUCTION_PARAMETER_CLASSES = new Class[] { String.class, IQuoteKey.class, boolean.class, int.class, int.class };

	public CreateIChartAction( String title, boolean isIntraday, int compressionType, int compressionSize ) {
		loadNameWithoutNls( title );
		this.isIntraday = isIntraday;
		this.compressionType = compressionType;
		this.compressionSize = compressionSize;
	}

	public int applicationActionPerformed( ActionEvent e, IBasePanel bp ) {
		// Any exception is swallowed and yields 2, the same result as an unsuitable panel or a
		// missing quote key.
		try {
			if (bp instanceof BaseTableContainer) {
				bp = ((BaseTableContainer) bp).getBaseTable();
			}
			if (!(bp instanceof IFirstLevelDescriptorsKeeper)) return 2;

			setActionParent( bp.getComponent() );

			IFirstLevelDescriptorsKeeper keeper = (IFirstLevelDescriptorsKeeper) bp;
			IQuoteKey quoteKey = keeper.getPreferedQuoteKey();
			if (quoteKey == null) return 2;

			// The title slot is null, and the primitives are boxed to line up with the boolean and
			// int classes in CONSTRUCTION_PARAMETER_CLASSES.
			Object parameterArray[] = { null, quoteKey, Boolean.valueOf(isIntraday), new Integer(compressionType), new Integer(compressionSize) };

			IChartPanel chartPanel = ClassResolver.getObject( IChartPanel.class, parameterArray, CONSTRUCTION_PARAMETER_CLASSES );
			chartPanel.setPreferredSize( new Dimension( 400, 400 ) );

			// The panel is registered both as a configuration change listener and as a panel
			// before it is shown.
			OSGiServices.get( IPanelManager.class).addConfigurationChangedListener(chartPanel);
			OSGiServices.get( IPanelManager.class).registerPanel(chartPanel);


			TileManager.showInFrame(-1, -1, TileFactory.getInstance().getTile(chartPanel));
			return 1;
		}
		catch (Exception x) {
		}
		return 2;
	}
}
