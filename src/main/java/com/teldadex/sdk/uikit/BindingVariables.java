/*
 * Holds binding variable ids as int constants, with 0 reserved for the all-variables id.
 */
package com.teldadex.sdk.uikit;

/**
 * Ids of the UI kit's binding variables. _all stands for every variable at once.
 */
public class BindingVariables {
  public static final int _all = 0;
}
