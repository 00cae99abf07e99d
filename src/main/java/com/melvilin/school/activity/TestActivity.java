/*
 * Debug screen that lists two diagnostic actions in a RecyclerView and runs the one the user taps.
 * Each ItemModel pairs a label with an Action. The instance initializer fills mList before any
 * lifecycle method runs, and initView hands that list to a SingleAdapter whose single
 * LayoutItemImpl draws every row. onItemClick then looks the row up by position and calls its
 * Action. One action writes the measured sizes of two text views; the other logs display metrics
 * read from four different sources side by side.
 */
package com.melvilin.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.action.Action;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.SdmsApplication;
import com.melvilin.school.db.User;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.widget.recycler_view.LLMDivider;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, GreenDaoManager.AccountChangeListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_content2)
    TextView mTvContent2;
    /**
     * Backing list shared by the adapter and onItemClick; adapter positions index straight into
     * it, so insertion order here is display order.
     */
    List<ItemModel> mList = new ArrayList<>();

    {
        // Sizes are read at click time, so they show 0 until the views have been laid out; after
        // layout they are pixel sizes such as tv size=(1080,63).
        mList.add(new ItemModel("Tv Content Size", new Action() {
            @Override
            public void onCall(Object obj) {
                mTvContent.setText(String.format("tv size=(%s,%s)", mTvContent.getWidth(), mTvContent.getHeight()));
                mTvContent2.setText(String.format("tv size=(%s,%s)", mTvContent2.getWidth(), mTvContent2.getHeight()));
            }
        }));

        mList.add(new ItemModel("Screen Info", new Action() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onCall(Object obj) {
                // Display metrics are taken from the default display through the window manager of
                // the holder's context, not from this activity.
                WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);

                // Dividing pixels by density gives dp, truncated by the int cast; for example 1080
                // px at density 3.0 logs 360.
                Log.w(mTag, String.format("Window DisplayMetrics(%s)--> %s x %s ,density=%s", dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density));


                DisplayMetrics dm2 = SdmsApplication.getInstance().getResources().getDisplayMetrics();

                Log.w(mTag, String.format("application DisplayMetrics(%s)--> %s x %s ,density=%s", dm2.hashCode(), (int) (dm2.widthPixels / dm2.density), (int) (dm2.heightPixels / dm2.density), dm2.density));


                DisplayMetrics dm3 = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
                Log.w(mTag, String.format("ContextHolder context DisplayMetrics(%s)--> %s x %s ,density=%s", dm3.hashCode(), (int) (dm3.widthPixels / dm3.density), (int) (dm3.heightPixels / dm3.density), dm3.density));


                // getResources() here belongs to the activity itself, the fourth source compared
                // with the window, application and holder values above.
                DisplayMetrics dm4 = getResources().getDisplayMetrics();
                Log.w(mTag, String.format("Activit base context DisplayMetrics(%s)--> %s x %s ,density=%s\n========", dm4.hashCode(), (int) (dm4.widthPixels / dm4.density), (int) (dm4.heightPixels / dm4.density), dm4.density));
            }
        }));
    }

    /**
     * Row model holding the label that LayoutItemImpl shows and the Action run on tap; both are
     * fixed at construction.
     */
    class ItemModel {
        String content;
        Action action;

        public ItemModel(String content, Action action) {
            this.content = content;
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public Action getAction() {
            return action;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);

        setTransparentForWindow();

        // Registered here and removed in onDestroy, so each registration has its matching
        // unregister.
        GreenDaoManager.getInstance().registerAccountChangeListener(this);


        // The menu must be inflated before the lookups, because findItem returns null for ids that
        // are not in the menu and setVisible would then throw.
        mToolbar.inflateMenu(R.menu.menu_edit);
        MenuItem more = mToolbar.getMenu().findItem(R.id.menu_more);
        MenuItem share = mToolbar.getMenu().findItem(R.id.menu_share);
        more.setVisible(true);
        share.setVisible(false);

        // Only one layout item is appended, and its isDeclareItemType accepts every model, so all
        // rows use item_home.
        SingleAdapter adapter = new SingleAdapter<>(this, mList)
                .append(new LayoutItemImpl());

        adapter.setOnItemClickListener(this);


        LLMDivider lLMDivider = new LLMDivider(this, LinearLayoutManager.VERTICAL);
        lLMDivider.setEnableLastItemDivider(true);
        lLMDivider.setDivider(getResources().getDrawable(R.drawable.shape_divider_gray));
        mRecyclerView.addItemDecoration(lLMDivider);
        // The RecyclerView gets the adapter's RecyclerView.Adapter view, not the SingleAdapter
        // object itself.
        mRecyclerView.setAdapter(adapter.getRecyclerAdapter());
    }


    /**
     * Describes the only row type: type id 1, the item_home layout, a plain ViewHolder, and
     * binding that copies the label into the row's own tv_content.
     */
    class LayoutItemImpl extends AbstractLayoutItem<ItemModel, ViewHolder> {

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public boolean isDeclareItemType(ItemModel itemModel) {
            return true;
        }

        @Override
        public int getLayoutId(int itemViewType) {
            return R.layout.item_home;
        }

        @Override
        public Class<ItemModel> getDataClass() {
            return ItemModel.class;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, ItemModel itemModel) {
            viewHolder.setText(R.id.tv_content, itemModel.getContent());
        }
    }


    @Override
    protected void onDestroy() {
        GreenDaoManager.getInstance().unregisterAccountChangeListener(this);
        super.onDestroy();

    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position comes from the adapter and indexes mList directly; the Action receives null
        // because neither action reads its argument.
        mList.get(position).getAction().onCall(null);
    }

    @Override
    public void accountOnChange(User user) {

    }
}
