/*
 * Lists lessons that match a search keyword and pages through them 20 at a time. initView wires
 * the list, its divider, the load-more footer and the loading dialog. setKeyWord then starts
 * requestFirstHttp, which resets to page 1 and replaces the list; a load-more event calls
 * loadMoreHttp, which appends the next page. Both requests share pageIndex and mKeyword, and the
 * total count in each response decides whether more pages remain. Tapping a lesson opens its
 * detail dialog, and confirming there opens the edit dialog.
 */
package com.melvilin.school.activity.home.course;

import android.graphics.Point;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.Lesson4CourseBody;
import com.melvilin.school.activity.home.course.model.Lesson4CourseList;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.activity.home.course.model.LessonItem;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.BaseSubscriber;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.loadmore.LoadMoreContainer;
import com.melvilin.school.widget.loadmore.LoadMoreEventListener;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.recycler_view.LLMDivider;

public class SearchResultFragment extends ClassFragment {
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    SingleAdapter<LessonItem> mSingleAdapter;

    /**
     * 1-based number of the page last requested. requestFirstHttp resets it, loadMoreHttp advances
     * it, and a failed load-more rolls it back.
     */
    private int pageIndex;
    private String mKeyword;

    /**
     * Created in initView and used as the progress component only by the first-page request.
     */
    LoadingDialog mLoadingDialog;



    public static SearchResultFragment getInstance() {
        return new SearchResultFragment();
    }

    /**
     * Needs initView to have run first: the request uses mLoadingDialog, and its result goes to
     * mSingleAdapter, and both are created there.
     */
    public void setKeyWord(String keyword){
        mKeyword = keyword;
        requestFirstHttp(mLoadingDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LLMDivider divider = new LLMDivider(getActivity(), LinearLayoutManager.VERTICAL);
        // No divider is drawn below the last row.
        divider.setEnableLastItemDivider(false);
        divider.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(divider);

        mSingleAdapter = new SingleAdapter<>(getActivity(), null);
        mSingleAdapter.append(new LayoutItemSearch());
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // Load-more events fetch the next page through loadMoreHttp.
        mLoadmoreContainer.setEventListenerListenner(new LoadMoreEventListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreHttp();
            }
        });
        // The container and the RecyclerView share one adapter, so appended pages appear in the
        // list the container manages.
        mLoadmoreContainer.setAdapter(mSingleAdapter);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        mLoadingDialog = new LoadingDialog(getActivity(),true);

        mSingleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                LessonItem data = mSingleAdapter.getItem(pos);
                // On confirm, the detail dialog passes a LessonDetail as the first argument. That
                // opens LessonEditDialog with the course list held by mParent, positioned at
                // mParent's show point.
                showDialog(LessonDetailDialog.getInstange(data.getCourse_id(),data.getLesson_id()).setTipListener(new TipDialog.TipDialogListener() {
                    @Override
                    public void _onConfirm(Object... objects) {
                        Point point = mParent.getShowPoint();
                        showDialog(LessonEditDialog.getInstance((LessonDetail) objects[0],mParent.getCourseList(),point.x,point.y));
                    }

                    @Override
                    public void _onCancel(Object... objects) {

                    }
                }));
            }
        });

    }


    private void requestFirstHttp(ProgressComponent progressComponent) {
        // Every new search starts again at page 1, and its result replaces all earlier pages.
        pageIndex = 1;
        ProgressDialogSubscriber<Response<Lesson4CourseList>> subscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(progressComponent) {
            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(Response<Lesson4CourseList> response) {
                mSingleAdapter.setDataSource(response.getData().getLesson_list());
                // An empty result hides the whole list container, footer included.
                if (mSingleAdapter.getCount() == 0) {
                    mLoadmoreContainer.setVisibility(View.GONE);
                    return;
                }
                mLoadmoreContainer.setVisibility(View.VISIBLE);
                // For example, a total of 45 after a first page of 20 means more remain, so
                // loading more stays enabled; a total of 12 with 12 shown ends paging at once.
                if (response.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                    mLoadmoreContainer.onReachBottom();
                }
            }
        };
        Lesson4CourseBody body = new Lesson4CourseBody();
        body.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        body.setPage_index(pageIndex);
        // The page size must match the one in loadMoreHttp, or page numbers would skip or repeat
        // rows.
        body.setPage_size(20);
        body.setKeyword(mKeyword);
        HttpUtil.request(Api.getLesson4Course(body), subscriber, mLifecycleSubject);
    }

    private void loadMoreHttp() {
        // Incremented before the request so the body asks for the next page; after the first page
        // this gives 2.
        ++pageIndex;
        BaseSubscriber<Response<Lesson4CourseList>> subscriber = new BaseSubscriber<Response<Lesson4CourseList>>() {
            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(ErrorResponse error) {
                // Undoes the increment so the next attempt asks for the same page again.
                --pageIndex;
                mLoadmoreContainer.loadMoreError(1, error.getMessage());
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(Response<Lesson4CourseList> response) {
                mSingleAdapter.addAll(response.getData().getLesson_list());
                // For example, with a total of 45, page 3 brings the count to 45, which ends
                // paging and shows the no-more tip; after page 2 the count is 40, so more can
                // still load.
                if (response.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                    mLoadmoreContainer.setTipsNoMore(true);
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }
        };
        Lesson4CourseBody body = new Lesson4CourseBody();
        body.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        body.setPage_index(pageIndex);
        body.setPage_size(20);
        body.setKeyword(mKeyword);
        HttpUtil.request(Api.getLesson4Course(body), subscriber, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

 /**
  * The only layout item of the search list: every LessonItem renders as one item_lesson_search
  * row.
  */
 class LayoutItemSearch extends AbstractLayoutItem<LessonItem, ViewHolder> {
        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }
        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, LessonItem data) {
            // The date shows day/month and the short weekday name. The time line joins a start
            // time carrying the half-day marker with the end time in HH:mm.
            viewHolder.setText(R.id.tv_date, JodaFormatUtils.formatDate(data.getStart_time(), "dd/MM E"));
            viewHolder.setText(R.id.tv_time, ResourceUtils.getString(R.string.t235, JodaFormatUtils.formatDate(data.getStart_time(), "aaa HH:mm"), JodaFormatUtils.formatDate(data.getEnd_time(), "HH:mm")));
            viewHolder.setText(R.id.tv_class,data.getLesson_name());
        }
        @Override
        public Class<LessonItem> getDataClass() {
            return LessonItem.class;
        }
        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_lesson_search;
        }

        @Override
        public boolean isDeclareItemType(LessonItem lessonItem) {
            return true;
        }
    }
}
