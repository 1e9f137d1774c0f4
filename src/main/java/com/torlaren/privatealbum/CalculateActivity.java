/*
 * Base activity that places a calculator-style CalculateView over a layout supplied by a subclass.
 * onCreate inflates the subclass layout into the container, passes the password saved under
 * "passWord" to the view, and then runs init and initData. While the activity is resumed it is the
 * view's delegate, so the view's showTrueActivity call changes the status bar color and runs
 * startPlay. On onStop, if the app's process is no longer in the foreground, the view is shown
 * again with a black status bar. If shouldShowCalcu was cleared, that one stop is skipped instead
 * and the flag is set back to true.
 */
package com.torlaren.privatealbum;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;

import java.util.List;

public abstract class CalculateActivity extends BaseActivity implements CalculateView.passwordDelegate {
    protected CalculateView view;
    private RelativeLayout relativeLayout;
    private Window window;
    private View decorView;
    private FrameLayout container;
    private boolean isCurrentRunningForeground = true;
    public boolean shouldShowCalcu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basecalcu);
        relativeLayout = findViewById(R.id.main);
        decorView = getWindow().getDecorView();

        view = findViewById(R.id.calculateView);
        container = findViewById(R.id.container);
        // The subclass layout goes into the container before init and initData run, so both can
        // look up its views.
        View view_container = LayoutInflater.from(this).inflate(getLayoutId(), null);
        container.addView(view_container);
        SharedPreferences preferences = getSharedPreferences("passWord", MODE_PRIVATE);
        String pass = preferences.getString("passWord","");

        view.setPassWord(pass);

        init();

        initData();

    }

    protected abstract void initData();


    protected abstract void init();

    protected abstract int getLayoutId();

    @Override
    protected void onStart() {
        super.onStart();
        // This field is written only in onStop, so it is false here only when the last stop found
        // the process in the background, which makes this a return to the foreground.
        if (!isCurrentRunningForeground) {
            Log.v("前台", ">>>>>>>>>>>>>>>>>>>切到前台 activity process");

        }
    }

    public void setVisible() {
        // Acts only when the view is hidden, so the bar color isn't reset on every stop.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            changeBarColor(R.color.black);
        }
    }

    public void setShouldShowCalcu(boolean shouldShowCalcu) {
        this.shouldShowCalcu = shouldShowCalcu;
    }

    public boolean getShouldShowCalcu() {
        return shouldShowCalcu;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentRunningForeground = isRunningForeground();
        // Clearing shouldShowCalcu lets exactly one stop pass without showing the view again; the
        // else branch restores it to true for the next stop.
        if (getShouldShowCalcu()) {
            if (!isCurrentRunningForeground) {
                setVisible();
                Log.v("后台", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");

            }
        } else setShouldShowCalcu(true);
    }

    public boolean isRunningForeground() {

        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Looks for a process with this app's process name at IMPORTANCE_FOREGROUND; the first
        // match returns true, and no match means background.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(this.getApplicationInfo().processName)) {
                Log.d("前台", "MainActivity isRunningForeGround");
                return true;
            }
        }
        Log.d("后台", "MainActivity isRunningBackGround");
        return false;
    }

    private void changeBarColor(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The window is cached and the flag is added on the first call only;
                // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect. Before
                // Lollipop nothing changes, and any exception is printed and swallowed.
                if (window == null) {
                    window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(getResources().getColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showTrueActivity() {
        changeBarColor(R.color.title);
        startPlay();
    }

        /**
         * A subclass hook, run after the status bar switches to the title color.
         */
        protected abstract void startPlay();

    @Override
    protected void onPause() {
        super.onPause();
        // The delegate is set only between onResume and onPause, so the view calls back into this
        // activity only while it is in the foreground.
        if(view != null) {
            view.setDelegate(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(view != null) {
            view.setDelegate(this);
        }
    }
}
