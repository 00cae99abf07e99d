package com.melvilin.school.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirel.quick.ui.web.WebFragment;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

/**
 * Shows a web page (user agreement, privacy policy) under a titled toolbar, in WebFragment. The
 * page comes from its own host unless the system property sdms.host.web names another base URL,
 * which then takes the page's path.
 */
public class WebActivity extends BaseActivity {

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        String host = System.getProperty("sdms.host.web");
        int path = url == null ? -1 : url.indexOf('/', url.indexOf("//") + 2);
        if (host != null && path > 0) {
            url = host + url.substring(path + 1);
        }
        intent.putExtra(WebFragment.KEY_WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ToolbarTitleCenter toolbar = (ToolbarTitleCenter) findViewById(R.id.toolbar);
        setTransparentForWindow(toolbar, true);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        showFragment(WebFragment.getInstance(getIntent().getStringExtra(WebFragment.KEY_WEB_URL), null));
    }
}
