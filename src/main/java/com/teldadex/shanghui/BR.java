/*
 * Fixed int ids, one per name, with _all at 0; each id must stay unique and agree with the name
 * lookup.
 */
package com.teldadex.shanghui;

/**
 * Ids of the binding variables declared in this module's layouts. They match the names listed in
 * DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int context = 1;

  public static final int menu = 2;

  public static final int queue = 4;

  public static final int service = 3;
}
