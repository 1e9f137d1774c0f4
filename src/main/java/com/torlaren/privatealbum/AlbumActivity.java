/*
 * Lists the user's photo or video albums from LitePal `Album` records and lets the user create,
 * open, rename and delete them, and set a cover image from the camera or the gallery. Two lists
 * run side by side: `mAlbumList` holds the database records and `photoList` holds the row models
 * the adapter shows. Each add, remove and reload changes both lists at the same index. A long
 * press stores a row in `controlItem`, and the option panel and cover results act on that row. A
 * normal click stores `checkItem`, which `onActivityResult` uses when a detail screen returns. The
 * drawer switches `isNowPhoto` and reloads both lists for that mode.
 */
package com.torlaren.privatealbum;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Receives row events from `AlbumAdapter` through `clickItem`, `deleteItem` and `editItem`, each
 * given an adapter position that is used directly as an index into both lists.
 */
public class  AlbumActivity extends CalculateActivity implements AlbumAdapter.ChangeAdapterDelegate{

    /**
     * Rows shown by the adapter. This list object is handed to the adapter once and is never
     * reassigned, only cleared, added to or removed from, and each change is followed by
     * `notifyDataSetChanged`.
     */
    private List<PhotoModel> photoList= new ArrayList<PhotoModel>();
    private RecyclerView recyclerView;
    /**
     * Request codes that `onActivityResult` switches on to tell the gallery pick, camera shot and
     * photo or video detail results apart.
     */
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CROP_REQUEST = 2;
    public static final int CAMERA_REQUEST_CODE = 3;
    public static final int DETAIL_REQUEST_CODE = 4;
    public static final int DETAIL_VIDEO_CODE = 5;
    private TextView titleView;
    private ProgressDialog waitingDialog;

    /**
     * `clickItem` opens a detail screen only while this is false.
     */
    private boolean isEdit = false;

    /**
     * These paths are relative. Album records store them that way, and they are prefixed with the
     * external storage root whenever a directory or file is touched.
     */
    public static String SAVED_IMAGE_DIR_PATH = "/xinwen/calculator/book/public/";
    public static String SAVED_VIDEO_DIR_PATH = "/xinwen/calculator/book/private/";

    private DrawerLayout mDrawerLayout;
    private LinearLayout bannerViewContainer;

    private AlertView mAlertViewExt;
    private InputMethodManager imm;
    private ViewGroup extView;
    private EditText etName;

    private RelativeLayout alertLayout;
    private AlbumAdapter adapter;
    /**
     * `checkItem` is the row last opened by a click. `controlItem` is the row last long-pressed,
     * and every option-panel action and cover result reads it.
     */
    private int checkItem = 0;
    private int controlItem = 0;
    private List<Album> mAlbumList;

    /**
     * Reflects only the first entry of the permission result, which is the write-storage
     * permission.
     */
    private boolean granted = false;//权限
    private String albumName;
    private String path;
    /**
     * Absolute path of the next cover image. `getCameraSavePath` sets it before the camera or
     * gallery copy, and the result handler then stores it in the album.
     */
    private String cameraPath;

    /**
     * True selects photo mode: albums queried with isPhoto "1", the public directory and
     * `DetailActivity`. False selects video mode: "-1", the private directory and
     * `DetailVideoActivity`.
     */
    private boolean isNowPhoto = true;//判断当前模式

