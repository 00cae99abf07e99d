/*
 * Adds the notices fragment straight into Home's container, waits until its adapter counts 23
 * notices, then lays the list out by hand to read the first row's title.
 */
package com.melvilin.school.activity.home.message;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hosted on Home, the notices list loads its first page, then the rest as it reaches the bottom. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragemntTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void noticesLoadPageByPage() throws Exception {
        HomeActivity home = Backend.signIn();
        final MessageFragemnt messages = MessageFragemnt.getInstance();
        // commitNow attaches the fragment at once, so its view and adapter exist for the wait.
        home.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, messages).commitNow();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only once all 23 seeded notices have reached the adapter.
                return messages.mSingleAdapter.getCount() == 23;
            }
        });
        RecyclerView list = (RecyclerView) messages.getView().findViewById(R.id.recycler_view);
        // Measuring and laying out the list by hand gives it child views that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("心率带充电", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
