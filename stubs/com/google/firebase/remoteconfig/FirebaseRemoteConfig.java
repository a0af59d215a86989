/*
 * Stand-in for Firebase Remote Config (not served by the registry; its server cannot be had here).
 * The server's template is a local JSON object of key -> value, named by the system property
 * "firebase.remoteconfig.file"; fetchAndActivate reads it and activates its values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> activeValues = new HashMap<>();

    /**
     * Unlike Firebase, this needs no initialised FirebaseApp; the real getInstance throws when the
     * default app is missing.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds with true when the values read differ from the active ones; fails when the file
     * cannot be read.
     */
    public Task<Boolean> fetchAndActivate() {
        try (Reader reader = new FileReader(System.getProperty("firebase.remoteconfig.file", ""))) {
            Map<String, String> fetched = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                fetched.put(entry.getKey(), entry.getValue().getAsString());
            }
            boolean changed = !fetched.equals(activeValues);
            activeValues = fetched;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The local file is read on every fetch, so there is no fetch interval to keep.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * As in Remote Config, "1", "true", "t", "yes", "y" and "on" are true; anything else, or an
     * unknown key, is false.
     */
    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    public String getString(String key) {
        return activeValues.getOrDefault(key, "");
    }
}
