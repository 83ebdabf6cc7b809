/*
 * Declares the single id _all as zero; DataBinderMapperImpl maps zero back to "_all".
 */
package com.soltevia;

public class BR {
  public static final int _all = 0;
}
