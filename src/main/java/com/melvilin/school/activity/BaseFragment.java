/*
 * Abstract fragment base that, in debug builds only, logs on each resume the display metrics seen
 * by the host activity, the fragment's own resources and the ContextHolder context, each as a dp
 * size with its density and the metrics object's hash, to show which of them carry the adapted
 * values.
 */
package com.melvilin.school.activity;

import android.util.DisplayMetrics;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;

public abstract class BaseFragment extends com.cyvirel.quick.ui.fragment.BaseFragment {
    /**
     * Runtime subclass name, used as the log prefix.
     */
    protected String TAG=getClass().getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        if (ContextHolder.DEBUG){
            String prefix=TAG+"[onResume]";

            // The fragment must be attached here, since getActivity is used without a null check.
            DisplayMetrics dm=getActivity().getResources().getDisplayMetrics();
            String format=String.format("Activity DisplayMetrics(%s)--> %s x %s ,density=%s",dm.hashCode(),(int)(dm.widthPixels/dm.density),(int)(dm.heightPixels/dm.density),dm.density);
            Log.i(prefix,format);


            dm=getResources().getDisplayMetrics();
            format=String.format("Fragment DisplayMetrics(%s)--> %s x %s ,density=%s",dm.hashCode(),(int)(dm.widthPixels/dm.density),(int)(dm.heightPixels/dm.density),dm.density);
            Log.i(prefix,format);


            dm=ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
            format=String.format("ContextHolder DisplayMetrics(%s)--> %s x %s ,density=%s",dm.hashCode(),(int)(dm.widthPixels/dm.density),(int)(dm.heightPixels/dm.density),dm.density);
            Log.i(prefix,format);
        }
    }
}
