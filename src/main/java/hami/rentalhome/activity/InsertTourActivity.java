/*
 * Runs a three-step tour entry screen. Each step swaps a step fragment into R.id.fragment, widens
 * a progress strip and marks step icons, while form values are collected in the params map. Photos
 * reach the third step's image list through a chain of activity results: a camera or gallery
 * result is scaled and re-saved, handed to the cropper, and the cropped file is decoded and
 * appended to priceFragment.images if it is within the size limit. initViews creates the maps,
 * views and fragments, so it must run before showStep, putParam or the photo paths. onCreate and
 * onResume hold it back while a proxy is detected.
 */
package hami.rentalhome.activity;

import android.app.Activity;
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

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hami.rentalhome.R;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.City;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.tour.insert.InsertTourStep1Fragment;
import hami.rentalhome.tour.insert.InsertTourStep3Fragment;
import hami.rentalhome.tour.insert.LocationPickerFragment;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.MultipartParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class InsertTourActivity extends DrawerActivity {
    //Constructor
    public InsertTourActivity() {
    }





    //Variable
    public HashMap<String, MultipartParams.FilePart> tourData;

    /**
     * Text values added through putParam. The map is null until initViews runs, so calling
     * putParam before that throws a NullPointerException.
     */
    public HashMap<String, String> params;
    /**
     * Set to this activity in initViews. The retry in onResume treats null here as meaning that
     * initViews has not run yet.
     */
    public Context context;
    TextView titleView;
    LinearLayout stepsLayout;
    LinearLayout stepLayout;

    /**
     * Static, so the last shown step is shared by every instance of this activity and outlives any
     * one of them; showStep writes it.
     */
    private static int currentStep = 1;

    /*
   * Fragment
    */

      InsertTourStep1Fragment stepOneFragment;
      LocationPickerFragment stepTwoFragment;
      /**
       * Step three. onActivityResult appends cropped photos to its images list and refreshes its
       * imageAdapter, so this fragment must exist before a photo result comes back.
       */
      InsertTourStep3Fragment priceFragment;


    //Get and Set
    public static void setSharedSession(City City) {
        InsertTourActivity.sharedSession = City;
    }
    public static City getSharedSession() {
        return sharedSession;
    }
    /**
     * Static, so a single City is shared by all instances through the two accessors above and
     * survives the activity itself.
     */
    private static City sharedSession;




    /**
     * Creates the maps, finds the header views and builds the three fragments before showing step
     * 1. The order matters because showStep reads stepsLayout, stepLayout and the fragments.
     */
    private void initViews() {
        context = this;
        params = new HashMap<>();
        tourData = new HashMap<>();

        titleView = (TextView) findViewById(R.id.tvTilte);
        titleView.setText(context.getString(R.string.inserttour));

        stepLayout = (LinearLayout) findViewById(R.id.ll_step);
        stepsLayout = (LinearLayout) findViewById(R.id.ll_steps);

        initFragments();
        showStep(1);

    }



    /**
     * Builds fresh fragment instances. Calling this again would replace the earlier ones, along
     * with any photos already held in priceFragment.images.
     */
    private void initFragments() {
        priceFragment = new InsertTourStep3Fragment();
        stepTwoFragment = new LocationPickerFragment();
        stepOneFragment = new InsertTourStep1Fragment();
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public final void putParam(String key, String value) {
        params.put(key, value);


    }








    /**
     * Hides the three step icons tagged "1" to "3" and shows those up to the given step. It then
     * sizes stepLayout to step times a per-step width and replaces the shown fragment. Any
     * exception, such as a missing tag, goes to ErrorReporter instead of crashing the screen.
     */
    public final void showStep(int step) {


        try {
            float extraWidth = 0;
        InsertTourActivity.currentStep = step;
        Fragment fragment = null;
        // Resets all three icons first, so that moving back a step hides the later ones.
        for (int i=1 ; i<=3 ;i++){
            ((ImageView)stepsLayout.findViewWithTag(String.valueOf(i))).setVisibility(View.INVISIBLE);
        }
        for (int i=1 ; i<=step ;i++){
            ((ImageView)stepsLayout.findViewWithTag(String.valueOf(i))).setVisibility(View.VISIBLE);
        }

        // Only steps 1 to 3 choose a fragment. Step three also adds 7 dp to the width of each
        // step.
        switch (step) {

            case 1:
                fragment = stepOneFragment;
                extraWidth = (float) 0.0;
                break;
            case 2:
                fragment = stepTwoFragment;
                extraWidth = (float) 0.0;
                break;
            case 3:
                fragment = priceFragment;
                extraWidth = (float) 7.0;
                break;


        }
        // Converts dp to pixels by multiplying by densityDpi/160. For example, step 3 at 480 dpi
        // gives (7 + 109.8) × 3 = 350.4, rounded to 350, so stepLayout becomes 3 × 350 = 1050 px
        // wide. Step 1 at 160 dpi gives 110 px.
        int width = Math.round((extraWidth + 109.8f) * (getResources().getDisplayMetrics().densityDpi / 160f));
        stepLayout.setLayoutParams(new LinearLayout.LayoutParams(step * width,
                LinearLayout.LayoutParams.MATCH_PARENT));





        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace removes whichever step fragment was shown. commit only schedules the change, and
        // it runs later on the main thread.
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();



        }
        catch (Exception e){
            // The anonymous Object subclass reports its enclosing method through reflection, which
            // supplies the current method's name for the report.
            new ErrorReporter(context,this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName(),e.getMessage()+".."+e.getLocalizedMessage());
        }
    }


    /*
    end for set header step
     */
    /*
    fot take a photo
     */
    final int galleryRequestCode = 2;
    /**
     * onActivityResult compares the returned request code against these values.
     */
    final int cameraRequestCode = 3;

    String photoPath;
    /**
     * Passed to startActivityForResult by openCamera and openGallery. A result is acted on only if
     * this field was set to cameraRequestCode or galleryRequestCode beforehand.
     */
    public int requestCode;
    /**
     * Public so that TourSubmitCallback can dismiss it, which means it must be assigned before a
     * submission completes.
     */
    public ProgressDialog progressDialog;




    /**
     * Codes checked in onRequestPermissionsResult. galleryPermissionCode shares the value 2 with
     * galleryRequestCode, but the two arrive through different callbacks.
     */
    final int cameraPermissionCode= 1;
    final int galleryPermissionCode= 2;

        /**
         * Opens the camera or gallery only when the first requested permission was granted. A
         * denied or empty result does nothing. A step fragment's own request is handed on to it.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == cameraPermissionCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openCamera();

            if (requestCode == galleryPermissionCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openGallery();
        }


        /**
         * Asks a camera app to write a full-size photo to a new file in the public Pictures
         * directory. The path is kept in photoPath because onActivityResult reads the image from
         * that file, not from the result intent. Nothing happens if no app handles
         * ACTION_IMAGE_CAPTURE.
         */
        public final void openCamera() {
            try {

                int version = Build.VERSION.SDK_INT;
                Intent takePhotoIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {

                    // A millisecond timestamp gives each shot its own file name.
                    String imgName = "s" + System.currentTimeMillis() + ".jpg";
                    photoPath = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imgName;

                    File photoFile = new File(photoPath);


                    // From API 23 the code passes a content Uri from the FileProvider with this
                    // authority, which needs a matching provider entry. Older versions get a plain
                    // file Uri.
                    Uri uri = version >= 23 ? FileProvider.getUriForFile(
                            context,
                            "hami.rentalhome.provider", photoFile) : Uri
                            .fromFile(photoFile);


                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                    startActivityForResult(takePhotoIntent,
                            requestCode);

                }
            }catch (Exception e){
                new ErrorReporter(context,this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName(),e.getMessage()+".."+e.getLocalizedMessage());

            }
        }


        /**
         * Opens a picker over external images. setType allows any image, and EXTRA_MIME_TYPES
         * narrows the choice to JPEG and PNG in pickers that honour it.
         */
        public final void openGallery() {
            try {

                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                String[] mimeTypes = {"image/jpeg", "image/png"};
                galleryIntent.setType("image/*");
                galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                startActivityForResult(galleryIntent, requestCode);

            }catch (Exception e){
                new ErrorReporter(context,this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName(),e.getMessage()+".."+e.getLocalizedMessage());

            }
        }
        /*
        For crop image
         */


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Three result kinds form one pipeline. Camera and gallery results are scaled,
            // re-saved and sent to the cropper, and the cropper's own result then lands in the
            // middle branch. Any exception is reported rather than thrown.
            try{


            if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

                File file = new File(photoPath);
                ImageFileHelper helper = new ImageFileHelper(context);
                Bitmap bitmap = helper.loadScaledBitmap(file.getAbsolutePath());
                // Starts as the original photo. If saving the scaled copy fails, the cropper still
                // receives the full, unscaled file.
                File newFile = file;
                try {
                    newFile = new ImageFileHelper(this)
                            .saveBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (newFile != null) {
                    // setFixAspectRatio locks the crop frame's aspect ratio. The cropper returns
                    // with CROP_IMAGE_ACTIVITY_REQUEST_CODE, which the next branch handles.
                    CropImage.activity(Uri.fromFile(newFile))
                            .setFixAspectRatio(true)
                            .start(this);
                }

            }


            // A cropped image reaches the step-three list only if the helper finds it within the
            // size limit. Otherwise a toast is shown and the image is dropped. An image that fails
            // to decode is skipped without any message.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    if (new ImageFileHelper(context, resultUri.getPath()).isUnderSizeLimit()) {
                        Bitmap picture = BitmapFactory.decodeFile(resultUri.getPath());


                        if (picture != null) {

                            ImageItem imgItem = new ImageItem(null, null, picture);
                            priceFragment.images.add(imgItem);
                            // notifyDataSetChanged redraws the list so the new image appears.
                            priceFragment.imageAdapter.notifyDataSetChanged();
                        }
                    } else
                        Toast.makeText(context
                                , getResources().getString(R.string.misssize),
                                Toast.LENGTH_SHORT).show();
                }

            }

            if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
                // Looks up the DATA column of the returned content Uri to get a file path for
                // loadScaledBitmap.
                if (data.getData() != null) {
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};


                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                            null, null);
                    String picturePath;
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        // Closed in finally, so the cursor is released even if the path lookup
                        // throws.
                        cursor.close();
                    }
                    Bitmap bitmap = new ImageFileHelper(context)
                            .loadScaledBitmap(picturePath);
                    // Unlike the camera branch, this starts null, so a failed save skips cropping
                    // entirely.
                    File newFile = null;
                    try {
                        newFile = new ImageFileHelper(context)
                                .saveBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (newFile != null) {
                        CropImage.activity(Uri.fromFile(newFile))
                                .setFixAspectRatio(true)
                                .start(this);
                    }

                }
            }

        }
            catch (Exception e){
                new ErrorReporter(context,this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName(),e.getMessage()+".."+e.getLocalizedMessage());

            }
        }




    /*
    end
     */

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The layout is set at once, but views are initialised only after no proxy is found.
            // While a proxy remains, the retry keeps the dialog open and shows a toast.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_insert_tour);

            if (isProxyEnabled()) {
                showProxyDialog(new RetryListener() {
                    @Override
                    public final void onRetry() {

                        if (!isProxyEnabled()) {
                            dialog.dismiss();
                            initViews();
                        } else
                            Toast.makeText(InsertTourActivity.this, "" + InsertTourActivity.this.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                initViews();
            }


        }
        @Override
        public void onPause() {
            super.onPause();
        }



        @Override
        public void onResume() {
            super.onResume();
            // Re-checks the proxy on every resume. Its retry replaces the one set in onCreate, so it
            // runs initViews only if that has not happened yet.
            if (isProxyEnabled()) {
                showProxyDialog(new RetryListener() {
                    @Override
                    public final void onRetry() {
                        if (!isProxyEnabled()) {
                            dialog.dismiss();
                            if (context == null)
                                initViews();
                        } else
                            Toast.makeText(InsertTourActivity.this, "" + InsertTourActivity.this.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();


                    }
                });
            }

        }


    }
