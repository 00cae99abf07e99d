package com.melvilin.school.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import java.util.List;

/**
 * Scans for heart-rate belts over BLE and hands each reading to the lesson member wearing that
 * belt. A belt advertises its name "Polar <model> <factory id>" and, in its manufacturer data
 * (company 0x006B), the current heart rate in the last byte.
 */
public class PolarScanner {

    private static final int POLAR_COMPANY_ID = 0x006B;

    private static PolarScanner sInstance;
    private boolean isStarted;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onAdvertisement(result.getScanRecord());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onAdvertisement(result.getScanRecord());
            }
        }
    };

    public static PolarScanner getInstance() {
        synchronized (PolarScanner.class) {
            if (sInstance == null) {
                sInstance = new PolarScanner();
            }
        }
        return sInstance;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Starts the scan, or restarts it when it runs (the lesson does so every ten minutes, as the
     * system ends long scans). Does nothing while Bluetooth is off; callers ask the user to turn
     * it on first.
     */
    public void startScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return;
        }
        if (isStarted) {
            scanner.stopScan(mScanCallback);
        }
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        isStarted = true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null && isStarted) {
            scanner.stopScan(mScanCallback);
        }
        isStarted = false;
    }

    private BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * A reading closer than LOCAL_BLE_SCANF_VALID_INTERVAL ms to the member's last one is dropped.
     */
    void onAdvertisement(ScanRecord record) {
        if (record == null || record.getDeviceName() == null) {
            return;
        }
        byte[] data = record.getManufacturerSpecificData(POLAR_COMPANY_ID);
        if (data == null || data.length == 0) {
            return;
        }
        String name = record.getDeviceName();
        Lesson4Member member = SessionManager.getInstance().getMemberMap().get(name.substring(name.lastIndexOf(' ') + 1));
        long now = System.currentTimeMillis();
        if (member == null || now - member.getLastUpdateTime() < SpfManager.getInstance().getValue(AppSpfKey.LOCAL_BLE_SCANF_VALID_INTERVAL)) {
            return;
        }
        member.setHeartValue(data[data.length - 1] & 0xFF);
        member.setLastUpdateTime(now);
    }
}
