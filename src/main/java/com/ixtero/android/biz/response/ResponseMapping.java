/*
 * Runtime retention lets the mapping be read by reflection from each response class, and one class
 * may list several command ids.
 */
package com.ixtero.android.biz.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The service id and the command ids ("cid" or "cid#priority") a response class decodes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseMapping {
    byte sid();

    String[] cids();
}
