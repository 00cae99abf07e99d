/*
 * Bottom dialog that lets the user pick a picture from the album or take one with the camera,
 * optionally crops it to a 200-pixel square, and hands the resulting File to a
 * PicturePickListener. Each button starts an external activity with its own request code;
 * onActivityResult routes the result to a handler, which either finishes or chains into startCrop,
 * whose result comes back through the same method. mCameraFile and mCropFile carry the output
 * paths between a launch and its result, and isCrop, read from the arguments, decides whether
 * cropping happens. Register the listener with setListener before results arrive, or the file is
 * dropped.
 */
package com.melvilin.school.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.debug.utils.FileProviderUtils;
import com.melvilin.school.R;
import com.melvilin.school.utils.io.MediaUtils;

import java.io.File;

/**
 * 选择图片 Dialog
 */
public class PicturePickerDialog extends BottomDialogFragment {
    /**
     * Fixed names, so each capture or crop reuses the same file name in the cache image directory.
     */
    private static final String AVATARS_CAMERA_PNG = "avatars_camera.png";
    private static final String AVATARS_CROP_PNG = "avatars_crop.png";
    /**
     * Three distinct codes let onActivityResult tell camera, album and crop results apart.
     */
    private static final int REQUEST_CODE_CAMERA = 13;
    private static final int REQUEST_CODE_ALBUM = 14;
    private static final int REQUEST_CODE_CROP = 15;
    /**
     * Requested crop output in pixels per side: 200 x 200.
     */
    private static final int CROP_SIZE = 200;
    private PicturePickListener mListener;
    private File mCameraFile;
    private File mCropFile;

    /**
     * Whether a picked or captured picture goes through the crop screen before being reported.
     */
    private boolean isCrop;

    public static PicturePickerDialog getInstance() {
        return getInstance(true);
    }

    public static PicturePickerDialog getInstance(boolean isNeedCrop) {
        PicturePickerDialog dialog = new PicturePickerDialog();
        Bundle args = new Bundle();
        args.putBoolean("arg-iscrop", isNeedCrop);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        // Defaults to true when the key is absent.
        isCrop = args.getBoolean("arg-iscrop", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picture_select;
    }

    @Override
    protected void initView(View contentView) {

    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismissDialog();
    }

    @OnClick(R.id.btn_album)
    void clickAlbum() {
        startAlbum();
    }

    @OnClick(R.id.btn_camera)
    void clickCamera() {
        startCamera();
    }

    //启动相册
    private void startAlbum() {
        // A Context is needed for the package manager; a detached dialog does nothing.
        if (getContext() == null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // If no app can handle the request, nothing is launched and the dialog just stays open.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    //启动相机
    private void startCamera() {
        if (getContext() == null) return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into this file, which onCameraResult later checks.
        mCameraFile = FileUtils.defindFile(DirEnum.EXTERNAL_SD_CACHE_IMAGE, AVATARS_CAMERA_PNG);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProviderUtils.getFileProviderUriForFile(mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        intent.putExtra("noFaceDetection", true);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored and leaves the dialog open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {
                onCameraResult();
                break;
            }
            case REQUEST_CODE_ALBUM: {
                onAlbumResult(data);
                break;
            }
            case REQUEST_CODE_CROP: {
                onCropResult();
                break;
            }
        }
    }

    private void onCameraResult() {
        // No file, a missing file or an empty one means the camera saved nothing, so nothing is
        // reported.
        if (mCameraFile == null || !mCameraFile.exists() || mCameraFile.length() == 0) {
            return;
        }

        // Without cropping, the captured file itself is the result.
        if (!isCrop) {
            dismiss();
            if (mListener != null) {
                mListener.onResult(mCameraFile);
            }
            return;
        }

        startCrop(mCameraFile);
    }

    private void onAlbumResult(Intent data) {
        if (getContext() == null || data.getData() == null) {
            return;
        }

        // Turns the returned content URI into a file-system path; when that fails the pick is
        // dropped, and it is logged only in debug builds.
        String path = MediaUtils.getMediaRealPathFromUri(getContext(), data.getData());
        StringBuilder builder = new StringBuilder("onAlbumResult:\n");
        builder.append(" Uri:").append(data.getData().toString());

        if (path == null) {
            if (ContextHolder.DEBUG) {
                builder.append("\nPath:").append("null");
                Log.i(mTag, builder.toString());
                FileUtils.writeLogToFile(builder.toString());
            }

            return;
        }

        if (ContextHolder.DEBUG) {
            builder.append("\nPath:").append(path);
            Log.i(mTag, builder.toString());
            FileUtils.writeLogToFile(builder.toString());
        }

        if (!isCrop) {
            dismiss();
            if (mListener != null) {
                mListener.onResult(new File(path));
            }
            return;
        }

        startCrop(new File(path));
    }

    private void startCrop(@Nullable File file) {
        if (getContext() == null || file == null) return;

        Intent intent = new Intent("com.android.camera.action.CROP");//打开剪辑界面


        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            data = FileProviderUtils.getFileProviderUriForFile(file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "image/*");

        if (ContextHolder.DEBUG) {
            String message = "startCrop:Uri:" + data;
            Log.i(mTag, message);
            FileUtils.writeLogToFile(message);
        }

        // The crop output file is set before launch so onCropResult can report it when the crop
        // screen returns.
        mCropFile = FileUtils.defindFile(DirEnum.EXTERNAL_SD_CACHE_IMAGE, AVATARS_CROP_PNG);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));

        intent.putExtra("crop", "true");//开启裁剪
        intent.putExtra("aspectX", 1);//裁剪的宽高比1 1，表示方形裁剪
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);//输出图片的宽高
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    private void onCropResult() {
        // Reports mCropFile as it stands; startCrop sets it, and must have run for this request
        // code to come back at all.
        dismiss();
        if (mListener != null) {
            mListener.onResult(mCropFile);
        }
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public PicturePickerDialog setListener(PicturePickListener listener) {
        mListener = listener;
        return this;
    }

    public interface PicturePickListener {
        void onResult(File file);
    }
}
