/*
 * Message dialog whose title, content, icon, button labels, cancelability and listener come from a
 * Builder. build() creates the fragment and hands it the Builder. initView later reads the Builder
 * to fill or hide each view. A button tap dismisses the dialog and reports the left button as
 * cancel and the right button as confirm.
 */
package com.melvilin.school.dialog;

import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;

/**
 * 提示消息对话框，标题、内容和按钮文本可自定义。
 */
public class TipMsgDilaog extends TipDialog<TipMsgDilaog> implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;

    private Builder mBuilder;

    /**
     * The Builder object itself is kept, so text changes made to it after build() still appear if
     * they come before initView. The listener, by contrast, is copied now, so a later
     * setTipListener on the Builder is lost.
     */
    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
        // build() calls this on a new dialog, so a listener set later through the dialog's own
        // setTipListener replaces this one.
        if (this.mBuilder.mTipListener != null) {
            mTipListener = this.mBuilder.mTipListener;
        }
    }

    /**
     * mBuilder is set only by Builder.build(); a dialog created any other way, or recreated by the
     * system, is dismissed here.
     */
    @Override
    protected void initView(View view) {
        if (mBuilder == null) {
            dismiss();
            return;
        }
        // isCancel controls both back-press and outside-touch cancel, and Builder() sets it to
        // true by default.
        setCancelable(mBuilder.isCancel);
        getDialog().setCanceledOnTouchOutside(mBuilder.isCancel);
        // A null or empty title hides the title view; content follows the same rule below.
        if(mBuilder.title != null && mBuilder.title.length() != 0) {
            mTvTitle.setText(mBuilder.title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if(mBuilder.content != null && mBuilder.content.length() != 0) {
            mTvContent.setText(mBuilder.content);
        }else{
            mTvContent.setVisibility(View.GONE);
        }
        // The icon sits above the content text, so it cannot be seen when content is empty and
        // that view is hidden.
        if(mBuilder.drawableId > 0) {
            mTvContent.setCompoundDrawables(null, mBuilder.getDrawable(), null, null);
            mTvContent.setCompoundDrawablePadding(DensityUtils.dip2pxWithAdpater(20.0F));
        }
        // Builder() fills both labels from string resources, so a button is hidden only when a
        // caller sets its text to null or empty.
        if (TextUtils.isEmpty(mBuilder.leftBtnText)) {
            mBtnLeft.setVisibility(View.GONE);
        } else {
            mBtnLeft.setText(mBuilder.leftBtnText);
        }

        if (TextUtils.isEmpty(mBuilder.rightBtnText)) {
            mBtnRight.setVisibility(View.GONE);
        } else {
            mBtnRight.setText(mBuilder.rightBtnText);
        }

        //监听点击事件
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so either button always closes the dialog, even with no listener. Ids
        // other than the two buttons only dismiss.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_left:
                if (mTipListener != null) {
                    mTipListener._onCancel();
                }
                break;
            case R.id.btn_right:
                if (mTipListener != null) {
                    mTipListener._onConfirm();
                }
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_msg;
    }

    //建造者模式
    public static class Builder {
        /**
         * Title and content stay null unless set. The SpannableStringBuilder overloads keep the
         * caller's object, while the other overloads wrap the text in a new one.
         */
        SpannableStringBuilder title;
        SpannableStringBuilder content;
        /**
         * 0 or a negative value means no icon; initView and getDrawable both test for > 0.
         */
        int drawableId;
        String leftBtnText;
        String rightBtnText;
        boolean isCancel;
        TipDialogListener mTipListener;

        /**
         * Defaults: left label from t19, right label from t22, and the dialog cancelable.
         */
        public Builder() {
            leftBtnText = ResourceUtils.getString(R.string.t19);
            rightBtnText = ResourceUtils.getString(R.string.t22);
            isCancel = true;
        }

        /**
         * Every constructor runs this() first, so the defaults hold whichever title form is given.
         */
        public Builder(@StringRes int titleResId) {
            this();
            title = new SpannableStringBuilder(ResourceUtils.getString(titleResId));
        }

        public Builder(String title) {
            this();
            this.title = new SpannableStringBuilder(title);
        }

        public Builder(SpannableStringBuilder title) {
            this();
            this.title = title;
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(@StringRes int titleResId) {
            this.title = new SpannableStringBuilder(ResourceUtils.getString(titleResId));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = new SpannableStringBuilder(title);
            return this;
        }

        public Builder setTitle(SpannableStringBuilder title) {
            this.title = title;
            return this;
        }

        public Builder setContent(int resId) {
            this.content = new SpannableStringBuilder(ResourceUtils.getString(resId));
            return this;
        }

        public Builder setContent(String content) {
            this.content = new SpannableStringBuilder(content);
            return this;
        }

        public Builder setContent(SpannableStringBuilder content) {
            this.content = content;
            return this;
        }

        /**
         * Appends in place, which changes a SpannableStringBuilder passed earlier to setContent or
         * a constructor. With no content yet, it adopts spanContent itself.
         */
        public Builder appContent(SpannableStringBuilder spanContent) {
            if(this.content != null) {
                this.content.append(spanContent);
            } else {
                this.content = spanContent;
            }
            return this;
        }

        public Builder setDrawableId(int drawableId) {
            this.drawableId = drawableId;
            return this;
        }

        public Builder setLeftBtnText(int textResId) {
            this.leftBtnText = ResourceUtils.getString(textResId);
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(int textResId) {
            this.rightBtnText = ResourceUtils.getString(textResId);
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setCancel(boolean isCancel) {
            this.isCancel = isCancel;
            return this;
        }

        public Builder setTipListener(TipDialogListener tipListener) {
            this.mTipListener = tipListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so dialogs built from one Builder
         * see the same later text changes.
         */
        public TipMsgDilaog build() {
            TipMsgDilaog dialog = new TipMsgDilaog();
            dialog.setBuilder(this);
            return dialog;
        }

        public Drawable getDrawable() {
            if (drawableId <= 0) {
                return null;
            }
            Drawable drawable = ResourceUtils.getDrawable(drawableId);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are
            // set here to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }
    }
}
