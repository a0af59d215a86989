/*
 * A content provider that exists only to capture a context when the system creates it. Other code
 * can then reach the app context through getAppContext and a main-thread executor through
 * getExecutor. All its query and modification methods serve no data: they return null or 0.
 */
package com.torvivan.tamilgoodhabits.utils.content_provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.torvivan.tamilgoodhabits.helpers.AdsLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class ContextInitializer extends ContentProvider {

    /**
     * Starts out empty, so getAppContext returns null until onCreate has run. A weak reference
     * does not keep the context alive.
     */
    private static WeakReference<Context> contextRef = new WeakReference<>(null);

    public static Context getAppContext() {
        return contextRef.get();
    }

    public static Executor getExecutor(){
        // Needs onCreate to have run first, since it passes on whatever getAppContext returns.
        return ContextCompat.getMainExecutor(getAppContext());
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        contextRef = new WeakReference<>(getContext());
        AdsLogger.log("Content Provider Context Initialised");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
