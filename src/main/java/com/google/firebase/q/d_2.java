package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory a = new ThreadFactory() {
        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "heartbeat-information-executor");
        }
    };
    private Provider<g_2> b;
    private final Set<e_2> c;
    private final Executor d;

    private d_2(final Context context, Set<e_2> set) {
        // Builds its own single-thread executor (core 0, max 1, 30-second keep-alive) so the
        // worker thread exits when idle; the heartbeat source is created lazily on first get().
        this(new Lazy(() -> g_2.a(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), a));
    }

    /**
     * Registers this class as the f_2 component; it needs a Context and collects every registered
     * e_2 into a set, which may be empty.
     */
    public static Component<f_2> b() {
        return Component.builder(f_2.class).add(Dependency.required(Context.class)).add(Dependency.setOf(e_2.class))
                .factory(container -> new d_2(container.get(Context.class), container.setOf(e_2.class))).build();
    }

    @Override // com.google.firebase.q.f_2
    public f_2.a_2 a(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks use the same timestamp, so the per-SDK and global answers agree on one
        // instant.
        boolean sdkDue = this.b.get().d(str, currentTimeMillis);
        boolean globalDue = this.b.get().c(currentTimeMillis);
        // Order matters: the combined case must be tested before either single case, or a call due
        // on both counts would report only GLOBAL.
        if (sdkDue && globalDue) {
            return f_2.a_2.COMBINED;
        }
        if (globalDue) {
            return f_2.a_2.GLOBAL;
        }
        return sdkDue ? f_2.a_2.SDK : f_2.a_2.NONE;
    }

    /**
     * Package-private so callers can inject a provider and executor directly.
     */
    d_2(Provider<g_2> provider, Set<e_2> set, Executor executor) {
        this.b = provider;
        this.c = set;
        this.d = executor;
    }
}
