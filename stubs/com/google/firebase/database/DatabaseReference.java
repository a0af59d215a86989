/*
 * Stand-in for a Firebase Realtime Database location (see FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the tree once and tells the listener on the main looper: the node at this path (null
     * when absent), or onCancelled when the file cannot be read.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try (Reader reader = new FileReader(System.getProperty("firebase.database.file", ""))) {
            DataSnapshot snapshot = new DataSnapshot(nodeAt(JsonParser.parseReader(reader)));
            // This fires once only. Firebase calls the listener again on every later change.
            mainHandler.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            DatabaseError error = new DatabaseError(e.toString());
            mainHandler.post(() -> listener.onCancelled(error));
        }
        return listener;
    }

    private JsonElement nodeAt(JsonElement node) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
            }
        }
        return node;
    }
}