    @Override
    protected void initData() {
        // The permission check runs first so `granted` is set early. `initWithData` fills the
        // lists before `initWithView` builds the adapter over `photoList`.
        initPermission();
        initWithToolBar();
        initWithData();
        initWithView();
        initWithAlertView();
        findViewById(R.id.add_bu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textAlertShow();
            }
        });
        // Makes sure three directories exist under external storage: the photo album root, the
        // page directory that `getCameraSavePath` writes covers into, and the video album root.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + SAVED_IMAGE_DIR_PATH);
        if (!file.exists()){
            file.mkdirs();
        }
        File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/xinwen/calculator/book/page/");
        if (!file1.exists()){
            file1.mkdirs();
        }
        File file2 = new File(Environment.getExternalStorageDirectory().getPath() + SAVED_VIDEO_DIR_PATH);
        if (!file2.exists()){
            file2.mkdirs();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Empty override of a base-class hook.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void startPlay() {

    }

    /**
     * Uses the toolbar as the action bar with an empty title, because `titleView` shows the mode
     * name. It replaces the up arrow with a drawer icon that `onOptionsItemSelected` wires to open
     * the drawer.
     */
    private void  initWithToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navView = findViewById(R.id.nav_view);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.cela);

        }
        // Marks the photo entry as checked, matching the initial `isNowPhoto` value of true.
        navView.setCheckedItem(R.id.nav_1);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // The first two entries switch modes and reload the lists. The third opens
                // `PassWordActivity`. The fourth opens an email chooser. The fifth opens this
                // app's store page.
                switch (item.getItemId()) {
                    case R.id.nav_1:
                        titleView.setText(getString(R.string.photo));
                        isNowPhoto = true;
                        changeAlbumType();
                        break;
                    case R.id.nav_2:
                        titleView.setText(getString(R.string.video));
                        isNowPhoto = false;
                        changeAlbumType();
                        break;
                    case R.id.nav_3:
                        Intent intent = new Intent(AlbumActivity.this,PassWordActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_4:
                        Intent intent2=new Intent(Intent.ACTION_SENDTO);
                        intent2.setData(Uri.parse("mailto:support@mail.example"));
                       intent2.putExtra(Intent.EXTRA_CC, new String[]{""}); // 抄送人
                       intent2.putExtra(Intent.EXTRA_EMAIL, ""); // 收件人
                        intent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.emile)); // 邮件正文
                        // `ACTION_SENDTO` with a mailto URI is answered only by mail apps, and the
                        // chooser lets the user pick one.
                        startActivity(Intent.createChooser(intent2, getString(R.string.mail)));
                        break;
                    case R.id.nav_5:
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(AlbumActivity.this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                }
                // Runs after every item, including those that start another activity, so the
                // drawer is closed when the user comes back.
                mDrawerLayout.closeDrawers();
                return true;
            }
        });
    }

    //标题栏部分菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home icon is handled, and it opens the drawer. Returning true marks every item
        // as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
        }
        return true;
    }

    //数据初始化
    private void initWithData(){
        // Starts in photo mode, so only isPhoto "1" records load, capped at 999. One model is
        // built per record in query order, which keeps the two lists index-aligned.
        mAlbumList = DataSupport.where("isPhoto = ?","1").limit(999).find(Album.class);
        for (Album album :mAlbumList){
            PhotoModel model = new PhotoModel(album.getPath(),album.getTitle(),album.getPhotoNum(),album.getId(),album.getImagePath());
            photoList.add(model);
            Log.e("isPhoto",album.getIsPhoto()+"");
        }
    }

    //布局
    private void initWithView(){
        // A vertical `LinearLayoutManager` gives one album per row.
        recyclerView = findViewById(R.id.album_recuclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumAdapter(photoList,this);
        recyclerView.setAdapter(adapter);
        titleView = findViewById(R.id.album_title);
    }

//    修改相册属性的操作
    private void initWithAlertView(){
        // Option panel shown by a long press; every button hides it before acting on controlItem.
        alertLayout = findViewById(R.id.alertView);
        findViewById(R.id.alert_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.alert_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.alert_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.setVisibility(View.GONE);
                deleteAction(controlItem);
            }
        });
        findViewById(R.id.alert_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.setVisibility(View.GONE);
                choseShow();
            }
        });
        findViewById(R.id.alert_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.setVisibility(View.GONE);
                newNameAlertShow();
            }
        });
    }

    //输入相册名的弹窗
    private void EditAlertView(){
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (extView == null) {
            extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        }
        if (etName == null) {
            etName = extView.findViewById(R.id.etName);
        }
        if (mAlertViewExt == null) {
            mAlertViewExt = new AlertView("", "请输入新建的相册名", "取消", null, new String[]{"确定"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String etNameStr = etName.getText().toString();
                    if (TextUtils.isEmpty(etNameStr)) {
                        Toast.makeText(AlbumActivity.this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (position != 0) {
                        mAlertViewExt.dismiss();
                    }
                    else {
                        Toast.makeText(AlbumActivity.this,etNameStr,Toast.LENGTH_SHORT).show();
                    }
                    etName.setText("");
                }
            });
            mAlertViewExt.addExtView(extView);
        }
        mAlertViewExt.show();
    }

    //输入新加相册名
    private void  textAlertShow(){
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.album_name)).setView(inputServer).setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String etNameStr = inputServer.getText().toString();
                if (TextUtils.isEmpty(etNameStr)) {
                    Toast.makeText(AlbumActivity.this, getString(R.string.entered), Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    albumName = etNameStr;
                    saveNewAlbum(etNameStr);
                }

            }
        });
        builder.show();
    }

    //修改相册名称
    private void newNameAlertShow(){
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_album)).setView(inputServer).setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String etNameStr = inputServer.getText().toString();
                if (TextUtils.isEmpty(etNameStr)) {
                    Toast.makeText(AlbumActivity.this, getString(R.string.entered), Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    changeAlbumName(etNameStr);
                }
            }
        });
        builder.show();
    }

    //保存相册数据
    private void saveNewAlbum(String name){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        path = getSavePath(name);
        Album album = new Album();
        album.setPath(path);
        album.setPhotoNum(0);
        album.setTitle(name);
        album.setTime(time);
        album.setImagePath("");
        // Stored as "1" for photo and "-1" for video, the same strings changeAlbumType queries.
        album.setPhoto(isNowPhoto ? "1" :"-1");
        // Only a successful save appends to both lists, at the end so the indexes stay matched.
        // The model takes the id LitePal assigned during the save.
        if (album.save()){
            PhotoModel model = new PhotoModel(path,name,0,album.getId(),"");
            photoList.add(model);
            adapter.notifyDataSetChanged();
            mAlbumList.add(album);
            Toast.makeText(this,getString(R.string.successfully),Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this,getString(R.string.failed),Toast.LENGTH_SHORT).show();
        }
    }

    //制作相册储存路径
    private String getSavePath(String time){
        // The counter is read and then stored as num+1 on every call, even if the album save later
        // fails, so two albums named A get "A-0/" and "A-1/".
        int num = getSharedPreferences("albumNum",MODE_PRIVATE).getInt("albumNum",0);
        SharedPreferences.Editor editor = getSharedPreferences("albumNum",MODE_PRIVATE).edit();
        editor.putInt("albumNum",num+1);
        editor.apply();
        return  isNowPhoto ? SAVED_IMAGE_DIR_PATH+time+"-"+num+"/" : SAVED_VIDEO_DIR_PATH+time+"-"+num+"/";
    }

    //点击普通模式选项
    public void onItemClick(View view){
        int pos = recyclerView.getChildAdapterPosition(view);
        Intent intent = new Intent(this,DetailActivity.class);
        intent.putExtra("imagePath",path);
        startActivity(intent);
    }

    //点击某个相册
    @Override
    public void clickItem(final int value) {
        if (!isEdit){
            checkItem = value;
            PhotoModel model = photoList.get(value);
            if (isNowPhoto){
                Intent intent = new Intent(AlbumActivity.this, DetailActivity.class);
                intent.putExtra("imagePath", model.getPath());
                intent.putExtra("title", model.getName());
                intent.putExtra("id", model.getId());
                intent.putExtra("isPhoto",isNowPhoto);
                startActivityForResult(intent, DETAIL_REQUEST_CODE);
            }
            else {
                Intent intent = new Intent(AlbumActivity.this, DetailVideoActivity.class);
                intent.putExtra("imagePath", model.getPath());
                intent.putExtra("title", model.getName());
                intent.putExtra("id", model.getId());
                intent.putExtra("isPhoto",isNowPhoto);
                startActivityForResult(intent, DETAIL_VIDEO_CODE);
            }
        }
    }

    //删除某个item
    @Override
    public void deleteItem(final int value) {
        new AlertView(getString(R.string.Reminder), "是否删除当前相册和相册中的照片?", null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    PhotoModel model = photoList.get(value);
                    DataSupport.delete(Album.class, model.getId());
                    photoList.remove(value);
                    mAlbumList.remove(value);
                    adapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    //    长按可以修改相册
    @Override
    public void editItem(int value) {
        controlItem = value;
        alertLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case ALBUM_REQUEST_CODE:
                    // `controlItem` still holds the row that was long-pressed before the gallery
                    // was opened.
                    Album selectedAlbum = mAlbumList.get(controlItem);
                    Uri uri= data.getData();//提取获得的URI(Intent.ACTION_PICK)
                    if (uri != null) {
                        String path_photo = AbsolutePathUtil.getAbsolutePath(getApplicationContext(), uri);
                        // AbsolutePathUtil reports failure with the string "Error" rather than
                        // null.
                        // getCameraSavePath must run before the lines below, since it sets
                        // cameraPath, which becomes the new cover path. A copy that fails or
                        // finds no source leaves the cover as it was.
                        if (!path_photo.equals("Error") && copyFile(path_photo,getCameraSavePath())){
                            Log.e("path=",path_photo+ "");
                            if (selectedAlbum.getIshaveSet()){
                                File deleteFile = new File(selectedAlbum.getImagePath());
                                if (deleteFile.exists()) {
                                    deleteFile.delete();
                                }
                            }
                            else {
                                selectedAlbum.setIshaveSet(true);
                            }
                            PhotoModel selectedModel = photoList.get(controlItem);
                            selectedModel.setImagePath(cameraPath);
                            selectedAlbum.setImagePath(cameraPath);
                            selectedAlbum.save();
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            Toast.makeText(this ,"error",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(this ,"error",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera wrote straight to `cameraPath` through `EXTRA_OUTPUT`, so nothing
                    // is copied here; only the cover bookkeeping is updated.
                    Album cameraAlbum = mAlbumList.get(controlItem);
                    if(cameraAlbum.getIshaveSet()){
                        File deleteFile = new File(cameraAlbum.getImagePath());
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }
                    }
                    else {
                        cameraAlbum.setIshaveSet(true);
                    }
                    PhotoModel cameraModel = photoList.get(controlItem);
                    cameraModel.setImagePath(cameraPath);
                    cameraAlbum.setImagePath(cameraPath);
                    cameraAlbum.save();
                    adapter.notifyDataSetChanged();
                    break;
                case DETAIL_REQUEST_CODE:
                    // The detail screen returns the item count ("num", default 0) and, in "path",
                    // an image used as the row's cover only while the album has no custom cover.
                    // Only the in-memory model changes here.
                    PhotoModel model = photoList.get(checkItem);
                    Album album = mAlbumList.get(checkItem);
                    int num = data.getIntExtra("num",0);
                    model.setNum(num);
                    if(!album.getIshaveSet()){
                        String path = data.getStringExtra("path");
                        model.setImagePath(path);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case DETAIL_VIDEO_CODE:
                    // Same as the photo case, but for the row opened in video mode.
                    PhotoModel videoModel =  photoList.get(checkItem);
                    Album videoAlbum = mAlbumList.get(checkItem);
                    int videoNum = data.getIntExtra("num",0);
                    videoModel.setNum(videoNum);
                    if(!videoAlbum.getIshaveSet()){
                        String path = data.getStringExtra("path");
                        videoModel.setImagePath(path);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
            }
        }
    }

//相册的长按操作
    private void editAction(final int value){
        AlertView alertView = new AlertView(null, null, getString(R.string.cancel), new String[]{"删除相册"}, new String[]{"修改相册名","修改封面图片"}, this, AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){//点击事件回调方法
                PhotoModel model = photoList.get(value);
                Album album = mAlbumList.get(value);
                if (position == 0){
                    deleteAction(value);
                }
            }
        });
        alertView.show();
    }

//    删除相关操作
    private void deleteAction(final int value){
        String str;
        if (isNowPhoto){
            str = getString(R.string.delete);
        }
        else {
            str = getString(R.string.videos);
        }
        new AlertView(getString(R.string.Reminder), str, null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    final PhotoModel model = photoList.get(value);
                    final Album album = mAlbumList.get(value);
                    DataSupport.delete(Album.class, model.getId());
                    showWaitingDialog();
                    new Thread(){
                        @Override
                        public void run() {
                            // Pauses 300 ms before touching files. A custom cover lives in the
                            // shared page directory, not the album directory, so it is deleted
                            // separately.
                            SystemClock.sleep(300);
                            Log.e("path",model.getPath());
                            if (album.getIshaveSet()){
                                File deleteFile = new File(album.getImagePath());
                                if (deleteFile.exists()) {
                                    deleteFile.delete();
                                }
                            }
                            // Photo albums are removed by deleting their directory tree. Video
                            // albums first delete each `Video` record whose parentID equals the
                            // album id, together with its file, then the album directory.
                            if (isNowPhoto){
                                deleteDir(Environment.getExternalStorageDirectory().getPath() +model.getPath());
                            }
                            else {
                                List<Video> videoList = DataSupport.where("parentID = ?",model.getId()+"").limit(999).find(Video.class);
                                for (Video video :videoList){
                                    File videoFile = new File(video.getVideoPath());
                                    if (videoFile.exists()) {
                                        videoFile.delete();
                                    }
                                    DataSupport.delete(Video.class,video.getId());
                                }
                                File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + model.getPath());
                                if (videoFile.exists()) {
                                    videoFile.delete();
                                }
                            }

                            // List changes must happen on the UI thread because the adapter is
                            // notified. The removals use the position captured when the dialog
                            // opened, so they assume the rows have not shifted since.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AlbumActivity.this,getString(R.string.successfully_deleted),Toast.LENGTH_SHORT).show();
                                    photoList.remove(value);
                                    adapter.notifyDataSetChanged();
                                    mAlbumList.remove(value);
                                    waitingDialog.dismiss();
                                }
                            });
                        }
                    }.start();
                }
                else {
                    alertLayout.setVisibility(View.VISIBLE);
                }
            }
        }).show();
    }

