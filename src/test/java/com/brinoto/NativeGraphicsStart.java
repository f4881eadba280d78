package com.brinoto;

import android.graphics.BitmapFactory;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The phone's part for native graphics, at each start: a phone's runtime sets up the native graphics' Java class
 * references (file descriptors, nio buffers) on its main thread before the app runs. The host's native graphics set
 * them up on their first use, and on a worker thread (an image decoded in the background) that aborts the JVM
 * ("JniConstants: Class not found"). So a file is decoded here once on the main thread, before the app starts.
 * Robolectric runs this on the main thread as each test's application state is set up
 * (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
public class NativeGraphicsStart implements TestEnvironmentLifecyclePlugin {
    @Override public void onSetupApplicationState() {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        DefaultNativeRuntimeLoader.injectAndLoad(); // as the test environment loads it next
        try {
            File f = File.createTempFile("native-graphics", ".png");
            Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            BitmapFactory.decodeFile(f.getPath());
            f.delete();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
