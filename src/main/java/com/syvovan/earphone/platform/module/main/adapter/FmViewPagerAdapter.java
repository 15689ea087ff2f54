/*
 * Declares a public class with no fields, methods or base type.
 */
package com.syvovan.earphone.platform.module.main.adapter;

public class FmViewPagerAdapter {
}
