package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.q.f_2;
import com.google.firebase.t.e_2;
import com.google.firebase.t.g_2;
import com.google.firebase.t.i;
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
        f_2 heartBeat = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                com.google.firebase.q.d_2.b(), Component.of(app, Context.class)).get(f_2.class);
        assertEquals(f_2.a_2.COMBINED, heartBeat.a("fire-x"));
        assertEquals(f_2.a_2.NONE, heartBeat.a("fire-x"));
        assertEquals(f_2.a_2.SDK, heartBeat.a("fire-y"));

        SharedPreferences stored = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        stored.edit().putLong("fire-global", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
        assertEquals(f_2.a_2.GLOBAL, heartBeat.a("fire-x"));
        stored.edit().putLong("fire-global", 0).putLong("fire-x", 0).commit();
        assertEquals(f_2.a_2.COMBINED, heartBeat.a("fire-x"));
    }

    private static g_2 version(String name, String version) {
        return new g_2() {
            public String b() {
                return name;
            }

            public String c() {
                return version;
            }
        };
    }

    @Test
    public void theUserAgent_joinsTheLibraryVersions_thenTheRegisteredOnes() {
        i userAgent = new ComponentRuntime(Runnable::run, Collections.emptyList(), com.google.firebase.t.d_2.b(),
                Component.intoSet(version("fire-core", "20.0.0"), g_2.class)).get(i.class);
        assertEquals("fire-core/20.0.0", userAgent.a());
        e_2.a().b().add(version("fire-installations", "17.0.0"));
        e_2.a().b().add(version("fire-iid", "21.1.0"));
        assertEquals("fire-core/20.0.0 fire-installations/17.0.0 fire-iid/21.1.0", userAgent.a());

        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), com.google.firebase.t.f_2.a());
        assertTrue(com.google.firebase.t.f_2.a().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
