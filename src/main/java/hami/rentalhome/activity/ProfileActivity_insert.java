/*
 * Runs a two-step profile entry screen inside a navigation drawer. showStep swaps the step
 * fragment into R.id.fragment, reveals one step icon per step reached and widens the progress bar
 * to match. The public capture and pick methods check permissions and then open the camera or
 * gallery. The photo that comes back is rescaled, saved and cropped, and only the crop result is
 * size-checked and stored in fileParts, under a key chosen by the current step. formFields,
 * fileParts, loadingDialog and activityContext are public or package-visible so that
 * ProfileSubmitCallback can reach them. Exceptions in most methods are caught and sent to
 * ErrorReporter rather than thrown.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.profile.ProfileStep1Fragment;
import hami.rentalhome.profile.ProfileStep2Fragment;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * All state is kept in fields because the camera, gallery and cropper results come back through
 * onActivityResult after the activity has been paused and resumed.
 */
public class ProfileActivity_insert extends DrawerActivity implements View.OnClickListener {


    //ui references
    LinearLayout stepsContainer;
    /**
     * showStep sets its width to stepno times about 109.8 dp, so the bar grows with each step.
     */
    LinearLayout stepBar;
    ImageView backButton;
    /**
     * Both fragments are created once per initViews and reused, so showStep swaps the same
     * instances in and out.
     */
    ProfileStep1Fragment step1Fragment;
    ProfileStep2Fragment step2Fragment;

    /**
     * Text values written through putFormField; the hardware back button clears them together with
     * fileParts.
     */
    public HashMap<String, String> formFields;
    /**
     * Images for the multipart request, keyed by field name; put replaces an earlier entry, so
     * re-cropping for the same step keeps only the newest image.
     */
    public HashMap<String, MultipartParams.FilePart> fileParts;
    /**
     * ProfileSubmitCallback dismisses this on both success and failure, so it must be assigned
     * before a submit's callback runs.
     */
    public Dialog loadingDialog;

    //states
    int currentStep = 1;
    /**
     * onActivityResult treats codes 1 and 3 alike, and 2 and 4 alike; which step receives the
     * image depends on currentStep, not on the code.
     */
    final int choiceOne = 1; //camera request code
    final int choiceTwo = 2; //gallery request code
    final int choiceThree = 3; //camera request code
    final int choiceFour = 4; //gallery request code

    /**
     * These share values with choiceOne and choiceTwo but arrive in onRequestPermissionsResult,
     * not onActivityResult, so the two sets never meet.
     */
    final int modeOne = 1; // permission request code for the camera
    final int modeTwo = 2; // permission request code for the gallery

    int pendingRequestCode;//request code used once the permissions are granted
    public Context activityContext;

    /////////////////////////////////////////////////////////////////new Drawerlayout
    private DrawerLayout drawerLayout;
    /**
     * Set by dispatchTakePicture and read back in onActivityResult, because a camera given
     * EXTRA_OUTPUT writes to that file instead of returning the image in its data.
     */
    String imagePath;
    /**
     * Set in both setup paths of onResume, so later resumes without a proxy leave views and
     * collected data alone.
     */
    boolean initialized = false;
    /**
     * Refers to the same drawer_layout view as drawerLayout; the menu button and the drawer list
     * use this one.
     */
    private DrawerLayout navDrawer;
    ImageView menuButton;
    private ArrayList<MenuItem> menuItems;
    ListView navList;
    RelativeLayout drawerPane;

