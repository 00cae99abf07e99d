/*
 * Shows one lesson of a course in a dialog. The factory puts the course and lesson ids into the
 * arguments, initArguments reads them back, and initView starts a request whose result showPage
 * writes into the labels. The loaded LessonDetail is the shared state: editing hands it to the tip
 * listener, the file link opens its file, and deleting stamps it and sends it back through the
 * edit endpoint. While a request runs the spinner is shown, and the detail content stays hidden
 * until showPage fills it.
 */
package com.melvilin.school.activity.home.course;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.constant.Constant;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.dialog.TipMsgDilaog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.TempUtils;

public class LessonDetailDialog extends TipDialog<LessonDetailDialog> {

    private String mCourseId;
    private String mLessonId;
    /**
     * Null until the detail request succeeds; it is set in showPage and read by the edit, file and
     * delete actions.
     */
    private LessonDetail mLessonDetail;

    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.tv_lesson_name)
    TextView mTvLessonName;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_notify_time)
    TextView mTvNotifyTime;
    @BindView(R.id.tv_target_length)
    TextView mTvTargetLength;
    @BindView(R.id.iv_lesson_color)
    ImageView mIvLessonColor;
    @BindView(R.id.tv_range)
    TextView mTvRange;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_mark)
    TextView mTvMark;
    @BindView(R.id.tv_package)
    TextView mTvPackage;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.progress_view)
    SpinKitView mProgressView;


    /**
     * The bundle keys must match the ones read in initArguments; a missing key leaves that id null
     * there.
     */
    public static LessonDetailDialog getInstange(String courseId, String lessonId) {
        Bundle bundle = new Bundle();
        bundle.putString("id-course", courseId);
        bundle.putString("id-lesson", lessonId);
        LessonDetailDialog dialog = new LessonDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mCourseId = arguments.getString("id-course");
        mLessonId = arguments.getString("id-lesson");
    }

    @Override
    protected void initView(View rootView) {
        // Back press and a touch outside both close the dialog.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Only starts the request; the answer arrives later through the subscriber, so the
        // underline setup below runs before any content is shown.
        getLesson4Course(mCourseId, mLessonId);

        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so the next line turns it back on.
        mTvPackage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPackage.getPaint().setAntiAlias(true);
    }

    @Override
    protected int getLayoutWidth() {
        // The dialog window is 620 by 500 dp, converted to pixels through DensityUtils.
        return DensityUtils.dip2pxWithAdpater(620);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_course_lesson;
    }

    @OnClick({R.id.iv_edit, R.id.iv_close, R.id.iv_delete, R.id.tv_package})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Closes first, then passes the loaded detail to the listener as its argument;
                // with no listener set, the click only closes the dialog.
                dismiss();
                if (mTipListener != null) {
                    mTipListener._onConfirm(mLessonDetail);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_delete:
                // Deletion waits for a confirmation dialog; only its confirm callback runs
                // deleteLesson4Course, and cancel does nothing.
                TipMsgDilaog.Builder builder = TipMsgDilaog.Builder.create();
                showDialog(builder.setContent(ResourceUtils.getString(R.string.t339))
                        .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                        .setRightBtnText(ResourceUtils.getString(R.string.t31))
                        .setTipListener(new TipDialogListener() {
                            @Override
                            public void _onCancel(Object... args) {

                            }

                            @Override
                            public void _onConfirm(Object... args) {
                                deleteLesson4Course();
                            }
                        }).build());
                break;
            case R.id.tv_package:
                //打开文件
                TempUtils.openCoursewareFile(mLessonDetail.getLesson_file());
                break;
            default:
                break;
        }
    }

    /**
     * Called with the data from a successful detail request; fills every label from it and then
     * reveals the content that onStartProgress hid.
     */
    void showPage(LessonDetail lessonDetail) {
        mLessonDetail = lessonDetail;
        mTvLessonName.setText(lessonDetail.getLesson_name());
        // The start time is formatted with a pattern read from resources and the end time with
        // HH:mm, then both are placed into the t235 template.
        mTvTime.setText(ResourceUtils.getString(R.string.t235,
                JodaFormatUtils.formatDate(lessonDetail.getStart_time(), ResourceUtils.getString(R.string.t234)),
                JodaFormatUtils.formatDate(lessonDetail.getEnd_time(), "HH:mm")));

        mTvNotifyTime.setText(ResourceUtils.getString(R.string.t171, lessonDetail.getNotileMinute()));
        mTvTargetLength.setText(ResourceUtils.getString(R.string.t236, lessonDetail.getTargentLengthMinute()));
        // Course type is 1-based: type 1 reads element 0 of COURSE_TYPE_ARRAY and type 2 reads
        // element 1; zero or a negative type shows the literal text error.
        if (lessonDetail.getCourse_type() > 0) {
            mTvCourseName.setText(ResourceUtils.getString(R.string.t237,
                    Constant.ApiConfig.COURSE_TYPE_ARRAY[lessonDetail.getCourse_type() - 1]));
        } else {
            mTvCourseName.setText("error");
        }
        mIvLessonColor.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState
                .bulid(lessonDetail.getColor())));
        mTvRange.setText(ResourceUtils.getString(R.string.t238,
                lessonDetail.getStartRange4Percent(),
                lessonDetail.getEndRange4Percent()));
        mTvClass.setText(ResourceUtils.getString(R.string.t239, lessonDetail.getDept_name()));
        mTvMark.setText(ResourceUtils.getString(R.string.t240, lessonDetail.getLesson_remark()));
        // isEmpty treats both null and an empty path as no file.
        if (TextUtils.isEmpty(lessonDetail.getLesson_file())) {
            //隐藏下载课件文件
            mTvPackage.setVisibility(View.GONE);
        } else {
            mTvPackage.setVisibility(View.VISIBLE);
        }
        mLayoutContent.setVisibility(View.VISIBLE);
    }

    private void getLesson4Course(String courseId, String lessonId) {
        // The progress component swaps the content for the spinner while loading and hides the
        // spinner when done; only showPage shows the content again.
        ProgressDialogSubscriber<Response<LessonDetail>> subscriber =
                new ProgressDialogSubscriber<Response<LessonDetail>>(new ProgressComponent() {
                    @Override
                    public void onStartProgress() {
                        // A null fragment manager means the dialog is not attached to a manager,
                        // so the views are left untouched.
                        if (getFragmentManager() == null) return;
                        mProgressView.setVisibility(View.VISIBLE);
                        mLayoutContent.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void setRequestControll(RequestControll requestControll) {
                    }

                    @Override
                    public void onEndProgress() {
                        if (getFragmentManager() == null) return;
                        mProgressView.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected void _onNext(Response<LessonDetail> response) {
                        showPage(response.getData());
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        // Runs the base error handling, then shows the server's message as a
                        // toast; after a failed load the content stays hidden.
                        super._onError(errorResponse);
                        ToastUtils.show(errorResponse.getMessage());
                    }
                };
        HttpUtil.request(Api.getLessonDetail4Course(courseId, lessonId), subscriber, mLifecycleSubject);
    }

    /**
     * Deletes by editing: the loaded detail gets the org id of the session's account and status 2,
     * and is then sent to the edit endpoint.
     */
    private void deleteLesson4Course() {
        ProgressDialogSubscriber<EmptyResponse> subscriber =
                new ProgressDialogSubscriber<EmptyResponse>(new ProgressComponent() {
                    @Override
                    public void onStartProgress() {
                        // Only the spinner is toggled here; unlike the load, the content stays
                        // visible during the request.
                        mProgressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void setRequestControll(RequestControll requestControll) {
                    }

                    @Override
                    public void onEndProgress() {
                        mProgressView.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected void _onNext(EmptyResponse response) {
                        // On success the dialog closes and the string 5 is posted on the RxBus for
                        // any receivers listening for it.
                        LessonDetailDialog.this.dismiss();
                        RxBus.get().post("5");
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        super._onError(errorResponse);
                        ToastUtils.show(errorResponse.getMessage());
                    }
                };
        mLessonDetail.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        mLessonDetail.setStatus(2);
        HttpUtil.request(Api.editLesson(mLessonDetail), subscriber, mLifecycleSubject);
    }
}
