package com.torvivan.tamilgoodhabits;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the data the stand-ins read and points their settings at it.
 */
final class TestData {

    /**
     * Remote Config from now on, fetched at once: an entry "key" is true, "key=value" is that value.
     */
    static void remoteConfig(String... entries) {
        JsonObject values = new JsonObject();
        for (String entry : entries) {
            // The limit of 2 keeps any later "=" in the value: "url=a=b" gives key "url" and value
            // "a=b".
            String[] keyValue = entry.split("=", 2);
            // Every value is stored as a JSON string, including the "true" given for a bare key.
            values.addProperty(keyValue[0], keyValue.length > 1 ? keyValue[1] : "true");
        }
        // The property is set before the fetch so that the fetch sees the new file.
        System.setProperty("firebase.remoteconfig.file", write(values.toString()));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * The database tree from now on; null points the database at a file that cannot be read.
     */
    static void database(String json) {
        System.setProperty("firebase.database.file", json == null ? "missing.json" : write(json));
    }

    private static String write(String content) {
        try {
            File file = File.createTempFile("stand-in", ".json");
            // The files stay until the JVM exits, not just until the test ends.
            file.deleteOnExit();
            Files.writeString(file.toPath(), content);
            return file.getPath();
        } catch (IOException e) {
            // An I/O failure fails the test at once instead of making each caller declare
            // IOException.
            throw new AssertionError(e);
        }
    }
}
