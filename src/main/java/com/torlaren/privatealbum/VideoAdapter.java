/*
 * Fills a grid with one cell per DetailModel from a list it holds by reference. getView reuses
 * cells through a ViewHolder kept in each view's tag and loads the image file with Glide.
 * Selection marks depend on the isEdit flag set through setEdit; the flag takes effect on the next
 * getView call. compressImage is a separate JPEG re-encoder that stores its result in
 * secondBitmap.
 */
package com.torlaren.privatealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torlaren.privatealbum.util.ExtractVideoInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Grid adapter that shows a square thumbnail, a time label and, in edit mode, a selection mark for
 * each DetailModel.
 */
public class VideoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller; getCount and getView read it directly on every call.
     */
    private List<DetailModel> list;
    private boolean isEdit = false;

    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private final String OutPutFileDirPath = Environment.getExternalStorageDirectory() + "/Extract";

    /**
     * Each thumbnail is a third of this wide, so 1080 gives 360 by 360.
     */
    private int screenWidth;

    /**
     * firstBitmap caches the loading drawable after its first decode; secondBitmap holds the last
     * result of compressImage.
     */
    Bitmap firstBitmap;
    Bitmap secondBitmap;



    VideoAdapter(Context context,List<DetailModel> list,int screenWidth){
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the model at that position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }
    public boolean getEdit(){
        return this.isEdit;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh holder inflates a new cell and tags it; a recycled view carries its holder in
        // the tag.
        if (convertView == null){
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Skips binding when the list is empty and returns the holder's view unfilled.
        if (list.size()>0){
            if (firstBitmap == null){
                firstBitmap = SizeUtils.readBitMap(context, R.drawable.camerasdk_pic_loading);
            }
            DetailModel model = list.get(position);

            RequestOptions options=new RequestOptions();
            options.override(screenWidth/3,screenWidth/3);
            options.centerCrop();
            // The placeholder shows until Glide finishes loading the file.
            options.placeholder(R.drawable.camerasdk_pic_loading);
            Log.e("imagePath",model.getImagePath());
            Log.e("videoImagePath",model.getVideoImagePath());
            Glide.with(context)
                    .load(new File(model.getImagePath()))
                    .apply(options)
                    .into(holder.imageView);

            if(isEdit){
                holder.selectImageView.setVisibility(View.VISIBLE);
                // The mark bitmap is decoded from resources again on every bind.
                if(model.getChoose()){
                    holder.selectImageView.setImageBitmap(SizeUtils.readBitMap(context, R.drawable.xuanze));
                }else {
                    holder.selectImageView.setImageBitmap(SizeUtils.readBitMap(context, R.drawable.weixuanze));
                }

            }else {
                holder.selectImageView.setVisibility(View.GONE);
            }

            holder.timeView.setText(model.getTime());
        }
        // For a recycled cell this is the same view as convertView, because the holder came from
        // its tag.
        return holder.view;
    }

    class ViewHolder{
        View view;
        ImageView imageView;
        ImageView selectImageView;
        TextView timeView;
        ViewHolder(View convertView){
            // Inflated with no parent, so the item layout's root layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.video_image_item, null, false);
            imageView = view.findViewById(R.id.sd_image);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selectImageView = view.findViewById(R.id.detaile_select);
            timeView = view.findViewById(R.id.video_time);
            view.setTag(this);
        }

    }

    private clickItemDelegate mDelegate;

    public interface clickItemDelegate {
        void clickItem(int position);
    }

    public void setDelegate(clickItemDelegate delegate) {
        this.mDelegate = delegate;
    }
    /**
     * Re-encodes as JPEG, lowering quality by 10 per pass (100, 90, 80, ...) until the size is at
     * most 100 KB or quality 0 has been tried. The result replaces secondBitmap; the input bitmap
     * is left untouched.
     */
    public Bitmap compressImage(Bitmap image) throws IOException {
        secondBitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Kilobytes come from integer division, so 103,000 bytes (100.58 KB) counts as 100 and
        // stops the loop. The first pass repeats quality 100. If quality 0 is still too large,
        // options drops to -10 and the loop ends with the quality-0 bytes.
        while ( baos.toByteArray().length / 1024>100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        Log.e("imageLength", baos.toByteArray().length / 1024 + "");
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The decoded bitmap has the JPEG's lower-quality pixels but the same dimensions as the
        // input.
        secondBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        isBm.close();
        baos.close();
        return secondBitmap;
    }
}
