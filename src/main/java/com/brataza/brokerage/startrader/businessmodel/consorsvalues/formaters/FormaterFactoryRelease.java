package com.brataza.brokerage.startrader.businessmodel.consorsvalues.formaters;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

/**
 * Formater factory configured from the "formats" element of the configuration service.
 */
public class FormaterFactoryRelease extends FormaterFactory {
  public FormaterFactoryRelease() {
    // The configuration service must already be available here, since the "formats" element is
    // read during construction.
    super(OSGiServices.get(IConfigurationService.class).getElement("formats"));
  }
}
