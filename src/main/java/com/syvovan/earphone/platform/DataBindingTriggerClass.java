package com.syvovan.earphone.platform;

/**
 * This class is a trigger class for data binding.
 */
public class DataBindingTriggerClass {}
