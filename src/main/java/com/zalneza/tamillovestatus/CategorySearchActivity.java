/*
 * Searches the videos of one category by title as the user types and lists up to 50 matches. The
 * category key comes from the launching intent. Each non-empty edit of the search box calls
 * setAdapter, which reads Video_Gallery3/<category> once and keeps children whose title contains
 * the text, ignoring case. It fills four parallel lists and puts a new SearchAdapterCategory on
 * the RecyclerView. Emptying the box clears the lists instead, and both Back and the toolbar up
 * button finish with the same slide transition.
 */
package com.zalneza.tamillovestatus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class CategorySearchActivity extends AppCompatActivity {

    /**
     * Child key under Video_Gallery3 that setAdapter queries.
     */
    String category;

    private EditText search_edit_text_cat;
    private RecyclerView recyclerView_search_cat;
    private RecyclerView.LayoutManager layoutManager;
    private DatabaseReference databaseReference_search_cat;

    private SearchAdapterCategory searchAdapter;
    /**
     * The four lists are parallel: index i in each belongs to the same child, so they are always
     * added to and cleared together.
     */
    private ArrayList<String> titleList;
    private ArrayList<String> fileNameList;
    private ArrayList<String> imageList;
    private ArrayList<String> videoUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_search);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the extra key set by VideoGalleryActivityBack. The search path is built from this
        // value.
        category = getIntent().getStringExtra("category_code");

        search_edit_text_cat = findViewById(R.id.search_edit_text_cat);
        recyclerView_search_cat = findViewById(R.id.recyclerView_category_search);
        databaseReference_search_cat = FirebaseDatabase.getInstance().getReference();


        // A one-column grid, so each result takes a full row.
        layoutManager = new GridLayoutManager(CategorySearchActivity.this, 1);
        recyclerView_search_cat.setHasFixedSize(true);
        recyclerView_search_cat.setLayoutManager(layoutManager);

        titleList = new ArrayList<>();
        imageList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        videoUrlList = new ArrayList<>();

        search_edit_text_cat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String searchedString = s.toString();
                if (!searchedString.isEmpty()) {
                    // Every keystroke that leaves text in the box starts its own one-shot read of
                    // the whole category.
                    setAdapter(searchedString);
                } else {

                    titleList.clear();
                    fileNameList.clear();
                    imageList.clear();
                    videoUrlList.clear();
                    // The shown adapter holds these lists, so it is told that they are empty.
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                    // Also drops the row views already on screen, so no stale results remain.
                    recyclerView_search_cat.removeAllViews();


                }


            }
        });


    }


    private void setAdapter(final String searchedString) {

        // Single-value read: the listener fires once with the node's current contents and is then
        // removed.
        databaseReference_search_cat.child("Video_Gallery3").child(category).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A response for text that is no longer in the box is dropped, so a late one can't
                // replace newer results or refill a cleared list. The lists are cleared inside the
                // callback, so each response replaces the previous results rather than adding to
                // them.
                if (!searchedString.equals(search_edit_text_cat.getText().toString())) {
                    return;
                }
                titleList.clear();
                fileNameList.clear();
                imageList.clear();
                videoUrlList.clear();
                recyclerView_search_cat.removeAllViews();

                // Counts matches, not children scanned.
                int counter = 0;
                for (DataSnapshot ds : snapshot.getChildren()) {

                    String title = ds.child("t").getValue(String.class);
                    String photo = ds.child("i").getValue(String.class);
                    String fileName = ds.child("sn").getValue(String.class);
                    String videoPath = ds.child("u").getValue(String.class);

                    // The match is a case-insensitive substring test: for example, "love" matches
                    // the title "True Love Status".
                    if (title.toLowerCase().contains(searchedString.toLowerCase())) {

                        titleList.add(title);
                        fileNameList.add(fileName);
                        imageList.add(photo);
                        videoUrlList.add(videoPath);
                        counter++;
                    }
                    // Checked after each possible add, so the loop stops right after the 50th
                    // match and at most 50 results are listed.
                    if (counter == 50) {
                        break;

                    }

                }
                // A new adapter is built for each response over the same list objects, which the
                // empty-text branch later clears and notifies.
                searchAdapter = new SearchAdapterCategory(CategorySearchActivity.this, titleList, imageList, fileNameList, videoUrlList);
                recyclerView_search_cat.setAdapter(searchAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed or denied read only shows the database error message; the lists stay as
                // they were.
                Toast.makeText(CategorySearchActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The transition is set after finish so that it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            return true;
        }

        // Returning false lets other handlers process menu items other than home.
        return false;

    }
}
