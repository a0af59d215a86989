/*
 * Robolectric tests, run under AppRunner, that build the two Firebase components through a
 * ComponentRuntime and check their results. One test steps heartbeat codes by editing the times
 * held in the "FirebaseAppHeartBeat" SharedPreferences. The other checks that injected library
 * versions come first in the user agent and registrar entries follow. It also checks the Kotlin
 * version detector.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.torvivan.tamilgoodhabits.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(AppRunner.class)
public class FirebaseInternalsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theHeartbeatCode_followsTheStoredTimes() {
        // The Runnable::run executor runs any eager initialisation inline. There are no
        // registrars, and the Context is supplied as a component of its own.
        HeartBeatInfo heartBeat = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                DefaultHeartBeatInfo.component(), Component.of(app, Context.class)).get(HeartBeatInfo.class);
        // With fresh storage both heartbeats are due, giving COMBINED. Asking again for the same
        // tag gives NONE. A new tag, "fire-y", gives SDK only, because the global heartbeat was
        // just used.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-x"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-x"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartBeat.getHeartBeatCode("fire-y"));

        SharedPreferences stored = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        // Setting the "fire-global" time to one day ago makes the global heartbeat due again while
        // "fire-x" is still recent, so the result is GLOBAL.
        stored.edit().putLong("fire-global", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartBeat.getHeartBeatCode("fire-x"));
        // Zeroing both stored times makes both due again, giving COMBINED.
        stored.edit().putLong("fire-global", 0).putLong("fire-x", 0).commit();
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-x"));
    }

    /**
     * Builds an anonymous LibraryVersion with fixed name and version strings.
     */
    private static LibraryVersion version(String name, String version) {
        return new LibraryVersion() {
            public String getLibraryName() {
                return name;
            }

            public String getVersion() {
                return version;
            }
        };
    }

    @Test
    public void theUserAgent_joinsTheLibraryVersions_thenTheRegisteredOnes() {
        // Component.intoSet adds the version to the LibraryVersion set that the publisher's
        // factory requests.
        UserAgentPublisher userAgent = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                DefaultUserAgentPublisher.component(),
                Component.intoSet(version("fire-core", "20.0.0"), LibraryVersion.class)).get(UserAgentPublisher.class);
        assertEquals("fire-core/20.0.0", userAgent.getUserAgent());
        // Entries are added straight to the registrar's set after the publisher exists. The next
        // assertion shows getUserAgent picks them up without a rebuild.
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(version("fire-installations", "17.0.0"));
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(version("fire-iid", "21.1.0"));
        assertEquals("fire-core/20.0.0 fire-installations/17.0.0 fire-iid/21.1.0", userAgent.getUserAgent());

        // The detected version must equal the Kotlin runtime's own version and take the form of
        // three dot-separated numbers.
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion());
        assertTrue(KotlinDetector.detectVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
