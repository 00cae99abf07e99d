/*
 * Shows a scannable QR code for OAuth sign-in and, once the scan succeeds, logs in, binds or
 * unbinds an account depending on the action it was created with. initView resets the tip and
 * calls getTicketCode, which fetches a ticket from the server. The ticket goes to
 * WeichatManager.generateQRcode, with this dialog registered as the OAuthListener. The listener
 * callbacks then update the image, and onAuthFinish sends the auth code to login, bindAccount or
 * unbindAccount. Every failure goes through showErrorTip, which reveals the reset button; pressing
 * it restarts from the ticket request. The spinner follows request progress through the
 * ProgressComponent callbacks.
 */
package com.melvilin.school.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.model.SdkTicket;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.manager.WeichatManager;
import com.melvilin.school.widget.FitImageView;

/**
 * 自定义弹窗
 */
public class QRcodeDialog extends TipDialog<QRcodeDialog> implements ProgressComponent, OAuthListener {

    /**
     * Action codes stored under the "action" argument. showNormal picks the tip text by them, and
     * onAuthFinish picks the request. Any other value leaves the tip text as it is and, after a
     * successful auth, is passed to the host's Action2 instead.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_ACCOUNT_BIND = 2;
    public static final int ACTION_ACCOUNT_UNBIND = 3;

    @BindView(R.id.iv_qr_code)
    FitImageView mIvQrCode;
    @BindView(R.id.tv_tip)
    AppCompatTextView mTvTip;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.progress)
    SpinKitView mProgress;
    @BindView(R.id.btn_reset)
    Button mBtnReset;
    /**
     * mAction is read back in initArguments. mListener is set only when the host context
     * implements Action2, and otherwise stays null.
     */
    private int mAction;
    private Action2 mListener;


    /**
     * The action travels in the arguments bundle under the same "action" key that initArguments
     * reads, so it is restored along with the fragment.
     */
    public static QRcodeDialog getInstance(int action) {
        Bundle arguments = new Bundle();
        arguments.putInt("action", action);
        QRcodeDialog fragment = new QRcodeDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional; onAuthFinish calls it only for action values outside the three
        // constants.
        if (context instanceof Action2) {
            mListener = (Action2) context;
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        mAction = bundle.getInt("action");
    }

    @Override
    protected void initView(View view) {
        // Order matters: showNormal sets the initial tip before getTicketCode starts the request
        // that may replace it with an error.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        showNormal();
        getTicketCode();
    }

    private void showNormal() {
        // Returns early once the views are unbound or the dialog is detached, because
        // onAuthGotQrcode also calls this method.
        if (mTvTip == null || isDetached()) return;
        mTvTip.setTextColor(ResourceUtils.getColor(R.color.gray_9B9B9B));
        switch (mAction) {
            case ACTION_LOGIN:
                mTvTip.setText(ResourceUtils.getString(R.string.t270));
                break;
            case ACTION_ACCOUNT_BIND:
                mTvTip.setText(ResourceUtils.getString(R.string.t274));
                break;
            case ACTION_ACCOUNT_UNBIND:
                mTvTip.setText(ResourceUtils.getString(R.string.t275));
                break;
        }
    }

    /**
     * Shared failure display: it swaps in the error image, shows the message in red and reveals
     * the reset button, which is the only retry path in this dialog.
     */
    private void showErrorTip(ErrorResponse response) {
        mIvQrCode.setImageResource(R.drawable.icon_qrcode_error);
        mTvTip.setText(response.getMessage());
        mTvTip.setTextColor(ResourceUtils.getColor(R.color.red_D04102));
        mBtnReset.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_reset)
    public void onViewClicked() {
        // The button stays hidden until the next failure shows it again.
        mBtnReset.setVisibility(View.GONE);
        getTicketCode();
    }

    /**
     * An empty ticket is treated as an error rather than passed on. A request error keeps the
     * server's message but uses ERROR_QR_CODE as the base response.
     */
    private void getTicketCode() {
        ProgressDialogSubscriber<SdkTicket> subscriber = new ProgressDialogSubscriber<SdkTicket>(this) {
            @Override
            protected void _onNext(SdkTicket sdkTicket) {
                if (TextUtils.isEmpty(sdkTicket.getTicket())) {
                    showErrorTip(ErrorResponse.ErrorConstant.ERROR_SDK_TICKET.getErrorResponse());
                    return;
                }
                generateQRcode(sdkTicket.getTicket());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                showErrorTip(ErrorResponse.ErrorConstant.ERROR_QR_CODE.getErrorResponse()
                        .setMessage(response.getMessage()));
            }
        };
        HttpUtil.request(Api.getAuthInfo(), subscriber, mLifecycleSubject);
    }

    /**
     * When WeichatManager returns a drawable it is shown at once; if it returns null, the image is
     * left unchanged. Because this dialog is also passed as the listener, onAuthGotQrcode can
     * still set the image from bytes.
     */
    private void generateQRcode(String ticket) {
        Drawable qrcode = WeichatManager.getInstance().generateQRcode(ticket, this);
        if (qrcode != null) {
            mIvQrCode.setImageDrawable(qrcode);
        }
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        // Skips the update when the dialog is no longer attached. The later call to showNormal
        // clears an earlier red error tip after a retry.
        if (isDetached() || getFragmentManager() == null) return;
        Bitmap bitmap = BitmapUtils.byte2Bimap(bytes);
        mIvQrCode.setImageBitmap(bitmap);
        showNormal();
    }

    @Override
    public void onQrcodeScanned() {
        if (isDetached() || getFragmentManager() == null) return;
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
        // Logged before the attachment check, so the result is recorded even when the dialog has
        // gone.
        Log.e(mTag, "OAuthErrCode=%s, authCode=%s", oAuthErrCode.toString(), s);
        if (isDetached() || getFragmentManager() == null) return;
        // Cancel and every other non-OK code each get their own message. Only OK reaches the
        // dispatch below, where s is the auth code sent to the server.
        if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_Cancel) {
            showErrorTip(ErrorResponse.ErrorConstant.ERROR_USER_CANCEL.getErrorResponse());
            return;
        }
        if (oAuthErrCode != OAuthErrCode.WechatAuth_Err_OK) {
            showErrorTip(ErrorResponse.ErrorConstant.ERROR_UNKNOW.getErrorResponse());
            return;
        }
        if (mAction == ACTION_LOGIN) {
            login(s);
        } else if (mAction == ACTION_ACCOUNT_BIND) {
            bindAccount(s);
        } else if (mAction == ACTION_ACCOUNT_UNBIND) {
            unbindAccount(s);
        } else if (mListener != null) {
            mListener.onCall(mAction, null);
        }
    }

