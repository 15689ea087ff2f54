package com.syvovan.earphone.platform;

/**
 * A convenient access to all binding classes.
 */
@SuppressWarnings("UnusedDeclaration")
public class BR {
  /**
   * Data binding ids; _all, zero, stands for every bindable property.
   */
  public static final int _all = 0;

  public static final int data = 1;
}
