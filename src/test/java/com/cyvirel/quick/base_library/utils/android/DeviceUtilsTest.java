package com.cyvirel.quick.base_library.utils.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's own address. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /** Wi-Fi switched on but not connected: the address comes from the other interfaces. */
    @Test
    public void unconnectedWifiLeavesTheAddressToTheInterfaces() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        assertEquals(0, wifi.getConnectionInfo().getIpAddress());
        assertEquals(DeviceUtils.getMobileIpAddress(), DeviceUtils.getIpAddress());
    }
}
