/*
 * Keeps a process-wide cache of Retrofit instances, keyed first by gateway base URL and then by
 * registered client name. It also picks a current gateway URL from the list stored in SDK
 * preferences. getApiGatewayUrl fills the cache for every stored URL and chooses one through a
 * ConsistenceHash keyed by a random number. getApiGatewayRetroft then serves per-client instances
 * from the same map, and isChangeUrl decides whether the next getApiGatewayUrl call rebuilds the
 * choice. The other helpers read generic type arguments by reflection and turn JSON objects,
 * trees, strings or response bodies into Java objects with Gson.
 */
package com.ixtero.android.retrofitnetwork;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.session.api.ApiClientProvider;
import com.ixtero.android.log.LogWrapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * 对于apiGateway的特殊处理
 */

public class ApiGatewayUtils {

    /**
     * The outer key is a gateway base URL and the inner key is a client name from
     * ApiClientProvider.getNames(). Each inner map is filled only when it is first created, and
     * nothing here removes entries.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, Retrofit>> retrofitConsistenceMap = new ConcurrentHashMap<>();

    /**
     * The only write in this class sets it to false after a rebuild. Because it is public, setting
     * it true from outside makes the next getApiGatewayUrl call read the stored list again and
     * pick a new URL.
     */
    public static boolean isChangeUrl = true;//是否重置负载均衡数据
    /**
     * Holds the last URL picked by getApiGatewayUrl and stays empty until the first rebuild runs.
     */
    public static String currentUrl = "";

    /**
     * 获取指定地址下对应客户端的Retrofit，地址未缓存时为所有客户端创建
     */
    public static Retrofit getApiGatewayRetroft(@NonNull String baseUrl, @NonNull String clintName) {
        ConcurrentHashMap<String, Retrofit> configUrlRetroftMap = retrofitConsistenceMap.get(baseUrl);
        if (null == configUrlRetroftMap) {
            synchronized (ApiGatewayUtils.class) {
                if (null == configUrlRetroftMap) {
                    configUrlRetroftMap = new ConcurrentHashMap<>();

                    // Each name known to ApiClientProvider at this moment gets its own Retrofit
                    // from HttpClient.createRetroft. Providers must therefore be registered before
                    // the first call for a URL, because the map is not refilled afterwards.
                    for (String i : ApiClientProvider.getNames()) {
                        configUrlRetroftMap.put(i, HttpClient.getInstance().createRetroft(baseUrl));
                    }

                    retrofitConsistenceMap.put(baseUrl, configUrlRetroftMap);
                }
            }

        }
        LogWrapper.info("ApiGatewayUtils ", "getApiGatewayRetroft "+clintName);

        // Returns null when clintName was not among the registered names at the time the map for
        // this URL was created.
        return configUrlRetroftMap.get(clintName);
    }


    public static String getApiGatewayUrl() {

        if (isChangeUrl) {
            synchronized (ApiGatewayUtils.class) {

                // A new ConsistenceHash is built on every rebuild, so only URLs in the currently
                // stored list can be chosen.
                ConsistenceHash<String> hashList = new ConsistenceHash<>();//初始化负载均衡
                Gson gson = new Gson();
                String jsonString = SDKSharedPreferences.getInstance().getApiGatewayUrl();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // The preference value is read as a JSON array of strings, for example
                // ["u1","u2"], and each entry becomes a candidate URL.
                ArrayList<String> apiGatewayUrls = gson.fromJson(jsonString, type);
                for (String i : apiGatewayUrls) {
                    hashList.addService(i);//增加负载均衡路由对象

                    ConcurrentHashMap<String, Retrofit> retrofitConcurrentHashMap = retrofitConsistenceMap.get(i);//缓存此URL对应的各个API

                    // A URL that is already cached keeps its existing Retrofit instances. Only an
                    // unseen URL gets a new map with one instance per registered client name.
                    if (null == retrofitConcurrentHashMap) {
                        retrofitConcurrentHashMap = new ConcurrentHashMap<>();
                        retrofitConsistenceMap.put(i, retrofitConcurrentHashMap);

                        for (String j : ApiClientProvider.getNames()) {
                            retrofitConcurrentHashMap.put(j, HttpClient.getInstance().createRetroft(i));
                        }
                    }
                }

                // nextInt(100) yields 0 to 99, so the key is the decimal text of 1 to 100. For
                // example, a draw of 41 becomes the key "42".
                currentUrl = hashList.getService("" + (new Random().nextInt(100) + 1));//根据负载均衡 获取对应负载策略 随机数1-100
            }

            // Set after the lock is released. Later calls then return currentUrl without reading
            // preferences until the flag is set true again.
            isChangeUrl = false;
        }

        return currentUrl;
    }


    /**
     * Returns the first type argument of the object's generic superclass; for an anonymous
     * subclass of Foo<User>, it returns User. Otherwise it scans the generic interfaces and
     * returns the first argument of the first parameterized one. It returns null when there is
     * none or when any exception occurs.
     */
    public static Type getType(Object subClass) {
        try {
            // 获取泛型中的Class类型
            Type type = subClass.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] params = ((ParameterizedType) (type)).getActualTypeArguments();
                return params[0];
            } else {
                Class clazz = subClass.getClass();
                Type[] types = clazz.getGenericInterfaces();
                for (Type value : types) {
                    if (value instanceof ParameterizedType) {
                        return ((ParameterizedType) value).getActualTypeArguments()[0];
                    } else {
                        continue;
                    }
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks only the superclass and casts its first type argument to Class. For a superclass such
     * as Foo<List<User>>, the argument is a ParameterizedType, so the cast throws and the catch
     * returns null.
     */
    public static <T> Class<T> getTypeClass(Object subClass) {

        try {
            // 获取泛型中的Class类型
            Type type = subClass.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return (Class<T>) (((ParameterizedType) (type)).getActualTypeArguments())[0];
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    //class类型脱壳，基于gson解析
    public static <T> T parseJson(JsonObject jsonObject, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject, classOfT);
    }

    //ResponseBody类型脱壳，读取后关闭ResponseBody
    public static <T> T parseJsonType(ResponseBody element, TypeToken<T> type) {
        Gson gson = new Gson();
        TypeAdapter<T> adapter = gson.getAdapter(type);
        // The reader pulls characters lazily from the body's stream, so the body must still be
        // open when this method is called.
        JsonReader jsonReader = gson.newJsonReader(element.charStream());
        T t = null;
        try {
            // An IOException while reading yields null. The finally block closes the body on
            // success, on failure and on runtime exceptions alike, so callers cannot read it
            // again.
            t = adapter.read(jsonReader);
        } catch (java.io.IOException e) {
            t = null;
        } finally {
            element.close();
        }
        return t;
    }

    //JsonElement类型脱壳
    public static <T> T parseJsonType(JsonElement element, TypeToken<T> type) {
        Gson gson = new Gson();

        // Works on an already parsed tree, so no IOException has to be handled here.
        return gson.getAdapter(type).fromJsonTree(element);
    }

    //String类型脱壳
    public static <T> T parseJsonType(String string, TypeToken<T> type) {
        Gson gson = new Gson();
        TypeAdapter<T> readAdapter = gson.getAdapter(type);
        try {
            // An IOException from reading the string becomes null instead of propagating.
            return readAdapter.fromJson(string);
        } catch (java.io.IOException e) {
            return null;
        }
    }

}
