package com.brataza.service.data;

/**
 * Marker interface for events
 * 
 */
public interface IEvent {
}
