/*
 * Second registration screen. It takes the AccountBody from the intent, lets the user pick and
 * upload an avatar, stores the typed name, and passes the body on to InformationStep3Activity. A
 * successful upload writes the returned file URL into the body and shows the picture. The screen
 * listens on RxBus for the string event that InformationStep3Activity posts after a successful
 * registration, and closes itself when that event arrives.
 */
package com.melvilin.school.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.model.FileUploadResponse;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.dialog.PicturePickerDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class InformationStep2Activity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.input_organization)
    TextInputEditText mInputOrganization;
    @BindView(R.id.input_layout_organization)
    TextInputLayout mInputLayoutOrganization;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Read from the intent in initData, filled in here with the avatar URL and real name, then
     * forwarded to the next step.
     */
    AccountBody mAccountBody;


    /**
     * Does nothing when body is null, so the screen never opens without an account body; the extra
     * key must match the one read in initData.
     */
    public static void open(Context context, AccountBody body) {
        if (null == body) {
            return;
        }
        Intent intent = new Intent(context, InformationStep2Activity.class);
        intent.putExtra("body-account", body);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Same key that open writes; the cast relies on the extra being an AccountBody.
        mAccountBody = (AccountBody) intent.getSerializableExtra("body-account");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so this activity stops receiving bus events
        // once it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    // Posted by the next step once registration has succeeded
    @Subscribe
    public void reveiveEvent(String event) {
        // Any other posted string is ignored; only the exact value "1" finishes this screen.
        if (event.equals("1")) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_step2;
    }

    @Override
    protected void initView(View savedInstanceState, Bundle bundle) {
        // Registers reveiveEvent on RxBus; it stays registered until onDestroy.
        RxBus.get().register(this);
        super.initView(savedInstanceState, bundle);
        setTransparentForWindow(mToolbar, true);
        // Gives the keyboard watcher for the organization input the root content view and a -140
        // dp offset converted to pixels.
        watchKeyBoard(R.id.input_organization, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-140.0F)));
        mInputOrganization.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the hint while the field has focus and puts string t40 back when focus
                // leaves.
                if (hasFocus) {
                    mInputOrganization.setHint(null);
                } else {
                    mInputOrganization.setHint(ResourceUtils.getString(R.string.t40));
                }
            }
        });
    }

    /**
     * Created lazily on the first avatar tap and reused afterwards, so its listener is attached
     * only once.
     */
    PicturePickerDialog mPictureSelectDialog;

    @OnClick(R.id.iv_avatar)
    void layoutAvatrasOnclick() {
        if (null == mPictureSelectDialog) {
            mPictureSelectDialog = PicturePickerDialog.getInstance();
            mPictureSelectDialog.setListener(new PicturePickerDialog.PicturePickListener() {
                @Override
                public void onResult(File file) {
                    // Each picked file starts a new upload; the avatar view changes only after the
                    // server returns a URL.
                    uploadAvatar(file);
                }
            });
        }
        showDialog(mPictureSelectDialog);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The trimmed organization input is stored as the real name with no check, so an empty
        // string is forwarded as is.
        mAccountBody.setReal_name(mInputOrganization.getText().toString().trim());
        InformationStep3Activity.open(this, mAccountBody);
    }


    /**
     * On success the server's file URL becomes the body's avatar and is loaded into the round
     * avatar view; on failure the error message goes to a snackbar and the body keeps its previous
     * avatar.
     */
    private void uploadAvatar(File file) {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Response<FileUploadResponse>>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(Response<FileUploadResponse> response) {
                mAccountBody.setAvatar(response.getData().getFile_url());
                PicassoUtils.showPic4Avatar(mAccountBody.getAvatar(), mIvAvatar);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                showSnackbar(android.R.id.content, response.getMessage(), 0);
            }
        };
        // The activity's lifecycle subject is passed along with the request and its subscriber.
        HttpUtil.request(Api.uploadFile(file), subscriber, mLifecycleSubject);
    }

}
