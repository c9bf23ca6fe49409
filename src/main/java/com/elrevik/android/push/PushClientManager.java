/*
 * Keeps one push client per class name in a synchronized map, creating each by reflection on first
 * request, and also holds a separately chosen default client. setDefaultClient stores that client
 * under its class name, so later lookups by that name return the same object. getDefaultClient
 * throws until setDefaultClient has run.
 */
package com.elrevik.android.push;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PushClientManager {
    @SuppressLint("StaticFieldLeak")
    private static BasePushClient defaultClient;

    private static Map<String, BasePushClient> clientMap;

    static {
        // ArrayMap is used from API 19 onward and HashMap on older versions; both are wrapped so
        // single get and put calls are synchronized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            clientMap = Collections.synchronizedMap(new ArrayMap<>());
        } else {
            clientMap = Collections.synchronizedMap(new HashMap<>());
        }
    }

    public static BasePushClient getOrCreateClient(String clientClassName) {
        BasePushClient client = clientMap.get(clientClassName);
        // The first lookup runs without the lock. Inside the lock the map is checked again after
        // instantiation, so two racing callers share whichever instance was stored first and the
        // extra one is discarded.
        if (client == null) {
            synchronized (clientMap) {
                try {
                    Class<?> clazz = Class.forName(clientClassName);
                    if (BasePushClient.class.isAssignableFrom(clazz)) {
                        client = (BasePushClient) clazz.newInstance();
                        BasePushClient realClient = clientMap.get(clientClassName);
                        if (realClient != null) {
                            return realClient;
                        }
                        clientMap.put(clientClassName, client);
                        return client;
                    } else {
                        throw new IllegalArgumentException(clientClassName + " should extends " + BasePushClient.class.getName());
                    }
                } catch (ClassNotFoundException e) {
                    if (env.AppEnv.isDebug())
                        e.printStackTrace();
                } catch (IllegalAccessException e) {
                    if (env.AppEnv.isDebug())
                        e.printStackTrace();
                } catch (InstantiationException e) {
                    if (env.AppEnv.isDebug())
                        e.printStackTrace();
                }
            }
            // Reached only after one of the caught reflection exceptions; a class that is not a
            // subclass has already thrown above.
            throw new IllegalArgumentException(clientClassName + " load fail.");
        }
        return client;
    }

    public static BasePushClient getDefaultClient() {
        return java.util.Objects.requireNonNull(defaultClient, "Please call this method after setDefault.");
    }

    public static void setDefaultClient(BasePushClient client) {
        PushClientManager.defaultClient = client;
        clientMap.put(client.getClass().getName(), client);
    }
}
