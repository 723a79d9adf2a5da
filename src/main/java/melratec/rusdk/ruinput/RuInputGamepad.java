/*
 * Keeps a list of connected joystick-class input devices by polling Android's device IDs, not by
 * listening for device events. UpdateGamepadsAvailable rescans through updateBySource, which adds
 * new devices (reading their axis ranges through discoverJoystickInfo), refreshes the ones it
 * already knows and drops those no longer reported. AssignUnusedDevice then hands out Android
 * device IDs in list order, and the GetAxis lookups take such an ID to fetch that device's axis
 * tables.
 */
package melratec.rusdk.ruinput;

import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;
import java.util.Vector;

public class RuInputGamepad {

    //////////////////////////////////////////////////////////////////////////////////////////
    // NESTED CLASSES
    //////////////////////////////////////////////////////////////////////////////////////////
    public class RuInputGamepadDevice
    {
        /**
         * One tracked device; m_bInUse is set once AssignUnusedDevice hands it out and stays set
         * until the entry is removed on disconnect.
         */
        public boolean          m_bInUse = false;
        /**
         * Scratch flag for updateBySource: cleared on every entry at the start of a scan and set
         * again for each device still reported, so entries left unset are removed at the end.
         */
        public boolean          m_bConnected = false;
        public InputDevice      m_device = null;

        /**
         * Parallel arrays where index k holds an axis constant, its minimum and its maximum;
         * discoverJoystickInfo fills them before the entry joins the list.
         */
        public int[]            m_gamepadAxisIndices = null;
        public float[]          m_gamepadAxisMinVals = null;
        public float[]          m_gamepadAxisMaxVals = null;
    };

    /**
     * True only when KeyEvent.keyCodeToString exists at runtime; without it
     * UpdateGamepadsAvailable neither scans nor counts.
     */
    public boolean                  m_bInterfaceAvailable = false;
    /**
     * Devices that report a motion range whose source exactly equals the scanned source sit at the
     * front, so they are assigned first.
     */
    public Vector<RuInputGamepadDevice> m_devices = new Vector<RuInputGamepadDevice>();

    public RuInputGamepad()
    {
        m_bInterfaceAvailable = false;

        try
        {
            // getMethod throws NoSuchMethodException rather than returning null when the method is
            // absent, so the catch is what leaves the flag false.
            if( KeyEvent.class.getMethod("keyCodeToString", Integer.TYPE) != null )
                m_bInterfaceAvailable = true;
        }
        catch(NoSuchMethodException e)
        {
            m_bInterfaceAvailable = false;
        }
    }

    public boolean GetDeviceExists(int in_nId)
    {
        for( int j = 0; j < m_devices.size(); ++j )
        {
            // Matches on the Android device ID, the same value AssignUnusedDevice returns.
            if( m_devices.elementAt(j).m_device.getId() == in_nId )
                return true;
        }
        return false;
    }

    /**
     * Returns the Android ID of the first unassigned entry and marks it assigned, or -1 when every
     * entry is taken or the list is empty; the index argument only appears in the log. With a list
     * [A, B], calls give A's ID, then B's, then -1.
     */
    public int AssignUnusedDevice(int in_nRuGamepadIndex)
    {
        for( int j = 0; j < m_devices.size(); ++j )
        {
            if( m_devices.elementAt(j).m_bInUse == false)
            {
                m_devices.elementAt(j).m_bInUse = true;
                Log.d("RuInputGamepad", "Assigning gamepad to RuGamepadIndex: " + in_nRuGamepadIndex + " Name: " + m_devices.elementAt(j).m_device.getName());
                return m_devices.elementAt(j).m_device.getId();
            }
        }
        return -1;
    }

    public float[] GetAxisMins(int in_nDeviceId)
    {
        for( int j = 0; j < m_devices.size(); ++j )
        {
            if( m_devices.elementAt(j).m_device.getId() == in_nDeviceId)
            {
                // Returns the device's own array, so caller changes show in later lookups; null
                // means the ID is not tracked.
                return m_devices.elementAt(j).m_gamepadAxisMinVals;
            }
        }
        return null;
    }

    public float[] GetAxisMaxes(int in_nDeviceId)
    {
        for( int j = 0; j < m_devices.size(); ++j )
        {
            if( m_devices.elementAt(j).m_device.getId() == in_nDeviceId)
            {
                return m_devices.elementAt(j).m_gamepadAxisMaxVals;
            }
        }
        return null;
    }

    public int[] GetAxisIndices(int in_nDeviceId)
    {
        for( int j = 0; j < m_devices.size(); ++j )
        {
            if( m_devices.elementAt(j).m_device.getId() == in_nDeviceId)
            {
                return m_devices.elementAt(j).m_gamepadAxisIndices;
            }
        }
        return null;
    }

    public int UpdateGamepadsAvailable()
    {
        int nGamepadsNotAssigned = 0;
        // When the probe failed, the list is not refreshed and 0 is returned.
        if( m_bInterfaceAvailable == true )
        {
            updateBySource(InputDevice.SOURCE_JOYSTICK);

            // Counts entries left after the scan that were never handed out, e.g. three connected
            // with one assigned gives 2.
            for( int j = 0; j < m_devices.size(); ++j )
            {
                if( m_devices.elementAt(j).m_bInUse == false )
                    nGamepadsNotAssigned++;
            }
        }
        return nGamepadsNotAssigned;
    }

