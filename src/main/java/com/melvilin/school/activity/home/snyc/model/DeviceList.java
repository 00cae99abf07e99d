/*
 * Data subtype carrying a list of Device rows. device_list has no setter and stays null until
 * something writes it.
 */
package com.melvilin.school.activity.home.snyc.model;

import com.melvilin.school.db.Device;
import com.melvilin.school.http.model.Data;

import java.util.List;

public class DeviceList extends Data {

    List<Device> device_list;

    public List<Device> getDevice_list() {
        return device_list;
    }
}