//    修改相册名称
    private void changeAlbumName(String newName){
        PhotoModel model = photoList.get(controlItem);
        Album album = mAlbumList.get(controlItem);
        if (!model.getName().equals(newName)){
            model.setName(newName);
            album.setTitle(newName);
            if (album.save()){
                Toast.makeText(this,getString(R.string.Successfully_modified),Toast.LENGTH_SHORT).show();
                for (PhotoModel model1 :photoList){
                    Log.e("albumName",model.getName());
                }
                adapter.notifyDataSetChanged();
            }
            else {
                Toast.makeText(this,getString(R.string.fail),Toast.LENGTH_SHORT).show();
            }
        }
    }

//    相册封面选择
    public void choseShow(){
        new AlertView(getString(R.string.Source), null,  getString(R.string.cancel), null,
                new String[]{getString(R.string.camera), getString(R.string.Album)}, this, AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){//点击事件回调方法
                if (position == 0){
                    if(granted){
                        takePhoto(getCameraSavePath());
                    }else {
                        Toast.makeText(AlbumActivity.this,getString(R.string.open),Toast.LENGTH_SHORT).show();

                    }
                }
                else if (position == 1){
                    if(granted){
                        choosePhoto();
                    }else {
                        Toast.makeText(AlbumActivity.this,getString(R.string.open),Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    alertLayout.setVisibility(View.VISIBLE);
                }
            }
        }).show();
    }

    //打开相机
    public void takePhoto(String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            setShouldShowCalcu(false);
            Intent intent = new Intent();
            // 指定开启系统相机的Action
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile= new File(path);
            if (imageFile.exists()){
                imageFile.delete();
            }
            Uri photoURI;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                photoURI = Uri.fromFile(new File(path));
            }
            else {
                photoURI = FileProvider.getUriForFile(this,
                        "com.xinmang.privatealbum.provider", new File(path));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(this,getString(R.string.Make),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Names the cover by the current time to the second in the page directory and records it in
     * `cameraPath`. Two calls within the same second return the same path.
     */
    private String getCameraSavePath(){
        Album album = mAlbumList.get(controlItem);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        cameraPath = Environment.getExternalStorageDirectory().getPath()+ "/xinwen/calculator/book/page/"+time+".jpg";
        return cameraPath;
    }

    /**
     * `ACTION_PICK` on the external images content URI; the chosen `Uri` comes back under
     * `ALBUM_REQUEST_CODE`.
     */
    public void choosePhoto() {
        setShouldShowCalcu(false);
        //这里会打开系统图库，获取图片
        Intent intent = new Intent();
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    // 需要进行检测的权限数组
    private void initPermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (writePermission != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    WRITE_EXTERNAL_STORAGE,
                    CAMERA,
                    READ_EXTERNAL_STORAGE
            }, 1);
        } else {
            granted = true;
        }
    }

    // 用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            granted = grantResults[0] == PERMISSION_GRANTED;
            if (!granted) {
            }
        }
    }

    /**
     * Any existing file at newPath is deleted first. If oldPath does not exist, nothing is
     * written. Errors are printed and not rethrown; the result is true only when the copy was
     * written.
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Any existing file at `newPath` is deleted even when the source turns out to be missing.
        try {
            File newfile = new File(newPath);
            if (newfile.exists()){
                newfile.delete();
            }
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in 1444-byte chunks. A 3000-byte file reads 1444, 1444 and 112 bytes,
                    // then -1 ends the loop, with `bytesum` printed after each chunk.
                    // Try-with-resources closes both streams before true is returned.
                    byte[] buffer = new byte[1444];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                return true;
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts the path to a `File` for the recursive delete.
     */
    public void deleteDir(String pPath) {
        File dir = new File(pPath);
        deleteDirWithFile(dir);
    }

    /**
     * Returns at once for null, missing or non-directory input. Otherwise it deletes files,
     * recurses into subdirectories so they are emptied first, and finally removes the directory
     * itself.
     */
    public void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Created once and reused. It is indeterminate and not cancelable, so it stays until
     * `deleteAction`'s UI-thread step dismisses it.
     */
    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setMessage(getString(R.string.Deleted));
            waitingDialog.setIndeterminate(true);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    //广告栏容器
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.album_ad);
        }
        return bannerViewContainer;
    }

    /**
     * Clears both lists in place and refills them for the current mode, building models in record
     * order so index i refers to the same album in both.
     */
    private void changeAlbumType(){
        photoList.clear();
        mAlbumList.clear();
        if (isNowPhoto){
            mAlbumList.addAll(DataSupport.where("isPhoto = ?","1").limit(999).find(Album.class));
        }
        else {
            mAlbumList.addAll(DataSupport.where("isPhoto = ?","-1").limit(999).find(Album.class));
        }
        for (Album album :mAlbumList){
            PhotoModel model = new PhotoModel(album.getPath(),album.getTitle(),album.getPhotoNum(),album.getId(),album.getImagePath());
            photoList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null){
            adapter.setDelegate(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null){
            adapter.setDelegate(this);
        }
    }
}
