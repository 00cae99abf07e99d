/*
 * Fills in the first registration step. open passes an AccountBody in the Intent, and initData
 * reads it back before initView runs. initView shows the body's birthday, lets a DatePickerDialog
 * change it, and on Next copies school, gender and birthday into the body and opens step two with
 * it. While alive the screen is registered on RxBus and closes when the string "1" arrives.
 */
package com.melvilin.school.activity.register;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.widget.support.Toolbar;

import org.joda.time.DateTime;

/**
 * First registration step: takes the school, gender and birthday onto the shared AccountBody,
 * then hands that body to step two.
 */
public class InformationStep1Activity extends BaseActivity {

    AccountBody mAccountBody;
    EditText mInputOrg;
    RadioGroup mRadioGender;
    TextView mTvBirthday;

    public static void open(Context context, AccountBody body) {
        // With no body there is nothing to fill, so no screen is opened and the caller gets no
        // signal.
        if (null == body) {
            return;
        }
        Intent intent = new Intent(context, InformationStep1Activity.class);
        // The key must match the one initData reads; the body travels as a Serializable extra.
        intent.putExtra("body-account", body);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // initView reads this body straight away, so this must run first; the cast fails if
        // another type was stored under the key.
        mAccountBody = (AccountBody) intent.getSerializableExtra("body-account");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initView, so the bus no longer delivers to a destroyed
        // activity.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    // Posted by step three once registration has succeeded
    @Subscribe
    public void reveiveEvent(String event) {
        // Any other string is ignored, so events meant for other subscribers leave this screen
        // open.
        if (event.equals("1")) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_step1;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // Registered before the views are set up, so an event arriving during setup can still
        // finish the screen.
        RxBus.get().register(this);
        super.initView(view, bundle);
        setTransparentForWindow((Toolbar) findViewById(R.id.toolbar), true);
        mInputOrg = (EditText) findViewById(R.id.input_organization);
        mRadioGender = (RadioGroup) findViewById(R.id.radio_group);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        // The text is kept as yyyy-MM-dd because both the picker's DateTime.parse and setBirthday
        // below read it back from the view.
        mTvBirthday.setText(mAccountBody.getBirthday4DateTime().toString("yyyy-MM-dd"));
        mTvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda months run 1 to 12, DatePicker months 0 to 11.
                DateTime dateTime = DateTime.parse(mTvBirthday.getText().toString());
                new DatePickerDialog(InformationStep1Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Example: picking 5 March gives monthOfYear 2, stored as month 3 and
                        // shown as 2000-03-05 for year 2000.
                        mTvBirthday.setText(new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0).toString("yyyy-MM-dd"));
                    }
                }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountBody.setOrg_name(mInputOrg.getText().toString().trim());
                // Gender is stored 1-based: 1 male, 2 female.
                mAccountBody.setGender(mRadioGender.getCheckedRadioButtonId() == R.id.radio_female ? 2 : 1);
                // The birthday goes into the body as the yyyy-MM-dd text, not as a date object.
                mAccountBody.setBirthday(mTvBirthday.getText().toString());
                // Step two receives the same body, now holding the three fields set above.
                InformationStep2Activity.open(InformationStep1Activity.this, mAccountBody);
            }
        });
    }
}
