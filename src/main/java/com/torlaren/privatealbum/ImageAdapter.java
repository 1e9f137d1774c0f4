/*
 * Each image of the list gets its own ImageView, sized to the fixed width and height given at
 * construction and scaled to fit inside that box without cropping. Glide then loads the file at
 * that position into the view, showing the loading drawable until it has decoded. The adapter
 * keeps the list it was handed and reads it by position at bind time, so the page count and the
 * images come from that list.
 */
package com.torlaren.privatealbum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

/**
 * One screen-sized page for each image, for the photo viewer's horizontal pager.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private List<DetailModel> list;
    private Context context;
    private int width;
    private int height;

    public ImageAdapter(List<DetailModel> list, Context context, int width, int height) {
        this.list = list;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Every page has the same explicit size, so a pager that snaps item by item moves exactly
        // one whole image per swipe.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When a view is recycled, a new Glide load into the same ImageView replaces the previous
        // request, so a page never ends up showing an image from an earlier position.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.camerasdk_pic_loading);
        Glide.with(context).load(new File(list.get(position).getImagePath())).apply(options).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
