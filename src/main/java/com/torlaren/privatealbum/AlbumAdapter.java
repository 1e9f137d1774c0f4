/*
 * Shows a list of PhotoModel entries as RecyclerView rows. Each row has a name, a count in
 * parentheses and a thumbnail that Glide loads from a local file path, cropped to a 90dp square. A
 * tap on the row body goes to the delegate's clickItem and a tap on the right-hand area goes to
 * editItem, each with the row's adapter position. The listeners call the delegate directly, so
 * setDelegate must be called before any row can be tapped. getBitmapFromPath is a separate helper
 * that decodes a file downsampled toward 480x800.
 */
package com.torlaren.privatealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder>{
    private boolean isEdit = false;
    private Context context;
    /**
     * This is the caller's list itself, read live by getItemCount and onBindViewHolder, so the
     * caller must notify the adapter after changing it.
     */
    private List<PhotoModel> albumList;
    private ChangeAdapterDelegate mDelegate;




    public void setIsedit(boolean isedit) {
        this.isEdit = isedit;
    }

    /**
     * Holds each row's views, looked up once when the row is created, so binding only sets values.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView nametext;
        TextView numtext;
        RelativeLayout layout;
        RelativeLayout rightLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.album_image);
            nametext = itemView.findViewById(R.id.album_name);
            numtext = itemView.findViewById(R.id.album_num);
            layout=itemView.findViewById(R.id.album_index);
            rightLayout = itemView.findViewById(R.id.album_right);
        }
    }

    public AlbumAdapter(List<PhotoModel> tList, Context context) {
        albumList = tList;
        this.context = context;
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item,parent,false);
        final ViewHolder holder=new ViewHolder(view);

        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after items move; during a layout change it can be RecyclerView.NO_POSITION (-1)
        // and is passed on unchanged.
        holder.layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                mDelegate.clickItem(position);
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                mDelegate.editItem(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PhotoModel model=albumList.get(position);
        holder.nametext.setText(model.getName());
        // A count of 12 is shown as "(12)".
        holder.numtext.setText("("+ String.valueOf(model.getNum())+")");
        String imagePath = model.getImagePath();
        RequestOptions requestOptions = new RequestOptions();
        // 90dp is converted to pixels and passed to override, so Glide decodes at thumbnail size;
        // centerCrop fills that square and the placeholder shows until loading finishes.
        int imageSize = SizeUtils.dip2px(context,90);
        requestOptions.override(imageSize,imageSize).centerCrop().placeholder(R.drawable.camerasdk_pic_loading);
        Glide.with(context).load(Uri.fromFile(new File(imagePath)))
                .apply(requestOptions).into(holder.imageView);

    }



    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public void setDelegate(ChangeAdapterDelegate delegate){mDelegate = delegate;}


    /**
     * The row listeners call editItem and clickItem with adapter positions.
     */
    public interface ChangeAdapterDelegate{

        void editItem(int position);

        void clickItem(int position);

        void deleteItem(int position);
    }



    //在加载图片时设置图片冲采样，节省内存
    public Bitmap getBitmapFromPath(String path) throws FileNotFoundException, IOException{
        //查看照片的属性，但是不加载到内存里面
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, the first decode only fills outWidth and outHeight and does not
        // allocate pixel memory.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path,options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Scale toward 480x800. A 4000x3000 image gives 4000/480 = 8, and a 3000x4000 one gives
        // 4000/800 = 5. Square images take the first branch, so 4000x4000 also gives 8.
        if(originalWidth >= originalHeight && originalWidth > ww){
            be = (int) (originalWidth/ww);
        }
        else if(originalWidth < originalHeight && originalHeight > hh){
            be = (int)(originalHeight/hh);
        }
        // Floor at 1, so the sample size is never zero or negative.
        if(be <=0){
            be = 1;
        }
        //设置好set方法以后开始按照设置好的方法进行解码，这个时候，bitmap会返回值。
        options.inJustDecodeBounds = false;
        // Android's decoder may round this down to a power of two, so a value of 5 can decode as
        // 4.
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The second decode allocates the downsampled bitmap and returns null if the file can't be
        // decoded.
        return BitmapFactory.decodeFile(path, options);


    }
}
