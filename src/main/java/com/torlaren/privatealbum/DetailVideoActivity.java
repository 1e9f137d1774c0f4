/*
 * Shows the videos of one album in a grid, loads them from the LitePal Video rows whose parentID
 * matches the album id in the intent, and keeps the album's count and cover in step. Data loads
 * only after storage permission is held, either at once in init or later in
 * onRequestPermissionsResult. Picked videos are copied into the album folder on a worker thread,
 * and each copy gets a Video row and a grid entry. In edit mode, indexList holds the chosen grid
 * positions, which export and delete both read. pathList and videoList are matched by position,
 * and backAction reports the new count to the caller only when isChanged is set.
 */
package com.torlaren.privatealbum;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.torlaren.privatealbum.util.ExtractVideoInfoUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class DetailVideoActivity extends CalculateActivity {
    public static final int CAMERA_REQUEST_CODE = 3;
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CROP_REQUEST = 2;
    public static final int PHOTO_REQUEST_CODE = 4;
    public static final int VIDEO_REQUEST_CODE = 5;
    private static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * Set by initPermission or the permission result; it gates both loading the grid and opening
     * the picker.
     */
    private boolean granted = false;
    /**
     * Grid entries, kept at the same positions as videoList so that a grid position can be used to
     * index either list.
     */
    private List<DetailModel> pathList = new ArrayList<>();
    public VideoAdapter adapter;
    private String savePath;
    private GridView gridView;
    private LinearLayout bannerViewContainer;
    private LinearLayout linearLayout;
    private TextView titleView;
    private Button addBu;
    /**
     * Album id from the intent, used as the parentID both when querying Video rows and when saving
     * new ones.
     */
    private int saveid;
    private Album album;
    private List<Video> videoList;
    /**
     * Latest picker result; shouldDeleteLocal reads it later to find the originals to delete.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Scratch list used only inside a delete, and cleared when the delete finishes.
     */
    private List<DetailModel> delist = new ArrayList<>();
    /**
     * When true, backAction sends the count and cover path back to the caller; otherwise it sets
     * no result.
     */
    private boolean isChanged = false;
    private boolean isEdit = false;
    /**
     * Positions in pathList chosen in edit mode, in the order they were tapped, or ascending after
     * select-all.
     */
    private List<Integer>indexList = new ArrayList<>();
    private boolean isAll = false;
    private ImageView allImage;
    /**
     * Position of the video last opened for playback, so a deletion reported on return can remove
     * that same row.
     */
    private int checkItem = 0;
    /**
     * Export folder, appended to the external storage root in outVideoToAlbum.
     */
    private static final String OUT_PATH="/xmimage/";
    private ProgressDialog waitingDialog;
    //视频工具类
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private final String OutPutFileDirPath = Environment.getExternalStorageDirectory()
            + "/xinwen/calculator/book/Extract/";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void init() {
        // When the permission is not yet held, the request is asynchronous and granted is still
        // false here, so the toast shows and refreshData runs later from
        // onRequestPermissionsResult.
        initPermission();
        if (granted) {
            refreshData();
        } else {
            Toast.makeText(this, getString(R.string.open), Toast.LENGTH_SHORT).show();
        }
        addBu = findViewById(R.id.floatBu);
        addBu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (granted) {
                    pushToSelect();
                } else {
                    Toast.makeText(DetailVideoActivity.this, getString(R.string.open), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startPlay() {

    }

    /**
     * Expects the album row with the intent's id to exist, since its id and title are read at
     * once; with no "id" extra the id is -1.
     */
    private void initWithData() {
        Intent intent = getIntent();
        saveid = intent.getIntExtra("id", -1);
        Log.e(TAG,saveid+"");
        album=DataSupport.find(Album.class,saveid);
        Log.e(TAG,album.getId()+"----"+album.getTitle());
        titleView.setText(intent.getStringExtra("title"));
        // New file names are appended straight to this string, so the "imagePath" extra must end
        // with a separator for copies to land inside the folder.
        savePath = Environment.getExternalStorageDirectory().getPath() + intent.getStringExtra("imagePath");
        Log.e(TAG, savePath);
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // At most 999 rows are loaded.
        videoList = DataSupport.where("parentID = ?", "" + saveid).limit(999).find(Video.class);
        for (int i = 0; i < videoList.size(); i++) {
            Video video = videoList.get(i);
            DetailModel model = new DetailModel(video.getVideoPath(), video.getId());
            // Loaded entries use the video path as their thumbnail path, while entries added by
            // saveNewVideo get an empty string.
            model.setVideoImagePath(video.getVideoPath());
            model.setTime(video.getTimelong());
            pathList.add(model);
        }

    }

    //初始化视图
    private void initWithView() {

        // The screen width in pixels is handed to the adapter.
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        gridView = findViewById(R.id.detial_imagelistView);
        adapter = new VideoAdapter(this, pathList, width);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailModel model = pathList.get(position);
                //whether is edit
                if (isEdit) {
                    model.setChoose(!model.getChoose());
                    if (model.getChoose()) {
                        indexList.add(position);
                        if (indexList.size() == pathList.size()) {
                            isAll = true;
                            allImage.setImageBitmap(SizeUtils.readBitMap(DetailVideoActivity.this, R.drawable.icon_quanxuan_b));
                        }
                    } else {
                        // Boxing makes this remove(Object), which drops the stored position rather
                        // than the element at that index.
                        indexList.remove(Integer.valueOf(position));
                        if (indexList.size() == 0) {
                            isAll = false;
                            allImage.setImageBitmap(SizeUtils.readBitMap(DetailVideoActivity.this, R.drawable.icon_quanxuan));
                        }

                    }
                    adapter.notifyDataSetChanged();


                } else {
                    checkItem = position;
                    Intent intent = new Intent(DetailVideoActivity.this, PlayActivity.class);
                    // Reads videoList at the grid position, which relies on both lists sharing the
                    // same order.
                    Video video = videoList.get(position);
                    Log.e("videopath", video.getVideoPath());
                    intent.putExtra("videoPath", video.getVideoPath());
                    intent.putExtra("videoId", model.getId());
                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                }
            }
        });

        linearLayout = findViewById(R.id.detail_bottom);
        findViewById(R.id.detail_edit_bu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving edit mode clears the chosen flag on each recorded position and resets
                // the all-select icon; indexList is emptied in both directions after the adapter
                // is told.
                isEdit = !isEdit;
                if (!isEdit) {
                    addBu.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    for (Integer i : indexList) {
                        DetailModel model = pathList.get(i);
                        model.setChoose(false);
                    }
                    isAll = false;
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailVideoActivity.this, R.drawable.icon_quanxuan));
                } else {
                    addBu.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                adapter.setEdit(isEdit);
                adapter.notifyDataSetChanged();
                indexList.clear();
            }
        });
        findViewById(R.id.detail_back_bu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });
        findViewById(R.id.detaile_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export and delete both need at least one chosen position.
                if (indexList.size() == 0) {
                    Toast.makeText(DetailVideoActivity.this, getString(R.string.select_video), Toast.LENGTH_SHORT).show();
                } else {
                    outToAlbum();
                }
            }
        });
        findViewById(R.id.detaile_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexList.size() == 0) {
                    Toast.makeText(DetailVideoActivity.this, getString(R.string.select_video), Toast.LENGTH_SHORT).show();
                } else {
                    deleteFromAlbum();
                }
            }
        });
        allImage = findViewById(R.id.detail_all_image);
        findViewById(R.id.detaile_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds indexList as 0 to n-1 in order, and clearing empties it, so
                // it never holds duplicates from earlier taps.
                isAll = !isAll;
                if (isAll) {
                    indexList.clear();
                    for (int i = 0; i < pathList.size(); i++) {

                        DetailModel model = pathList.get(i);
                        model.setChoose(true);
                        indexList.add(i);
                    }
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailVideoActivity.this, R.drawable.icon_quanxuan_b));
                } else {
                    indexList.clear();
                    for (int i = 0; i < pathList.size(); i++) {
                        DetailModel model = pathList.get(i);
                        model.setChoose(false);
                    }
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailVideoActivity.this, R.drawable.icon_quanxuan));
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * titleView must be found before initWithData, which writes the intent's title into it.
     */
    private void refreshData() {
        titleView = findViewById(R.id.detail_title);
        initWithData();
        initWithView();
    }

    private void initPermission() {

        int hasWritePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is matched in onRequestPermissionsResult, where only the first
            // result, write storage, decides granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            granted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, which can occur when the request is interrupted, leaves granted
        // unchanged.
        if (requestCode == 1 && grantResults.length > 0) {
            granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                refreshData();
            }
        }
    }

    /**
     * Adds each video-extension file in the folder with id 1; path must be an existing directory,
     * because listFiles returns null otherwise.
     */
    private void getImagePathFromSD(String path) {
        File fileAll = new File(path);
        File[] files = fileAll.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (checkIsImageFile(file.getPath())) {
                DetailModel model = new DetailModel(file.getPath(), 1);
                pathList.add(model);
            }
        }
    }


    /**
     * 检查文件是否是视频
     **/
    private boolean checkIsImageFile(String fName) {
        // The extension is the text after the last dot, lowercased: "a.MP4" gives "mp4" and
        // passes, while a name with no dot such as "clip" is compared whole and fails.
        boolean isImageFile = false;
        // 获取拓展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();

        if (FileEnd.equals("mp4") || FileEnd.equals("3gp") || FileEnd.equals("mov")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    //视频选择
    public void pushToSelect() {
        // The picker is another app; opening it is not leaving this one.
        setShouldShowCalcu(false);
        // Opens a video-only picker allowing 1 to 15 picks in 3 columns, with the camera shown and
        // no compression; the result comes back with request code 188.
        PictureSelector.create(DetailVideoActivity.this).openGallery(PictureMimeType.ofVideo()).theme(R.style.picture_white_style)
                .maxSelectNum(15).minSelectNum(1).imageSpanCount(3).selectionMode(2).previewImage(true).compressGrade(4)
                .isCamera(true).isZoomAnim(true).sizeMultiplier(0.5f).compress(false).compressMode(1).previewEggs(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 188:
                    //选择视频
                    selectList.clear();
                    // The field is replaced by the picker's list, so shouldDeleteLocal later sees
                    // exactly this pick.
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    if (selectList.size() != 0) {
                        // The dialog opened here is dismissed by the UI-thread step at the end of
                        // saveVideoToOtherPath.
                        showWaitingDialog(getString(R.string.saving));
                        DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                        PictureFileUtils.deleteCacheDirFile(this);
                        saveVideoToOtherPath();
                    }
                    break;
                case VIDEO_REQUEST_CODE:
                    //从观看或者编辑界面返回来
                    boolean isChange = intent.getBooleanExtra("isChange",false);
                    if (isChange) {
                        //删除
                        isChanged = true;
                        pathList.remove(checkItem);
                        adapter.notifyDataSetChanged();
                        videoList.remove(checkItem);
                        changeDataInLocal();
                    }
                    break;
                case PHOTO_REQUEST_CODE:
                    // Here "isChange" is read as an int, and 1 means the entries were edited; only
                    // pathList is replaced, while videoList keeps its rows.
                    int num = intent.getIntExtra("isChange",0);
                    if (num == 1) {
                        //说明编辑过
                        pathList.clear();
                        List<DetailModel> modelList = (List<DetailModel>) intent.getSerializableExtra("detaileData");
                        pathList.addAll(modelList);
                        Log.e("imageCellList:",pathList.size()+"");
                        adapter.notifyDataSetChanged();
                        changeDataInLocal();
                    }
                    break;
            }
        }
    }

    //把选中的视频复制到相册目录并保存记录
    private void saveVideoToOtherPath() {
        // Names are a 14-digit yyyyMMddHHmmss stamp plus a random 0–9999 with no padding, so picks
        // copied within the same second differ only by that number, for example stamp + "42" +
        // ".mp4".
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        final Random rnd = new Random();
        new Thread(){
            @Override
            public void run() {
                // The worker waits 300 ms before the first copy.
                SystemClock.sleep(300);
                // Each copy is handed to videoList and pathList on the UI thread through
                // saveNewVideo. The album row is saved once, on the UI thread, after the whole
                // loop.
                boolean copied = true;
                for (LocalMedia localMedia:selectList){
                    Date curDate = new Date(System.currentTimeMillis());
                    String time = formatter.format(curDate);
                    int rndint = rnd.nextInt(10000);
                    final String savePath1 = savePath + time + rndint + ".mp4";
                    // &= keeps the result false once any copy fails, but the loop still copies the
                    // remaining picks.
                    copied &= copyFile(localMedia.getPath(),savePath1,localMedia.getDuration());
                }
                final boolean saved = copied;
                DetailVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DetailVideoActivity.this,getString(saved ? R.string.successfully : R.string.failed),Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                        changeDataInLocal();
                        waitingDialog.dismiss();
                        // selectList still holds this pick, so the prompt offers to delete the
                        // picked originals, not the copies; not after a failed copy.
                        if (saved) {
                            shouldDeleteLocal();
                        }
                    }
                });
            }
        }.start();
    }
    //复制文件
    public boolean copyFile(String oldPath, String newPath, long videoLong) {
        // Copies in 1444-byte chunks, printing the running byte total after each chunk.
        int bytesum;
        int byteread;
        try {
            File oldfile = new File(oldPath);
            // A missing source is treated as success but produces no copy and no row.
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    bytesum=0;
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                // Runs only after try-with-resources has closed both streams, so the saved row
                // points at a complete file; an exception thrown here is also caught, which
                // deletes the copy and returns false.
                saveNewVideo(newPath,videoLong);

            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // No part-written copy is kept.
            new File(newPath).delete();
            return false;
        }
        return true;
    }

    /**
     * Runs on the copy thread: save() gives the row its id, which must happen before the
     * DetailModel is built with that id.
     */
    private void saveNewVideo(String videoPath, long time) {
        String timeL = getTimeFromLong(time);
        final Video video = new Video();
        video.setParentID(saveid);
        video.setVideoPath(videoPath);
        video.setTimelong(timeL);
        video.setImagePath("");
        video.save();
        final DetailModel model = new DetailModel(videoPath, video.getId());
        model.setVideoImagePath("");
        model.setTime(timeL);
        // The grid's lists belong to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoList.add(video);
                pathList.add(model);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    public void backAction() {
        // An unchanged album finishes without a result, so the caller receives RESULT_CANCELED.
        if (isChanged) {
            Intent intent = new Intent();
            intent.putExtra("num", pathList.size());

            if (pathList.size() != 0) {
                // The cover sent back is the last entry's image path, or empty when the album is
                // now empty, matching what changeDataInLocal stores when no cover was chosen.
                intent.putExtra("path", pathList.get(pathList.size() - 1).getImagePath());

            } else {
                intent.putExtra("path", "");
            }

            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    @Override
    protected ViewGroup getBannerViewContainer() {
        // The container is looked up once and cached.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.detail_ad);
        }
        return bannerViewContainer;
    }
    private void showWaitingDialog(String message) {
        // One dialog is reused across saving, exporting and deleting; only the message changes,
        // and it cannot be dismissed by the user, so each flow dismisses it itself.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setIndeterminate(true);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }
    private void outToAlbum() {
        AlertView alertView = new AlertView(getString(R.string.Reminder), getString(R.string.want), null, null, new String[]{getString(R.string.cancel),getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 1 is the second button, "sure"; position 0, "cancel", does nothing.
                if (position==1){
                    showWaitingDialog(getString(R.string.Export));
                    new Thread(){
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            // The copy runs off the UI thread, and the dialog and toast are
                            // handled back on it.
                            final boolean exported = outVideoToAlbum();
                            DetailVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(DetailVideoActivity.this,getString(exported ? R.string.Export_successful : R.string.failed),Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }.start();
                }
            }
        });
        alertView.show();

    }

    private void deleteFromAlbum() {
        AlertView alertView = new AlertView(getString(R.string.Reminder), getString(R.string.remove), null, null, new String[]{getString(R.string.cancel),getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Runs on the UI thread, so the dialog is shown and dismissed within the same
                // pass.
                if (position == 1) {
                    showWaitingDialog(getString(R.string.Deleted));
                    isChanged = true;
                    for (Integer i : indexList) {
                        DetailModel model = pathList.get(i);
                        // Models are collected first and removed by identity afterwards, so the
                        // positions in indexList stay valid while this loop reads pathList.
                        delist.add(model);
                        File file = new File(model.getImagePath());
                        if (file.exists()) {
                            file.delete();
                        }
                        // Entries added by saveNewVideo have an empty thumbnail path, so no second
                        // file is deleted for them.
                        if (!model.getVideoImagePath().equals("")){
                            File f = new File(model.getVideoImagePath());
                            if (f.exists()){
                                f.delete();
                            }
                        }

                    }
                    for (DetailModel model : delist) {
                        pathList.remove(model);
                        DataSupport.delete(Video.class, model.getId());
                    }
                    // videoList is reloaded from the database rather than trimmed by position,
                    // which resyncs it with the remaining rows.
                    videoList.clear();
                    videoList.addAll(DataSupport.where("parentID = ?", "" + saveid).limit(999).find(Video.class));
                    adapter.notifyDataSetChanged();
                    delist.clear();
                    indexList.clear();
                    changeDataInLocal();
                    waitingDialog.dismiss();
                }

            }
        });
        alertView.show();
    }
    private void changeDataInLocal(){
        // Every path that changes the list calls this, so marking isChanged here ensures
        // backAction reports the change.
        isChanged = true;
        album.setPhotoNum(pathList.size());
        // A cover chosen elsewhere (getIshaveSet) is kept; otherwise the last entry becomes the
        // cover, or an empty path when none remain.
        if (!album.getIshaveSet()) {
            if (pathList.size() != 0) {
                album.setImagePath(pathList.get(pathList.size() - 1).getImagePath());
            } else {
                album.setImagePath("");
            }
        }
        if (album.save()){
            Toast.makeText(this,getString(R.string.successfully),Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,getString(R.string.failed),Toast.LENGTH_SHORT).show();
        }
    }

    private void shouldDeleteLocal() {
        AlertView alertView = new AlertView(getString(R.string.Reminder), getString(R.string.original_video), null, null, new String[]{getString(R.string.cancel),getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    showWaitingDialog(getString(R.string.Deleted));
                    new Thread(){
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            // Deletes the picked originals, not the copies; the success toast
                            // appears whatever each delete returns.
                            for (LocalMedia localMedia:selectList){
                                File file=new File(localMedia.getPath());
                                if (file.exists()){
                                    file.delete();
                                }
                            }
                            DetailVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(DetailVideoActivity.this,getString(R.string.successfully_deleted),Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }.start();
                }

            }
        });
        alertView.show();
    }
    private boolean outVideoToAlbum(){
        String outPath = Environment.getExternalStorageDirectory().getPath() + OUT_PATH;
        File file = new File(outPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // One timestamp is taken before the loop, so names within a run differ only by the
        // position, for example stamp + "0video.mp4" and stamp + "2video.mp4".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        boolean exported = true;
        for (Integer i:indexList){
            DetailModel model=pathList.get(i);
            String time = formatter.format(curDate);
            String newpath=outPath+time+i+"video.mp4";
            // &= reports failure if any copy failed, while the loop still tries every chosen item.
            exported &= outFile(model.getImagePath(),newpath);
            //提醒更新
            Uri data = Uri.fromFile(new File(newpath));
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
        }
        return exported;
    }

    /**
     * Same chunked copy as copyFile, but it saves no Video row and asks the media scanner to index
     * the new file; a missing source returns true.
     */
    public boolean outFile(String oldPath, String newPath) {
        int bytesum;
        int byteread;
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    bytesum=0;
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                //提醒更新
                Uri data = Uri.fromFile(new File(newPath));
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //把毫秒时长格式化为时:分:秒
    private String getTimeFromLong(long time) {
        // The cast binds before the division, so the milliseconds are first narrowed to int and
        // then divided by 1000.
        int i = (int) time / 1000;
        String timeStr = null;
        if (i < 60) {
            // Under a minute: 45000 ms gives i = 45 and "00:45".
            timeStr = String.format("00:%02d", i);
        } else if (i < 3600) {
            int minute = i / 60;
            int second = i - (minute * 60);
            // %2d pads the minutes with a space: 125000 ms gives i = 125, minute 2, second 5, and
            // " 2:05".
            timeStr = String.format("%2d:%02d", minute, second);
        } else {
            // An hour or more: 3725000 ms gives i = 3725, hour 1, minute (3725 − 3600) / 60 = 2,
            // second 5, and "01:02:05".
            int hour = i / 3600;
            int minute = (i - (hour * 3600)) / 60;
            int second = i - (hour * 3600) - (minute * 60);
            timeStr = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return timeStr;
    }

}
