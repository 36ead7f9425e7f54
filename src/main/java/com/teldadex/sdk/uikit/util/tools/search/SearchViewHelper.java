/*
 * Uses reflection to set the cursor drawable of a SearchView's text field. It reaches the field
 * through SearchView's private members.
 */
package com.teldadex.sdk.uikit.util.tools.search;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;

public class SearchViewHelper {

    public static void setCursorDrawableRes(SearchView view, int resId)
    {
        try
        {
            Class<?> clazz = Class.forName("androidx.appcompat.widget.SearchView");
            // Reads the private text field of this SearchView instance, which is the object whose
            // cursor gets changed.
            Field srcText = clazz.getDeclaredField("mSearchSrcTextView");
            srcText.setAccessible(true);
            TextView srcObject = (TextView) srcText.get(view);
            Class<?>[] cc = clazz.getDeclaredClasses();
            for(Class c : cc)
            {
                if(c.toString().endsWith("androidx.appcompat.widget.SearchView$SearchAutoComplete"))
                {
                    // Goes four levels up from SearchAutoComplete to the class expected to declare
                    // mCursorDrawableRes; a different class hierarchy makes the lookup throw.
                    Class<?> superclass = c.getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                    Field cursorField = superclass.getDeclaredField("mCursorDrawableRes");
                    cursorField.setAccessible(true);
                    cursorField.set(srcObject,resId);
                }
            }
        } catch (Exception e)
        {
            // Any reflection failure, such as a missing field or denied access, is printed and
            // ignored, and the default cursor stays.
            e.printStackTrace();
        }
    }
}
