/*
 * Declares an expiring enumeration element that also exposes a table of references.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.util.Hashtable;

public interface IReferencedEnumerationElement extends IExpirationEnumerationElement {
    Hashtable getReferencesTable();
}
