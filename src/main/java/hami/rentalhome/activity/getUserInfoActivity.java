/*
 * Lets a user fill in a profile and upload a profile photo, a national-card image and an agency
 * permit image, then posts them to the server. The profile comes from the initial config in
 * PrefsStore. Its userLevel string decides which views can be edited: enableEditing wires the
 * click and check listeners and shows the submit button, while the level-two and level-three views
 * fill in and lock the fields they cover. Each image goes from camera or gallery to a scaled saved
 * copy, then to the crop screen, and the cropped JPEG bytes land in fileParts under a key picked
 * by imageTarget. Text fields and the chosen provider type collect in params, and submitForm sends
 * both maps in one update request.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.ProviderType;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;
import hami.rentalhome.util.ServerResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own click and checked-change listener. The views registered in enableEditing are
 * told apart by id in the switches of onClick and onCheckedChanged, and an id with no case there
 * does nothing.
 */
public class getUserInfoActivity extends DrawerActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CircleImageView userImage, profileImage;
    Context activityContext;
    private DrawerLayout drawerLayout16;
    TextView titleText, permissionText, domicileAlert, tourAlert, meliCodeDesc;
    EditText nameEdit, familyEdit, meliCodeEdit;

    CheckBox domicileCheckBox, tourCheckBox;
    private LinearLayout cameraLayout, galleryLayout, meliCodeLayout;
    private RelativeLayout imageSelectLayout, permissionLayout;
    private ImageView meliCodeImage, tourPermissionImage;
    private Button submitButton;
    /**
     * Which image the next pick or capture fills: 1 is the profile photo, 2 the national-card
     * image and 3 the agency permit image. It starts at 0, and the camera and gallery cases in
     * onClick do nothing until one of the image views has set it.
     */
    private int imageTarget;
    ProgressDialog progressDialog;
    /**
     * Request codes come in camera-then-gallery pairs for each target: target 1 uses 1 and 2,
     * target 2 uses 3 and 4, and target 3 uses 5 and 6. onActivityResult matches on these to
     * decide whether to read the camera file or the gallery URI.
     */
    private int requestUserImageCamera = 1;
    private int requestUserImageGallery = 2;
    private int requestMeliImageCamera = 3;
    private int requestMeliImageGallery = 4;
    private int requestAgencyImageCamera = 5;
    private int requestAgencyImageGallery = 6;
    /**
     * Path that launchCamera hands to the camera as its output file and that onActivityResult
     * reads back. It must hold the latest capture's path when the camera returns.
     */
    private String imagePath;
    /**
     * Permission request codes. onRequestPermissionsResult compares against the literals 1 and 2,
     * which equal these values, so the two must stay in step.
     */
    final int cameraRequestCode = 1;
    final int galleryRequestCode = 2;
    /**
     * Plain text parts of the update request: name, family, national code, and userTypeAgency once
     * a provider radio button is tapped.
     */
    HashMap<String, String> params;
    /**
     * Upload parts keyed by server field name. A second crop for the same target replaces the
     * earlier bytes, because put overwrites the key.
     */
    HashMap<String, MultipartParams.FilePart> fileParts;
    ArrayList<ProviderType> providerTypes;
    /**
     * meliImageSelected gates submission in submitForm when the domicile box is checked. It turns
     * true only after a cropped national-card image passes the size check.
     */
    private boolean meliImageSelected = false, userImageSelected = false, agencyImageSelected = false;
    UserInfo userInfo;
    RadioGroup providerTypeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_user_info2);
        activityContext = this;
        // While isProxyEnabled reports true the form is not built. initViews runs only from the
        // retry callback once the check turns false, and a retry while it is still true just shows
        // a toast.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initViews();
                    } else {
                        Toast.makeText(activityContext, "" + activityContext.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            initViews();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the check on every resume. Its retry only dismisses the dialog and does not call
        // initViews, because the views are built through the onCreate path.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activityContext, "" + activityContext.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initViews() {
        activityContext = this;
        titleText = (TextView) findViewById(R.id.tvTilte);
        titleText.setText(activityContext.getString(R.string.useracc));
        drawerLayout16 = (DrawerLayout) findViewById(R.id.drawer_layout);
        FontUtil.applyFont(this, drawerLayout16, "iran_sans_normal.ttf");
        // The profile snapshot read here is what the later level checks, listeners and submitForm
        // all use, rather than a fresh server copy.
        userInfo = new PrefsStore(activityContext).getInitialConfig().result.userInfo;
        params = new HashMap<>();
        fileParts = new HashMap<>();
        nameEdit = (EditText) findViewById(R.id.etName);
        familyEdit = (EditText) findViewById(R.id.etFamily);
        meliCodeImage = (ImageView) findViewById(R.id.img_melicode);
        meliCodeEdit = (EditText) findViewById(R.id.etMeliCode);
        submitButton = (Button) findViewById(R.id.btSet);
        userImage = (CircleImageView) findViewById(R.id.ivUserImage);
        profileImage = (CircleImageView) findViewById(R.id.profile_image2);
        cameraLayout = (LinearLayout) findViewById(R.id.llCamera);
        galleryLayout = (LinearLayout) findViewById(R.id.llGallery);
        meliCodeLayout = (LinearLayout) findViewById(R.id.llMelliCode);
        imageSelectLayout = (RelativeLayout) findViewById(R.id.rlSelecteImage);
        permissionLayout = (RelativeLayout) findViewById(R.id.rlPermition);
        permissionText = (TextView) findViewById(R.id.tvPermotionText);
        domicileCheckBox = (CheckBox) findViewById(R.id.chInsertDomicle);
        tourCheckBox = (CheckBox) findViewById(R.id.chInsertTour);
        providerTypeGroup = (RadioGroup) findViewById(R.id.rgProviderType);
        tourPermissionImage = (ImageView) findViewById(R.id.imgTourPermition);
        domicileAlert = (TextView) findViewById(R.id.tvDomAlert);
        tourAlert = (TextView) findViewById(R.id.tvTourAlert);
        meliCodeDesc = (TextView) findViewById(R.id.tvMelicartDesc);
        // A null userInfo skips the alerts and all level handling. The listeners from
        // enableEditing are then never set, so the image chooser and the submit button stay
        // unreachable.
        if (userInfo != null) {
            showAlerts();
        }
        loadProviderTypes();
        // Levels are tested with contains, so more than one branch can run, and they run in this
        // order. When userLevel contains both the level1 and level2 strings, enableEditing shows
        // the submit button and showLevelTwoView then hides it.
        if (userInfo != null) {
            if (userInfo.userLevel.contains(activityContext.getString(R.string.level1))) {
                enableEditing();

            }
            if (userInfo.userLevel.contains(activityContext.getString(R.string.level2))) {
                showLevelTwoView();
            }
            if (userInfo.userLevel.contains(activityContext.getString(R.string.level3))) {
                showLevelThreeView();
            }
        }

    }

    /**
     * Each alert shows its server text, or is removed from the layout when the text is null. An
     * empty string still leaves the view visible.
     */
    private void showAlerts() {
        if (userInfo.userLevel2Alert != null) {
            domicileAlert.setText(userInfo.userLevel2Alert);
        } else {
            domicileAlert.setVisibility(View.GONE);
        }
        if (userInfo.userLevel3Alert != null) {
            tourAlert.setText(userInfo.userLevel3Alert);
        } else {
            tourAlert.setVisibility(View.GONE);
        }

    }

    private void loadProviderTypes() {
        try {
            // Provider types come from the same stored config. One radio button is added per entry
            // in list order, so child index i matches providerTypes index i, which the
            // preselection loop below relies on.
            providerTypes = new PrefsStore(activityContext).getInitialConfig().result.publicInfo.userTypeAgencies;

            for (int i = 0; i < providerTypes.size(); i++) {

                AppCompatRadioButton radioButton = new AppCompatRadioButton(activityContext);
                radioButton.setTextDirection(View.TEXT_DIRECTION_RTL);
                // The ProviderType object rides in the tag, so both the click handler and the
                // preselection loop read its id and description back from the button.
                radioButton.setTag(providerTypes.get(i));
                radioButton.setText(providerTypes.get(i).title);
                radioButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        try {
                            // On tap, shows the type's description and records its id as
                            // userTypeAgency. This is the only place that puts userTypeAgency into
                            // params, because setChecked below does not fire a click listener.
                            permissionText.setText(((ProviderType) view.getTag()).description);
                            params.put("userTypeAgency", String.valueOf(((ProviderType) view.getTag()).id));
                        } catch (Exception e) {

                        }

                    }
                });
                providerTypeGroup.addView(radioButton);

            }

            // With userTypeAgency "0" the first type is preselected and its description shown;
            // otherwise the button whose type id equals userTypeAgency is checked.
            if (userInfo.userTypeAgency.equals("0")) {
                // Guards an empty type list, where there is no child to check.
                if (providerTypeGroup.getChildCount() > 0) {
                    ((RadioButton) providerTypeGroup.getChildAt(0)).setChecked(true);
                    permissionText.setText(providerTypes.get(0).description);
                }
            } else {

                for (int i = 0; i < providerTypes.size(); i++) {
                    RadioButton radioButton = (RadioButton) providerTypeGroup.getChildAt(i);

                    if (userInfo.userTypeAgency.equals(((ProviderType) radioButton.getTag()).id)) {
                        radioButton.setChecked(true);
                    }
                }
            }

        } catch (Exception e) {
            // The empty anonymous class makes getEnclosingMethod return the method it is written
            // in, so the report names loadProviderTypes without a hard-coded string.
            new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    /**
     * This is the only path that registers the activity's click and checked listeners on these
     * views. Fields are prefilled only when the stored value is non-null, so a null name leaves
     * the EditText as laid out.
     */
    private void enableEditing() {
        meliCodeImage.setOnClickListener(this);
        domicileCheckBox.setOnCheckedChangeListener(this);
        tourCheckBox.setOnCheckedChangeListener(this);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        imageSelectLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        tourPermissionImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.VISIBLE);

        if (userInfo.userName != null) {
            nameEdit.setText(userInfo.userName);

        }
        if (userInfo.userFamily != null) {
            familyEdit.setText(userInfo.userFamily);

        }
        if (userInfo.userMeliCode != null) {
            meliCodeEdit.setText(userInfo.userMeliCode);
        }
    }

    private void showLevelTwoView() {
        // Locks name, family and the domicile box, and hides submit. Picasso loads the profile
        // photo only when its URL is non-empty.
        nameEdit.setText(userInfo.userName);
        familyEdit.setText(userInfo.userFamily);
        submitButton.setVisibility(View.GONE);
        nameEdit.setEnabled(false);
        familyEdit.setEnabled(false);
        if (userInfo.userImageAbsolute != null && !userInfo.userImageAbsolute.isEmpty()) {
            Picasso.get().load(userInfo.userImageAbsolute).into(userImage, null);
        }
        domicileCheckBox.setChecked(true);
        domicileCheckBox.setEnabled(false);
        // A non-null but empty national-card URL still makes the ImageView visible, just with no
        // picture loaded into it.
        if (userInfo.userImageCartMeliAbsolute != null) {
            meliCodeImage.setVisibility(View.VISIBLE);
            if (!userInfo.userImageCartMeliAbsolute.isEmpty()) {
                Picasso.get().load(userInfo.userImageCartMeliAbsolute).into(meliCodeImage, null);
            }
        }
        // The code field is shown and locked only when a stored code exists. Otherwise the layout
        // keeps whatever visibility it had.
        if (userInfo.userMeliCode != null) {
            meliCodeLayout.setVisibility(View.VISIBLE);
            meliCodeEdit.setVisibility(View.VISIBLE);
            meliCodeEdit.setText(userInfo.userMeliCode);
            meliCodeEdit.setEnabled(false);
        }
    }

    private void showLevelThreeView() {
        // Does the same locking for the tour section. The radio buttons were already checked by
        // loadProviderTypes, so this must run after it, as initViews does, for the disabled
        // buttons to show the stored choice.
        nameEdit.setText(userInfo.userName);
        familyEdit.setText(userInfo.userFamily);
        nameEdit.setEnabled(false);
        familyEdit.setEnabled(false);
        tourCheckBox.setChecked(true);
        tourCheckBox.setEnabled(false);
        if (userInfo.userImageAgencyAbsolute != null) {
            if (!userInfo.userImageAgencyAbsolute.isEmpty()) {
                Picasso.get().load(userInfo.userImageAgencyAbsolute).into(tourPermissionImage, null);
            }
            tourPermissionImage.setVisibility(View.VISIBLE);
        }
        providerTypeGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < providerTypeGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) providerTypeGroup.getChildAt(i);
            radioButton.setEnabled(false);
        }
    }

    private void captureImage(int target) {

        try {
            // Stores the target before asking for permission, because the camera may launch later
            // from onRequestPermissionsResult, which has no target argument. From API 23 runtime
            // permissions apply; older versions launch directly.
            this.imageTarget = target;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                launchCamera();
            }
        } catch (Exception e) {
            new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    private void requestCameraPermission() {
        // All three grants are needed to launch right away. Otherwise the request goes out with
        // cameraRequestCode and the launch waits for onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            launchCamera();
        } else {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, cameraRequestCode);
        }
    }

    private void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take the capture intent. In that case
        // nothing launches and imagePath keeps its old value.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The current millis make each capture file name distinct: "s", then the millis, then
            // ".jpg", in the public Pictures folder.
            String fileName = "s" + System.currentTimeMillis() + ".jpg";
            imagePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/" + fileName;
            File imageFile = new File(imagePath);
            // From API 23 the file is exposed through the FileProvider authority given here, which
            // has to match a provider the app declares. Older versions pass a plain file URI.
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?
                    FileProvider.getUriForFile(activityContext,
                            "hami.rentalhome.provider",
                            imageFile):
                    Uri.fromFile(imageFile);

            // EXTRA_OUTPUT makes the camera write the full image to imagePath instead of returning
            // a thumbnail. That is why onActivityResult reads the file rather than data.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Maps target to camera request code: 1 to 1, 2 to 3 and 3 to 5. Any other target
            // starts nothing.
            if (imageTarget == 1) {
                startActivityForResult(captureIntent, requestUserImageCamera);
            } else if (imageTarget == 2) {
                startActivityForResult(captureIntent, requestMeliImageCamera);
            } else if (imageTarget == 3) {
                startActivityForResult(captureIntent, requestAgencyImageCamera);
            }

        }
    }

    private void pickImage() {
        try {
            // Same shape as captureImage, but it does not take a target and relies on the
            // imageTarget that onClick already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestGalleryPermission();
            } else {
                launchGallery();
            }

        } catch (Exception e) {
            new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    private void requestGalleryPermission() {
        // Needs both storage grants. The literal 2 is the gallery code that
        // onRequestPermissionsResult matches.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            launchGallery();
        } else {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 2);
        }
    }

    private void launchGallery() {

        // Picks from the shared external image store. EXTRA_MIME_TYPES asks the picker to offer
        // only JPEG and PNG.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        try {
            // Uses request codes 2, 4 and 6 for targets 1, 2 and 3. If no picker app exists, the
            // ActivityNotFoundException is caught and reported.
            if (imageTarget == 1) {
                startActivityForResult(intent, requestUserImageGallery);
            } else if (imageTarget == 2) {
                startActivityForResult(intent, requestMeliImageGallery);
            } else if (imageTarget == 3) {
                startActivityForResult(intent, requestAgencyImageGallery);
            }

        } catch (ActivityNotFoundException e) {
            new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    private int submitForm() {
        // valid starts at 1, and the checks form an else-if chain, so only the first failure is
        // flagged. With name "Ali" and an empty family, only familyEdit gets an error. The method
        // returns 0 either way, so callers learn the outcome only through the callbacks.
        int valid = 1;

        if (nameEdit.getText().toString().trim().isEmpty()) {
            nameEdit.setError(activityContext.getString(R.string.firstName_validation));
            valid = 0;
        } else if (familyEdit.getText().toString().trim().isEmpty()) {
            familyEdit.setError(getString(R.string.lastName_validation));
            valid = 0;
        } else if (userInfo.userLevel.contains("2") || !domicileCheckBox.isChecked()) {
            valid = 1;
        } else if (meliCodeEdit.getText().toString().isEmpty()) {
            meliCodeEdit.setError(activityContext.getString(R.string.melicode_validation));
            meliCodeEdit.requestFocus();
            valid = 0;
        } else if (meliCodeEdit.getText().toString().length() != 10) {
            meliCodeEdit.setError(activityContext.getString(R.string.melicode_validation3));
            meliCodeEdit.requestFocus();
            valid = 0;

        } else if (!meliImageSelected) {
            Toast.makeText(activityContext, getString(R.string.selectimagemelicart_validation), Toast.LENGTH_LONG).show();
            valid = 0;
        }

        if (valid == 1) {
            try {
                params.put("userName", nameEdit.getText().toString().trim());
                params.put("userFamily", familyEdit.getText().toString().trim());
                // Values are trimmed here, and userMeliCode is sent even when the domicile box is
                // unchecked, possibly as an empty string.
                params.put("userMeliCode", meliCodeEdit.getText().toString().trim());
                boolean b = tourCheckBox.isChecked();


                // The dialog is built once and reused. It is not cancelable, so the screen stays
                // blocked until a callback dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activityContext);
                    progressDialog.setMessage(activityContext.getResources().getString(R.string.pleaseWait));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);

                }
                progressDialog.show();

                // Both maps go in one request. fileParts holds only images cropped in this
                // session, each under its field name.
                new ApiClient(this).updateUserInfo(params, fileParts, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        progressDialog.dismiss();
                        // The response is parsed into ServerResponse once for the toast and again
                        // for the code check. Code "1" is the branch that leaves the screen.
                        Toast.makeText(activityContext, new ServerResponse(activityContext, response).message, Toast.LENGTH_SHORT).show();
                        if (new ServerResponse(activityContext, response).code.equals("1")) {
                            // Fetches config items. Only its onSuccess opens FirstActivity; the
                            // other callbacks are empty, so a failed fetch opens nothing.
                            new ApiClient(activityContext).getConfigItems(new ResultCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object result) {

                                    // runOnUiThread posts the navigation to the main thread,
                                    // whatever thread delivers the callback. Starting
                                    // FirstActivity and then finishing keeps this screen off the
                                    // back stack.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Intent intent = new Intent(activityContext, FirstActivity.class);
                                                startActivity(intent);
                                                getUserInfoActivity.this.finish();
                                                return;
                                            } catch (Exception e) {
                                                new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
                                                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                                return;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Object error) {

                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                            // finish runs right after the fetch is queued, not after it completes.
                            // The activity is therefore closing while the callback is still
                            // pending, and the callback then uses it to start FirstActivity.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String responseBody) {
                        // Shows the server's message and releases the dialog. params and fileParts
                        // are kept, so a retry sends the same data.
                        Toast.makeText(activityContext, new ServerResponse(activityContext, responseBody).message, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    }
                });
            } catch (Exception e) {
                new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            }
        }


        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Camera results carry no image in data; the picture is at imagePath. -1 is RESULT_OK,
            // so a cancelled capture skips this block.
            if ((requestCode == requestUserImageCamera ||
                    requestCode == requestMeliImageCamera ||
                    requestCode == requestAgencyImageCamera) &&
                    resultCode == -1) {
                File imageFile = new File(imagePath);
                // The capture is scaled and saved to a new file before cropping. If saving throws,
                // imageFile still points at the original capture, and that file goes to the crop
                // screen instead.
                Bitmap decodedBitmap = new ImageFileHelper(activityContext)
                        .loadScaledBitmap(imageFile.getAbsolutePath());
                try {
                    imageFile = new ImageFileHelper(activityContext).saveBitmap(decodedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The null check covers saveBitmap returning null, in which case no crop starts.
                if (imageFile != null) {
                    CropImage.activity(Uri.fromFile(imageFile))
                            .start(this);
                }

            }

            // result of the crop screen
            if (requestCode == 203) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);

                // Only a successful crop is used. The cropped file must pass isUnderSizeLimit;
                // otherwise a toast rejects it and nothing is stored or shown.
                if (resultCode == -1) {
                    Uri resultUri = result.getUri();
                    ImageFileHelper imageFileHelper = new ImageFileHelper(activityContext, resultUri.getPath());
                    if (imageFileHelper.isUnderSizeLimit()) {

                        // The preview and the upload bytes both come from this one decoded bitmap.
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                        // imageTarget picks the field: 1 is userImage[], 2 is userImageCartMeli[]
                        // and also sets meliImageSelected, and 3 is userImageAgency[]. The target
                        // must not change between launching the pick and this result.
                        if (imageTarget == 1) {

                            fileParts.put("userImage[]", new MultipartParams.FilePart("userImage.jpg", new ImageFileHelper(activityContext).toJpegBytes(bitmap)));
                            userImage.setImageBitmap(bitmap);
                        } else if (imageTarget == 2) {
                            fileParts.put("userImageCartMeli[]", new MultipartParams.FilePart("userImageCartMeli.jpg", new ImageFileHelper(activityContext).toJpegBytes(bitmap)));
                            meliCodeImage.setImageBitmap(bitmap);
                            meliImageSelected = true;

                        } else if (imageTarget == 3) {
                            fileParts.put("userImageAgency[]", new MultipartParams.FilePart("userImageAgency.jpg", new ImageFileHelper(activityContext).toJpegBytes(bitmap)));
                            tourPermissionImage.setImageBitmap(bitmap);
                            agencyImageSelected = true;

                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.misssize), Toast.LENGTH_SHORT).show();
                    }

                }
            }
            // Gallery results give a content URI. The DATA column is queried for its file path so
            // the same scale, save and crop steps as the camera branch can run.
            if (requestCode == requestUserImageGallery || requestCode == requestMeliImageGallery
                    || requestCode == requestAgencyImageGallery) {
                if (resultCode == -1) {
                    if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver()
                                .query(imageUri, filePathColumn,
                                        null,
                                        null, null);
                        String picturePath;
                        // finally closes the cursor even when moveToFirst or getString throws. The
                        // exception then reaches the outer catch and is reported.
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        // From here the flow matches the camera branch, except that a failed save
                        // sets null and no crop starts.
                        Bitmap decodedBitmap = new ImageFileHelper(activityContext)
                                .loadScaledBitmap(picturePath);
                        File save;
                        try {
                            save = new ImageFileHelper(activityContext).saveBitmap(decodedBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            save = null;
                        }
                        if (save != null) {
                            CropImage.activity(Uri.fromFile(save))
                                    .start(this);

                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activityContext, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.chInsertDomicle:
                // The national-code section toggles only for levels without "2". Those levels keep
                // the section that showLevelTwoView set up. The literals "2" and "3" here are
                // compared directly, unlike the resource strings in initViews.
                if (!userInfo.userLevel.contains("2")) {
                    if (b) {
                        meliCodeImage.setVisibility(View.VISIBLE);
                        meliCodeLayout.setVisibility(View.VISIBLE);
                        meliCodeDesc.setVisibility(View.VISIBLE);
                    } else {
                        meliCodeImage.setVisibility(View.GONE);
                        meliCodeLayout.setVisibility(View.GONE);
                        meliCodeDesc.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.chInsertTour:
                // The provider types, permit text and permit image appear and hide together. A tap
                // on the image then opens the chooser for target 3.
                if (!userInfo.userLevel.contains("3")) {
                    if (b) {
                        providerTypeGroup.setVisibility(View.VISIBLE);
                        permissionLayout.setVisibility(View.VISIBLE);
                        tourPermissionImage.setVisibility(View.VISIBLE);
                    } else {
                        permissionLayout.setVisibility(View.GONE);
                        providerTypeGroup.setVisibility(View.GONE);
                        tourPermissionImage.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_melicode:
                // The national-card image opens the chooser for target 2 unless the level already
                // contains 2, where it stays read-only.
                if (!userInfo.userLevel.contains("2")) {
                    imageSelectLayout.setVisibility(View.VISIBLE);
                    imageTarget = 2;
                }
                break;
            case R.id.ivUserImage:
                // Both profile image views set target 1. For levels containing 1 or 2 they also
                // show submit with a new label, which brings back the button that showLevelTwoView
                // hid so a new photo can be sent.
                imageSelectLayout.setVisibility(View.VISIBLE);
                if (userInfo.userLevel.contains("1") || userInfo.userLevel.contains("2")) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText(activityContext.getString(R.string.edit2));
                }
                imageTarget = 1;
                break;
            case R.id.profile_image2:
                imageSelectLayout.setVisibility(View.VISIBLE);
                if (userInfo.userLevel.contains("1") || userInfo.userLevel.contains("2")) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText(activityContext.getString(R.string.edit2));

                }
                imageTarget = 1;
                break;
            case R.id.rlSelecteImage:
                // Tapping the chooser's background closes it without changing imageTarget.
                imageSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.llCamera:
                // The chooser hides after either option is picked. A target outside 1 to 3 just
                // closes it.
                if (imageTarget == 1 || imageTarget == 2 || imageTarget == 3) {
                    captureImage(imageTarget);
                }
                imageSelectLayout.setVisibility(View.GONE);

                break;
            case R.id.llGallery:
                if (imageTarget == 1 || imageTarget == 2 || imageTarget == 3) {
                    pickImage();
                }
                imageSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.btSet:
                // The returned value is ignored, since submitForm always returns 0.
                submitForm();
                break;
            case R.id.imgTourPermition:
                // The permit image opens the chooser for target 3 only while the level has no "3".
                if (!userInfo.userLevel.contains("3")) {
                    imageSelectLayout.setVisibility(View.VISIBLE);
                    imageTarget = 3;
                }
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked: CAMERA for the camera request and
        // WRITE_EXTERNAL_STORAGE for the gallery request. 0 is PERMISSION_GRANTED, and a denial
        // does nothing, so the user must tap again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                launchCamera();
            }
        }
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                launchGallery();
            }
        }

    }


}
