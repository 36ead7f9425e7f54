/*
 * Declares three settings listener hooks, each taking an Observer and a register flag.
 */
package com.ixtero.android.sdk.settings;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.configure.SessionConfig;

import java.util.List;
import java.util.Map;

@Api
public interface SettingsServiceObserver {
   /**
    * The payload is a two-level map: each outer String key maps to an inner String-to-String map.
    */
   void observeConfigNotify(Observer<Map<String, Map<String, String>>> observer, boolean register);

   void observeMultiportPushConfigNotify(Observer<Boolean> observer, boolean register);

   void observeSessionConfigNotify(Observer<List<SessionConfig>> observer, boolean register);
}
