/*
 * Holds one device as plain fields with a getter and setter for each. isAvailable is the only
 * derived value and reads use_status alone. Api.syncDevices stores the server's copies through
 * GreenDaoManager, and Api.changeDeviceStatus sets use_status once the server accepts a change,
 * then saves the device.
 */
package com.melvilin.school.db;

/**
 * 设备 (table DEVICE; device_id is the key)
 */
public class Device {

    private String device_id;
    private String org_id;
    private String device_factory_id;//BLE id of the belt
    private String device_name;
    private String device_code;
    private String device_model;
    private int device_level;
    private String guarantee;
    private int use_status;//1 enabled, 0 disabled
    private int use_method;

    /**
     * Enabled (use_status 1): the devices GreenDaoManager.findDevice4OrgIdUsing offers for pairing.
     */
    public boolean isAvailable() {
        // Any other value counts as unavailable, including the default 0 of a device whose status
        // was never set.
        return use_status == 1;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getDevice_factory_id() {
        return device_factory_id;
    }

    public void setDevice_factory_id(String device_factory_id) {
        this.device_factory_id = device_factory_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public int getDevice_level() {
        return device_level;
    }

    public void setDevice_level(int device_level) {
        this.device_level = device_level;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public int getUse_status() {
        return use_status;
    }

    /**
     * Setting the field does not persist it; Api.changeDeviceStatus calls this only after the
     * server reply passes check, then saves the device through GreenDaoManager.
     */
    public void setUse_status(int use_status) {
        this.use_status = use_status;
    }

    public int getUse_method() {
        return use_method;
    }

    public void setUse_method(int use_method) {
        this.use_method = use_method;
    }
}
