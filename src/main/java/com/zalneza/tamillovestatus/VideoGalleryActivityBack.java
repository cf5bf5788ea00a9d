/*
 * Shows one video category, named by the "category_code" extra, as a one-column list of
 * thumbnail-and-title rows fed live from the Firebase Realtime Database node
 * Video_Gallery3/<category>. onCreate wires it together: a FirebaseRecyclerAdapter bound to that
 * node fills rows through VideoGalleryViewHolder, which loads the image with Glide and sets the
 * title in an asset font. Rows animate only while a scroll is under way, in a direction chosen
 * from the previously bound position, and tapping a row opens VideoPlayerActivity with that row's
 * URL, name and title. firebaseTagSearch can replace the adapter with one bound to a title-prefix
 * query, and onDestroy detaches the value listener and adapter that onCreate started.
 */
package com.zalneza.tamillovestatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * The scroll flag, previous position, typeface and progress bar are shared between the scroll
 * listener, the adapters' bind code and the inner view holder.
 */
public class VideoGalleryActivityBack extends AppCompatActivity {

    private RecyclerView rcv_video_gallery;
    private DatabaseReference dbRefVideoGallery;
    private ValueEventListener valueEventListenerGallery;
    private LayoutAnimationController animShow;
    private RecyclerView.LayoutManager layoutManager;
    FirebaseRecyclerOptions<VideoGalleryBeanData> options_video_gallery;
    FirebaseRecyclerAdapter<VideoGalleryBeanData, VideoGalleryViewHolder> firebaseRecyclerAdapterGallery;
    Typeface typeface = null;
    private ProgressBar pb_video_gallery;
    int current_position;
    AdView mAdViewVideoGallery;
    static int widthDisplay;
    Display display;
    int height, width;
    float scale;
    String title;
    /**
     * Column count for the GridLayoutManager; with 1 the grid lays rows out in a single column.
     */
    static int photoCount = 1;
    String folder_name, intent_content_type;
    /**
     * True from the moment the user starts dragging until scrolling comes to rest; rows animate on
     * bind only while it is true.
     */
    private boolean recycler_scrolling_status = false;
    //Used for finding screen inches:
    DisplayMetrics dm = new DisplayMetrics();
    /**
     * Physical diagonal of the screen in inches, worked out in onCreate from pixel counts and dots
     * per inch.
     */
    static double screenInches ;
    /**
     * Position of the last bound row, compared with the next bound position to choose the
     * animation direction.
     */
    int previousPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");

        Bundle extras = getIntent().getExtras();
        // The category name is used as the action bar title, as the child key read under
        // Video_Gallery3, and as the extra handed to the search screen.
        folder_name = extras.getString("category_code");

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(folder_name);

        pb_video_gallery = findViewById(R.id.progress_bar_video_gallery);
        // Stays visible until Glide delivers the first row image, which hides it in setImage.
        pb_video_gallery.setVisibility(View.VISIBLE);

        display = getWindowManager().getDefaultDisplay();
        scale = getResources().getDisplayMetrics().density;

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height in inches are combined by Pythagoras; for example 1080 by 2160 pixels
        // at 400 dpi on both axes gives 2.7 and 5.4 inches, so sqrt(7.29 + 29.16) is about 6.04.
        screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        width = display.getWidth();
        height = display.getHeight();

        dbRefVideoGallery = FirebaseDatabase.getInstance().getReference().child("Video_Gallery3").child(folder_name);

