/*
 * Declares the callbacks an activity forwards so SDK bridges can follow its lifecycle, activity
 * results, permission answers, back presses and focus changes. In the tests, HostActivity forwards
 * only onActivityResult, and it keeps the boolean claim that the listener returns.
 */
package melratec.rusdk.rucore;

import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle and result events that the engine's activity forwards to the SDK's bridges.
 */
public interface RuActivityListener {
    void    onActivitySaveInstanceState( Bundle savedInstanceState );
    void    onActivityStart        ();
    void    onActivityStop         ();

    /**
     * Returns true when the listener claims the result of this request code.
     */
    boolean onActivityResult       ( int requestCode, int resultCode, Intent data );
    void    onActivityPause        ();
    void    onActivityResume       ();
    void    onActivityDestroy      ();
    boolean onActivityBackPressed  ();
    void    onRequestPermissionsResult( int in_i32_requestCode, String[] permissions, int[] in_aui32_grantResults );
    void    onWindowFocusChanged   ( boolean hasFocus );
}
