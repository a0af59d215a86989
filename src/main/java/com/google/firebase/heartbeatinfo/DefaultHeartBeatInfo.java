/*
 * Decides which heartbeat is due for a tag by asking a heartbeat storage two questions with the
 * current time: is this tag's own heartbeat due, and is the shared global one due. The component
 * factory supplies a Context and the set of HeartBeatConsumer instances. The private constructor
 * wraps storage creation in a Lazy provider and builds a background executor, then hands all three
 * to the package constructor, which only stores them. Each getHeartBeatCode call turns the two
 * answers into one of four codes.
 */
package com.google.firebase.heartbeatinfo;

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

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    /**
     * Gives the executor's worker thread a fixed name so it can be recognised in thread dumps.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "heartbeat-information-executor");
        }
    };
    private Provider<HeartBeatInfoStorage> storageProvider;
    private final Set<HeartBeatConsumer> consumers;
    private final Executor backgroundExecutor;

    private DefaultHeartBeatInfo(final Context context, Set<HeartBeatConsumer> set) {
        // Builds its own single-thread executor (core 0, max 1, 30-second keep-alive) so the
        // worker thread exits when idle; the heartbeat storage is created lazily on first get().
        this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
    }

    /**
     * Registers this class as the HeartBeatInfo component; it needs a Context and collects every
     * registered HeartBeatConsumer into a set, which may be empty.
     */
    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.setOf(HeartBeatConsumer.class))
                .factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class))).build();
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String heartBeatTag) {
        // The time is read once and passed to both checks, so both decisions use the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkDue = this.storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis);
        boolean globalDue = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // Both must be checked first, because a due global heartbeat alone must not hide a due SDK
        // one. For example, true and true gives COMBINED, false and true gives GLOBAL, true and
        // false gives SDK, and false and false gives NONE.
        if (sdkDue && globalDue) {
            return HeartBeatInfo.HeartBeat.COMBINED;
        }
        if (globalDue) {
            return HeartBeatInfo.HeartBeat.GLOBAL;
        }
        return sdkDue ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
    }

    /**
     * This package-level constructor takes the provider, consumers and executor ready-made; the
     * private constructor delegates here.
     */
    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> provider, Set<HeartBeatConsumer> set, Executor executor) {
        this.storageProvider = provider;
        this.consumers = set;
        this.backgroundExecutor = executor;
    }
}
