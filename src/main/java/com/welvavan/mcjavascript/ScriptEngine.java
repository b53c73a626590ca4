package com.welvavan.mcjavascript;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the JS mods on Rhino. An enabled ImportRegistry entry is compiled and run once in its own
 * scope, where the bridges and the constant tables are visible under their class names; the game
 * then calls the hooks the script defines (modTick, newLevel, ...) by name.
 */
public class ScriptEngine {
    private static final String TAG = "ScriptEngine";

    private static final Class<?>[] API = {NativeBridge.class, SdkBridge.class, ValueBridge.class,
            ServerBridge.class, ScriptBridge.class, EntityType.class, EntityRenderType.class,
            ParticleType.class, ItemCategory.class};

    private static final List<ScriptEntry> scripts = new CopyOnWriteArrayList<ScriptEntry>();

    /**
     * name is an ImportRegistry entry's name or path. Enabling loads it the first time; disabling
     * marks the loaded script, and the next half-second tick drops it.
     */
    public static void setScriptEnabled(String name, boolean enabled) {
        for (ScriptEntry entry : scripts) {
            if (entry.name.equals(name)) {
                entry.setEnabled(enabled);
                return;
            }
        }
        if (!enabled) {
            return;
        }
        for (ImportItem item : ImportRegistry.items) {
            if (item.isValid() && (name.equals(item.getName()) || name.equals(item.getPath()))) {
                load(item, name);
                return;
            }
        }
    }

    /** A new game's registry starts anew: no script loaded for an earlier game stays. */
    public static void reset() {
        scripts.clear();
    }

    /** Encoded packs are read by the game library itself; plain scripts are files. */
    private static void load(ImportItem item, String name) {
        if (item.getEncode() != ImportItem.ENCODE_PLAIN) {
            return;
        }
        Context cx = enter();
        try (Reader reader = new InputStreamReader(new FileInputStream(item.getPath()), "UTF-8")) {
            ScriptableObject scope = cx.initStandardObjects();
            for (Class<?> c : API) {
                ScriptableObject.putProperty(scope, c.getSimpleName(), new NativeJavaClass(scope, c));
            }
            Script script = cx.compileReader(reader, name, 1, null);
            script.exec(cx, scope);
            scripts.add(new ScriptEntry(script, scope, name));
        } catch (IOException | RhinoException e) {
            Log.w(TAG, "script " + name + " not loaded: " + e.getMessage());
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** Calls the hook in every enabled script that defines it; a failing hook counts an error. */
    public static void callScriptMethod(String name, Object... args) {
        if (scripts.isEmpty()) {
            return;
        }
        Context cx = enter();
        try {
            for (ScriptEntry entry : scripts) {
                if (!entry.isEnabled()) {
                    continue;
                }
                Object hook = entry.scope.get(name, entry.scope);
                if (hook instanceof Function) {
                    try {
                        ((Function) hook).call(cx, entry.scope, entry.scope, args);
                    } catch (RhinoException e) {
                        entry.errors++;
                        Log.w(TAG, entry.name + "." + name + ": " + e.getMessage());
                    }
                }
            }
        } finally {
            Context.exit();
        }
    }

    public static void onHalfSecondTick() {
        for (ScriptEntry entry : scripts) {
            if (!entry.isEnabled()) {
                scripts.remove(entry);
            }
        }
    }
}
