package com.drarenor.app.json.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the type adapters that register themselves and builds Gson instances that use them.
 */
public final class DWGsonProvider {
    private static final Map<Type, Object> typeAdapters = new ConcurrentHashMap<>();

    DWGsonProvider() {}

    public static void registerTypeAdapter(Type type, Object adapter) {
        typeAdapters.put(type, adapter);
    }

    /**
     * True when one of the kept adapters is an instance of the given class.
     */
    public static boolean hasAdapterInstance(Class<?> adapterClass) {
        return typeAdapters.values().stream().anyMatch(adapterClass::isInstance);
    }

    public static Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        typeAdapters.forEach(builder::registerTypeAdapter);
        return builder.create();
    }
}