        animShow = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_slide_from_right);
        layoutManager = new GridLayoutManager(this, photoCount);

        rcv_video_gallery = findViewById(R.id.recylerView_video_gallery);
        // Tells RecyclerView that content changes do not alter its own size, so it can skip a full
        // relayout when items change.
        rcv_video_gallery.setHasFixedSize(true);
        rcv_video_gallery.setLayoutManager(layoutManager);
        rcv_video_gallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a user drag sets the flag, so a programmatic scroll that never enters
                // DRAGGING leaves rows unanimated.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    recycler_scrolling_status = true;
                }
                // A fling passes through SETTLING, which leaves the flag true, so rows bound during
                // a fling still animate.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recycler_scrolling_status = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Plays the slide-from-right animation over the children of the first layout pass.
        rcv_video_gallery.setLayoutAnimation(animShow);
        rcv_video_gallery.scheduleLayoutAnimation();
        // Asks the SDK to keep this node's data cached and current locally even while no listener
        // is attached.
        dbRefVideoGallery.keepSynced(true);

        // Kept so that onDestroy can remove it again.
        valueEventListenerGallery = dbRefVideoGallery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Forces every visible row to rebind on each change of the node; the adapter gets
                // the row data itself through its own listener on the same query.
                if (firebaseRecyclerAdapterGallery != null) {
                    firebaseRecyclerAdapterGallery.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        if (firebaseRecyclerAdapterGallery == null) {

            options_video_gallery = new FirebaseRecyclerOptions.Builder<VideoGalleryBeanData>()
                    .setQuery(dbRefVideoGallery, VideoGalleryBeanData.class)
                    .build();

            firebaseRecyclerAdapterGallery = new FirebaseRecyclerAdapter<VideoGalleryBeanData, VideoGalleryViewHolder>(options_video_gallery) {
                @Override
                protected void onBindViewHolder(@NonNull final VideoGalleryViewHolder holder, final int position, @NonNull final VideoGalleryBeanData model) {

                    // Each bind fills image and title from the snapshot model, then maybe
                    // animates, then installs a click listener that captures this row's model.
                    holder.setImage(VideoGalleryActivityBack.this, model.getI());
                    holder.setTitle(model.getT());

                    if (recycler_scrolling_status) {

                        // Binding position 5 after 4 animates as moving forward (true), while
                        // binding 3 after 4 animates the other way (false).
                        if (position > previousPosition) {
                            AnimationUtil.animate(holder, true);
                        } else {
                            AnimationUtil.animate(holder, false);
                        }
                    }

                    // Updated on every bind, even when no animation runs, so the first bind after
                    // a drag starts is compared with the last row bound.
                    previousPosition = position;
                    current_position = position;

                    holder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // VideoPlayerActivity reads these three extras, the video URL, its
                            // file name and its title, taken from the same model fields as the
                            // row.
                            Intent intent = new Intent(VideoGalleryActivityBack.this, VideoPlayerActivity.class);
                            intent.putExtra("url_code", model.getU());
                            intent.putExtra("file_name_code", model.getSn());
                            intent.putExtra("file_title_code", model.getT());
                            startActivity(intent);
                            // Incoming screen slides in from the right while this one leaves to
                            // the left; closing this screen plays the mirror pair.
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    });
                }

                @NonNull
                @Override
                public VideoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                    // Inflated against the parent for correct layout params, but not attached,
                    // because RecyclerView adds the row itself.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_video_gallery, parent, false);

                    return new VideoGalleryViewHolder(view);
                }
            };
            // Without startListening the adapter never attaches to its query and the list stays
            // empty.
            firebaseRecyclerAdapterGallery.startListening();
        }
        rcv_video_gallery.setAdapter(firebaseRecyclerAdapterGallery);
    }


    /**
     * Not static, so it can read the outer activity's typeface and progress bar.
     */
    public class VideoGalleryViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public VideoGalleryViewHolder(@NonNull View itemView) {
            super(itemView);

            mView = itemView;
        }

        /**
         * Looks the TextView up on every bind; the asset font is applied only if it loaded.
         */
        public void setTitle(String title_back) {

            TextView value_back = mView.findViewById(R.id.textView_video_gallery_title);

            if (typeface != null) {
                value_back.setTypeface(typeface);
            }
            value_back.setText(title_back);
        }

        /**
         * Loads the image URL with Glide, showing a half-resolution thumbnail first, then the
         * centre-cropped full image with a 300 ms cross-fade; the disk cache strategy is left to
         * Glide.
         */
        public void setImage(final Context mContext, String image_back) {

            ImageView imageView = mView.findViewById(R.id.cr_imageView_video_gallery);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideApp.with(mContext)
                    .load(image_back)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Runs on each successful load; only the first has a visible effect,
                            // since the bar stays gone afterwards.
                            pb_video_gallery.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);


        }
    }

    /**
     * Rebuilds the list from either the whole category node or a title-prefix query, depending on
     * the search text.
     */
    private void firebaseTagSearch(String searchText) {

        // Ordering by child "t" and ending at the text plus U+F8FF, a high private-use character,
        // matches titles that begin with the text; "Lo" matches "Love" but not "lo", since string
        // comparison is case-sensitive.
        Query firebaseTagSearch = dbRefVideoGallery.orderByChild("t").startAt(searchText).endAt(searchText + "\uf8ff");

        // An empty search shows the whole category again instead of running the prefix query.
        if (searchText.isEmpty()){

            options_video_gallery = new FirebaseRecyclerOptions.Builder<VideoGalleryBeanData>()
                    .setQuery(dbRefVideoGallery, VideoGalleryBeanData.class)
                    .build();

        }else{

            options_video_gallery = new FirebaseRecyclerOptions.Builder<VideoGalleryBeanData>()
                    .setQuery(firebaseTagSearch, VideoGalleryBeanData.class)
                    .build();
        }

        // Replaces the adapter with one bound to the chosen query, using the same row binding as
        // in onCreate. The old one stops listening first. The new one starts listening before it is
        // attached, so rows arrive without a further call.
        firebaseRecyclerAdapterGallery.stopListening();
        firebaseRecyclerAdapterGallery = new FirebaseRecyclerAdapter<VideoGalleryBeanData, VideoGalleryViewHolder>(options_video_gallery) {
            @Override
            protected void onBindViewHolder(@NonNull final VideoGalleryViewHolder holder, final int position, @NonNull final VideoGalleryBeanData model) {

                holder.setImage(VideoGalleryActivityBack.this, model.getI());
                holder.setTitle(model.getT());

                if (recycler_scrolling_status) {

                    if (position > previousPosition) {
                        AnimationUtil.animate(holder, true);
                    } else {
                        AnimationUtil.animate(holder, false);
                    }
                }

                previousPosition = position;
                current_position = position;

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(VideoGalleryActivityBack.this, VideoPlayerActivity.class);
                        intent.putExtra("url_code", model.getU());
                        intent.putExtra("file_name_code", model.getSn());
                        intent.putExtra("file_title_code", model.getT());
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    }
                });
            }

            @NonNull
            @Override
            public VideoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_video_gallery, parent, false);

                return new VideoGalleryViewHolder(view);
            }
        };
        firebaseRecyclerAdapterGallery.startListening();
        rcv_video_gallery.setAdapter(firebaseRecyclerAdapterGallery);
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate attached, so the closed screen is neither called back nor held.
        dbRefVideoGallery.removeEventListener(valueEventListenerGallery);
        firebaseRecyclerAdapterGallery.stopListening();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with the reverse of the slide used to open the player.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check if the item being clicked is home item
        if (item.getItemId() == android.R.id.home) {
            // The action bar Up arrow behaves like Back, with the same closing animation.
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            return true;
        }if (item.getItemId() == R.id.action_search_cat) {

            // Hands the current category to the search screen so it can search within that
            // category.
            Intent intent = new Intent(this, CategorySearchActivity.class);
            intent.putExtra("category_code", folder_name);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the category search action, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.search_menu_category, menu);
        return true;
    }

}
