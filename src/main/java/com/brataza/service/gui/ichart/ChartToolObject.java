/*
 * A tool attached to a ChartTool; it has a group id, is activated and deactivated with success
 * flags, and hears status changes.
 */
package com.brataza.service.gui.ichart;

import com.extensions.data.links.AbstractBLink;

public interface ChartToolObject extends AbstractBLink, ChartConfigurationInterface, ChartObject, ChartStatusChangeListener {
	public boolean isActive();

	public String getGroupId();

	public boolean activate();

	public boolean deactivate();
	
	public void close();
}
