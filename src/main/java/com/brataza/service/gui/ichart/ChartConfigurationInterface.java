/*
 * Extends the DOM configuration contract with support for templates and schemes, identified by two
 * mode codes.
 */
package com.brataza.service.gui.ichart;

import com.extensions.xml.DomConfigurationInterface;

public interface ChartConfigurationInterface extends DomConfigurationInterface {
    public static final int MODE_TEMPLATE = 1;
    public static final int MODE_SCHEME = 2;

    boolean isTemplateSupported(boolean isScheme);

}
