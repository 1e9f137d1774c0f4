/*
 * Shows a horizontally paged viewer over a list of image records passed in the starting intent,
 * with a "current/total" title and share and delete actions. The list, start position and count
 * arrive as the "data", "index" and "num" extras. The 1-based index is shared by the title, share
 * and delete. PagingScrollHelper refreshes it through the scrollItem delegate, which is detached
 * on pause and reattached on resume. A confirmed delete removes the record from the shared list
 * and the file from disk. Leaving by the back button or system back returns the changed list to
 * the caller as the result.
 */
package com.torlaren.privatealbum;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PhotoActivity extends CalculateActivity implements PagingScrollHelper.scrollDelegate {
    private RecyclerView recyclerView;
    private PagingScrollHelper scrollHelper;
    private TextView titleTextView;
    public ImageAdapter adapter;
    private List<DetailModel> imageCellList;
    /**
     * This is the 1-based position of the shown image, so index - 1 is its place in imageCellList.
     */
    private int index;
    /**
     * Total shown in the title; it starts from the "num" extra rather than the list size and drops
     * by one per delete.
     */
    private int imageNum;
    private Button backBu;
    private Button shareBu;
    private Button deleteBu;
    /**
     * Set once any delete is confirmed; it decides whether the edited list is sent back as the
     * result.
     */
    private boolean haveChange = false;

    @Override
    protected void init() {
        titleTextView = findViewById(R.id.detaile_title);
        shareBu = findViewById(R.id.detaile_shareBu);
        shareBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithImage();
            }
        });
        deleteBu = findViewById(R.id.detaile_deleteBu);
        deleteBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage();
            }
        });
        findViewById(R.id.detail_backBu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as onBackPressed: mark the helper finishing, return the list only if
                // something changed, then close.
                scrollHelper.setIsfinish(true);
                if (haveChange) {
                    Intent intent = new Intent();
                    intent.putExtra("isChange", 1);
                    // The caller receives the edited list, with deleted entries gone, under
                    // "detaileData" and an "isChange" flag of 1.
                    intent.putExtra("detaileData", (Serializable) imageCellList);
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });
        // Data must load first, because the adapter and the first page are built from
        // imageCellList and index.
        initWithData();
        initWithView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startPlay() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    public void initWithData() {
        Intent intent = getIntent();
        imageNum = intent.getIntExtra("num", 0);
        imageCellList = (List<DetailModel>) intent.getSerializableExtra("data");
        // The extra is 0-based; for example, "index" 2 with "num" 5 shows the title 3/5.
        index = intent.getIntExtra("index", 0) + 1;
        Log.e("log", index + "");
        titleTextView.setText(String.format("%d/%d", index, imageNum));
    }

    public void initWithView() {
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        recyclerView = findViewById(R.id.detail_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(imageCellList, this, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecyclerView(recyclerView, screenWidth, recyclerView.getHeight());
        scrollHelper.scrollToPage(index);
        //需要释放scrollhelper
        scrollHelper.setDelegate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scrollHelper != null) {
            // Without a delegate, scroll callbacks stop updating the title while the screen is
            // paused; onResume attaches it again.
            scrollHelper.setDelegate(null);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (scrollHelper != null) {
            scrollHelper.setDelegate(this);
        }
    }

    @Override
    public void scrollItem() {
        Log.e("log", "代理走过了");
        // This converts the helper's 0-based page to the 1-based index; an empty list forces 0, so
        // the title reads 0/imageNum.
        index = scrollHelper.getPageIndex() + 1;
        if (imageCellList.size() == 0) {
            index = 0;
        }
        Log.e("index", index + "");
        titleTextView.setText(String.format("%d/%d", index, imageNum));

    }

    /**
     * A confirmation dialog runs first, and only button position 1 (sure) deletes the shown image.
     * The list entry, title and adapter change only if the file still exists on disk.
     */
    public void deleteImage() {
        // nothing left to delete
        if (imageCellList.isEmpty()) {
            return;
        }
        AlertView mAlertView;
        mAlertView = new AlertView(getString(R.string.Reminder), getString(R.string.remove), null, null,
                new String[]{getString(R.string.cancel), getString(R.string.sure)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    haveChange = true;
                    int shownIndex = index - 1;
                    String path = imageCellList.get(shownIndex).getImagePath();
                    Log.e("path", path);
                    File file = new File(path);
                    if (file.exists()) {
                        // When the last image is deleted, index steps back to the new last one;
                        // for example, deleting 5 of 5 leaves 4/4.
                        if (index == imageCellList.size())
                            index--;
                        imageNum--;
                        titleTextView.setText(String.format("%d/%d", index, imageNum));
                        // Removal uses shownIndex, captured before index may have been
                        // decremented.
                        imageCellList.remove(shownIndex);
                        adapter.notifyDataSetChanged();
                        // This is true when the deleted image was the last or second to last; for
                        // example, deleting 4 of 5 leaves index 4 and size 4, so the helper's page
                        // count becomes 4.
                        if (index == imageCellList.size())
                            scrollHelper.setPageNum(imageCellList.size());
                        // The file is removed only after the list and views are updated; the
                        // result of delete is not checked.
                        file.delete();
                    }
                }
            }
        });
        mAlertView.show();
    }

    public void shareWithImage() {
        // nothing left to share
        if (imageCellList.isEmpty()) {
            return;
        }
        // index - 1 is the image currently on screen; other apps read it through the app's
        // FileProvider.
        String path = imageCellList.get(index - 1).getImagePath();
        Log.e("path", path);
        // The image is shared as JPEG through a chooser, and the read grant lets the receiving app
        // open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "com.xinmang.privatealbum.provider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish closes the screen after the result is set, as the back
        // button handler does.
        scrollHelper.setIsfinish(true);
        if (haveChange) {
            Intent intent = new Intent();
            intent.putExtra("isChange", 1);
            intent.putExtra("detaileData", (Serializable) imageCellList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
