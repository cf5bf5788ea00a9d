/*
 * Turns parallel string lists into rows of a video search list. Each row shows a title and a
 * category title, a center-cropped picture and a circle-cropped category picture loaded with
 * Glide, and opens the video player or a category gallery when tapped. Every list is read at the
 * same position, and the row count comes from titleList alone, so each other list needs at least
 * as many entries. The lists are kept by reference, so a caller that changes them must notify the
 * adapter.
 */
package com.zalneza.tamillovestatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class SearchAdapterTrending extends RecyclerView.Adapter<SearchAdapterTrending.SearchViewHolder> {

    Activity activity;
    /**
     * Parallel lists: index i in each one describes the same video.
     */
    ArrayList<String> titleList, fileNameList, imageList,cat_imageList,cat_titleList;
    ArrayList<String> videoUrlList;
    /**
     * Stays null until the first row view is created, which is why binding checks it.
     */
    Typeface typeface = null;
    public SearchAdapterTrending(Context context, ArrayList<String> titleList, ArrayList<String> imageList,ArrayList<String> fileNameList,ArrayList<String> videoUrlList,ArrayList<String> cat_imageList,ArrayList<String> cat_titleList){
        // The context must be an Activity, because it also starts activities and sets their
        // transitions; any other Context fails this cast.
        this.activity = (Activity) context;
        this.titleList = titleList;
        this.fileNameList = fileNameList;
        this.imageList = imageList;
        this.cat_imageList = cat_imageList;
        this.cat_titleList = cat_titleList;
        this.videoUrlList = videoUrlList;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_row_recent_video_page,parent,false);
        // The font is read from assets again for every new view holder, not once per adapter.
        typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/font_one.ttf");
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder,  final int position) {
        // Without this check the rows would keep the layout's default font.
        if (typeface != null) {
            holder.tv_recent_video_title.setTypeface(typeface);
            holder.tv_recent_video_cat_title.setTypeface(typeface);
        }
        holder.tv_recent_video_title.setText(titleList.get(position));
        holder.tv_recent_video_cat_title.setText(cat_titleList.get(position));

        // thumbnail(0.5f) first shows a copy at half the target size, then cross-fades to the full
        // image over 300 ms.
        GlideApp.with(activity)
                .load(imageList.get(position))
                .thumbnail(0.5f)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal handling in place, so failures and
                        // successes update the view as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.imv_videoRecentImage);
        // The category picture uses the same loading steps but is cropped to a circle.
        GlideApp.with(activity)
                .load(cat_imageList.get(position))
                .thumbnail(0.5f)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.imv_videoRecentCatImage);

        // Each listener uses the position captured when the row was bound, so it opens the video
        // that was listed at that index then.
        holder.imv_videoRecentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                // The three extras carry the video URL, file name and title, each read at the same
                // index.
                intent.putExtra("url_code", videoUrlList.get(position));
                intent.putExtra("file_name_code", fileNameList.get(position));
                intent.putExtra("file_title_code",titleList.get(position));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }
        });

        // A tap on the round image and a tap on the category text both open the gallery, keyed by
        // the category title.
        holder.imv_videoRecentCatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoGalleryActivityBack.class);
                intent.putExtra("category_code", cat_titleList.get(position));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);

            }
        });

        holder.tv_recent_video_cat_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoGalleryActivityBack.class);
                intent.putExtra("category_code", cat_titleList.get(position));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);

            }
        });
    }
    @Override
    public int getItemCount() {
        // Only titleList is counted; the other lists are indexed up to this size.
        return titleList.size();
    }

    /**
     * Looks up the row's four views once so that binding can reuse them.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recent_video_title,tv_recent_video_cat_title;
        ImageView imv_videoRecentCatImage, imv_videoRecentImage;

        public SearchViewHolder(View itemView) {
            super(itemView);
            imv_videoRecentImage = itemView.findViewById(R.id.cr_imageView_recent_video);
            imv_videoRecentCatImage = itemView.findViewById(R.id.cr_imageView_recent_circle_image);
            tv_recent_video_title = itemView.findViewById(R.id.cr_textView_recent_video_title);
            tv_recent_video_cat_title = itemView.findViewById(R.id.cr_textView_recent_video_category_button);

        }
    }
}
