/*
 * Lists every Language value as a tappable row and highlights the row whose nation code equals the
 * language code stored under LOCAL_CONFIG_LANGUAGE. Tapping a row applies that language as the new
 * locale, opens HomeActivity and finishes this screen. The inner row type reads mLanguageCode,
 * which initView loads from SpfManager. It finds the tapped Language again through the view tag it
 * sets at bind time.
 */
package com.melvilin.school.activity.setting.timezone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.debug.utils.Language;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import java.util.Arrays;
import java.util.List;

public class TimeZoneSettingActivity extends BaseActivity {

    /**
     * Needs no extras; any Context that can start an activity works.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, TimeZoneSettingActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    ToolbarTitleCenter        mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView              mRecyclerView;

    String                    mLanguageCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timezone_setting;
    }

    @Override
    protected void initView(View v, Bundle state) {
        super.initView(v, state);
        // Rows follow the declaration order of the Language values.
        List<Language> list = Arrays.asList(Language.values());
        SingleAdapter<Language> adapter = new SingleAdapter<>(this, list).append(new LayoutItemlLanguage());
        mRecyclerView.setAdapter(adapter.getRecyclerAdapter());

        // If this is null, no nation code equals it and no row is highlighted.
        mLanguageCode = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE);
    }

    class LayoutItemlLanguage extends AbstractLayoutItem<Language, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_language;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = new ViewHolder(view, viewType);
            // One listener, this row type, serves every row; onClick tells rows apart only by the
            // tag set in bindItemData2ViewHolder.
            holder.setOnClickListener(R.id.layout_item, this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Language data) {
            TextView tvLanguage = viewHolder.getView(R.id.tv_name);
            tvLanguage.setText(data.getLanguage());
            // Both branches set the activated state explicitly because holders are reused across
            // rows, so a recycled holder would otherwise keep the previous row's highlight.
            if (data.getNationCode().equals(mLanguageCode)) {
                tvLanguage.setActivated(true);
                viewHolder.getView(R.id.layout_item).setActivated(true);
            } else {
                tvLanguage.setActivated(false);
                viewHolder.getView(R.id.layout_item).setActivated(false);
            }
            // onClick casts this tag back to Language, so it must sit on layout_item, the same
            // view that carries the click listener.
            viewHolder.setTag(R.id.layout_item, data);
        }

        @Override
        public Class<Language> getDataClass() {
            return Language.class;
        }

        @Override
        public void onClick(View view) {
            Language data = (Language) view.getTag();
            // Applies the locale through the application context from ContextHolder, then opens
            // the home screen and finishes so this screen is not left on the back stack.
            LocaleUtils.setNewLocale(ContextHolder.getInstance().getContext(), data);
            HomeActivity.open(TimeZoneSettingActivity.this);
            finish();
        }

        @Override
        public int declareItemType() {
            // Only one row type is declared, and isDeclareItemType accepts every Language, so all
            // rows use item_language.
            return 1;
        }

        @Override
        public boolean isDeclareItemType(Language data) {
            return true;
        }
    }
}
