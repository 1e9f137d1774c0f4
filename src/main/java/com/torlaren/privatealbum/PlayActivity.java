/*
 * Plays the one video named by the "videoPath" and "videoId" extras and offers two buttons. Back
 * pauses playback and closes the screen. Delete asks for confirmation, then removes the file and
 * its Video database row on a background thread, and returns RESULT_OK with "isChange" set to
 * true. init must read the extras before the view is set up, because initWithVideoView parses
 * videoPath and deleteAction uses both videoPath and id.
 */
package com.torlaren.privatealbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 播放页面
 */

public class PlayActivity extends CalculateActivity {
    /**
     * Created on first use by showWaitingDialog and reused after that; it is dismissed on the UI
     * thread once deletion completes.
     */
    private ProgressDialog waitingDialog;

    private VideoView videoView;
    private int id;
    private String videoPath;

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra gives -1, and deleteAction treats -1 as having nothing to delete.
        id = intent.getIntExtra("videoId", -1);
        videoPath = intent.getStringExtra("videoPath");
        // The player and both buttons are wired only for a non-empty path; otherwise videoView
        // stays null, which is why startPlay and the back handler check for null.
        if (!videoPath.isEmpty()) {
            initWithVideoView();
            initWithAction();
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void startPlay(){
        // videoView is null when init skipped setup because the path was empty.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initWithVideoView() {
        Log.e("PlayActivity" ,videoPath);
        Uri uri = Uri.parse(videoPath);
        videoView = findViewById(R.id.videoView);
        // The MediaController attaches on-screen play, pause and seek controls to this VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(uri);
        videoView.start();

    }

    /**
     * 播放完成回调
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * Nothing happens on completion, so the player stays on the last frame.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initWithAction() {
        findViewById(R.id.play_back_bu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂停播放后关闭页面
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }

                PlayActivity.this.finish();
            }
        });
        findViewById(R.id.play_delete_bu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAction();
            }
        });
    }

    private void deleteAction() {
        // Buttons are indexed in array order, so cancel is 0 and sure is 1; only position 1 acts.
        new AlertView(getString(R.string.Reminder), getString(R.string.confirm), null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    // Without a database id the confirm does nothing at all, not even delete the
                    // file.
                    if (id == -1) {
                        return;
                    }

                    showWaitingDialog();

                    // No null check is needed here: the delete button is wired only after
                    // initWithVideoView has set videoView.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }

                    // File and database work run off the UI thread; the dialog, toast and finish
                    // are posted back through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            // Waits 300 ms after the pause before touching the file.
                            SystemClock.sleep(300);
                            File file = new File(videoPath);
                            if (file.exists()){
                                file.delete();
                            }

                            // LitePal removes the Video row whose id is this id.
                            DataSupport.delete(Video.class, id);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(PlayActivity.this, getString(R.string.successfully_deleted), Toast.LENGTH_SHORT).show();
                                    // The result extra tells the calling screen that its list has
                                    // changed.
                                    Intent intent = new Intent();
                                    intent.putExtra("isChange", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    System.gc();
                                    finish();
                                }
                            });
                        }
                    }.start();
                }
            }
        }).show();
    }

    /**
     * 音频服务从应用上下文获取
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE lookups go to the application context; every other service name falls
        // through to the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    private void showWaitingDialog() {
        // Built once and not cancelable, so the user cannot dismiss it while the delete runs; the
        // message is set again on each show.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setIndeterminate(true);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(getString(R.string.Deleted));
        waitingDialog.show();
    }
}
