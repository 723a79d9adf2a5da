/*
 * Checks gamepad discovery against Robolectric's InputManager. connect() adds a joystick whose
 * single X range is tied to a chosen source. Each test builds a fresh RuInputGamepad, scans with
 * UpdateGamepadsAvailable, claims devices with AssignUnusedDevice and reads their axis arrays.
 */
package melratec.rusdk.ruinput;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputManager;

@RunWith(RobolectricTestRunner.class)
public class RuInputGamepadTest {
    /**
     * Devices are added to the application's InputManager, and the tests show that RuInputGamepad
     * finds them there.
     */
    private final ShadowInputManager input = shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));

    /** A joystick whose X axis is reported by the given source. */
    private void connect(int id, int axisSource) {
        input.addInputDevice(new InputDevice.Builder().setId(id).setName("Pad " + id)
                .setSources(InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, axisSource, -1f, 1f, 0, 0, 0)
                .build());
    }

    @Test
    public void scanAssignAndReadAxes() {
        connect(7, InputDevice.SOURCE_JOYSTICK);
        RuInputGamepad gamepads = new RuInputGamepad();
        // The scan counts joysticks not yet claimed: one here.
        assertEquals(1, gamepads.UpdateGamepadsAvailable());
        assertEquals(7, gamepads.AssignUnusedDevice(0));
        assertTrue(gamepads.GetDeviceExists(7));
        assertArrayEquals(new int[] { MotionEvent.AXIS_X }, gamepads.GetAxisIndices(7));
        assertArrayEquals(new float[] { -1f }, gamepads.GetAxisMins(7), 0f);
        assertArrayEquals(new float[] { 1f }, gamepads.GetAxisMaxes(7), 0f);
        // After the claim nothing is unassigned, so the count drops to 0.
        assertEquals(0, gamepads.UpdateGamepadsAvailable());
    }

    @Test
    public void fullRangeDeviceComesFirstAndNoneIsClaimedTwice() {
        // Device 1 reports its X range under SOURCE_CLASS_JOYSTICK rather than SOURCE_JOYSTICK, so
        // it lists no axes.
        connect(1, InputDevice.SOURCE_CLASS_JOYSTICK);
        connect(2, InputDevice.SOURCE_JOYSTICK);
        RuInputGamepad gamepads = new RuInputGamepad();
        assertEquals(2, gamepads.UpdateGamepadsAvailable());
        assertEquals(0, gamepads.GetAxisIndices(1).length);
        // Device 2, whose axis is listed, is handed out first even though device 1 was added
        // earlier. Once both are claimed, slot 2 gets -1.
        assertEquals(2, gamepads.AssignUnusedDevice(0));
        assertEquals(1, gamepads.AssignUnusedDevice(1));
        assertEquals(-1, gamepads.AssignUnusedDevice(2));
    }

    @Test
    public void disconnectedDeviceIsDroppedOnTheNextScan() {
        connect(3, InputDevice.SOURCE_JOYSTICK);
        connect(4, InputDevice.SOURCE_JOYSTICK);
        RuInputGamepad gamepads = new RuInputGamepad();
        gamepads.UpdateGamepadsAvailable();
        int claimed = gamepads.AssignUnusedDevice(0);
        // After removal the next scan counts only the other device. The removed id no longer
        // exists, and its axis data reads as null.
        input.removeInputDevice(claimed);
        assertEquals(1, gamepads.UpdateGamepadsAvailable());
        assertFalse(gamepads.GetDeviceExists(claimed));
        assertNull(gamepads.GetAxisMins(claimed));
    }
}
