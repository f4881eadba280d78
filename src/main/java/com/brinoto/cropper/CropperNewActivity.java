/*
 * Activity that loads the image named by the intent's data Uri into a crop view and, on confirm,
 * writes the cropped and resized bitmap to the EXTRA_OUTPUT Uri. onCreate reads the output Uri,
 * format, aspect ratio and output size from the extras, then starts an ImageLoadTask.
 * loadImageInfo decodes a downsampled bitmap and fills the latitude and longitude fields from
 * MediaStore or EXIF. saveBitmap later copies those fields into the result. cropAndSave runs a
 * LoadingTask whose completion dismisses the progress dialog, recycles both bitmaps and finishes
 * the activity.
 */
package com.brinoto.cropper;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.cropper.util.CropUtil;
import com.brinoto.cropper.util.FetchImageInfo;
import com.brinoto.model.Exif;
import com.brinoto.utils.ExifUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropperNewActivity extends FragmentActivity implements View.OnClickListener, CropperViewTouchEvent {

    /**
     * A default 10:10 ratio gives a square crop, but if any extras are present, a missing
     * "aspectX" or "aspectY" key reads as 0 and replaces it.
     */
    private int aspectX = 10;
    private int aspectY = 10;
    /**
     * Target size handed to CropUtil.crop; 0 when the intent gives none.
     */
    private int outputX;
    private int outputY;
    Uri sourceUri;
    private Uri outputUri;
    private int screenSize;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private boolean fullImageMode = false;
    final Handler handler = new Handler();
    FetchImageInfo imageInfo;
    Bitmap croppedBitmap;
    /**
     * Boxed so that null can mean unknown; readLocation sets these and putLocationExtras reads
     * them.
     */
    private Double latitude;
    private Double longitude;

    private ContentResolver resolver;
    private ImageView fullImageButton;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView previewView;
    CropperView cropperView;

    private LoadingTask saveTask;
    ImageLoadTask loadTask;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the aspect ratio is kept across recreation; everything else is rebuilt from the
        // intent in onCreate.
        outState.putInt("ASPECT_RATIO_X", aspectX);
        outState.putInt("ASPECT_RATIO_Y", aspectY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        aspectX = state.getInt("ASPECT_RATIO_X");
        aspectY = state.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropper_new_activity);
        screenSize = ViewUtils.getScreenWidth(this);
        previewView = (ImageView)findViewById(R.id.preview_image);
        // Makes the preview a square as wide as the screen.
        previewView.getLayoutParams().height = screenSize;
        previewView.getLayoutParams().width = screenSize;
        fullImageButton = (ImageView) findViewById(R.id.full_image);
        fullImageButton.setOnClickListener(this);
        cropperView = (CropperView) findViewById(R.id.cropperView);
        cropperView.setCropperViewTouchEvent(this);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);
        resolver = getContentResolver();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        sourceUri = intent.getData();
        // Without a source there is nothing to crop, so the activity closes before it reads extras
        // or starts loading.
        if (sourceUri == null) {
            Toaster.show(this, R.string.image_not_exist);
            finish();
            return;
        }
        if (extras != null) {
            if (extras.containsKey(MediaStore.EXTRA_OUTPUT)) {
                outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            }
            String outputFormatString = extras.getString("outputFormat");
            if (!TextUtils.isEmpty(outputFormatString)) {
                // valueOf throws for any string that is not a CompressFormat constant name.
                compressFormat = Bitmap.CompressFormat.valueOf(outputFormatString);
            }
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
        }
        setupButtons();

        // Starts a new load only when none exists or the previous one has finished, so two loads
        // never run at once.
        if (null == loadTask || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            loadTask = new ImageLoadTask(this);
            loadTask.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupButtons() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
    }


    /**
     * Decodes in two passes, bounds first and then pixels with a sample size, so large images are
     * never decoded at full size.
     */
    FetchImageInfo loadImageInfo(Uri uri) {
        InputStream in = null;
        FetchImageInfo imageInfo = null;
        try {
            in = resolver.openInputStream(uri);
            int targetSmallerSideSize = ViewUtils.getScreenWidth(this);
            int targetLongerSideSize = ViewUtils.getScreenHeight(this);

            //Decode image size
            BitmapFactory.Options o;
            o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, but it
            // consumes the stream, so the stream is reopened for the real decode.
            BitmapFactory.decodeStream(in, null, o);

            int bitMapWidth = o.outWidth;
            int bitMapHeight = o.outHeight;

            // Width is compared with screen width and height with screen height, whatever the
            // image's orientation.
            if (bitMapHeight > targetLongerSideSize || bitMapWidth > targetSmallerSideSize) {
                // For a 1080x1920 screen and a 4000x3000 image the ratios are 3.70 and 1.56, and
                // the cast truncates 3.70 to 3. The result, about 1333x1000, can still be wider
                // than the screen.
                float ratio = Math.max((bitMapWidth * 1.0f) / targetSmallerSideSize, (bitMapHeight * 1.0f) / targetLongerSideSize);
                o.inSampleSize = (int) ratio;
            }
            o.inJustDecodeBounds = false;

            FileUtils.closeQuietly(in);
            in = resolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o);
            imageInfo = new FetchImageInfo();
            imageInfo.setBitmap(b);
            imageInfo.setHeight(b.getHeight());
            imageInfo.setWidth(b.getWidth());

            try {
                // Prefers the file path resolved from the Uri and falls back to the Uri's own
                // path. An EXIF failure is caught here, so the decoded bitmap is still returned.
                ExifInterface exif = new ExifInterface(TextUtils.isEmpty(FileUtils.getPathFromUri(uri)) ? uri.getPath() : FileUtils.getPathFromUri(uri));
                readLocation(uri, exif);
                imageInfo.setExif(exif);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Requests a media scan of the path; the method then returns null if the failure came
            // before imageInfo was created.
            MediaScannerConnection.scanFile(CropperNewActivity.this,new String[]{FileUtils.getPathFromUri(uri)},null,null);
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }
        return imageInfo;
    }

    /**
     * Tries the MediaStore location columns first and uses EXIF GPS tags only when either
     * coordinate is still missing. Every failure, including a bad GPS string, is only logged.
     */
    private void readLocation(Uri sourceImageUri, ExifInterface exif) {
        //get location from MediaStore
        try {
            String[] locationProjection = new String[]{MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};
            Cursor locationCursor = resolver.query(sourceImageUri, locationProjection, null, null, null);
            if (locationCursor != null) {
                if (locationCursor.moveToFirst()) {
                    // Indices 0 and 1 follow the projection order, latitude then longitude.
                    if (!locationCursor.isNull(0))
                        latitude = locationCursor.getDouble(0);
                    if (!locationCursor.isNull(1))
                        longitude = locationCursor.getDouble(1);
                }
                locationCursor.close();
            }
            //Fall back to the EXIF GPS tags
            if (latitude == null || longitude == null) {
                Exif exifData = ExifUtils.readExif(exif);
                if (exifData != null) {
                    latitude = parseGpsCoordinate(exifData.latitude);
                    // Any reference other than "N" makes the value negative, giving southern
                    // latitudes; the longitude uses "E" the same way for western values.
                    if (latitude != null && !StringUtils.equalsIgnoreCaseNullSafe(exifData.latitudeRef, "N"))
                        latitude = 0.0 - latitude;
                    longitude = parseGpsCoordinate(exifData.longitude);
                    if (longitude != null && !StringUtils.equalsIgnoreCaseNullSafe(exifData.longitudeRef, "E"))
                        longitude = 0.0 - longitude;
                }
            }
        } catch (Exception e) {
            Log.errorWithThrowable("CropperActivity", "Exception caught getting location data", e);
        }
    }

    //Converts "deg/n,min/n,sec/n" rationals into decimal degrees
    private Double parseGpsCoordinate(String coord) {
        // Expects three comma-separated num/denom parts, for example "40/1,26/1,4620/100" gives 40
        // + 26/60 + 46.2/3600 ≈ 40.4462. Fewer parts or a part without "/" throws, which
        // readLocation catches; a zero denominator yields Infinity or NaN instead of throwing.
        if (TextUtils.isEmpty(coord))
            return null;
        String[] parts = coord.split(",", 3);
        String[] fraction;
        fraction = parts[0].split("/", 2);
        Double num = Double.valueOf(fraction[0]);
        Double denom = Double.valueOf(fraction[1]);
        Double result = num / denom;
        fraction = parts[1].split("/", 2);
        num = Double.valueOf(fraction[0]);
        denom = Double.valueOf(fraction[1]);
        result += (num / denom) / 60.0;
        fraction = parts[2].split("/", 2);
        num = Double.valueOf(fraction[0]);
        denom = Double.valueOf(fraction[1]);
        result += (num / denom) / 3600.0;
        return result;
    }

    /**
     * Crops what the view selects, then scales it to outputX by outputY. The status check ignores
     * repeated confirm taps while a save is still running.
     */
    final void cropAndSave() {
        croppedBitmap = cropperView.getCroppedImage();
        if (croppedBitmap != null) {
            croppedBitmap = CropUtil.crop(new Matrix(), croppedBitmap, outputX, outputY, true, true);
            if (saveTask == null || saveTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                saveTask = new LoadingTask(CropperNewActivity.this) {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.image_saving).showByTag(getSupportFragmentManager(), "CropperActivity");
                    }

                    protected void onPostExecute(final Void result) {
                        finishSave(result);
                    }

                    // Runs on the main thread, so the dialog can be dismissed directly before the
                    // activity finishes.
                    protected void finishSave(Void result) {
                        super.onPostExecute(result);
                        LoadingDialogFragment.dismissByTag(getSupportFragmentManager(), "CropperActivity");
                        // The recycling is posted, so it runs in a later main-thread message after
                        // this callback returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The isRecycled checks stop a second recycle of the same bitmap.
                                if (imageInfo != null && imageInfo.getBitmap() != null && !imageInfo.getBitmap().isRecycled()) {
                                    imageInfo.getBitmap().recycle();
                                }
                                if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                                    croppedBitmap.recycle();
                                }
                            }
                        });

                        CropperNewActivity.this.finish();
                    }
                };
                saveTask.start();
            }
        }
    }

    private void putLocationExtras(Bundle extras) {
        // Location is returned only when both coordinates are known.
        if (latitude != null && longitude != null) {
            extras.putDouble("EXTRAS_LATITUDE", latitude);
            extras.putDouble("EXTRAS_LONGITUDE", longitude);
        }
    }

    /**
     * Compresses the bitmap at quality 95 in the requested format to outputUri. On success it sets
     * RESULT_OK with an intent whose action is the output Uri string, plus any location extras.
     * Any failure sets RESULT_CANCELED instead; the method itself never finishes the activity.
     */
    final void saveBitmap(Bitmap bitmap, String filename, int icon) {
        OutputStream os = null;

        try {
            // Low free space only triggers a toast posted to the main thread; the write is still
            // attempted.
            if ((8192L) > FileUtils.getStorageAvailableSize()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show(AppContext.getContext(), R.string.space_not_enough);
                    }
                });

            }
            os = resolver.openOutputStream(outputUri);
            // A null stream or a failed compress is turned into an IOException so that it takes
            // the same cancel path as an open failure.
            if (os == null || !bitmap.compress(compressFormat, 95, os))
                throw new IOException("Cannot write image");
        } catch (Exception e) {
            Log.errorWithThrowable("CropperActivity", "Cannot open file: " + outputUri, e);
            setResult(RESULT_CANCELED);
            // Returning here skips the RESULT_OK below, and the finally block still closes the
            // stream.
            return;

        } finally {
            FileUtils.closeQuietly(os);
        }
        Bundle resultExtras = new Bundle();
        putLocationExtras(resultExtras);
        setResult(RESULT_OK, new Intent(outputUri.toString()).putExtras(resultExtras));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_image:
                // Each tap toggles between cropping and showing the full image, and the button's
                // selected state mirrors the mode.
                fullImageMode = !fullImageMode;
                cropperView.setFullImageAction(fullImageMode);
                if(fullImageMode) {
                    fullImageButton.setSelected(true);
                } else {
                    fullImageButton.setSelected(false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchBegin() {
        fullImageButton.setEnabled(false);
        cancelButton.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    @Override
    public void onTouchEnd() {
        fullImageButton.setEnabled(true);
        cancelButton.setEnabled(true);
        confirmButton.setEnabled(true);
    }
}
