package com.brataza.lib.osgi.absolete;

import java.util.List;
import java.util.Map;

/**
 *  can be used with classes that do something like initializing statically available service repositories.
 */
public interface MandatoryServiceCompletedHandler
{
	/**
	 * Receives each service name mapped to its available implementations.
	 */
	void mandatoryServicesCompleted(Map<String, List<Object>> serviceClasses, ServiceObserver activator);
}
