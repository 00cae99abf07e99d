/*
 * Drives Home's device tab through Robolectric against the Backend rule. The first test reads the
 * four seeded device rows, flips the sort direction, changes the sort key, and filters the list by
 * search. The second test disables one device and enables another through each row's button and
 * its confirmation fragment. It checks each change in three places: the row's colour and button
 * text, the server's record through Api.getDevice, and the local GreenDao lists of devices in use
 * and free. Both tests start from Backend.signIn and find views by id through the Ui helpers.
 */
package com.melvilin.school.activity.home.device;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.db.Device;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.manager.GreenDaoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's device tab, sorted and searched; a device disabled and enabled. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * JUnit applies this rule around each test, so each test starts from the same seeded state.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void devicesSortAndSearch() throws Exception {
        HomeActivity home = Backend.signIn();
        View tab = Ui.openTab(home, R.id.radio_tab6, Tab6Fragemnt.class).getView();
        // Ui.rows is given 4, the seeded device count. The parent of the first name view is the
        // whole row, and its texts are read in layout order.
        View row = (View) Ui.rows(tab, R.id.tv_device_name, 4).get(0).getParent();
        assertEquals(Arrays.asList("心率带01", "设备ID：1A2B3C01", "设备编号：01", "停用"), Ui.texts(Ui.layout(row)));
        // Row 4's button starts at 启用, unlike row 1's 停用. The second test relies on this when it
        // toggles index 3 and expects 停用.
        assertEquals("启用", Ui.column(tab, R.id.btn_delete).get(3));

        // One tap reverses the default order by device number, so 01 to 04 becomes 04 to 01.
        tab.findViewById(R.id.iv_sort).performClick();
        assertEquals(Arrays.asList("设备编号：04", "设备编号：03", "设备编号：02", "设备编号：01"), Ui.column(tab, R.id.tv_device_number));
        tab.findViewById(R.id.segment_device_id).performClick();
        // After the key changes to device ID, one more tap puts the lowest ID first.
        tab.findViewById(R.id.iv_sort).performClick();
        assertEquals("设备ID：1A2B3C01", Ui.column(tab, R.id.tv_device_id).get(0));

        // The fragment 03 of a number leaves exactly one row.
        Ui.search(tab, "03");
        Ui.rows(tab, R.id.tv_device_name, 1);
        assertEquals("心率带03", Ui.column(tab, R.id.tv_device_name).get(0));
        Ui.search(tab, "心率表");
        // A term that matches no device leaves no loadmore_container view in the list.
        Ui.rows(tab, R.id.loadmore_container, 0);
    }

    /**
     * Keeps the query's order, so assertEquals on the result also checks the order the database
     * returns.
     */
    private static List<String> ids(List<Device> devices) {
        List<String> ids = new ArrayList<>();
        for (Device d : devices) {
            ids.add(d.getDevice_id());
        }
        return ids;
    }

    /** Taps the row's button, confirms, and waits for the button to offer the other action. */
    private static void toggle(final Tab6Fragemnt fragment, final int row, final String offered) throws Exception {
        // row indexes the btn_delete views found in the tab's layout, in layout order.
        Ui.click(Ui.views(Ui.layout(fragment.getView()), R.id.btn_delete).get(row));
        // The confirmation is taken as the tab's first child fragment, so no other child fragment
        // may be open when toggle is called.
        Fragment tip = fragment.getChildFragmentManager().getFragments().get(0);
        tip.getView().findViewById(R.id.btn_right).performClick();
        // The button text does not change at once, so this polls until the button at the same
        // index shows the offered action.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offered.equals(Ui.column(fragment.getView(), R.id.btn_delete).get(row));
            }
        });
    }

    @Test
    public void disabledDeviceIsNoLongerOfferedForPairing() throws Exception {
        HomeActivity home = Backend.signIn();
        // the sync keeps the org's devices for pairing
        home.findViewById(R.id.iv_message).performClick();
        // Three devices in use means four seeded devices, with d4 (row 4) disabled from the start.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GreenDaoManager.getInstance().findDevice4OrgIdUsing().size() == 3;
            }
        });
        Tab6Fragemnt fragment = Ui.openTab(home, R.id.radio_tab6, Tab6Fragemnt.class);
        Ui.rows(fragment.getView(), R.id.tv_device_name, 4);
        // Disabling row 0 (device 01, d1) turns its button to 启用.
        toggle(fragment, 0, "启用");
        TextView name = (TextView) Ui.views(Ui.layout(fragment.getView()), R.id.tv_device_name).get(0);
        // A disabled row draws its name in gray_9B9B9B.
        assertEquals(ResourceUtils.getColor(R.color.gray_9B9B9B), name.getCurrentTextColor());
        assertEquals(Arrays.asList("启用", "停用", "停用", "启用"), Ui.column(fragment.getView(), R.id.btn_delete));
        // The server's record for 1A2B3C01 now has use_status 0.
        assertEquals(0, Api.getDevice(1, "org-1", "1A2B3C01").toBlocking().first().getData().getDevice_list().get(0).getUse_status());
        // The local in-use list has dropped d1 and keeps d2 and d3 in order.
        assertEquals(Arrays.asList("d2", "d3"), ids(GreenDaoManager.getInstance().findDevice4OrgIdUsing()));

        // Enabling row 3 adds d4 back to the in-use list, and d1 is left as the only free device.
        toggle(fragment, 3, "停用");
        assertEquals(Arrays.asList("d2", "d3", "d4"), ids(GreenDaoManager.getInstance().findDevice4OrgIdUsing()));
        assertEquals(Arrays.asList("d1"), ids(GreenDaoManager.getInstance().findDevice4OrgIdFree()));
    }
}
