/*
 * Declares three presence listener hooks, each taking an Observer and a register flag. Only
 * observeGetPresence delivers a List; the other two deliver a single Presence.
 */
package com.ixtero.android.sdk.presence;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.presence.model.Presence;

import java.util.List;

@Api
public interface PresenceObserver {
   void observeGetPresence(Observer<List<Presence>> observer, boolean register);

   void observePresence(Observer<Presence> observer, boolean register);

   void observeServiceOnlinePresence(Observer<Presence> observer, boolean register);
}
