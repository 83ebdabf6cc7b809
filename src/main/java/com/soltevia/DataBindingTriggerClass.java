/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.soltevia;

public class DataBindingTriggerClass {
public DataBindingTriggerClass() {
  }
}
