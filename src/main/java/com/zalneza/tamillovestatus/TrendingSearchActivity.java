/*
 * Live search over trending videos. Each edit that leaves the box non-empty reads the whole
 * "Trending2" node once. It keeps up to 50 children whose title or category contains the text,
 * ignoring case, and shows them in one column through SearchAdapterTrending. An edit that empties
 * the box clears the results instead. The six lists are parallel and are shared with the adapter
 * by reference, so clearing them also empties the adapter's data.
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

public class TrendingSearchActivity extends AppCompatActivity {

    EditText search_edit_text;
    RecyclerView recyclerView;
    ArrayList<String> titleList;
    ArrayList<String> fileNameList;
    ArrayList<String> imageList;
    ArrayList<String> videoUrlList;
    ArrayList<String> catImageList;
    ArrayList<String> catList;
    SearchAdapterTrending searchAdapter;
    DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_search);
        // Shows the up arrow, which onOptionsItemSelected handles as a back action.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        search_edit_text = findViewById(R.id.search_edit_text);
        recyclerView = findViewById(R.id.recyclerView_trending_search);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // A grid with one span acts as a single-column list.
        layoutManager = new GridLayoutManager(TrendingSearchActivity.this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        titleList = new ArrayList<>();
        imageList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        videoUrlList = new ArrayList<>();
        catImageList = new ArrayList<>();
        catList = new ArrayList<>();

        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke with text starts a new fetch, and responses may arrive in any
                // order.
                if (!s.toString().isEmpty()) {
                    setAdapter(s.toString());
                } else {
                    titleList.clear();
                    fileNameList.clear();
                    imageList.clear();
                    videoUrlList.clear();
                    catImageList.clear();
                    catList.clear();
                    // The shown adapter holds these lists, so it is told that they are empty.
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                    // Clears any row views left over from the last results.
                    recyclerView.removeAllViews();
                }
            }
        });
    }

    private void setAdapter(final String searchedString) {

        // A single-value read fetches the node once, with no live updates, so every query
        // downloads all trending entries again.
        databaseReference.child("Trending2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A response for text that is no longer in the box is dropped, so a late one can't
                // replace newer results or refill a cleared list. Otherwise it replaces what is
                // shown.
                if (!searchedString.equals(search_edit_text.getText().toString())) {
                    return;
                }
                // Clearing before filling makes the lists hold only this response's matches.
                titleList.clear();
                fileNameList.clear();
                imageList.clear();
                videoUrlList.clear();
                catImageList.clear();
                catList.clear();
                recyclerView.removeAllViews();
                int counter = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    // Children are read by the keys "t", "i", "sn", "u", "c" and "ci", and one
                    // entry per list is taken from each match.
                    String videoTitle = snapshot.child("t").getValue(String.class);
                    String videoImage = snapshot.child("i").getValue(String.class);
                    String videoFileName = snapshot.child("sn").getValue(String.class);
                    String videoUrl = snapshot.child("u").getValue(String.class);
                    String catName = snapshot.child("c").getValue(String.class);
                    String catImage = snapshot.child("ci").getValue(String.class);

                    // Matching is a case-insensitive substring test. For example, "LOVE" matches
                    // the title "my love song". The else-if adds a child that matches on both
                    // title and category only once.
                    if (videoTitle.toLowerCase().contains(searchedString.toLowerCase())) {
                        titleList.add(videoTitle);
                        fileNameList.add(videoFileName);
                        imageList.add(videoImage);
                        videoUrlList.add(videoUrl);
                        catImageList.add(catImage);
                        catList.add(catName);
                        ++counter;
                    } else if (catName.toLowerCase().contains(searchedString.toLowerCase())) {
                        titleList.add(videoTitle);
                        // The add order differs from the branch above, but each list still gains
                        // exactly one entry, so the lists stay aligned.
                        imageList.add(videoImage);
                        fileNameList.add(videoFileName);
                        videoUrlList.add(videoUrl);
                        catImageList.add(catImage);
                        catList.add(catName);
                        ++counter;
                    }

                    // Stops after the 50th match in the order the node returns its children.
                    if (counter == 50) {
                        break;
                    }
                }
                // Each response gets a new adapter over the same lists, replacing the one shown
                // before.
                searchAdapter = new SearchAdapterTrending(TrendingSearchActivity.this, titleList, imageList, fileNameList, videoUrlList,catImageList,catList);
                recyclerView.setAdapter(searchAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read only a toast appears, and the lists keep their previous
                // contents.
                Toast.makeText(TrendingSearchActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        // Uses the reverse of the slide animations used to open screens.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            return true;
        }
        // Returning false leaves any other menu items to default handling.
        return false;
    }
}
