/*
 * Lets the user write feedback, attach pictures and send both to the server. The camera icon opens
 * a picker dialog, and each picked file is uploaded at once. The URL the server returns is
 * appended to mImageUrlList and shown as a tile placed just before the camera button in the
 * flexbox. Tapping a tile drops it from both the list and the layout. The send button posts the
 * trimmed text together with whatever URLs the list holds at that moment; success shows a toast
 * and closes the screen, and any failure is shown as a snackbar.
 */
package com.melvilin.school.activity.setting.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.model.FileUploadResponse;
import com.melvilin.school.dialog.PicturePickerDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PicturePickerDialog.PicturePickListener {

	@BindView(R.id.toolbar)
	ToolbarTitleCenter mToolbar;
	@BindView(R.id.input_edit)
	TextInputEditText mInputEdit;
	@BindView(R.id.flexbox_layout)
	FlexboxLayout mFlexboxLayout;
	@BindView(R.id.btn_login)
	Button mBtnLogin;
	@BindView(R.id.focus_point)
	ConstraintLayout mFocusPoint;

	/**
	 * Starts this screen from any Context; no extras are passed, so the screen always opens with
	 * empty text and no pictures.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		setTransparentForWindow(mToolbar, true);
	}

	/**
	 * Butter Knife routes both the send button and the camera icon here, and the view ID picks the
	 * action.
	 */
	@OnClick({R.id.btn_login, R.id.iv_camera})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_camera:
				PicturePickerDialog dialog = PicturePickerDialog.getInstance(false);
				// The dialog reports the chosen file back through onResult on this activity.
				dialog.setListener(this);
				showDialog(dialog);
				break;
			case R.id.btn_login:
				sendFeedback();
				break;
		}
	}

	/**
	 * Sends the feedback in one request; pictures are referenced only by the URLs gathered from
	 * earlier uploads, not re-sent as files.
	 */
	private void sendFeedback() {
		ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(FeedbackActivity.this, true)) {

			@Override
			protected void _onNext(EmptyResponse response) {
				ToastUtils.show(R.string.feedback_sent);
				// On success the screen closes, so the text and picture list are discarded with
				// it.
				finish();
			}

			@Override
			protected void _onError(ErrorResponse error) {
				super._onError(error);
				showSnackbar(android.R.id.content, error.getMessage(), 0);
			}
		};

		HttpUtil.request(Api.sendFeedback(mInputEdit.getText().toString().trim(), mImageUrlList), subscriber, mLifecycleSubject);
	}

	@Override
	public void onResult(File file) {
		// Each picked file goes straight to upload; nothing is added to the screen until the
		// server answers with a URL.
		uplaodImage(file);
	}

	private void uplaodImage(File file) {
		ProgressDialogSubscriber<Response<FileUploadResponse>> subscriber = new ProgressDialogSubscriber<Response<FileUploadResponse>>(new LoadingDialog(FeedbackActivity.this, true)) {

			@Override
			protected void _onNext(Response<FileUploadResponse> response) {
				FileUploadResponse body = response.getData();
				// A failed upload adds no tile and no URL, so the list only ever holds URLs the
				// server has returned.
				addImageView2FlexBox(body.getFile_url());
			}

			@Override
			protected void _onError(ErrorResponse error) {
				super._onError(error);
				showSnackbar(android.R.id.content, error.getMessage(), 0);
			}
		};

		HttpUtil.request(Api.uploadFile(file), subscriber, mLifecycleSubject);
	}

	/**
	 * Holds uploaded picture URLs in the order their tiles appear; sendFeedback reads it and
	 * onClick removes from it.
	 */
	List<String> mImageUrlList = new ArrayList<>();

	private void addImageView2FlexBox(String url) {
		mImageUrlList.add(url);
		ViewHolder viewHolder = new ViewHolder(FeedbackActivity.this, R.layout.item_feedback_image, 0);
		ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_image);
		View itemView = viewHolder.getView();
		// The tag carries the URL so onClick can find the matching list entry from the tapped view
		// alone.
		itemView.setTag(url);
		// Only these tiles register the activity as their click listener, so onClick is only ever
		// called with a tile.
		itemView.setOnClickListener(this);
		FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtils.dip2pxWithAdpater(224.0F), DensityUtils.dip2pxWithAdpater(170.0F));
		int margin = DensityUtils.dip2pxWithAdpater(15.0F);
		// Only left and top margins are set, so tiles get spacing from the previous tile and the
		// row above.
		layoutParams.setMargins(margin, margin, 0, 0);
		// insert before the last child (the camera button)
		mFlexboxLayout.addView(itemView, mFlexboxLayout.getChildCount() - 1, layoutParams);
		// The index relies on the camera button staying the last child: with only the button
		// present the count is 1 and the tile goes in at 0.
		PicassoUtils.showPic4Camera(url, imageView);
	}

	@Override
	public void onClick(View v) {
		// 删除
		mImageUrlList.remove(v.getTag());
		// If two tiles share a URL, remove drops only the first equal string, so the list still
		// holds one entry per remaining tile.
		mFlexboxLayout.removeView(v);
	}
}
