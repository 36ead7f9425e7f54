/*
 * Declares a callback that takes no argument and returns nothing, run through invoke.
 */
package com.teldadex.shanghui.service;

/**
 * Action
 */
public interface Action {
    void invoke();
}
