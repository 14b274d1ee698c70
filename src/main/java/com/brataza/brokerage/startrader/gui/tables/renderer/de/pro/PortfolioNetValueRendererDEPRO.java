/*
 * Shows an update icon or a warning icon, each with a tooltip, for the two portfolio net value
 * placeholders of the watchlist model.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.de.pro.WatchlistTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.renderer.PortfolioNetValueRenderer;
import com.brataza.util.nls.NLS;

public class PortfolioNetValueRendererDEPRO extends PortfolioNetValueRenderer {

    @Override
	protected void setValue(Object value) {

        // Placeholders are recognized by identity. The two-argument setValue is a separate
        // overload, not a recursive call. Any other value only clears the icon and the tooltip.
        if (value == WatchlistTableModelDEPRO.portfolioNetValueNotInitialized)
        {
            setIcon(ICON_UPDATE);
            String init = NLS.getNLS("updateTimer.init.value");
            setToolTipText(init);
            setValue(value, init);
        }
        else if (value == WatchlistTableModelDEPRO.portfolioNetValueUpdateError)
        {
            setIcon(ICON_WARNING);
            setToolTipText(tooltipMessage);
            setValue(value, tooltipMessage);
        }
        else
        {
            setIcon(null);
            setToolTipText(null);
        }
	}

}
