/*
 * Extends the Robolectric runner with two hooks. Before each test it uses reflection on the
 * sandbox's test environment to turn on content-provider installation, before the default setup
 * runs. Its lifecycle class, after the default per-test setup, stops the custom-tabs connection
 * action from binding and registers every R.raw resource as media the shadow player can open.
 */
package com.torvivan.tamilgoodhabits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, doing what a device does and Robolectric does not: the
 * manifest's content providers are created before the Application's onCreate, the app's raw
 * clips can be played, and no custom-tabs service answers a bind (none is installed).
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is looked up by name on the environment object, since the sandbox exposes
        // that object without a typed interface here. It has to run before super.beforeTest, so
        // the setup that follows sees the flag.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Host.class;
    }

    public static class Host extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // The default setup runs first so the Application exists before it is changed.
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            for (Field clip : R.raw.class.getFields()) {
                Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + ReflectionHelpers.getStaticField(clip));
                // Each clip is given a duration of 1000 ms and a preparation delay of 0.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
    }
}
