/*
 * Runs a three-step form for adding a rental home, or for editing one when the launching intent
 * carries an "id". initViews creates the step fragments once, and showStep swaps them while
 * keeping the static step counter and the progress strip in sync. The fragments collect form data
 * into stringParams and attachments through putParam and putAttachment. Camera or gallery images
 * are rescaled, saved and passed through the crop screen, then become either the license picture
 * or a new entry in the options fragment's image list. In edit mode the hotel JSON is fetched
 * first and handed to every step fragment as its "info" argument.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.DomicileInfoCallback;
import hami.rentalhome.api.EmptyErrorListener2;
import hami.rentalhome.api.FormPostRequest3;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.domicile.DomicileStep1Fragment;
import hami.rentalhome.domicile.HotelOptionsFragment;
import hami.rentalhome.domicile.InsertDomicileAddressFragment;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.City;
import hami.rentalhome.model.HotelResponse2;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.MultipartParams;
import hami.rentalhome.util.ServerResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class InsertDomicileActivty_new extends DrawerActivity implements View.OnClickListener {
    public ProgressDialog progressDialog;
    /**
     * These are the request codes that onActivityResult checks. openCamera and openGallery send
     * whatever value is in requestCode, so a caller must set it to 3 or 2 first.
     */
    final int galleryRequest = 2;
    final int cameraRequest = 3;
    public int requestCode;
    /**
     * Permission request codes checked in onRequestPermissionsResult; a grant reopens the matching
     * picker.
     */
    final int cameraPermission = 1;
    final int galleryPermission = 2;
    /**
     * Absolute path the camera writes to. It is saved in onSaveInstanceState and restored in
     * onCreate, so the camera result can still find the file after the activity is recreated.
     */
    String capturePath;
    /**
     * Static, so it applies to every crop started afterwards by any instance until
     * setFixedAspectRatio changes it.
     */
    private static boolean fixedAspectRatio = false;

    DomicileStep1Fragment stepOneFragment;
    InsertDomicileAddressFragment stepTwoFragment;
    HotelOptionsFragment stepThreeFragment;
    LinearLayout stepLayout, stepsLayout;
    /**
     * Ranges from 1 to 3 while the form is shown. It is static so the callbacks can reset it, and
     * onDestroy puts it back to 1.
     */
    static int step = 1;

    public City dataHolder;
    public HotelResponse2 domicile;
    /**
     * Becomes true only after the hotel info loads; while it is true, showStep passes domicileInfo
     * to each fragment.
     */
    public boolean updateMode = false;
    /**
     * The step fragments fill these maps through putParam and putAttachment; a repeated key
     * replaces the earlier value.
     */
    public HashMap<String, String> stringParams;
    public HashMap<String, MultipartParams.FilePart> attachments;
    /**
     * Raw hotel JSON exactly as received, so each fragment can parse it itself.
     */
    String domicileInfo;
    TextView titleView;
    public Context context9;
    /**
     * Starts true; the callbacks set it back to true when a request ends, whether it succeeded or
     * failed.
     */
    public boolean requestDone = true;

    public static void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    /**
     * Must run before showStep, putParam or putAttachment, because it creates the fragments, maps
     * and views those methods use.
     */
    private void initViews() {
        stepLayout = (LinearLayout) findViewById(R.id.ll_step);
        stepsLayout = (LinearLayout) findViewById(R.id.ll_steps);
        stepOneFragment = new DomicileStep1Fragment();
        stepTwoFragment = new InsertDomicileAddressFragment();
        stepThreeFragment = new HotelOptionsFragment();
        stringParams = new HashMap<>();
        attachments = new HashMap<>();
        titleView = (TextView) findViewById(R.id.tvTilte);
        findViewById(R.id.ivBack).setOnClickListener(this);
        // When onCreate calls this, updateMode is still false, so the insert title shows first;
        // the load callback sets the update title afterwards.
        if (updateMode) {
            titleView.setText(getString(R.string.updatedomicile));
        } else {
            titleView.setText(getString(R.string.insertdomicile));

        }
    }

    public final void putAttachment(String key, MultipartParams.FilePart value) {
        attachments.put(key, value);
    }

    public final void putParam(String key, String value) {
        stringParams.put(key, value);
    }

    public final void showStep(int step) {
        try {
            InsertDomicileActivty_new.step = step;
            Fragment fragment = null;

            float stepWth = 0;
            // Hides the indicator images tagged "1" to "3", then shows indicators 1 through step,
            // so step 2 leaves images 1 and 2 visible.
            for (int index = 1; index <= 3; index++) {
                ((ImageView) stepsLayout.findViewWithTag(String.valueOf(index))).setVisibility(View.INVISIBLE);
            }
            for (int index = 1; index <= step; index++) {
                ((ImageView) stepsLayout.findViewWithTag(String.valueOf(index))).setVisibility(View.VISIBLE);
            }
            // A step outside 1 to 3 leaves fragment null.
            switch (step) {
                case 1: {
                    fragment = stepOneFragment;
                    break;
                }
                case 2: {
                    fragment = stepTwoFragment;
                    break;
                }
                case 3: {
                    stepWth = 7f;
                    fragment = stepThreeFragment;
                    break;
                }
            }
            // densityDpi / 160 converts dp to pixels, and the strip is step segments of 109.8 dp
            // each (116.8 dp at step 3). At 480 dpi the factor is 3, so step 2 gives 2 *
            // round(329.4) = 658 px and step 3 gives 3 * round(350.4) = 1050 px.
            float screenWidth = getResources().getDisplayMetrics().densityDpi / 160f;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(step * Math.round((stepWth + 109.8f) * screenWidth), LinearLayout.LayoutParams.MATCH_PARENT);
            stepLayout.setLayoutParams(params);


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Whichever fragment is shown gets the same "info" bundle, so every step can read the
            // hotel being edited.
            if (updateMode) {
                Bundle bundle = new Bundle();
                bundle.putString("info", domicileInfo);
                fragment.setArguments(bundle);
            }
            transaction.replace(R.id.fragment, fragment);
            transaction.commit();
        } catch (Exception ex) {
            // The empty anonymous Object's enclosing method is the current method, so its name is
            // sent to ErrorReporter together with the exception text.
            new ErrorReporter(context9, getClass().getName(), ""
                    + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    public final void openCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no app can handle the capture intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go.
                String imgname = "s" + System.currentTimeMillis() + ".jpg";
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imgname;
                capturePath = path;
                File file = new File(path);
                Uri uri = null;
                // From Android M on, the camera gets a FileProvider content URI under the
                // hami.rentalhome.provider authority; older versions get the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(context9, "hami.rentalhome.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The result reaches the camera branch of onActivityResult only when requestCode
                // is 3.
                startActivityForResult(takePictureIntent, requestCode);
            }
        } catch (Exception ex) {
            new ErrorReporter(context9, getClass().getName(), ""
                    + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    public final void openGallery() {
        try {
            // Picks from external image storage, limited to JPEG and PNG through EXTRA_MIME_TYPES;
            // onActivityResult treats the result as a gallery pick only when requestCode is 2.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            new ErrorReporter(context9, getClass().getName(), ""
                    + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    public final void showProgress() {
        // The dialog is built once, reused and not cancelable, so the user waits until a callback
        // dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context9);
            progressDialog.setMessage(context9.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The three checks are independent. A camera or gallery result each starts a crop, and
            // the crop's own result comes back later under 203.
            if (requestCode == cameraRequest && resultCode == RESULT_OK) {
                File file = new File(capturePath);
                // The photo is loaded scaled down and saved again, so the crop screen works on the
                // smaller copy.
                Bitmap bmp = new ImageFileHelper(context9).loadScaledBitmap(file.getAbsolutePath());
                // falls back to the captured file when saving fails
                File savedFile = file;
                try {
                    savedFile = new ImageFileHelper(this).saveBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (savedFile != null) {
                    // When fixedAspectRatio is true, the builder gets the extra setFixAspectRatio(true) call. The
                    // gallery branch applies the same mapping.
                    if (fixedAspectRatio) {
                        CropImage.activity(Uri.fromFile(savedFile)).setFixAspectRatio(true).start(this);
                    } else {
                        CropImage.activity(Uri.fromFile(savedFile)).start(this);
                    }
                }
            }
            // result of the crop activity
            if (requestCode == 203) {
                // The crop result is read before resultCode is checked, so it is also read when
                // cropping is cancelled.
                CropImageView.CropResult result = CropImage.getActivityResult(data);


                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();

                    ImageFileHelper fileHelper = new ImageFileHelper(context9, resultUri.getPath());
                    // An image over the helper's size limit is rejected with a toast and not used.
                    if (fileHelper.isUnderSizeLimit()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());

                        // A file that fails to decode is dropped without any message.
                        if (bitmap != null) {
                            // While the static permissionShown flag is set, the crop replaces the
                            // license picture; clearing it sends later crops to the image list.
                            if (HotelOptionsFragment.permissionShown) {
                                stepThreeFragment.permissionImage.setImageBitmap(bitmap);
                                stepThreeFragment.licenseBitmap = bitmap;
                                HotelOptionsFragment.permissionShown = false;
                            } else {
                                ImageItem item = new ImageItem(null, null, bitmap);
                                // A new image has no server id, so submit sends it.
                                stepThreeFragment.imageItems.add(item);
                                stepThreeFragment.imageAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(context9, getResources().getString(R.string.misssize), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (requestCode == galleryRequest && resultCode == RESULT_OK && data.getData() != null) {

                // The file path is read from the MediaStore DATA column of the first row, or the
                // content is copied to a cache file when that path is missing or unreadable.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);

                // A null cursor, an empty result or a missing DATA column leaves path null.
                String path = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (path == null || !new File(path).canRead()) {
                    path = copyToCache(uri);
                }
                Bitmap bitmap = new ImageFileHelper(context9).loadScaledBitmap(path);

                // Unlike the camera branch there is no fallback here: if saving fails, no crop
                // screen opens.
                File savedFile = null;
                try {
                    savedFile = new ImageFileHelper(context9).saveBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (savedFile != null) {
                    if (!fixedAspectRatio) {
                        CropImage.activity(Uri.fromFile(savedFile)).start(this);
                    } else {
                        CropImage.activity(Uri.fromFile(savedFile)).setFixAspectRatio(true).start(this);
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReporter(context9, getClass().getName(), ""
                    + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    /**
     * Copies the picked content into a new cache file named "g<millis>.jpg" in 8 KB chunks and
     * returns its absolute path. A null stream throws IOException, which the catch in
     * onActivityResult reports. The nested finally blocks close the output and then the input,
     * even when a read or write fails.
     */
    private String copyToCache(Uri uri) throws IOException {
        File file = new File(getCacheDir(), "g" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No input stream");
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        // Going back from step 2 clears attachments first, because case 2 falls through to
        // default; going back from step 3 only lowers the step. At step 1 the activity finishes.
        if (step > 1) {
            switch (step) {
                case 2:
                    attachments.clear();
                default:
                    step--;
                    showStep(step);
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon only moves between steps. At step 1 it does nothing, and unlike
        // onBackPressed it keeps the attachments.
        if (v.getId() == R.id.ivBack && step > 1) {
            step--;
            showStep(step);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_domicile_activty_new);
        // The callbacks and helpers use this activity as their Context through context9.
        context9 = InsertDomicileActivty_new.this;
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        Intent intent = getIntent();
        // An "id" extra means edit mode. The views are built before the request, so the callbacks
        // find titleView and the fragments already in place.
        if (intent.hasExtra("id")) {
            initViews();
            final String id = intent.getStringExtra("id");
            try {

                showProgress();
                HashMap<String, String> p = new HashMap<>();
                p.put("hotelId", id);
                final ApiClient client = new ApiClient(context9);

                StringCallback callback = new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw JSON is kept for the fragments' "info" argument and parsed into
                        // domicile. updateMode is set before showStep(1), so the first fragment
                        // receives the bundle.
                        progressDialog.dismiss();
                        domicileInfo = result;
                        Gson gson = new Gson();

                        domicile = gson.fromJson(result, HotelResponse2.class);
                        updateMode = true;
                        showStep(1);
                        if (updateMode) {
                            titleView.setText(getString(R.string.updatedomicile));
                        } else {
                            titleView.setText(getString(R.string.insertdomicile));

                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        Toast.makeText(context9, new ServerResponse(context9, result).message, Toast.LENGTH_LONG).show();
                        // On failure the form opens empty in insert mode, but only while step is
                        // still 1.
                        updateMode = false;
                        progressDialog.dismiss();
                        if (step == 1)
                            showStep(1);
                    }
                };
                // With a proxy enabled, no request is sent and the failure path runs with an empty
                // result.
                if (client.isProxyEnabled()) {
                    callback.onFailure("");
                } else {
                    // Besides hotelId, the form body carries os, version and the client's session
                    // id, and the id is also appended to the URL.
                    p.put("os", "android");
                    p.put("version", "1.0.1");
                    p.put("ci_session", client.sessionId);
                    String host = ApiClient.serverUrl();
                    String url = host + "user/hotelInfo/" + p.get("hotelId");
                    FormPostRequest3 request = new FormPostRequest3(client, url, new DomicileInfoCallback(client, callback, p), new EmptyErrorListener2(client, callback), p);
                    // With zero retries, a failed request is not resent and goes straight to
                    // EmptyErrorListener2.
                    request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
                    client.requestQueue().add(request);
                }
            } catch (Exception ex) {
                new ErrorReporter(context9, getClass().getName(), ""
                        + new Object() {
                }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
            }


        } else {
            // Insert mode opens step 1 straight away.
            initViews();
            showStep(1);

        }
    }

    @Override
    public void onDestroy() {
        // The counter is static, so without this reset it would carry into the next instance.
        step = 1;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or denied result opens nothing.
        if (requestCode == cameraPermission && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        if (requestCode == galleryPermission && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the activity resumes with a proxy on, a dialog is shown. Retry keeps it open
        // with a toast until the proxy is off, then dismisses it.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (isProxyEnabled()) {
                        Toast.makeText(context9, context9.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

    }
}
