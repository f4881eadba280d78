/*
 * Shows every image MediaStore reports on external storage in a grid and returns the paths the
 * user ticked. initViews wires the grid to a GalleryAdapter, loads the image list on a background
 * thread, and posts it back through handler so the adapter's content is replaced on the main
 * thread. Tapping a cell flips that item's flag in the adapter. The done button collects the
 * selected items and finishes with RESULT_OK and a String[] extra named "all_path".
 */
package com.brinoto.multipleImagepick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.brinoto.R;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {
    private GridView gridView;
    private Button   doneButton;
    /**
     * Created in initViews on the main thread, so runnables posted to it run there.
     */
    Handler handler;
    GalleryAdapter adapter;

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CustomGallery> dataT = adapter.getSelected();
            ArrayList<String> arrPath = new ArrayList<>();

            // The array is sized to the selection and filled in adapter list order. With nothing
            // selected it is empty, and the result is still RESULT_OK.
            String[] all_path = new String[ dataT.size() ];

            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = dataT.get(i).path;
                arrPath.add(all_path[i]);
            }

            Intent data = new Intent().putExtra("all_path", all_path);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped view is passed along so only its check mark is updated; no full refresh
            // is needed.
            adapter.toggleSelection(view,position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        initViews();
    }

    private void initViews() {
        handler = new Handler();
        gridView = (GridView) findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext());
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);

        doneButton = (Button) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(doneClickListener);
        // The MediaStore query runs off the main thread. The list built there is only handed to
        // the adapter through handler.post.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<CustomGallery> galleries = loadGalleryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // replaceGalleries calls notifyDataSetChanged, so it must run on the main
                        // thread, which this post ensures.
                        adapter.replaceGalleries(galleries);
                    }
                });
            }
        };
        thread.start();

    }


    /**
     * Queries the path column of every external image, ordered by ascending _ID, and returns the
     * items reversed.
     */
    final ArrayList<CustomGallery> loadGalleryImages() {
        ArrayList<CustomGallery> tempGalleryList = new ArrayList<>();
        Cursor imagecursor = null;
        try {
            final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            final String orderBy   = MediaStore.Images.Media._ID;

            imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    null, null,
                    orderBy
            );

            // A null cursor or zero rows leaves the list empty, and an empty list is returned.
            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.path= imagecursor.getString(dataColumnIndex);
                    tempGalleryList.add(item);
                }
            }
        } catch (Exception e) {
            // Any exception during the query or while reading rows keeps the items read so far;
            // the finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (imagecursor != null) {
                imagecursor.close();
            }
        }

        // Turns ascending _ID order into descending order, so ids 3, 7, 9 are shown as 9, 7, 3.
        Collections.reverse(tempGalleryList);

        Log.e("CustomGalleryActivity", "adapter count=" + tempGalleryList.size());

        return tempGalleryList;
    }

}
