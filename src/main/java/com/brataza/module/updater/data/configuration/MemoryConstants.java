package com.brataza.module.updater.data.configuration;

/**
 * Marks the configuration of the heap size the program is started with. It is shared between the
 * updater, which starts the program, and the program's memory settings.
 */
public interface MemoryConstants {
}
