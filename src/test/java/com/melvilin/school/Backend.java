package com.melvilin.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.cyvirel.quick.base_library.utils.android.ExternalStorageUtils;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.login.LoginActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/**
 * Starts the backend stand-in for a test and points the app's base URLs at it. Also creates the
 * content providers the manifest declares (Picasso's among them), as Android does when it starts
 * the app and Robolectric does not by default. After the test it closes the screens that
 * {@link Ui#next} opened.
 */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start(0);
        for (String host : new String[]{"sdms.host.mobile", "sdms.host.file", "sdms.host.weichat", "sdms.host.web"}) {
            System.setProperty(host, server.baseUrl());
        }
        installProviders();
    }

    @SuppressWarnings("unchecked")
    private static void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            forgetFileProviderRoots();
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As in a fresh process: FileProvider keeps its roots in a static cache by authority, made with
     * the storage paths of whichever test met it first; each test has its own paths.
     */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app has its storage permissions (asked at start) and the SD card is mounted, as on a phone. */
    public static void mountExternalStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ExternalStorageUtils.getInstance().updateExternalStorageState();
    }

    @Override
    protected void after() {
        try {
            Ui.closeAll();
        } finally {
            server.stop();
        }
    }

    /** The bytes that the URL serves (a file of the stand-in, say). */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        fail("no reply in 10 s");
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Signs in as the seeded coach on the sign-in screen and opens the Home screen it starts. */
    public static HomeActivity signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_pswd)).setText("coach123");
        login.findViewById(R.id.btn_login).performClick();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup().get();
    }
}
