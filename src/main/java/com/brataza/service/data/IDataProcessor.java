package com.brataza.service.data;

/**
 * Parallelerausführung von Tasks
 * 
 *
 */
public interface IDataProcessor extends Runnable {
}
