package com.nortanex.audiorecord;

/**
 * This module's data-binding mapper: none of its layouts is used with data binding in this app, so
 * it maps none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
