/*
 * Acts as the engine's activity in tests. Activity results reach the SDK listener through
 * onActivityResult, and two static helpers let tests run queued main-thread work and call
 * RuGooglePlay's non-public methods the way native code does.
 */
package melratec.rusdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import melratec.rusdk.rucore.RuActivityListener;
import melratec.rusdk.rugoogleplay.RuGooglePlay;

/**
 * Plays the engine's activity: forwards its results to the SDK's listener, as the engine does.
 */
public class HostActivity extends Activity {
    public RuActivityListener listener;
    public boolean            lastResultClaimed;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // listener has to be set before any result arrives. The claim is kept so tests can check
        // it.
        lastResultClaimed = listener.onActivityResult(requestCode, resultCode, data);
    }

    /** Runs what the SDK's tasks left for the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a method of RuGooglePlay's, private or protected too, as JNI does, then idles. */
    public static void call(RuGooglePlay target, String name, Object... args) throws Exception {
        // Only methods declared on RuGooglePlay itself are searched, and the first matching name
        // is invoked. Overloads are therefore not told apart by argument types.
        for (Method method : RuGooglePlay.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(target, args);
                // Idling here lets the call's task callbacks fire before the test reads results.
                idle();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
