package com.brataza.service.com.fepush;

/**
 * Provides business knowledge for front end pushes: conversion and statistics.
 *
 */
public interface IFEBusinessKnowledgeProvider<T> {

    /**
     * Creates a Converter that is capable of converting a
     * FE object in a callback document (raw transport DOM) after state changed into usable business knowledge format.
     *
     * @return  Created converter.
     */
    public IFEConverter<T> createConverter();

    /**
     * Gives performance info of a push back to client.
     */
    public void logStatistic(FEPushEvent<T> event, long responseTime);
}