    public String discoverJoystickInfo(RuInputGamepadDevice in_device, int in_nSource )
    {
        String infoString = "";

        List<InputDevice.MotionRange> motions = in_device.m_device.getMotionRanges();
        infoString += "\tAxes:\n";
        int nUsefulAxes = 0;
        // The first pass only counts ranges whose source equals the requested one exactly, so the
        // arrays can be sized before filling; ranges from other sources are logged as ignored.
        for( InputDevice.MotionRange range: motions ) {
            boolean bFullRange = range.getSource() == in_nSource;
            infoString += "\t\t" + MotionEvent.axisToString(range.getAxis() )
                    + ", Src: " + range.getSource()
                    + ", Range: [" + range.getMin() + ", " + range.getMax() + "]"
                    + (bFullRange ? "" : " - Ignored") +"\n";

            if( bFullRange )
                nUsefulAxes++;
        }
        infoString += "\tNum useful axes found " +  nUsefulAxes + "\n";

        in_device.m_gamepadAxisIndices = new int[nUsefulAxes];
        in_device.m_gamepadAxisMinVals = new float[nUsefulAxes];
        in_device.m_gamepadAxisMaxVals = new float[nUsefulAxes];

        int nUsefulAxes2 = 0;
        for( InputDevice.MotionRange range: motions )
        {
            // The fill pass filters on SOURCE_JOYSTICK; the only caller shown passes that same
            // value, so both passes pick the same ranges and every slot gets written.
            if (range.getSource() != InputDevice.SOURCE_JOYSTICK)
                continue;

            in_device.m_gamepadAxisIndices[nUsefulAxes2] = range.getAxis();
            in_device.m_gamepadAxisMinVals[nUsefulAxes2] = range.getMin();
            in_device.m_gamepadAxisMaxVals[nUsefulAxes2] = range.getMax();

            nUsefulAxes2++;
        }

        return infoString;
    }

    /**
     * Runs in three phases: clear every connected flag, walk all current device IDs to re-mark or
     * add matching devices, then sweep out entries that stayed unmarked; surviving entries keep
     * their assignment flag.
     */
    public void updateBySource( int in_nSource )
    {
        //Reset all to not connected
        for( int j = 0; j < m_devices.size(); ++j )
            m_devices.elementAt(j).m_bConnected = false;

        int[] ids = InputDevice.getDeviceIds();

        for (int i = 0; i < ids.length; i++) {

            InputDevice device = InputDevice.getDevice(ids[i]);
            int src = device.getSources();

            // Source values combine class bits and device bits; stripping SOURCE_CLASS_MASK leaves
            // only the device bits, so the test below matches in_nSource on those bits alone.
            int testSrc = (src & (~InputDevice.SOURCE_CLASS_MASK));

            int anded = testSrc&in_nSource;
            if(anded == 0)
                continue;

            //Do we have this one in our list? If so, mark it as connected again.
            RuInputGamepadDevice pDevice = null;
            for( int j = 0; j < m_devices.size() && pDevice == null; ++j )
            {
                if( m_devices.elementAt(j).m_device.getId() == device.getId() )
                {
                    pDevice = m_devices.elementAt(j);
                    // Replaces the stored InputDevice with the one just fetched for the same ID.
                    pDevice.m_device = device;
                    pDevice.m_bConnected = true;
                    break;
                }
            }

            //New gamepad
            if( pDevice == null )
            {
                pDevice = new RuInputGamepadDevice();
                pDevice.m_device = device;
                pDevice.m_bConnected = true;

                String infoString = "Found joystick (src: " +  testSrc + ") : "
                        + device.getName() + ", ID: " +  device.getId() + "\n";
                infoString += discoverJoystickInfo(pDevice, in_nSource );

                Log.d("RuInputGamepad", infoString);

                List<InputDevice.MotionRange> motions = device.getMotionRanges();
                boolean bHasFullRange = false;
                // Any range whose source exactly equals the requested one puts the device at index
                // 0, ahead of older entries, including earlier devices placed at the front.
                for( InputDevice.MotionRange range: motions ) {
                    if( range.getSource() == in_nSource)
                    {
                        bHasFullRange = true;
                        break;
                    }
                }

                //Prioritize divice with full measure if reported
                if( bHasFullRange )
                    m_devices.insertElementAt( pDevice, 0);
                else
                    m_devices.add(pDevice);
            }
        }

        // j only advances when nothing is removed, because remove shifts the next entry into slot
        // j; removing at 0 from [X, Y] leaves Y at 0 to check next.
        for( int j = 0; j < m_devices.size(); )
        {
            if( m_devices.elementAt(j).m_bConnected == false )
            {
                Log.d("RuInputGamepad","Disconneced Device: " + m_devices.elementAt(j).m_device.getName() + "\n");

                m_devices.remove(j);
            }
            else
            {
                j++;
            }
        }
    }
}
