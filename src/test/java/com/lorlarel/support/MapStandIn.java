package com.lorlarel.support;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What Google Play services do on a phone: hand a map fragment's callback a map. Robolectric has no Play
 * services, so the map takes every call (noted in CALLS) and draws nothing.
 */
public final class MapStandIn {

    /**
     * Synchronized, so calls made on any thread can be recorded and read.
     */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private MapStandIn() {
    }

    public static void ready(OnMapReadyCallback callback) {
        // Cleared for each map, so CALLS holds only the calls of the last map made ready.
        CALLS.clear();
        // zza is how the map SDK (17.0.0) hands CameraUpdateFactory its delegate once a map is created
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class));
        callback.onMapReady(new GoogleMap(fake(IGoogleMapDelegate.class)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type) {
        // Each call records its method name. An interface return type gets another recording
        // proxy, so chained calls on the map keep working.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            CALLS.add(method.getName());
            Class<?> answer = method.getReturnType();
            if (answer.isInterface()) {
                return fake(answer);
            }
            if (answer == boolean.class) {
                return false;
            }
            // Numeric primitives answer zero and booleans false. Void, String and object types
            // answer null.
            return answer == double.class ? (Object) 0.0 : answer == float.class ? (Object) 0f
                    : answer == int.class ? (Object) 0 : answer == long.class ? (Object) 0L : null;
        });
    }
}
