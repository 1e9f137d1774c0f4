/*
 * Shows the image or video files of one album folder on external storage in a grid, adds files by
 * copying picks from a gallery picker into that folder, and lets the user select files to export
 * to a shared folder or to delete. The Album database row is kept in step with the folder's file
 * count and cover path. Work begins once write-storage permission is held: init or the permission
 * callback calls refreshData. refreshData reads the launching intent, loads the Album row, lists
 * the folder into pathList and builds the grid around that list. pathList is shared by the
 * adapter, by the grid positions kept in indexList and by the copy, export and delete routines;
 * background threads copy files and post list changes back through runOnUiThread. When anything
 * changed, backAction returns the file count and the last path to the caller.
 */
package com.torlaren.privatealbum;

import android.Manifest;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

/**
 * 详情界面
 */
public class DetailActivity extends CalculateActivity {

    private static final String TAG = DetailActivity.class.getSimpleName();
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CROP_REQUEST = 2;
    public static final int CAMERA_REQUEST_CODE = 3;
    /**
     * Tags the full-screen viewer opened from the grid. Picker results come back under the literal
     * code 188 instead.
     */
    public static final int PHOTO_REQUEST_CODE = 4;

    /**
     * Set by initPermission when permission is already held, or by onRequestPermissionsResult.
     * Gates both data loading and the add button.
     */
    private boolean granted = false;//是否拥有权限

    /**
     * Absolute folder path: the external storage root plus the "imagePath" extra. New file names
     * are appended with no separator added, so any trailing slash has to come from the extra.
     */
    private String savePath;//相册地址

    /**
     * Built around pathList, so every change to pathList is followed by notifyDataSetChanged on
     * the UI thread.
     */
    public VideoAdapter adapter;//适配器
    private GridView gridView;//图片
    private Album album;//相册

    /**
     * Holds the folder listing in listFiles order, followed by copies appended as they finish. The
     * positions in indexList refer to this order.
     */
    private List<DetailModel> pathList = new ArrayList<>();//所有图片路径
    private ImageView editBu;//编辑按钮
    private ImageView allImage;//全选
    private Button addBu;//添加按钮
    private LinearLayout linearLayout;//底部栏
    private TextView titleView;//标题

    private ProgressDialog waitingDialog;//等待加载进度条


    /**
     * Holds the picks from the last picker result. The copy thread reads it, and later so does
     * shouldDeleteLocal.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Scratch list used while deleting. Models are gathered here first so that they can be removed
     * by object after every index has been read. It is cleared after each delete.
     */
    private List<DetailModel> delist = new ArrayList<>();//编辑要删除的对象

    /**
     * When true, backAction returns RESULT_OK with the count and last path; otherwise no result is
     * set.
     */
    private boolean isChanged = false;//标记数据是否改变
    private boolean isEdit = false;//标记是否在编辑界面
    /**
     * Grid positions chosen in edit mode, stored as Integer values. It is emptied whenever edit
     * mode is toggled.
     */
    private List<Integer> indexList = new ArrayList<>();//存放选中的图片位置
    private boolean isAll = false;//是否全选图片

