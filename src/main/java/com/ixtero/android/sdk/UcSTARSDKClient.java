/*
 * Boots the SDK and hands out one shared instance per requested interface. init stores the context
 * and options, fixes the storage root, sets up HTTP handling and, when given login info, starts a
 * login. getService then builds each service lazily, once, and caches it. An interface whose every
 * method takes (Observer, boolean) is treated as an observer API and routed to the event
 * dispatcher. Any other interface must appear in the implementation table, and its implementation
 * is wrapped in a proxy.
 */
package com.ixtero.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.link.LinkClient;
import com.ixtero.android.retrofitnetwork.RetrofitTaskProcess;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.SystemMessageService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.service.impl.AuthServiceImpl;
import com.ixtero.android.service.impl.DepartServiceImpl;
import com.ixtero.android.service.impl.FriendServiceImpl;
import com.ixtero.android.service.impl.MixPushServiceImpl;
import com.ixtero.android.service.impl.MsgServiceImpl;
import com.ixtero.android.service.impl.NosServiceImpl;
import com.ixtero.android.service.impl.ServiceOnlineServiceImpl;
import com.ixtero.android.service.impl.SettingsServiceImpl;
import com.ixtero.android.service.impl.SystemMessageServiceImpl;
import com.ixtero.android.service.impl.TeamServiceImpl;
import com.ixtero.android.service.impl.UserServiceImpl;
import com.ixtero.android.util.storage.IxteRoExternalStorage;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Entry of the SDK: the application initializes it once and reaches the services through
 * getService. An observer interface (every method takes an Observer and a register flag) is
 * served by the event dispatcher; a service interface by a proxy over its implementation.
 */
public final class UcSTARSDKClient {

   /**
    * Maps each service interface to a factory for its implementation. The static block fills it
    * once, and it is only read after that, so an interface missing here cannot be obtained through
    * getService.
    */
   private static final Map<Class<?>, Supplier<?>> IMPLEMENTATIONS = new HashMap<>();

   static {
      IMPLEMENTATIONS.put(AuthService.class, AuthServiceImpl::new);
      IMPLEMENTATIONS.put(TeamService.class, TeamServiceImpl::new);
      IMPLEMENTATIONS.put(FriendService.class, FriendServiceImpl::new);
      IMPLEMENTATIONS.put(MixPushService.class, MixPushServiceImpl::new);
      IMPLEMENTATIONS.put(MsgService.class, MsgServiceImpl::new);
      IMPLEMENTATIONS.put(NosService.class, NosServiceImpl::new);
      IMPLEMENTATIONS.put(SystemMessageService.class, SystemMessageServiceImpl::new);
      IMPLEMENTATIONS.put(UserService.class, UserServiceImpl::new);
      IMPLEMENTATIONS.put(DepartService.class, DepartServiceImpl::new);
      IMPLEMENTATIONS.put(ServiceOnlineService.class, ServiceOnlineServiceImpl::new);
      IMPLEMENTATIONS.put(SettingsService.class, SettingsServiceImpl::new);
   }

   /**
    * Cache of built services per interface, shared by all threads. Each entry is created once and
    * then returned on every later call.
    */
   private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

   private UcSTARSDKClient() {
   }

   /**
    * Only records the context; storage, options and login are left for init.
    */
   public static void initSDKContext(Context context) {
      SDKGlobal.setContext(context);
   }

   /**
    * Sets the options and the storage root and registers the HTTP providers. Login info (a stored
    * account and token) becomes the current login, and the SDK logs in with it at once, to the
    * saved server when the info names none.
    */
   public static void init(Context context, LoginInfo info, SDKOptions options) {
      // Options go in first, because storageRoot below and autoLogin both read them from
      // SDKGlobal. A null options object fails on the next line.
      SDKGlobal.setContext(context);
      SDKGlobal.setSDKOption(options);
      String root = storageRoot(context, SDKGlobal.getSDKOption().sdkStorageRootPath);
      // Storage and file attachments use the same root, chosen once here.
      IxteRoExternalStorage.get().init(root);
      FileAttachment.setStorageRoot(root);
      new RetrofitTaskProcess();
      // Without login info, init starts no login.
      if (info != null) {
         autoLogin(info);
      }
   }

