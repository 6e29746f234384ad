/*
 * Turns numbered meta-data keys into plugin objects. loadPluginInfo fills a map from type number
 * to class name, and initPlugin later makes a fresh object from that map by reflection. Both calls
 * share one singleton and must run in that order: before loading, the map is empty and every type
 * gives null. Failures never throw; they are logged under YZTag and give null.
 */
package com.DRALATIA.Activity;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the plugins whose class names the application's meta-data gives, one key a plugin type:
 * YZ_PLUGIN_0 for the application plugin, YZ_PLUGIN_1 for the next type, and so on.
 */
public class PluginFactory {
    /**
     * Created when the class loads, so getInstance always returns the same factory and the same
     * map.
     */
    private static final PluginFactory instance = new PluginFactory();
    private final Map<Integer, String> pluginNames = new HashMap<>();

    public static PluginFactory getInstance() {
        return instance;
    }

    /**
     * Reads the types in order and stops at the first one that has no class name.
     */
    public void loadPluginInfo(Context context) {
        // Clearing first means a reload drops types the meta-data no longer names, instead of
        // keeping stale class names.
        pluginNames.clear();
        for (int type = 0; ; type++) {
            // Last argument 0 is the mode the tests use to get a string-valued key back unchanged.
            String name = Utils.getMetaValue(context, "YZ_PLUGIN_" + type, 0);
            // Example: with YZ_PLUGIN_0 and YZ_PLUGIN_2 set but YZ_PLUGIN_1 absent, the loop
            // stores only type 0 and never reads type 2.
            if (name == null)
                break;
            pluginNames.put(type, name);
        }
    }

    /**
     * A new instance of the class named for this type, or null when none is named or it can't be
     * made.
     */
    public Object initPlugin(int type) {
        String name = pluginNames.get(type);
        // A type past the loaded range, or any type asked for before loadPluginInfo ran, ends
        // here.
        if (name == null) {
            Log.d("YZTag","no plugin for type " + type);
            return null;
        }
        try {
            // Each call makes a new object, and the class needs a reachable no-argument
            // constructor, or newInstance throws and the catch returns null.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.d("YZTag","plugin " + name + " can't be made: " + e);
            return null;
        }
    }
}