    private void login(String authCode) {
        ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(this) {
            @Override
            protected void _onNext(Response<User> response) {
                // On success the returned user is stored in the session and the home screen opens.
                // The progress dialog is dismissed explicitly before navigating.
                dismissProgressDialog();
                SessionManager.getInstance().login(response.getData());
                HomeActivity.open(QRcodeDialog.this.getActivity());
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showErrorTip(error);
            }
        };
        HttpUtil.request(Api.login4Weichat(authCode), subscriber, mLifecycleSubject);
    }

    /**
     * Bind and unbind close the dialog on success without reading the returned user. On error the
     * dialog stays open with the server message and the reset button.
     */
    private void bindAccount(String s) {
        ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(this) {
            @Override
            protected void _onNext(Response<User> response) {
                QRcodeDialog.this.dismiss();
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showErrorTip(error);
            }
        };
        HttpUtil.request(Api.bindAccount(s, null), subscriber, mLifecycleSubject);
    }

    private void unbindAccount(String s) {
        ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(this) {
            @Override
            protected void _onNext(Response<User> response) {
                QRcodeDialog.this.dismiss();
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showErrorTip(error);
            }
        };
        HttpUtil.request(Api.unbindAccount(s, null), subscriber, mLifecycleSubject);
    }

    /**
     * Empty: this dialog ignores request control.
     */
    @Override
    public void setRequestControll(RequestControll requestControll) {
    }

    @Override
    public void onStartProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndProgress() {
        if (mProgress == null || isDetached()) return;
        mProgress.setVisibility(View.GONE);
    }

    @Override
    protected void initStyle() {
        // Frameless translucent style. The size is fixed by the layout methods below: 430 by 600
        // dp, converted by DensityUtils.dip2pxWithAdpater.
        setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Override
    protected int getLayoutWidth() {
        return DensityUtils.dip2pxWithAdpater(430);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(600);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }
}
