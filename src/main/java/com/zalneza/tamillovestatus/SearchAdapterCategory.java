/*
 * Binds search results to rows of the gallery layout: a title in the asset font and a cross-faded,
 * center-cropped image. A tap on a row starts VideoPlayerActivity with that row's video URL, file
 * name and title, sliding it in from the right.
 */
package com.zalneza.tamillovestatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

/**
 * Adapter over the four parallel lists of CategorySearchActivity. Index i in every list describes
 * the same video; a row reuses the gallery's row layout.
 */
public class SearchAdapterCategory extends RecyclerView.Adapter<SearchAdapterCategory.SearchViewHolder> {

    Activity activity;
    /**
     * The caller's lists are kept by reference, not copied, so their contents and order at bind
     * time decide what each row shows.
     */
    ArrayList<String> titleList, imageList, fileNameList, videoUrlList;
    Typeface typeface;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public SearchAdapterCategory(Context context, ArrayList<String> titleList, ArrayList<String> imageList, ArrayList<String> fileNameList, ArrayList<String> videoUrlList) {
        // The Activity is needed for overridePendingTransition.
        this.activity = (Activity) context;
        this.titleList = titleList;
        this.imageList = imageList;
        this.fileNameList = fileNameList;
        this.videoUrlList = videoUrlList;
        // Loaded once per adapter rather than on every bind; a missing asset makes construction
        // throw.
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/font_one.ttf");
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_row_video_gallery, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        holder.tv_title.setTypeface(typeface);
        holder.tv_title.setText(titleList.get(position));

        // thumbnail(0.5f) first shows the same image at half size, and the full image then fades
        // in over 300 ms.
        GlideApp.with(activity)
                .load(imageList.get(position))
                .thumbnail(0.5f)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.imv_image);

        // position is captured at bind time, so a tap opens the video that was at that index when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                // All four lists must be at least as long as titleList, or get throws
                // IndexOutOfBoundsException for the rows beyond them.
                intent.putExtra("url_code", videoUrlList.get(position));
                intent.putExtra("file_name_code", fileNameList.get(position));
                intent.putExtra("file_title_code", titleList.get(position));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        // titleList alone sets the row count; for example, 3 titles give 3 rows even if another
        // list holds more.
        return titleList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView imv_image;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.textView_video_gallery_title);
            imv_image = itemView.findViewById(R.id.cr_imageView_video_gallery);
        }
    }
}
