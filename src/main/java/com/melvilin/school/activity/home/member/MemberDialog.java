/*
 * Shows one member's details in a positioned dialog and switches between read-only and editable
 * fields using the edit icon's activated state. The arguments carry the dept list and the member
 * as JSON plus an x/y position, and initArguments decodes them into fields before initView uses
 * them. Turning edit mode off copies the field text into mMember, redraws through showPage and
 * sends Api.updateMember; a failure returns to edit mode. The date pickers, dept picker and avatar
 * upload write straight into mMember, so their changes go out with the next update.
 */
package com.melvilin.school.activity.home.member;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.member.model.MemberDetail;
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

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;

public class MemberDialog extends BaseDialogFragment implements PicturePickerDialog.PicturePickListener {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.edit_name)
    TextInputEditText mEditName;
    @BindView(R.id.btn_change_avatar)
    Button mBtnChangeAvatar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.edit_birthday)
    TextInputEditText mEditBirthday;
    @BindView(R.id.radio_man)
    RadioButton mRadioMan;
    @BindView(R.id.radio_wonman)
    RadioButton mRadioWonman;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.edit_height)
    TextInputEditText mEditHeight;
    @BindView(R.id.edit_weight)
    TextInputEditText mEditWeight;
    @BindView(R.id.edit_number)
    TextInputEditText mEditNumber;
    @BindView(R.id.edit_dept)
    TextInputEditText mEditDept;
    @BindView(R.id.edit_graduation_day)
    TextInputEditText mEditGraduationDay;
    @BindView(R.id.edit_mark)
    TextInputEditText mEditMark;
    @BindView(R.id.edit_max_value)
    TextInputEditText mEditMaxValue;
    @BindView(R.id.edit_device_value)
    TextInputEditText mEditDeviceValue;

    /**
     * Working copy decoded from the arguments. Every edit is written here, and showPage reads all
     * field contents back from it.
     */
    MemberDetail mMember;
    /**
     * Together with mPositionY, taken from the arguments and returned unchanged by getPosition.
     */
    int mPositionX;
    int mPositionY;
    /**
     * Dept names in the same order as the single-choice list, so an index stored in mEditDept's
     * tag maps straight into this array.
     */
    String[] mDeptArray;
    /**
     * Set to true only after a successful update and never cleared. Read through isNeedRefresPage.
     */
    boolean isNeedRefresPage;

    public static MemberDialog getInstance(List<String> deptList, MemberDetail member, int x, int y) {
        Bundle args = new Bundle();
        // The list and the member go in as JSON strings under fixed keys, which initArguments
        // reads back with the same keys.
        args.putString("list-dept", JsonUtils.write(deptList));
        args.putString("obj-member", JsonUtils.write(member));
        args.putInt("position-x", x);
        args.putInt("position-y", y);

        MemberDialog dialog = new MemberDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mPositionX = arguments.getInt("position-x");
        mPositionY = arguments.getInt("position-y");
        // The list was written as a JSON array, so it reads back directly as String[].
        mDeptArray = JsonUtils.read(arguments.getString("list-dept"), String[].class);
        mMember = JsonUtils.read(arguments.getString("obj-member"), MemberDetail.class);
    }

    @Override
    protected void initView(View view) {
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // Tapping the container background pulls focus off the text fields and hides the soft
        // keyboard.
        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutContainer.requestFocus();
                SoftKeyboardUtils.hideKeyboard(getActivity(), mEditName);
            }
        });

        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activated flag is the mode, with true meaning editing. It is flipped first,
                // so the branch sees the new mode: entering edit enables the fields, and leaving
                // it saves.
                mIvEdit.setActivated(!mIvEdit.isActivated());
                if (mIvEdit.isActivated()) {
                    showPage(mIvEdit.isActivated());
                } else {
                    // Text must be copied into mMember before showPage runs. showPage rewrites
                    // every field from mMember, so calling it first would throw away what was
                    // typed.
                    mMember.setMember_name(mEditName.getText().toString());
                    mMember.setHeight(mEditHeight.getText().toString());
                    mMember.setWeight(mEditWeight.getText().toString());
                    mMember.setMember_code(mEditNumber.getText().toString());
                    mMember.setMark(mEditMark.getText().toString());
                    mMember.setMax_value(mEditMaxValue.getText().toString());
                    mMember.setDevice_value(mEditDeviceValue.getText().toString());
                    // If neither radio button is checked, the stored gender is left as it was.
                    if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_man) {
                        mMember.setMember_gender(1);
                    } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_wonman) {
                        mMember.setMember_gender(2);
                    }
                    showPage(mIvEdit.isActivated());
                    // The fields are already disabled at this point. The error handler below
                    // re-enables them if the request fails.
                    updateMember(mMember);
                }
            }
        });

        mBtnChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(PicturePickerDialog.getInstance().setListener(MemberDialog.this));
            }
        });

        mEditBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joda months run 1–12 and DatePicker months run 0–11, hence the -1 when opening
                // and the +1 when storing. For example, picking 5 March 2010 gives month 2, which
                // is stored as "2010-3-5" with no zero padding.
                DateTime dateTime = mMember.getBirthday4DateTime();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String birthDay = year + "-" + (month + 1) + "-" + day;
                        mMember.setMember_birthday(birthDay);
                        mEditBirthday.setText(birthDay);
                    }
                }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();
            }
        });

        mEditGraduationDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same month conversion and unpadded "year-month-day" format as the birthday
                // picker.
                DateTime dateTime = mMember.getGraduationDay4DateTime();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String graduationDay = year + "-" + (month + 1) + "-" + day;
                        mMember.setGraduation_day(graduationDay);
                        mEditGraduationDay.setText(graduationDay);
                    }
                }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();
            }
        });

        mEditDept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Counts entries until a match is found. A dept equal to the third entry gives 2.
                // A dept not in the list runs the loop out to mDeptArray.length, and empty text
                // leaves 0.
                int selectPosition = 0;
                if (!TextUtils.isEmpty(mEditDept.getText())) {
                    String dept = mEditDept.getText().toString();
                    for (String data : mDeptArray) {
                        if (dept.equals(data)) {
                            break;
                        }
                        selectPosition++;
                    }
                }

                // The tag holds the pending choice. Pressing OK without tapping an entry applies
                // this starting index, so an empty dept becomes the first entry.
                mEditDept.setTag(selectPosition);
                new AlertDialog.Builder(getActivity(), R.style.AppTheme_SystemDialog)
                        .setSingleChoiceItems(mDeptArray, selectPosition, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                // Tapping an entry only updates the tag. mMember changes only when
                                // the positive button is pressed.
                                mEditDept.setTag(index);
                            }
                        })
                        .setPositiveButton(ResourceUtils.getString(R.string.t31), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                int index = (int) mEditDept.getTag();
                                // nothing chosen and current dept not in the list
                                if (index >= mDeptArray.length) {
                                    return;
                                }
                                mMember.setDept(mDeptArray[index]);
                                mEditDept.setText(mMember.getDept());
                            }
                        }).setNegativeButton(ResourceUtils.getString(R.string.t30), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Fills every field from mMember and sets the enabled state to match the edit icon's
        // starting activation.
        showPage(mIvEdit.isActivated());
    }

    /**
     * Sets the enabled state of every input to show, then reloads the avatar and all field text
     * from mMember, replacing any text not yet copied into it.
     */
    private void showPage(boolean show) {
        mEditName.setEnabled(show);
        mEditBirthday.setEnabled(show);
        mEditHeight.setEnabled(show);
        mEditWeight.setEnabled(show);
        mEditNumber.setEnabled(show);
        mEditDept.setEnabled(show);
        mEditGraduationDay.setEnabled(show);
        mEditMark.setEnabled(show);
        mEditMaxValue.setEnabled(show);
        mEditDeviceValue.setEnabled(show);
        mRadioMan.setEnabled(show);
        mRadioWonman.setEnabled(show);
        mRadioGroup.setEnabled(show);

        // The gender is passed along with the avatar URL, so this call follows gender changes as
        // well as avatar changes.
        PicassoUtils.showPic4Member(mMember.getAvatar(), mIvAvatar, mMember.getMember_gender());

        mEditName.setText(mMember.getMember_name());
        mEditBirthday.setText(mMember.getMember_birthday());
        mEditHeight.setText(mMember.getHeight());
        mEditWeight.setText(mMember.getWeight());
        mEditNumber.setText(mMember.getMember_code());
        mEditDept.setText(mMember.getDept());
        mEditGraduationDay.setText(mMember.getGraduation_day());
        mEditMark.setText(mMember.getMark());
        mEditMaxValue.setText(mMember.getMax_value());
        mEditDeviceValue.setText(mMember.getDevice_value());

        // 1 = man, 2 = woman
        if (mMember.getMember_gender() == 1) {
            mRadioGroup.check(R.id.radio_man);
        } else if (mMember.getMember_gender() == 2) {
            mRadioGroup.check(R.id.radio_wonman);
        } else {
            // Any gender value other than 1 or 2 leaves both radio buttons unchecked.
            mRadioGroup.clearCheck();
        }
    }

    private void updateMember(MemberDetail member) {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onNext(EmptyResponse response) {
                // The dialog stays read-only after success. The flag records that the member was
                // changed on the server.
                isNeedRefresPage = true;
                ((BaseActivity) getActivity()).showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t70), 0);
            }

            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);

                // If the activity is still alive, edit mode is restored. showPage redraws from
                // mMember, which already holds the rejected values, so the user's input stays for
                // another try.
                if (!CheckUtils.checkActivityIsDestory(getActivity())) {
                    mIvEdit.setActivated(true);
                    showPage(true);
                    ((BaseActivity) getActivity()).showSnackbar(android.R.id.content, e.getMessage(), 0);
                }
            }
        };
        HttpUtil.request(Api.updateMember(member), subscriber, mLifecycleSubject);
    }

    @Override
    public void onResult(File file) {
        // Called back by PicturePickerDialog with the chosen picture file, which is uploaded
        // straight away.
        uploadAvatar(file);
    }

    private void uploadAvatar(File file) {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Response<FileUploadResponse>>(new LoadingDialog(getActivity(), true)) {

            @Override
            protected void _onNext(Response<FileUploadResponse> response) {
                // The returned file URL replaces the avatar in mMember and the image is redrawn.
                // The member record itself sends this URL only with the next updateMember call.
                mMember.setAvatar(response.getData().getFile_url());
                PicassoUtils.showPic4Member(mMember.getAvatar(), mIvAvatar, mMember.getMember_gender());
            }

            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);

                if (!CheckUtils.checkActivityIsDestory(getActivity())) {
                    ((BaseActivity) getActivity()).showSnackbar(android.R.id.content, e.getMessage(), 0);
                }
            }
        };

        HttpUtil.request(Api.uploadFile(file), subscriber, mLifecycleSubject);
    }

    public boolean isNeedRefresPage() {
        return isNeedRefresPage;
    }

    @Override
    protected void initStyle() {
        // Frameless dialog using the translucent dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Override
    protected int getLayoutWidth() {
        // The 1320 by 800 size goes through DensityUtils.dip2pxWithAdpater rather than being used
        // as raw pixels.
        return DensityUtils.dip2pxWithAdpater(1320f);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(800f);
    }

    @Override
    protected Point getPosition(WindowManager.LayoutParams lp) {
        // Returns the x/y passed to getInstance. How the window is placed from this point is up to
        // BaseDialogFragment.
        return new Point(mPositionX, mPositionY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_member;
    }
}
