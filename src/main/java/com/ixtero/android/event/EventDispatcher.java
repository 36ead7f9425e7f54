/*
 * Static event bus. Observers are registered under string keys, either directly or through a proxy
 * of an observer interface. Producers post events to those keys, and each observer is called on
 * the main looper. The typed helpers at the end build the keys for team and friend events and copy
 * list payloads before posting them.
 */
package com.ixtero.android.event;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the SDK's observer interfaces, keyed "<interface simple name>/<method>"
 * (e.g. "TeamServiceObserver/observeTeamUpdate"). Events reach the observers on the main thread.
 */
public class EventDispatcher {

   /**
    * One list per key, created on first use and never removed. Copy-on-write lists let
    * notifyObservers iterate a snapshot while register changes the list.
    */
   private static final Map<String, List<Observer<Object>>> OBSERVERS = new ConcurrentHashMap<>();

   /**
    * Bound to the main looper, so every onEvent call runs on the UI thread, whatever thread
    * dispatched the event.
    */
   private static final Handler MAIN = new Handler(Looper.getMainLooper());

   public static void register(String key, Observer<Object> observer, boolean register) {
      if (observer == null) {
         return;
      }
      // When two threads register under a new key at once, putIfAbsent keeps only one list, and
      // both threads then read that same list back. An unregister for an unknown key also creates
      // an empty list.
      List<Observer<Object>> list = OBSERVERS.get(key);
      if (list == null) {
         OBSERVERS.putIfAbsent(key, new CopyOnWriteArrayList<Observer<Object>>());
         list = OBSERVERS.get(key);
      }
      if (register) {
         // Registering the same observer twice is ignored, so it gets each event only once.
         if (!list.contains(observer)) {
            list.add(observer);
         }
      } else {
         list.remove(observer);
      }
   }

   public static void notifyObservers(String key, final Object event) {
      List<Observer<Object>> list = OBSERVERS.get(key);
      if (list == null) {
         return;
      }
      // Each observer gets its own posted Runnable. The loop walks a snapshot, so an observer
      // removed after this point still receives the events already posted. All observers share the
      // same event object.
      for (final Observer<Object> observer : list) {
         MAIN.post(new Runnable() {
            @Override
            public void run() {
               observer.onEvent(event);
            }
         });
      }
   }

   /**
    * Same as notifyObservers; this overload takes a raw key.
    */
   public static void dispatch(String key, Object event) {
      notifyObservers(key, event);
   }

   /**
    * An implementation of an observer interface: each of its methods (Observer, boolean register)
    * registers or removes the observer under "<interface>/<method>".
    */
   @SuppressWarnings("unchecked")
   public static <T> T observerProxy(final Class<T> api) {
      // Example: calling observeTeamUpdate(obs, true) on the proxy of TeamServiceObserver
      // registers obs under "TeamServiceObserver/observeTeamUpdate", which is the key
      // notifyTeamsUpdated posts to.
      return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
         @Override
         public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered by the proxy itself: equals compares identity, hashCode
            // is the identity hash, and toString returns the interface's full name.
            if (method.getDeclaringClass() == Object.class) {
               return method.getName().equals("equals") ? proxy == args[0]
                     : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : api.getName();
            }
            // Every other interface method must take an Observer first and a Boolean second, and
            // must return void or a reference type, because the handler always returns null.
            register(api.getSimpleName() + "/" + method.getName(), (Observer<Object>) args[0], (Boolean) args[1]);
            return null;
         }
      });
   }

   // Typed events of the team and friend data.

   private static final String TEAM = TeamServiceObserver.class.getSimpleName() + "/";

   /**
    * Observers receive FriendChangedNotify events only if they registered under exactly this key.
    */
   public static final String FRIEND_CHANGED = "FriendServiceObserve/observeFriendChangedNotify";

   public static void dispatch(FriendChangedNotify notify) {
      EventDispatcher.notifyObservers(FRIEND_CHANGED, notify);
   }

   public static void notifyTeamUpdate(Team team) {
      if (team != null) {
         notifyTeamsUpdated(Collections.singletonList(team));
      }
   }

   public static void notifyTeamsUpdated(List<? extends Team> teams) {
      // The list is copied into a new ArrayList, so later changes the caller makes to its own list
      // do not reach the observers. Single-team updates arrive here as a one-element list.
      EventDispatcher.notifyObservers(TEAM + "observeTeamUpdate", new ArrayList<>(teams));
   }

   public static void notifyTeamRemove(Team team) {
      if (team != null) {
         EventDispatcher.notifyObservers(TEAM + "observeTeamRemove", team);
      }
   }

   public static void notifyMemberUpdate(TeamMember member) {
      if (member != null) {
         notifyMembersUpdate(Collections.singletonList(member));
      }
   }

   public static void notifyMembersUpdate(List<? extends TeamMember> members) {
      EventDispatcher.notifyObservers(TEAM + "observeMemberUpdate", new ArrayList<>(members));
   }
}
