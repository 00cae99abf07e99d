/*
 * Single-field text editor opened for a result. open() packs an optional title, initial text and
 * hint into the Intent, initData() reads them back, and initView() applies them to the toolbar,
 * the field and the floating hint. If the screen first appears with prefilled text, the keyboard
 * is raised and the cursor moved to the end. Leaving by the toolbar's navigation button or by Back
 * returns the trimmed text under the same "str-content" key used for the input, so the caller
 * reads it in onActivityResult for its requestCode.
 */
package com.melvilin.school.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class TextChangeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.input_text)
    TextInputEditText mInputText;
    @BindView(R.id.input_layout_text)
    TextInputLayout mInputLayoutText;

    private String mTitle;
    private String mContent;
    private String mHint;

    /**
     * Empty or null values are left out of the Intent, so initData() then reads null for them and
     * the toolbar title, the text and the hint are set to null.
     */
    public static void open(int requestCode, Activity activity, String title, String content, String hint) {
        Intent intent = new Intent(activity, TextChangeActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("str-title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("str-content", content);
        }
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("str-hint", hint);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mTitle = intent.getStringExtra("str-title");
        mContent = intent.getStringExtra("str-content");
        mHint = intent.getStringExtra("str-hint");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        mToolbar.setTitle(mTitle);
        mInputText.setText(mContent);
        mInputLayoutText.setHint(mHint);
        mInputLayoutText.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputText.setText(null);
            }
        });
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        // This only happens when text was passed in: for example, content "abc" puts the cursor at
        // index 3 after the keyboard is shown with a 100 ms delay.
        if (mInputText.getText().toString().length() > 0) {
            showKeyboardDelay(mInputText, this, 100);
            mInputText.setSelection(mInputText.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("str-content", mInputText.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back is handled exactly like the toolbar button, so the result is RESULT_OK even when the
     * text is unchanged or empty after trimming.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("str-content", mInputText.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_change;
    }


}
