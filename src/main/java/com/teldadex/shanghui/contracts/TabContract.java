/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.teldadex.shanghui.contracts;

public interface TabContract {
}
