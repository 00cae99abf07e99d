// Stand-in for a heart-rate belt, a device that cannot be had here: it builds the BLE
// advertisement a belt sends (name "Polar H7 <factory id>", heart rate in the last byte of its
// manufacturer data, company 0x006B) and hands it to the scans that are running.
package belt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class HeartRateBelt {

    private final String mFactoryId;
    private final String mAddress;

    public HeartRateBelt(String factoryId, String address) {
        mFactoryId = factoryId;
        mAddress = address;
    }

    public ScanResult advertise(int heartRate) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = ("Polar H7 " + mFactoryId).getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09); // complete local name
        out.write(name, 0, name.length);
        out.write(5);
        out.write(0xFF); // manufacturer specific data: company id (little endian), flags, heart rate
        out.write(0x6B);
        out.write(0x00);
        out.write(0x00);
        out.write(heartRate);
        ScanRecord record = ScanRecord.parseFromBytes(out.toByteArray());
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddress), record, -60, SystemClock.elapsedRealtimeNanos());
    }

    /** Sends one advertisement to each running scan. */
    public void broadcast(int heartRate, Iterable<ScanCallback> scans) {
        for (ScanCallback scan : scans) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertise(heartRate));
        }
    }
}