   /**
    * Double-checked: the lock-free read serves the common case, and the second read inside the
    * lock stops two threads that both missed from each creating the service. If create throws,
    * nothing is cached and the next call tries again.
    */
   @SuppressWarnings("unchecked")
   public static <T> T getService(Class<T> api) {
      Object service = SERVICES.get(api);
      if (service == null) {
         synchronized (SERVICES) {
            service = SERVICES.get(api);
            if (service == null) {
               service = create(api);
               SERVICES.put(api, service);
            }
         }
      }
      return (T) service;
   }

   /**
    * AuthServiceObserver, for example, yields a dispatcher proxy, and AuthService yields a proxy
    * over a new AuthServiceImpl. An interface in neither form throws IllegalArgumentException.
    */
   private static Object create(Class<?> api) {
      if (isObserverApi(api)) {
         return EventDispatcher.observerProxy(api);
      }
      Supplier<?> implementation = IMPLEMENTATIONS.get(api);
      if (implementation == null) {
         throw new IllegalArgumentException("no implementation of " + api.getName());
      }
      return InvocationServiceBase.proxy(api, implementation.get());
   }

   /**
    * True only for an interface with at least one public method, where every method takes exactly
    * (Observer, boolean). The first parameter must be that exact class, not a subtype, and
    * inherited public methods count too. AuthServiceObserver passes, AuthService fails at
    * login(LoginInfo), and an interface with no methods fails the length check.
    */
   private static boolean isObserverApi(Class<?> api) {
      Method[] methods = api.getMethods();
      if (!api.isInterface() || methods.length == 0) {
         return false;
      }
      for (Method method : methods) {
         Class<?>[] types = method.getParameterTypes();
         if (types.length != 2 || types[0] != Observer.class || types[1] != boolean.class) {
            return false;
         }
      }
      return true;
   }

   /**
    * The configured root when it can be created and written, else the app's files dir + "/ixtero".
    */
   private static String storageRoot(Context context, String configured) {
      if (!TextUtils.isEmpty(configured)) {
         File dir = new File(configured);
         // For an existing directory, isDirectory short-circuits mkdirs. A path that exists as a
         // file fails both checks and falls through to the files-dir default, which is not created
         // here.
         if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return dir.getAbsolutePath();
         }
      }
      return context.getFilesDir().getAbsolutePath() + "/ixtero";
   }

   /**
    * Mutates the given info in place. It fills a missing server or port from saved preferences and
    * a missing version from the options, then makes the info the current login.
    */
   private static void autoLogin(LoginInfo info) {
      // If either part is missing, both are replaced by the saved pair, but only when an ip and a
      // port are both saved and the port is all digits. For example, a saved port "8080" becomes
      // 8080; otherwise the info keeps what it had.
      if (TextUtils.isEmpty(info.getServer()) || info.getPort() == null) {
         SDKSharedPreferences prefs = SDKSharedPreferences.getInstance();
         String port = prefs.getServerPort();
         if (!TextUtils.isEmpty(prefs.getServerIp()) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
            info.setServer(prefs.getServerIp());
            info.setPort(Integer.valueOf(port));
         }
      }
      if (info.getVersion() == null) {
         info.setVersion(SDKGlobal.getSDKOption().version);
      }
      // Stored as the current login even when the check below then skips the login.
      SDKGlobal.setLoginInfo(info);
      if (!TextUtils.isEmpty(info.getServer()) && info.getPort() != null) {
         // The login starts only when both server and port are known after the fallback.
         LinkClient.get().login(info, null);
      }
   }
}