    /////////////////////////////////////////////////////////////////////new drawerlayout


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_insert);
        // Only the layout is set here; views are looked up later in initViews, called from
        // onResume after the proxy check.
        activityContext = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Setup waits until no proxy is active. While one is, each retry only shows a message.
        // Views, fragments and both maps are built on the first resume only, so a return from the
        // camera, gallery or cropper keeps the collected fields and images.
        super.onResume();
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initialized = true;
                        initViews();
                        showStep(currentStep);
                    } else {
                        Toast.makeText(activityContext, "" + activityContext.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (!initialized) {
            initialized = true;
            initViews();
            showStep(currentStep);
        }
    }

    /**
     * Converts a fixed 109.8 dp to pixels as 109.8 × densityDpi / 160, rounded. For example, at
     * 480 dpi that is 109.8 × 3 = 329.4, which rounds to 329 px.
     */
    private static int dpToPx(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(109.8f * (displayMetrics.densityDpi / 160f));
        return px;
    }

    /**
     * setupDrawer runs last inside the same try, so a failure while building the drawer is
     * reported like any other and stops nothing else already set.
     */
    private void initViews() {
        try {
            activityContext = this;
            /////////////////////////////------Drawerlayout-------///////////////////////////////////////
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            FontUtil.applyFont(ProfileActivity_insert.this, drawerLayout, "iran_sans_normal.ttf");

            AppController.setCurrentActivity(this);

            step1Fragment = new ProfileStep1Fragment();
            step2Fragment = new ProfileStep2Fragment();

            stepBar = (LinearLayout) findViewById(R.id.ll_step);
            stepsContainer = (LinearLayout) findViewById(R.id.ll_steps);
            backButton = (ImageView) findViewById(R.id.ivBack);
            backButton.setOnClickListener(this);
            // Fresh maps each time initViews runs (once, or after a proxy retry), so any fields or
            // images collected before are dropped.
            formFields = new HashMap<>();
            fileParts = new HashMap<>();
            ////////////////////////////----New Drawerlayout----///////////////////////////////////////////
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            backButton = (ImageView) findViewById(R.id.ivBack);
            backButton.setOnClickListener(this);
            //-------new drawerlayout-------//
            menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);
            // Opens the drawer from the END edge, where drawerPane is expected to sit.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navDrawer.openDrawer(GravityCompat.END);
                }
            });
            setupDrawer();
        } catch (Exception ex) {
            // The anonymous class's enclosing method gives the name of the method this catch sits
            // in, here initViews, for the error report.
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }

    }

    public final void putFormField(String k, String v) {
        formFields.put(k, v);
    }

    /**
     * Unlike the back icon in onClick, the hardware back button also clears formFields and
     * fileParts when stepping back, so the user must enter step data again.
     */
    @Override
    public void onBackPressed() {
        if (currentStep > 1) {
            formFields.clear();
            fileParts.clear();
            showStep(currentStep - 1);
        } else {
            // On step 1 this finishes the activity and then also lets the default back handling
            // run.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Stepping back here keeps formFields and fileParts intact.
        if (v.getId() == R.id.ivBack) {
            if (currentStep > 1) {
                showStep(currentStep - 1);
            } else
                finish();
        }
    }

    /**
     * Only steps 1 and 2 have fragments; any failure, such as a step icon that isn't found, is
     * reported through ErrorReporter and the screen stays as it was.
     */
    public final void showStep(int stepno) {
        try {

            int c;
            currentStep = stepno;
            Fragment frag = null;
            // Hides the icons tagged "1" and "2" first, so that going back from step 2 to step 1
            // hides icon 2 again.
            for (c = 1; c <= 2; c++) {
                ImageView stepIcon = (ImageView) stepsContainer.findViewWithTag(String.valueOf(c));
                stepIcon.setVisibility(View.INVISIBLE);
            }
            // Step 2 shows icons 1 and 2, while step 1 shows only icon 1.
            for (c = 1; c <= stepno; c++) {
                ImageView stepIcon = (ImageView) stepsContainer.findViewWithTag(String.valueOf(c));
                stepIcon.setVisibility(View.VISIBLE);
            }
            switch (stepno) {
                case 1:
                    frag = step1Fragment;
                    break;
                case 2:
                    frag = step2Fragment;
                    break;
            }
            // The width is stepno times dpToPx. At 480 dpi, step 1 is 329 px wide and step 2 is
            // 658 px wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stepno * dpToPx(this), LinearLayout.LayoutParams.MATCH_PARENT);
            stepBar.setLayoutParams(params);

            // replace removes whatever fragment is in R.id.fragment, so only one step is attached
            // at a time.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, frag);
            ft.commit();
        } catch (Exception ex) {
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }

    }

    //region intent services
    public final void checkCameraPermissionAndCapture(int requestCodebyChoice) {

        try {

            // Stored so that the request code survives the permission dialog; dispatchTakePicture
            // passes it to startActivityForResult once the grant arrives.
            pendingRequestCode = requestCodebyChoice;
            // Below API 23, permissions are granted at install time, so capture starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePicture();
                } else {
                    // If any one of the three is missing, all three are requested again under
                    // modeOne.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, modeOne);
                }
            } else {
                dispatchTakePicture();
            }
        } catch (Exception ex) {
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }


    }

    public final void checkStoragePermissionAndPick(int reqCode) {

        try {

            // Follows the same flow as the camera check, but without CAMERA and with modeTwo as
            // the permission code.
            pendingRequestCode = reqCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, modeTwo);
                }

            } else {
                pickImageFromGallery();
            }
        } catch (Exception ex) {
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only grantResults[0] is checked, which is CAMERA for modeOne and WRITE_EXTERNAL_STORAGE
        // for modeTwo. A denial does nothing, so the user has to start the capture or pick again.
        if (requestCode == modeOne) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePicture();
            }
        }
        if (requestCode == modeTwo) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            }
        }
    }

    /**
     * If no app resolves the capture intent, nothing is launched and imagePath keeps its previous
     * value.
     */
    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

// Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
// Create the File where the photo should go
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The name uses the current time in milliseconds, so each capture gets a new file in
            // the public Pictures directory.
            String fileName = "s" + System.currentTimeMillis() + ".jpg";
            imagePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;
            File file = new File(imagePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M onward a content Uri from FileProvider is used; getUriForFile throws
                // unless this authority matches a provider that covers that directory.
                uri = android.support.v4.content.FileProvider.getUriForFile(activityContext, "hami.rentalhome.provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePictureIntent, pendingRequestCode);
        }

    }

    private void pickImageFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Sets the type as image/*. This ensures only components of type image are selected
        String[] mimetypes = {"image/jpeg", "image/png"};
        intent.setType("image/*");
        //We pass an extra array with the accepted mime types. This will ensure only components with these MIME types as targeted.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // Launching the Intent
        try {
            // Without a gallery app the ActivityNotFoundException is reported, and no result ever
            // arrives.
            startActivityForResult(intent, pendingRequestCode);
        } catch (ActivityNotFoundException ex) {
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three ifs are independent, not else-if. Camera and gallery results lead to the
        // cropper, and the cropper's own result comes back here and is the only one that stores an
        // image.
        try {
            // we had img from capturing***************

            if ((requestCode == choiceOne || requestCode == choiceThree) && resultCode == RESULT_OK) {
                //photo from cam
                File photoFile = new File(imagePath);

                // loadScaledBitmap and then saveBitmap produce a rescaled copy, and the cropper
                // works on that copy.
                Bitmap bitmap = new ImageFileHelper(activityContext).loadScaledBitmap(photoFile.getAbsolutePath());

                try {
                    // If saveBitmap throws, photoFile still points at the camera's own file, so
                    // the cropper opens the unscaled original instead.
                    photoFile = new ImageFileHelper(activityContext).saveBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    CropImage.ActivityBuilder cropStarter = CropImage.activity(Uri.fromFile(photoFile));
                    // Camera crops are capped at 400 × 400 pixels; the gallery path below starts
                    // the cropper without this cap.
                    cropStarter.setMinCropWindowSize(0, 0);
                    cropStarter.setMaxCropResultSize(400, 400);
                    cropStarter.start(this);
                }
            }

            //we get img file from crop lib ***************
            if (requestCode == 203) {
                // This branch handles the cropper's result, which CropImage.getActivityResult
                // reads from data.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                // A cancelled or failed crop is ignored, and fileParts keeps whatever it had.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // A crop that fails the size check is never stored; only a toast is shown.
                    if (new ImageFileHelper(activityContext, resultUri.getPath()).isUnderSizeLimit()) { // check the size of the cropped file
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                        // The key depends on the step shown when the crop returns. Step 1 stores
                        // userImage[], and any other step stores userImageCartMeli[] and sets
                        // step2Fragment.imageSelected.
                        if (currentStep == 1) {
                            fileParts.put("userImage[]", new MultipartParams.FilePart("userImage.jpg", new ImageFileHelper(activityContext).toJpegBytes(bitmap)));
                            if (bitmap != null) {
                                step1Fragment.userImage.setImageBitmap(bitmap);
                            }
                        } else {
                            fileParts.put("userImageCartMeli[]", new MultipartParams.FilePart("userImageCartMeli.jpg", new ImageFileHelper(activityContext).toJpegBytes(bitmap)));
                            step2Fragment.melicartImage.setImageBitmap(bitmap);
                            step2Fragment.imageSelected = true;
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.misssize), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //---------------------------------------------

            //image picked from the gallery
            if ((requestCode == choiceTwo || requestCode == choiceFour) && resultCode == RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
// Move to first row
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();

                Bitmap bitmap = new ImageFileHelper(activityContext).loadScaledBitmap(imgDecodableString);

                // This stays null if saveBitmap throws, and in that case no cropper is started.
                File file = null;

                try {
                    file = new ImageFileHelper(activityContext).saveBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    CropImage.activity(Uri.fromFile(file)).start(this);
                }
            }


        } catch (Exception ex) {
            String methodName = new Object() {
            }.getClass().getEnclosingMethod().getName();
            new ErrorReporter(activityContext, this.getClass().getName(), methodName + "", ex.getMessage() + ".." + ex.getLocalizedMessage());
        }

    }
    //endregion

    /////////////////////////////////////////////////////////////////////////////New Drawerlayout

    private void setupDrawer() {
        // The menu and the user info both come from the initial config that PrefsStore holds,
        // which is read once for each.
        menuItems = new PrefsStore(ProfileActivity_insert.this).getInitialConfig().result.userMenuList;
        navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        CircularImageView profileImage = (CircularImageView) findViewById(R.id.CivProfile);
        UserInfo userInfo = new PrefsStore(ProfileActivity_insert.this).getInitialConfig().result.userInfo;
        AppController.getInstance(activityContext).loadProfileImage(profileImage);


        TextView userName = (TextView) findViewById(R.id.tvUserName);
        // Shows the name and family name separated by a space when both are set, and "..."
        // otherwise.
        userName.setText(
                userInfo.userName != null && userInfo.userFamily != null ? userInfo.userName + " " + userInfo.userFamily : "...");

        drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        navList = (ListView) findViewById(R.id.navList);
        DrawerItemAdapter adapter = new DrawerItemAdapter(ProfileActivity_insert.this, menuItems);
        navList.setAdapter(adapter);
        navList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Launches the chosen menu target by its menuId, then finishes this screen, which
                // drops any unsent fields and images.
                new ActivityLauncher(activityContext, menuItems.get(position).menuId);
                ProfileActivity_insert.this.finish();
            }
        });
    }

// endregion
}
