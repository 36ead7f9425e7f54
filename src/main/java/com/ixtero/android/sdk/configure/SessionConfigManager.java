/*
 * Keeps session settings in one process-wide map keyed by type and id. Lookups give false for
 * unknown sessions, put replaces one session's settings, and reset swaps the whole set.
 */
package com.ixtero.android.sdk.configure;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the known session settings in memory. A session without settings is neither no disturb
 * nor sticky.
 */
public final class SessionConfigManager {
   private static final SessionConfigManager INSTANCE = new SessionConfigManager();

   /**
    * A concurrent map, so readers on other threads need no lock.
    */
   private final Map<String, SessionConfig> configs = new ConcurrentHashMap<>();

   private SessionConfigManager() {
   }

   public static SessionConfigManager get() {
      return INSTANCE;
   }

   public boolean isSessionNoDisturb(String sessionId, SessionTypeEnum sessionType) {
      SessionConfig config = configs.get(key(sessionId, sessionType));
      return config != null && config.isNoDisturb();
   }

   public boolean isSessionSticky(String sessionId, SessionTypeEnum sessionType) {
      SessionConfig config = configs.get(key(sessionId, sessionType));
      return config != null && config.isSticky();
   }

   /**
    * Keeps the settings of one session, replacing the ones it had.
    */
   public void putSessionConfig(SessionConfig config) {
      configs.put(key(config.getSessionId(), config.getSessionType()), config);
   }

   /**
    * Keeps exactly these settings, as fetched after a login.
    */
   public void resetSessionConfigs(List<SessionConfig> list) {
      // Clearing and then refilling is not atomic: a reader in between sees no settings, so every
      // session reads as neither no disturb nor sticky. A later config in the list with the same
      // key replaces an earlier one.
      configs.clear();
      for (SessionConfig config : list) {
         putSessionConfig(config);
      }
   }

   /**
    * The type name prefixes the id, so equal ids of different types never collide. For example, id
    * "42" with a type whose name() is "T" gives "T/42". A null type throws NullPointerException.
    */
   private static String key(String sessionId, SessionTypeEnum sessionType) {
      return sessionType.name() + "/" + sessionId;
   }
}