    /**
     * Row id of the album from the "id" extra, or -1 when the extra is absent.
     */
    private int saveid;
    /**
     * True for an image album (jpg, png, jpeg) and false for a video album (mp4, mov, 3gp). It
     * picks the file filter, the picker mode and the extension given to copied and exported files.
     */
    private boolean isPhoto = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void init() {
        initPermission();
        // When permission is already held, data loads now; otherwise refreshData runs from
        // onRequestPermissionsResult once the user grants it.
        if (granted) {
            refreshData();
        } else {
            Toast.makeText(this, getString(R.string.open), Toast.LENGTH_SHORT).show();
        }
        // The floating add button opens the picker only while permission is held; otherwise it
        // shows the same prompt as above.
        addBu = findViewById(R.id.floatBu);
        addBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (granted) {
                    pushToSelect();
                } else {
                    Toast.makeText(DetailActivity.this, getString(R.string.open), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void startPlay() {

    }


    @Override
    protected void initData() {

    }

    /**
     * 初始化数据
     */
    private void initWithData() {
        // Must run before initWithView, which wraps the pathList filled here. It also needs
        // titleView to be found already, as refreshData arranges.
        Intent intent = getIntent();
        isPhoto = intent.getBooleanExtra("isPhoto", true);
        saveid = intent.getIntExtra("id", -1);
        Log.e(TAG, saveid + "");
        album = DataSupport.find(Album.class, saveid);
        Log.e(TAG, album.getId() + "----" + album.getTitle());
        titleView.setText(intent.getStringExtra("title"));
        // Example: an extra of "/x/" gives "<external root>/x/". The path is used both as the
        // folder to list and as the prefix for new file names.
        savePath = Environment.getExternalStorageDirectory().getPath() + intent.getStringExtra("imagePath");
        Log.e(TAG, savePath);
        File file = new File(savePath);
        // Creating the folder first means a new album has a folder to list and to copy into.
        if (!file.exists()) {
            file.mkdirs();
        }
        getImagePathFromSD(savePath);
    }

    /**
     * 初始化View
     */
    private void initWithView() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The screen width in pixels is handed to VideoAdapter along with pathList.
        final int width = outMetrics.widthPixels;
        gridView = findViewById(R.id.detial_imagelistView);
        adapter = new VideoAdapter(this, pathList, width);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailModel model = pathList.get(position);
                // In edit mode a tap toggles the item's choice. Outside edit mode it opens the
                // viewer at that position.
                if (isEdit) {
                    //取反
                    model.setChoose(!model.getChoose());
                    if (model.getChoose()) {
                        indexList.add(position);
                        // Example: with three items and two already chosen, choosing the third
                        // makes indexList size 3 equal to pathList size 3. isAll then becomes true
                        // and the filled select-all icon is shown.
                        if (indexList.size() == pathList.size()) {
                            isAll = true;
                            allImage.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_quanxuan_b));
                        }
                    } else {
                        // The cast makes this remove(Object), which removes the value. Example:
                        // with indexList [2, 5] and position 5, remove(int) would look for index 5
                        // and throw, while this removes the entry 5.
                        indexList.remove((Integer) position);
                        if (indexList.size() == 0) {
                            isAll = false;
                            allImage.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_quanxuan));
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    //查看图片
                    Intent intent = new Intent(DetailActivity.this, PhotoActivity.class);
                    // The viewer gets the whole list serialized, along with the start index and
                    // count. Any edits it makes come back under PHOTO_REQUEST_CODE.
                    intent.putExtra("index", position);
                    intent.putExtra("data", (Serializable) pathList);
                    intent.putExtra("num", pathList.size());
                    startActivityForResult(intent, PHOTO_REQUEST_CODE);
                }
            }
        });
        linearLayout = findViewById(R.id.detail_bottom);
        editBu = findViewById(R.id.detail_edit_bu);
        editBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                if (!isEdit) {
                    //编辑完成
                    addBu.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    editBu.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_bianji));
                    //取消掉所有勾选
                    for (Integer index : indexList) {
                        DetailModel model = pathList.get(index);
                        model.setChoose(false);
                    }
                    isAll = false;
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_quanxuan));

                } else {
                    //进入编辑
                    addBu.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    editBu.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_queding));
                }
                // The adapter is told the new mode, and indexList is cleared in both directions.
                // Each edit session therefore starts with nothing chosen.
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
            //导出到相册中
            @Override
            public void onClick(View v) {
                // Export and delete both need at least one chosen position.
                if (indexList.size() == 0) {
                    Toast.makeText(DetailActivity.this, getString(R.string.select), Toast.LENGTH_SHORT).show();
                } else {
                    outToAlbum();
                }
            }
        });
        findViewById(R.id.detaile_delete).setOnClickListener(new View.OnClickListener() {
            //删除
            @Override
            public void onClick(View v) {
                if (indexList.size() == 0) {
                    Toast.makeText(DetailActivity.this, getString(R.string.select), Toast.LENGTH_SHORT).show();
                } else {
                    deleteFromAlbum();
                }
            }
        });
        allImage = findViewById(R.id.detail_all_image);
        findViewById(R.id.detaile_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAll = !isAll;
                if (isAll) {
                    //如果全选
                    indexList.clear();
                    for (int i = 0; i < pathList.size(); i++) {
                        DetailModel model = pathList.get(i);
                        model.setChoose(true);
                        indexList.add(i);
                    }
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_quanxuan_b));

                } else {
                    // Deselect-all empties indexList as well as every choose flag, so the two stay
                    // in step.
                    indexList.clear();
                    //全都取消选中
                    for (int i = 0; i < pathList.size(); i++) {
                        DetailModel model = pathList.get(i);
                        model.setChoose(false);
                    }
                    allImage.setImageBitmap(SizeUtils.readBitMap(DetailActivity.this, R.drawable.icon_quanxuan));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化，刷新数据
     */
    private void refreshData() {
        // titleView is looked up first because initWithData writes the title into it.
        titleView = findViewById(R.id.detail_title);
        initWithData();
        initWithView();
    }

    /**
     * 动态获取权限
     */
    private void initPermission() {
        // Only write permission is checked. The request asks for write, camera and read under
        // request code 1, the code the callback below matches.
        int hasWritePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            granted = true;
        }


    }

    /**
     * 申请权限回调
     * 只有同意了。才能做下一步的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // The result arrays are empty when the request is interrupted, so this guard leaves
            // granted unchanged in that case. Only the first entry, write permission, decides
            // granted.
            if (grantResults.length > 0) {
                granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    refreshData();
                }
            }
        }
    }


    /**
     * 查询此相册下的所有图片或视频
     *
     * @param filePath 相册地址
     */
    private void getImagePathFromSD(String filePath) {
        // 得到该路径文件夹下所有的文件
        File fileAll = new File(filePath);
        // The loop index counts across the whole listing, skipped files included, and is passed as
        // DetailModel's second argument.
        File[] files = fileAll.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (checkIsImageFile(file.getPath())) {
                DetailModel model = new DetailModel(file.getPath(), i);
                pathList.add(model);
            }
        }
    }


    // 判断文件是否为图片（视频模式下判断是否为视频）
    private boolean checkIsImageFile(String fName) {
        // Takes the text after the last dot and lowercases it. Example: "a/B.JPG" gives "jpg",
        // which matches in photo mode. For a name with no dot, lastIndexOf returns -1, so the
        // substring starts at 0 and the whole lowercased path is compared, which matches nothing.
        boolean isImageFile;
        // 获取扩展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (isPhoto) {
            if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("jpeg")) {
                isImageFile = true;
            } else {
                isImageFile = false;
            }
        } else {
            if (FileEnd.equals("mp4") || FileEnd.equals("mov") || FileEnd.equals("3gp")) {
                isImageFile = true;
            } else {
                isImageFile = false;
            }
        }
        return isImageFile;
    }

    /**
     * 打开图片或视频选择器
     */
    public void pushToSelect() {
        // The picker is another app; opening it is not leaving this one.
        setShouldShowCalcu(false);
        if (isPhoto) {
            // Image mode allows 1 to 50 picks and video mode 1 to 99. Both return under request
            // code 188, which onActivityResult handles.
            PictureSelector.create(DetailActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(50)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .previewImage(true)
                    .compressGrade(4)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .sizeMultiplier(0.7f)
                    .compress(false)
                    .compressMode(1)
                    .previewEggs(true)
                    .forResult(188);
        } else {
            PictureSelector.create(DetailActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(99)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .previewImage(true)
                    .compressGrade(4)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .compress(false)
                    .compressMode(1)
                    .previewEggs(true)
                    .forResult(188);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled viewer or picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    // An isChange value of 1 means the viewer edited the list. pathList is then
                    // replaced with the returned list and the album row is saved.
                    int isChange = data.getIntExtra("isChange", 0);
                    if (isChange == 1) {
                        // Clearing and refilling keeps pathList the same object that was handed to
                        // VideoAdapter.
                        pathList.clear();
                        List<DetailModel> modelList = (List<DetailModel>) data.getSerializableExtra("detaileData");
                        pathList.addAll(modelList);
                        Log.e("imageCellList:", pathList.size() + "");
                        adapter.notifyDataSetChanged();
                        changeDataInLocal();
                    }
                    break;
                case 188:
                    // 图片选择结果回调
                    selectList.clear();
                    // The library's result replaces selectList, so the clear above only empties
                    // the old list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() != 0) {
                        // The dialog opens here before the copy thread starts. It is dismissed in
                        // the UI callback at the end of saveImageToOtherPath.
                        showWaitingDialog(getString(R.string.saving));
                        DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                        PictureFileUtils.deleteCacheDirFile(DetailActivity.this);


                        saveImageToOtherPath();
                    }
                    break;

            }


        }
    }


    private void saveImageToOtherPath() {
        // Each new name is savePath plus a 14-digit yyyyMMddHHmmss time, plus a random number from
        // 0 to 9999, plus ".jpg" or ".mp4". Two picks copied in the same second differ only by the
        // random part.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        final Random rnd = new Random();


        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(300);
                // Each copyFile call hands the new file to pathList and the grid on the UI thread.
                // changeDataInLocal waits until the whole loop has run and then goes through
                // runOnUiThread too.
                boolean copied = true;
                for (LocalMedia model : selectList) {
                    Date curDate = new Date(System.currentTimeMillis());        //获取当前时间
                    String time = formatter.format(curDate);                    //时间戳
                    int rndint = rnd.nextInt(10000);                            //生成10000以内的随机数
                    String savePath1 = savePath + time + rndint;                //拼接路径
                    if (isPhoto) {
                        savePath1 = savePath1 + ".jpg";
                    } else {
                        savePath1 = savePath1 + ".mp4";
                    }
                    // The boolean &= always evaluates copyFile, so a failure does not stop the
                    // rest of the batch. It still makes the batch result false.
                    copied &= copyFile(model.getPath(), savePath1);
                }
                final boolean saved = copied;
                // Runnables posted from one thread run in the order they were posted. So every
                // pathList.add queued by copyFile has run before this callback counts pathList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DetailActivity.this, getString(saved ? R.string.Saved : R.string.failed), Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                        changeDataInLocal();
                        waitingDialog.dismiss();
                        // The prompt to delete the originals comes only after every pick has been
                        // copied, and not when a copy failed. It reads selectList, so selectList
                        // must still hold this batch when the user answers.
                        if (saved) {
                            shouldDeleteLocal();
                        }
                    }
                });

            }
        }.start();


    }

    /**
     * 复制单个文件，并加入图片列表
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Copies in 1444-byte chunks. When the source does not exist, nothing is written, no model
        // is added, and it still returns true.
        int bytesum = 0;
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {                    //文件存在时
                // try-with-resources closes both streams before the catch below runs, so the
                // part-written file is closed when it is deleted.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int byteread = 0; //读取的字节数
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;    //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }

                // The model is added only after the full copy has been written and both streams
                // closed, on the UI thread that owns the grid's list.
                final DetailModel model = new DetailModel(newPath, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pathList.add(model);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // A part-written copy would show as a broken photo.
            new File(newPath).delete();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through backAction, so the result is set in the same way as
        // for the on-screen back button.
        backAction();
    }

    /**
     * 返回按钮操作触发
     */
    public void backAction() {
        // With no change, finish runs without setResult, and the caller gets RESULT_CANCELED, the
        // default.
        if (isChanged) {
            Intent intent = new Intent();
            intent.putExtra("num", pathList.size());
            // The caller gets the last model's path, or an empty string when the album is now
            // empty.
            if (pathList.size() != 0) {
                intent.putExtra("path", pathList.get(pathList.size() - 1).getImagePath());
            } else {
                intent.putExtra("path", "");
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 显示加载器
     *
     * @param message 文本
     */
    private void showWaitingDialog(String message) {
        // The dialog is created once and then reused. Being non-cancelable, it stays up until the
        // background work dismisses it.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setIndeterminate(true);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }

    /**
     * 导出到相册
     */
    private void outToAlbum() {
        new AlertView(getString(R.string.Reminder), getString(R.string.into_photo), null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 1 is the second button in the array, "sure"; position 0 is cancel.
                if (position == 1) {
                    showWaitingDialog(getString(R.string.Export));
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            // The copying runs off the UI thread. Only the dismiss and the toast
                            // are posted back.
                            final boolean exported = outImageToAlbum();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(DetailActivity.this, getString(exported ? R.string.Export_successful : R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }.start();

                }
            }
        }).show();
    }

    /**
     * 从留念册中删除
     */
    private void deleteFromAlbum() {
        new AlertView(getString(R.string.Reminder), getString(R.string.remove), null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    isChanged = true;
                    // Every index is read before anything is removed. Example: with indexList [1,
                    // 3] on five items, removing index 1 first would shift the old item 3 down to
                    // index 2. Removing the collected objects afterwards avoids that shift.
                    for (Integer index : indexList) {
                        Log.e(TAG, "---------" + index);
                        DetailModel model = pathList.get(index);
                        delist.add(model);
                        File file = new File(model.getImagePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    //遍历删除
                    for (DetailModel model : delist) {
                        pathList.remove(model);
                    }
                    adapter.notifyDataSetChanged();

                    delist.clear();
                    indexList.clear();
                    // Both scratch lists are emptied before the album row is updated with the new
                    // count.
                    changeDataInLocal();

                }
            }
        }).show();
    }


    /**
     * 在本地更改数据
     */
    private void changeDataInLocal() {
        // Runs on the UI thread, since it reads pathList and shows toasts. It sets the photo
        // count, and while the album's ishaveSet flag is false it also makes the last item's path
        // the cover, or an empty string when there is none.
        isChanged = true;
        //更新图片数量
        album.setPhotoNum(pathList.size());
        if (!album.getIshaveSet()) {
            if (pathList.size() != 0) {
                album.setImagePath(pathList.get(pathList.size() - 1).getImagePath());
            } else {
                album.setImagePath("");
            }
        }
        // The toast reports whether LitePal's save of the loaded row succeeded.
        if (album.save()) {
            Toast.makeText(this, getString(R.string.successfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 是否要删除本地图片
     */
    private void shouldDeleteLocal() {
        // After confirmation, deletes the source files at the LocalMedia paths of the current
        // batch on a background thread, skipping paths that no longer exist.
        new AlertView(getString(R.string.Reminder), getString(R.string.original), null, null, new String[]{getString(R.string.cancel), getString(R.string.sure)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    showWaitingDialog(getString(R.string.Deleted));
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            for (LocalMedia model : selectList) {
                                File file = new File(model.getPath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitingDialog.dismiss();
                                    Toast.makeText(DetailActivity.this, getString(R.string.successfully_deleted), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }.start();

                }
            }
        }).show();
    }


    /**
     * Export folder under the external storage root. It is created on demand.
     */
    private static final String OUT_PATH = "/xmimage/";

    private boolean outImageToAlbum() {
        String outPath = Environment.getExternalStorageDirectory().getPath() + OUT_PATH;
        File file = new File(outPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        Date curDate = new Date(System.currentTimeMillis());
        // curDate is taken once, so all exports share one timestamp. The appended index i keeps
        // the names distinct, e.g. "<time>3image.jpg" for position 3, or "<time>3video.mp4" in a
        // video album.
        boolean exported = true;
        // Each chosen position is resolved against pathList at export time. Like the copy loop, &=
        // keeps exporting after a failure while recording it.
        for (Integer i : indexList) {
            DetailModel model = pathList.get(i);
            String time = formatter.format(curDate);
            String newpath = outPath + time + i + (isPhoto ? "image.jpg" : "video.mp4");
            exported &= outFile(model.getImagePath(), newpath);

        }
        return exported;


    }

    /**
     * Same chunked copy as copyFile, but it touches neither pathList nor the grid. After a
     * successful copy it asks the media scanner to index the new file so other apps can see it.
     */
    public boolean outFile(String oldPath, String newPath) {
        int bytesum = 0;
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {                    //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int byteread = 0; //读取的字节数
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;    //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                // 通知媒体库扫描新文件
                Uri localUri = Uri.fromFile(new File(newPath));
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to scan this one file URI.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                sendBroadcast(localIntent);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private LinearLayout bannerViewContainer;

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Overrides the superclass hook. The view is looked up once and cached in
        // bannerViewContainer for later calls.
        if (null == bannerViewContainer) {
            bannerViewContainer = this.findViewById(R.id.detail_ad);
        }
        return bannerViewContainer;
    }
}
