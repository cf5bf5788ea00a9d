/*
 * Shows each child of the "Category" node of the Firebase Realtime Database as an image card in a
 * grid, with the column count chosen from screen size and orientation. onCreate measures the
 * display, picks photoCount, builds the GridLayoutManager and attaches a value listener.
 * onCreateView inflates the layout, builds the FirebaseRecyclerAdapter once and puts it on the
 * RecyclerView. A scroll listener sets recycler_scrolling_status, which onBindViewHolder reads
 * together with previousPosition to decide whether a card slides in and from which side. Tapping a
 * card opens VideoGalleryActivityBack with model.getF() and model.getT() as extras, and onDestroy
 * detaches the listener and stops the adapter.
 */
package com.zalneza.tamillovestatus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class CategoryFragment extends Fragment {

    private RecyclerView rcv_category;
    /**
     * Loaded from the assets font in onCreate; setTitle only applies it when it is non-null.
     */
    Typeface typeface = null;
    private DatabaseReference databaseReferenceCategory;
    private ValueEventListener valueEventListenerCategory;
    FirebaseRecyclerOptions<CategoryBeanData> options;
    /**
     * Built on the first onCreateView and reused by later ones; onDataChange and onDestroy test it
     * for null because they can run before it exists.
     */
    private FirebaseRecyclerAdapter<CategoryBeanData, CategoryPagePhotosViewHolder> firebaseRecyclerAdapterCat;
    /**
     * The bar of this fragment's most recently created view.
     */
    private ProgressBar pb_main;
    /**
     * True from the start of a drag until the list goes idle; while it is true, onBindViewHolder
     * animates newly bound cards.
     */
    private boolean recycler_scrolling_status = false;
    /**
     * Position of the last bound item; comparing it with the next bound position tells scrolling
     * down (larger position) from scrolling up.
     */
    private int previousPosition = 0;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * These fields are static, so every instance of this fragment overwrites the same values in
     * onCreate; photoCount starts at 1 and keeps its last value when no screen-size band matches.
     */
    static int widthDisplay;
    static double screenInches;
    static int width;
    static int height;
    static float scale;
    static int photoCount = 1;
    /**
     * Filled from the default display in onCreate; its pixel sizes and per-axis dpi give the
     * diagonal in inches.
     */
    DisplayMetrics dm = new DisplayMetrics();
    static DisplayMetrics displayMetrics;
    static Display display;


    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        displayMetrics = getResources().getDisplayMetrics();
        display = getActivity().getWindowManager().getDefaultDisplay();

        scale = getResources().getDisplayMetrics().density;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Diagonal in inches by Pythagoras: for example, 1080 px / 400 xdpi = 2.7 in and 2160 px /
        // 400 ydpi = 5.4 in give sqrt(7.29 + 29.16) ≈ 6.04, which falls in the 2.5–6.5 band.
        screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/English_two.ttf");
        width = display.getWidth();
        height = display.getHeight();


        // Portrait uses one column in every band, and only landscape screens over 6.5 inches get
        // two; widthDisplay is the pixel width in each branch, and below 2.5 inches nothing is
        // assigned.
        if (screenInches >= 2.5 && screenInches <= 6.5) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                photoCount = 1;
                widthDisplay = dm.widthPixels;
            } else {
                photoCount = 1;
                widthDisplay = dm.widthPixels;
            }

        } else if (screenInches > 6.5 && screenInches <= 7.0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                photoCount = 1;
                widthDisplay = dm.widthPixels;

            } else {
                photoCount = 2;
                widthDisplay = dm.widthPixels;
            }
        } else if (screenInches > 7.0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                photoCount = 1;
                widthDisplay = dm.widthPixels;
            } else {
                photoCount = 2;
                widthDisplay = dm.widthPixels;
            }
        }
        // Firebase database setup
        databaseReferenceCategory = FirebaseDatabase.getInstance().getReference().child("Category");
        // Layout manager with span count
        layoutManager = new GridLayoutManager(getActivity(), photoCount);

        // Asks Firebase to keep this node's local copy up to date even while no listener is
        // attached.
        databaseReferenceCategory.keepSynced(true);
        // Refresh the adapter when the data changes; kept so that onDestroy can remove it again.
        valueEventListenerCategory = databaseReferenceCategory.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (firebaseRecyclerAdapterCat != null) {
                    firebaseRecyclerAdapterCat.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.fragment_category, container, false);

        rcv_category = myview.findViewById(R.id.recyclerView_category_page);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip a
        // full relayout for them.
        rcv_category.setHasFixedSize(true);
        rcv_category.setLayoutManager(layoutManager);

        rcv_category.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Settling leaves the flag unchanged, so a fling keeps animating until idle.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {

                    recycler_scrolling_status = true;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recycler_scrolling_status = false;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        pb_main = myview.findViewById(R.id.progress_bar_category);

        // Shown each time a view is created; it is hidden only when a card's image finishes
        // loading in setImage.
        pb_main.setVisibility(View.VISIBLE);
        // Built only on the first onCreateView, so a recreated view of the same fragment gets the
        // adapter that is already listening.
        if (firebaseRecyclerAdapterCat == null) {

            // The query is the whole Category node, and each child is read into a
            // CategoryBeanData.
            options = new FirebaseRecyclerOptions.Builder<CategoryBeanData>().setQuery(databaseReferenceCategory, CategoryBeanData.class).build();

            firebaseRecyclerAdapterCat = new FirebaseRecyclerAdapter<CategoryBeanData, CategoryPagePhotosViewHolder>(options) {


                @Override
                protected void onBindViewHolder(CategoryPagePhotosViewHolder viewHolder, int position, CategoryBeanData model) {
                    viewHolder.setImage(getActivity(), model.getI());
                    viewHolder.setTitle(model.getT());

                    // Only cards bound during a drag or fling slide in; cards bound on the first
                    // load or after a data refresh with the list idle are not animated.
                    if (recycler_scrolling_status) {
                        // Example: the previous bind was position 5 and this one is 6, so the list
                        // counts as scrolling down and the card rises from 200 px below.
                        if (position > previousPosition) {
                            // scroll down
                            AnimationUtil.animate(viewHolder, true);
                        } else {
                            AnimationUtil.animate(viewHolder, false);
                            // scroll up
                        }
                    }

                    // Updated after every bind, animated or not, so the next comparison uses the
                    // latest position.
                    previousPosition = position;

                    // The listener is replaced on each bind so that a recycled holder opens the
                    // model from this bind, not one from an earlier use.
                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(getActivity(), VideoGalleryActivityBack.class);
                            // "category_code" is the key the gallery reads and hands on to
                            // CategorySearchActivity for its search path.
                            intent.putExtra("category_code", model.getF());
                            intent.putExtra("title_code", model.getT());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    });

                }

                @Override
                public CategoryPagePhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_category_page, parent, false);
                    return new CategoryPagePhotosViewHolder(view);
                }
            };
            // Starts pulling the query's children into the adapter; the stopListening in onDestroy
            // is its counterpart.
            firebaseRecyclerAdapterCat.startListening();
        }

        rcv_category.setAdapter(firebaseRecyclerAdapterCat);


        return myview;

    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and onCreateView attached, so the fragment is no longer held.
        databaseReferenceCategory.removeEventListener(valueEventListenerCategory);
        // Null when onCreateView never ran, because the adapter is only built there.
        if (firebaseRecyclerAdapterCat != null) {
            firebaseRecyclerAdapterCat.stopListening();
        }
        super.onDestroy();
    }

    // Card view holder for the category list
    public class CategoryPagePhotosViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row; views are looked up inside it, and it also serves as the click
         * target.
         */
        View mView;

        public CategoryPagePhotosViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        // Title setup
        public void setTitle(String title) {
            // Looked up again on every bind instead of being cached in the holder.
            TextView cat_title = mView.findViewById(R.id.cr_textView_category);
            if (typeface != null) {
                cat_title.setTypeface(typeface);
            }
            cat_title.setText(title);
        }

        // Background image setup
        public void setImage(Context ctx, String image) {
            ImageView postImage = mView.findViewById(R.id.cr_imageView_category);
            CardView card = mView.findViewById(R.id.cardView_category);
            // Stops CardView from padding its content away from the rounded corners, so the image
            // reaches the card's edges.
            card.setPreventCornerOverlap(false);

            // Loads a half-size thumbnail first, center-crops the image to fill the view, and
            // cross-fades it in over 300 ms.
            GlideApp.with(ctx)
                    .load(image)
                    .thumbnail(0.5f)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's own failure handling in place; the
                            // progress bar stays visible in that case.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The first image to arrive hides the bar; returning false still lets
                            // Glide set the drawable into postImage.
                            pb_main.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(postImage);
        }


    }
}
