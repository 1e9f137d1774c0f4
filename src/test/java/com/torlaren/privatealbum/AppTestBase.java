package com.torlaren.privatealbum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the tests do as a user does it: start a screen, type on the calculator pad, tap views and
 * dialog buttons by their words, and wait for the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "1234";
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Each test has its own storage folder, and FileProvider keeps the roots it found first. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected void savePassword(String password) {
        app.getSharedPreferences("passWord", Context.MODE_PRIVATE).edit().putString("passWord", password).commit();
    }

    protected String savedPassword() {
        return app.getSharedPreferences("passWord", Context.MODE_PRIVATE).getString("passWord", "");
    }

    /** The user allowed storage and camera at an earlier start. */
    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Starts a screen with the password saved and opens it on the pad. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        savePassword(PASSWORD);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        type(controller.get(), PASSWORD + "=");
        return controller;
    }

    protected static View pad(Activity activity) {
        return activity.findViewById(R.id.calculateView);
    }

    protected static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            tap(pad(activity), String.valueOf(key));
        }
    }

    protected static String display(Activity activity) {
        return ((TextView) activity.findViewById(R.id.calculate_display)).getText().toString();
    }

    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing shows \"" + text + "\"");
        }
        view.performClick();
        idle();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the button with this word in the dialog on top. */
    protected static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        return find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }

    protected static <T extends View> T findOf(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.detial_imagelistView);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the app's worker has done its part. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the app did not finish in time");
    }

    /** The copy that another screen gets of an intent, as Android passes it on. */
    protected static Intent passedOn(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory().getPath() + path);
    }

    protected static File writeFile(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** An album row with its folder, as the album list makes it. */
    protected static Album saveAlbum(String title, boolean isPhoto) {
        Album album = new Album();
        album.setTitle(title);
        album.setPath((isPhoto ? AlbumActivity.SAVED_IMAGE_DIR_PATH : AlbumActivity.SAVED_VIDEO_DIR_PATH) + title + "/");
        album.setImagePath("");
        album.setPhoto(isPhoto ? "1" : "-1");
        album.save();
        storage(album.getPath()).mkdirs();
        return album;
    }
}
