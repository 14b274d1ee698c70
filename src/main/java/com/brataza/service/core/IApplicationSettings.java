/*
 * Marker interface with no methods, used only as a shared type.
 */
package com.brataza.service.core;

public interface IApplicationSettings {
}
