package com.zalmeto.epswidgetlibrary.contract

/**
 * Base interface for any kind of data model for the use inside widgets. Some widgets will only contain
 * one data model, while others may contain a list of data models.
 *
 * Every view inside the library should have, as constructor parameter the concrete implementation of WLDataModel.
 */
interface WLDataModel
