/*
 * Specialises PreferenceLogFragment for the app's shared preferences. It supplies the SpfManager
 * instance as the preference manager, the key array from AppSpfKey.KeyGroup's ALL, and the title
 * "Preference".
 */
package com.cyvirel.quick.debug;

import android.view.View;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

public class SpfFragment extends PreferenceLogFragment {

    /**
     * Returns a new fragment on each call, not a shared one.
     */
    public static SpfFragment getInstance() {
        return new SpfFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Log.i(mTag, "SpfFragment:initview");
        // mAdapter must already exist when super.initView returns, because the click listener is
        // attached to it right after. A click reads the row's model and returns when it is null.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LogItemModel logItemModel = mAdapter.getItem(position);
                if (logItemModel == null) {
                    return;
                }

            }
        });
    }

    @Override
    protected PreferenceManager initPrefMananger() {
        return SpfManager.getInstance();
    }

    @Override
    protected PreferenceKey[] initPrefKey() {
        // Builds a new KeyGroup on each call and returns its ALL array.
        return new AppSpfKey.KeyGroup().ALL();
    }

    @Override
    public String getTitle() {
        return "Preference";
    }


}
