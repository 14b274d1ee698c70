package com.brataza.module.glue.corefunctions;

/**
 * Ein Event, das die geaenderte Konfiguration darstellt.
 *
 */
public interface IConfigurationChangeEvent {

}
