/*
 * Shows the profile of the account that SessionManager holds for editing, and lets the user change
 * it field by field before saving it in one request. Tapping a row opens a picture picker, a
 * text-edit screen, a single-choice gender dialog or a date picker, and each result is written
 * into mAccount and its TextView at once. A picked avatar is uploaded straight away, but only its
 * returned URL is kept locally. The confirm button sends the whole mAccount through updateAccount
 * and redraws the page from the returned user.
 */
package com.melvilin.school.activity.setting.person;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.model.FileUploadResponse;
import com.melvilin.school.activity.setting.TextChangeActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.PicturePickerDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.joda.time.DateTime;

public class PersonSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_school)
    TextView mTvSchool;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_label_name)
    TextView mTvLabelName;
    @BindView(R.id.tv_label_city)
    TextView mTvLabelCity;
    @BindView(R.id.tv_label_school)
    TextView mTvLabelSchool;
    @BindView(R.id.tv_label_class)
    TextView mTvLabelClass;


    /**
     * Account being edited. Every change on this screen mutates it, and after a successful save
     * showPage replaces it with the user returned by updateAccount.
     */
    User mAccount;

    /**
     * Starts the screen with no extras, because initData takes the account from SessionManager
     * instead.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PersonSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_setting;
    }


    @Override
    protected void initData(Intent intent) {
        super.initData(intent);

        // initView passes this straight to showPage, which dereferences it, so the session must
        // hold an edit account before the screen opens.
        mAccount = SessionManager.getInstance().getEditAccount();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setTransparentForWindow(mToolbar, true);

        showPage(mAccount);
    }

    /**
     * Makes the given user the current mAccount and copies its avatar and six text fields into the
     * views. The label views are left untouched.
     */
    private void showPage(User account) {
        mAccount = account;

        PicassoUtils.showPic4Avatar(mAccount.getAvatar(), mIvAvatar);
        mTvName.setText(mAccount.getReal_name());
        mTvSex.setText(mAccount.getGender4Str());
        mTvBirthday.setText(mAccount.getBirthday());
        mTvCity.setText(mAccount.getUser_address());
        mTvSchool.setText(mAccount.getOrg_name());
        mTvClass.setText(mAccount.getDeptName());

    }

    @OnClick({R.id.layout_avatar, R.id.layout_name, R.id.layout_sex, R.id.layout_birthday, R.id.layout_city, R.id.layout_school, R.id.layout_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar:
                // Built on the first tap and reused afterwards, so the listener that forwards the
                // chosen file to uploadAvatar is attached only once.
                if (mPictureSelectDialog == null) {
                    mPictureSelectDialog = com.melvilin.school.dialog.PicturePickerDialog.getInstance();
                    mPictureSelectDialog.setListener(new com.melvilin.school.dialog.PicturePickerDialog.PicturePickListener() {
                        @Override
                        public void onResult(File file) {
                            uploadAvatar(file);
                        }
                    });
                }

                showDialog(mPictureSelectDialog);
                break;
            case R.id.layout_name:
                // Request code 16 sends the edited text back to the name case in onActivityResult.
                // The row's label text and the current name are passed along with it.
                TextChangeActivity.open(16, this, mTvLabelName.getText().toString(), mAccount.getReal_name(), ResourceUtils.getString(R.string.t71));
                break;
            case R.id.layout_sex:
                String[] items = new String[]{ResourceUtils.getString(R.string.t67), ResourceUtils.getString(R.string.t68)};

                // The dialog index is the gender minus one, so a stored gender of 2 preselects
                // index 1, while 0 or a negative value falls back to index 0. The index is kept in
                // the view tag so that all three dialog listeners can share it.
                if (mAccount.getGender() > 0) {
                    mTvSex.setTag(mAccount.getGender() - 1);
                } else {
                    mTvSex.setTag(0);
                }

                new AlertDialog.Builder(this, R.style.AppTheme_SystemDialog)
                        .setSingleChoiceItems(items, (int) mTvSex.getTag(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the highlighted choice. The account changes when
                                // the positive button is pressed, so cancelling leaves it as it
                                // was.
                                mTvSex.setTag(which);
                            }
                        })
                        .setPositiveButton(ResourceUtils.getString(R.string.t31), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Maps the index back to the stored value: index 0 becomes gender
                                // 1, and index 1 becomes gender 2.
                                mAccount.setGender(((int) mTvSex.getTag()) + 1);
                                mTvSex.setText(mAccount.getGender4Str());
                            }
                        })
                        .setNegativeButton(ResourceUtils.getString(R.string.t30), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            case R.id.layout_birthday:
                // The picker opens on the stored birthday. Joda months run from 1 to 12, but the
                // picker's months run from 0 to 11, so the month is lowered by one below.
                DateTime dateTime = mAccount.getBirthday4DateTime();

                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Months arrive zero-based, so one is added back. The parts are not
                        // zero-padded: year 2001, monthOfYear 2 and day 5 give "2001-3-5".
                        String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mAccount.setBirthday(birthday);
                        mTvBirthday.setText(birthday);
                    }
                }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();
                break;
            case R.id.layout_city:
                // Request code 17 sends the edited address back to the city case in
                // onActivityResult.
                TextChangeActivity.open(17, this, mTvLabelCity.getText().toString(), mAccount.getUser_address(), ResourceUtils.getString(R.string.t72));
                break;
            case R.id.layout_school:
                break;
            case R.id.layout_class:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes 16..19 come from TextChangeActivity
        if (requestCode >= 16 && requestCode <= 19 && data != null) {
            // Reads the edited text from the "str-content" extra. The request code decides which
            // row and which account field receive it.
            String resultStr = data.getStringExtra("str-content");
            switch (requestCode) {
                case 16:
                    mTvName.setText(resultStr);
                    mAccount.setReal_name(resultStr);
                    break;
                case 17:
                    mTvCity.setText(resultStr);
                    mAccount.setUser_address(resultStr);
                    break;
                case 18:
                    mTvSchool.setText(resultStr);
                    mAccount.setOrg_name(resultStr);
                    break;
                case 19:
                    mTvClass.setText(resultStr);
                    break;
            }
        }
    }


    PicturePickerDialog mPictureSelectDialog;

    /**
     * Uploads the chosen picture at once while a loading dialog is shown. On success only the
     * returned file URL is stored in mAccount and displayed, so it is sent with the rest of the
     * account only when the confirm button calls updateAccount.
     */
    private void uploadAvatar(File file) {
        ProgressDialogSubscriber<Response<FileUploadResponse>> subscriber = new ProgressDialogSubscriber<Response<FileUploadResponse>>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(Response<FileUploadResponse> accountResponse) {
                final String fileUrl = accountResponse.getData().getFile_url();
                mAccount.setAvatar(fileUrl);
                PicassoUtils.showPic4Avatar(mAccount.getAvatar(), mIvAvatar);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                // After the base subscriber's own handling, the error message is shown in a
                // snackbar on the content view.
                showSnackbar(android.R.id.content, errorResponse.getMessage(), 0);
            }
        };

        HttpUtil.request(Api.uploadFile(file), subscriber, mLifecycleSubject);
    }

    /**
     * Saves every pending edit in one request. Apart from the avatar file, nothing changed on this
     * screen is sent before this.
     */
    @OnClick(R.id.btn_corfim)
    public void onViewClicked() {
        updateAccount(mAccount);
    }

    private void updateAccount(User account) {
        ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(Response<User> accountResponse) {
                // The page is redrawn from the returned user, which also becomes mAccount for any
                // further edits.
                showPage(accountResponse.getData());

                showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t70), 0);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(android.R.id.content, errorResponse.getMessage(), 0);
            }
        };

        HttpUtil.request(Api.updateAccount(account), subscriber, mLifecycleSubject);
    }

}
