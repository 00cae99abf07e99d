/*
 * Starts PolarScanner and feeds its registered scan callback a belt advertisement built by
 * HeartRateBelt. The scanner must find the wearer through SessionManager's member map, whose keys
 * are the factory ids in the belt names. It writes the heart rate and update time on that
 * Lesson4Member only. A second reading inside the valid interval is dropped. Stopping the scan
 * must unregister every callback from the shadow LE scanner.
 */
package com.melvilin.school.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belt.HeartRateBelt;

@RunWith(RobolectricTestRunner.class)
public class PolarScannerTest {

    /** A belt's advertisement gives the heart rate of the student wearing it, and no one else's. */
    @Test
    public void beltAdvertisementGivesItsWearersHeartRate() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is switched on, so the scan starts against an enabled adapter.
        shadowOf(adapter).setEnabled(true);
        Lesson4Member wearer = new Lesson4Member();
        Lesson4Member other = new Lesson4Member();
        wearer.setHeartValue(-1);
        other.setHeartValue(-1);
        SessionManager.getInstance().getMemberMap().put("1A2B3C01", wearer);
        SessionManager.getInstance().getMemberMap().put("1A2B3C02", other);

        PolarScanner.getInstance().startScan();
        assertTrue(PolarScanner.getInstance().isStarted());
        // getScanCallbacks returns the callbacks startScan registered with the shadow scanner, so
        // the advertisement reaches the scanner's own callback.
        new HeartRateBelt("1A2B3C01", "00:11:22:33:44:01").broadcast(131, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(131, wearer.getHeartValue());
        assertEquals(0, other.getHeartValue());
        assertTrue(System.currentTimeMillis() - wearer.getLastUpdateTime() < 1000);

        // a second reading within LOCAL_BLE_SCANF_VALID_INTERVAL is dropped
        new HeartRateBelt("1A2B3C01", "00:11:22:33:44:01").broadcast(90, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        assertEquals(131, wearer.getHeartValue());
        PolarScanner.getInstance().stopScan();
        // The shadow scanner's callback list must be empty again, so no callback is left behind
        // after stopScan.
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
