/*
 * Holds six int constants for named arrays, numbered consecutively; as compile-time constants they
 * are inlined into each class that reads them.
 */
package com.teldadex.sdk.uikit;

public final class ArrayResIds {
    public static final int letter_list = 2130903040;
    public static final int letter_list2 = 2130903041;
    public static final int menu_icons = 2130903042;
    public static final int menu_invite_icons = 2130903043;
    public static final int menu_invite_names = 2130903044;
    public static final int menu_names = 2130903045;
}
