/*
 * Collects the hotel option choices, photos and an optional license image for one step of a
 * listing form, then sends them to the server as one multipart request. onAttach keeps the host
 * context. onCreate parses an optional "info" JSON argument into domicileInfo, which puts the
 * screen in edit mode. onCreateView then builds the radio groups and the checkbox grid from the
 * config cached in PrefsStore and preloads any saved images. Choices are written into the host
 * InsertDomicileActivty_new through putParam and putAttachment, and its stringParams, attachments,
 * requestDone and updateMode flags carry the state. The next button gathers everything and posts
 * it to the insert or update endpoint.
 */
package hami.rentalhome.domicile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.whygraphics.multilineradiogroup.MultiLineRadioGroup;

import hami.rentalhome.R;
import hami.rentalhome.activity.FinishCallback;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.activity.SubmitCallback;
import hami.rentalhome.adapter.CheckboxListAdapter;
import hami.rentalhome.adapter.ImageRecyclerAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ErrorMessageListener;
import hami.rentalhome.api.ErrorMessageListenerAlt;
import hami.rentalhome.api.InsertDomicileListener;
import hami.rentalhome.api.MultipartUploadRequestAlt;
import hami.rentalhome.api.MultipartUploadRequestCopy;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.UpdateDomicileListener;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.HotelOptionsGroup;
import hami.rentalhome.model.HotelResponse2;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.KeyValuePair;
import hami.rentalhome.model.Option;
import hami.rentalhome.model.OptionGroup;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every handler casts context to InsertDomicileActivty_new, so this fragment only works inside
 * that activity. The fragment is also the click listener for the picker rows, the license image
 * and the next button.
 */
public final class HotelOptionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to true when the license image is tapped and back to false when the image adapter fires
     * its PermissionCallback. Because it is static, it is read through the class rather than an
     * instance.
     */
    public static boolean permissionShown;
    Context context;
    public ImageRecyclerAdapter imageAdapter;
    /**
     * Index 0 holds the empty placeholder added in onCreateView, and photos are appended after it.
     * For that reason onClick treats a size of 1 or less as no photo chosen.
     */
    public ArrayList<ImageItem> imageItems;
    ArrayList<KeyValuePair> optionItems;
    RecyclerView imageListRecycler;
    String infoJson;
    RelativeLayout mainLayout;
    Button nextButton;
    /**
     * Read at submit time: when it is non-null, it is sent as the license attachment.
     */
    public Bitmap licenseBitmap;
    /**
     * Non-null only when the arguments carried "info" JSON. Its presence switches on edit mode:
     * the button label changes, saved images are preloaded, radios and checkboxes are preselected
     * and the license preview is shown.
     */
    HotelResponse2 domicileInfo;
    RecyclerView optionsRecycler;
    CheckBox permissionCheckBox;
    LinearLayout optionsLayout;
    RelativeLayout imageSelectLayout;
    LinearLayout permissionLayout;
    public ImageView permissionImage;
    /**
     * Holds one key/value pair per checkbox option of the matched hotel type, with "1" for checked
     * and "0" for unchecked. The list is passed to CheckboxListAdapter, and onClick reads its
     * values when submitting.
     */
    ArrayList<KeyValuePair> selectedOptions;
    ArrayList<OptionGroup> optionGroups;

    private LinearLayout cameraLayout;
    private LinearLayout galleryLayout;

    final int galleryMode = 2;
    final int cameraMode = 3;
    /**
     * Static cursor for the chained loads in loadImages. It is reset to 0 just before a chain
     * starts.
     */
    static int imageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set in onAttach, which runs before this method, and domicileInfo is set in
        // onCreate. Both builders below depend on these two fields.
        View v = inflater.inflate(R.layout.fragment_insert_domicile__step3_, container, false);
        mainLayout = v.findViewById(R.id.llMain);
        FontUtil.applyFont(context, mainLayout, "iran_sans_normal.ttf");

        this.optionItems = new ArrayList<>();
        this.selectedOptions = new ArrayList<>();
        imageListRecycler = v.findViewById(R.id.gv_imagelist);
        imageItems = new ArrayList<>();
        this.optionsRecycler = v.findViewById(R.id.gridview);
        nextButton = v.findViewById(R.id.btn_nextstep);
        optionsLayout = v.findViewById(R.id.ll_hotelOptionsMain);
        permissionCheckBox = v.findViewById(R.id.chPermision);
        permissionLayout = v.findViewById(R.id.llPermition);
        permissionImage = v.findViewById(R.id.ivPermition);
        nextButton.setOnClickListener(this);
        // The radio groups are built before the checkbox grid. Both read the cached config and, in
        // edit mode, domicileInfo.
        this.buildOptionGroups();
        this.buildHotelTypeOptions();
        // This placeholder occupies index 0, so photos loaded or picked later start at index 1.
        ImageItem secondItem = new ImageItem(null, null, null);
        imageItems.add(secondItem);
        // The callback reopens the picker sheet and undoes the license flag and fixed aspect ratio
        // that tapping the license image sets. It reads imageSelectLayout when it runs, and that
        // field is assigned further down in this method.
        imageAdapter = new ImageRecyclerAdapter(context, imageItems, new PermissionCallback() {
            @Override
            public void onPermissionChanged() {
                imageSelectLayout.setVisibility(View.VISIBLE);
                permissionShown = false;
                InsertDomicileActivty_new.setFixedAspectRatio(false);
            }
        });
        imageListRecycler.setAdapter(imageAdapter);
        //Horizontal layout
        LinearLayoutManager Horizontal_Layout_Manager
                = new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        Horizontal_Layout_Manager.setReverseLayout(false);
        imageListRecycler.setHasFixedSize(true);
        imageListRecycler.setLayoutManager(Horizontal_Layout_Manager);
        if (this.domicileInfo != null) {
            nextButton.setText(context.getString(R.string.updatedomicile));
            //Load images
            imageIndex = 0;
            loadImages();
        }
        cameraLayout = v.findViewById(R.id.llCamera);
        galleryLayout = v.findViewById(R.id.llGallery);
        imageSelectLayout = v.findViewById(R.id.rlSelecteImage);

        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        imageSelectLayout.setOnClickListener(this);
        // The listener is registered before setChecked below. That way the programmatic check in
        // edit mode also runs it, which shows the license row and makes the image clickable.
        permissionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    permissionLayout.setVisibility(View.VISIBLE);
                    permissionImage.setOnClickListener(HotelOptionsFragment.this);
                } else {
                    permissionLayout.setVisibility(View.GONE);
                }
            }
        });
        // Only a non-empty license URL counts. Picasso loads it just as a preview, so
        // licenseBitmap stays null and a submit without a new photo keeps the stored license.
        if (this.domicileInfo != null && this.domicileInfo.hotel.licenseImage != null && !this.domicileInfo.hotel.licenseImage.isEmpty()) {
            permissionCheckBox.setChecked(true);
            permissionLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(domicileInfo.hotel.licenseImage).into(permissionImage, null);
        }
        return v;
    }

    private void loadImages() {
        // Images load one at a time. Each success callback appends its image and starts the next,
        // so the list keeps the server order. The chain stops once imageIndex reaches size.
        if (imageIndex < domicileInfo.hotel.images.size() && domicileInfo.hotel.images.size() > 0) {
            // If a load fails, onResourceReady is not called and the remaining images are not
            // requested.
            Glide.with(context).asBitmap().load(this.domicileInfo.hotel.images.get(imageIndex).url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap = resource;
                    // The server id is turned into a string with "" + id. A non-null id marks the
                    // image as already uploaded, and onClick uses that to leave it out of the
                    // upload.
                    ImageItem detailsItem = new ImageItem(
                            "" + HotelOptionsFragment.this.domicileInfo.hotel.images.get(imageIndex).id,
                            HotelOptionsFragment.this.domicileInfo.hotel.images.get(imageIndex).name,
                            bitmap
                    );
                    imageItems.add(detailsItem);
                    imageAdapter.notifyDataSetChanged();
                    imageIndex++;
                    loadImages();
                }
            });
        }
    }


    /**
     * Builds one titled radio group per main option group from the cached config. Each group is
     * tagged with its option key and each button with its value id, so any check writes key → id
     * into the host params. For a new listing the first button of each group is preselected. In
     * edit mode the button whose label equals the saved name is preselected. Any failure is
     * reported through ErrorReporter and ends the loop.
     */
    private void buildOptionGroups() {
        try {
            optionsLayout.removeAllViews();
            PrefsStore pref = new PrefsStore(this.context);
            ResultWrapper config = pref.getInitialConfig();
            this.optionGroups = config.result.hotel.hotelOptionsMain;
            for (int i = 0; i < this.optionGroups.size(); i++) {
                //Create custom buttons group
                LayoutInflater inflater = LayoutInflater.from(context);
                View LL = inflater.inflate(R.layout.radiogroups, null);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutparams.setMargins(0, 0, 0, 20);
                LL.setLayoutParams(layoutparams);
                TextView titleView = LL.findViewWithTag("opTitle");
                // The template tag is replaced by one that ends in the group index, for example
                // opTitle0, opTitle1.
                titleView.setTag("opTitle" + String.valueOf(i));
                titleView.setText(this.optionGroups.get(i).label);
                final MultiLineRadioGroup radioGroup = LL.findViewWithTag("opRadioGroup");
                // The option key stored here is read back by the change listener and by the
                // edit-mode match below.
                radioGroup.setTag(this.optionGroups.get(i).key);
                for (int j = 0; j < this.optionGroups.get(i).values.size(); j++) {
                    AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(this.context);
                    // The value id is kept as a Long tag and later stored as text, so id 7 becomes
                    // "7".
                    appCompatRadioButton.setTag(Long.valueOf(this.optionGroups.get(i).values.get(j).id));
                    // Right-to-left layout for English locales below API 22
                    if (isEnglishLocale()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            LL.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            appCompatRadioButton.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                            appCompatRadioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            appCompatRadioButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        }
                    }
                    appCompatRadioButton.setText(this.optionGroups.get(i).values.get(j).value);
                    radioGroup.addButtons(new RadioButton[]{appCompatRadioButton});
                }
                // Whenever the user checks a button, its id is written under this group's key in
                // the host params.
                radioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ViewGroup group, RadioButton checkedRadioButton) {
                        radioGroup.getCheckedRadioButtonIndex();
                        ((InsertDomicileActivty_new) context).putParam(group.getTag().toString(), checkedRadioButton.getTag().toString());
                    }
                });
                this.optionsLayout.addView(LL);


                // Saved options are matched first by key and then by label text, not by id. A
                // match checks the button at index k and records its id. Each saved entry has its
                // own try, so a bad entry does not stop the others.
                if (this.domicileInfo != null) {
                    try {
                        if (this.domicileInfo.hotel.optionsMain != null) {
                            for (int j = 0; j < this.domicileInfo.hotel.optionsMain.size(); j++) {
                                try {
                                    if (this.domicileInfo.hotel.optionsMain.get(j).key.equals(radioGroup.getTag().toString())) {
                                        for (int k = 0; k < this.optionGroups.get(i).values.size(); k++) {
                                            if (this.optionGroups.get(i).values.get(k).value.equals(this.domicileInfo.hotel.optionsMain.get(j).name)) {
                                                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) radioGroup.findViewWithTag(this.optionGroups.get(i).values.get(k).id);
                                                radioGroup.checkAt(k);
                                                ((InsertDomicileActivty_new) this.context).putParam(radioGroup.getTag().toString(), appCompatRadioButton.getTag().toString());
                                            }
                                        }
                                    }
                                } catch (Exception ex2) {
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    // A new listing gets the first button checked and its id stored, so every
                    // group has a value even if the user never touches it.
                    radioGroup.checkAt(0);
                    RadioButton firstButton = null;
                    if (radioGroup.getRadioButtonCount() > 0) {
                        firstButton = radioGroup.getRadioButtonAt(0);

                    }
                    ((InsertDomicileActivty_new) this.context).putParam(radioGroup.getTag().toString(), firstButton.getTag().toString());
                }
            }
        } catch (Exception ex) {
            // The anonymous Object's enclosing method supplies the method name, here
            // buildOptionGroups, for the error report.
            new ErrorReporter(this.context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    /**
     * Shows the checkbox options of the config group whose key is "hotelType" followed by the
     * host's hotelType param, so "3" selects "hotelType3". They are laid out as a two-column grid.
     * Exceptions are swallowed, which leaves the grid empty.
     */
    private void buildHotelTypeOptions() {
        try {
            String hotelType = ((InsertDomicileActivty_new) context).stringParams.get("hotelType");

            PrefsStore pref = new PrefsStore(this.context);
            ResultWrapper config = pref.getInitialConfig();

            ArrayList<HotelOptionsGroup> optionsGroup = config.result.hotel.hotelTypeOptions;
            for (int i = 0; i < optionsGroup.size(); i++) {
                if (optionsGroup.get(i).key.equals("hotelType" + hotelType)) {
                    ArrayList<Option> options = optionsGroup.get(i).hotelOptions;
                    CheckboxListAdapter adapter = new CheckboxListAdapter(context,
                            optionsGroup.get(i).hotelOptions,
                            selectedOptions
                    );
                    optionsRecycler.setAdapter(adapter);
                    //Creating items for selected options

                    if (this.domicileInfo != null) {
                        for (int j = 0; j < options.size(); j++) {
                            KeyValuePair keyValuePair = new KeyValuePair();
                            keyValuePair.key = "" + options.get(j).id;
                            keyValuePair.value = "0";
                            selectedOptions.add(keyValuePair);
                            // Commas on both sides prevent partial matches. With ",3,12," option
                            // 12 matches, while option 1 does not, because ",1," is absent.
                            if (this.domicileInfo.hotel.optionsWithComma.contains("," + options.get(j).id + ",")) {
                                // Index j points at the pair just added, because selectedOptions
                                // starts empty in onCreateView.
                                selectedOptions.get(j).value = "1";
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }


                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                    optionsRecycler.setLayoutManager(gridLayoutManager);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Compares the language name as rendered in the default locale. Any English locale, such as
     * en_US or en_GB, yields "English"; other languages yield their own names and return false.
     */
    public static boolean isEnglishLocale() {
        Locale locale = Locale.getDefault();
        return locale.getDisplayLanguage().equals("English");
    }

    /**
     * Implemented in onCreateView and handed to ImageRecyclerAdapter.
     */
    public interface PermissionCallback {
        void onPermissionChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every other method reads this field, so they rely on the fragment being attached first.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no "info" key, getString returns null and Gson returns null for it, so
            // domicileInfo stays null and the screen is in new-listing mode. Malformed JSON throws
            // and is reported, with the same result.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                infoJson = bundle.getString("info");
                Gson gson = new Gson();
                this.domicileInfo = gson.fromJson(infoJson, HotelResponse2.class);
            }
        } catch (Exception ex) {
            new ErrorReporter(this.context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGallery: {
                // The picker sheet is hidden and the host's requestCode is set to 2, the same
                // value as galleryMode.
                imageSelectLayout.setVisibility(View.GONE);
                InsertDomicileActivty_new galleryActivity = (InsertDomicileActivty_new) this.context;
                galleryActivity.requestCode = 2;
                // Below API 23 permissions are granted at install, so the gallery opens at once.
                // Otherwise, when a permission is missing, this click only requests it with code 2
                // and does not open the gallery itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (galleryActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && galleryActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        galleryActivity.openGallery();
                    } else {
                        galleryActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    galleryActivity.openGallery();
                }
                break;
            }
            case R.id.llCamera: {
                imageSelectLayout.setVisibility(View.GONE);
                InsertDomicileActivty_new cameraActivity = (InsertDomicileActivty_new) this.context;
                try {
                    // requestCode 3 matches cameraMode. The runtime permission request below uses
                    // code 1 instead.
                    cameraActivity.requestCode = 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (cameraActivity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                                && cameraActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                                && cameraActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            cameraActivity.openCamera();
                        } else {
                            cameraActivity.requestPermissions(new String[]{"android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                        }
                    } else {
                        cameraActivity.openCamera();
                    }
                } catch (Exception ex) {
                    // The report uses the host's context9 and class name instead of this
                    // fragment's.
                    new ErrorReporter(cameraActivity.context9, cameraActivity.getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
                }
                break;
            }
            case R.id.rlSelecteImage:
                // Tapping the backdrop only closes the picker sheet.
                imageSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.ivPermition:
                // Opens the picker for the license photo and sets the fixed aspect ratio and
                // permissionShown. The adapter callback later clears both.
                imageSelectLayout.setVisibility(View.VISIBLE);
                InsertDomicileActivty_new.setFixedAspectRatio(true);
                permissionShown = true;
                break;
            case R.id.btn_nextstep:
                ((InsertDomicileActivty_new) this.context).attachments.clear();
                ((InsertDomicileActivty_new) this.context).putParam("hotelLicense", "0");
                // Checked options get consecutive indices. With values 1, 0, 1, the first and
                // third keys go out as hoteloptions[0] and hoteloptions[1].
                int selectedIndex = 0;
                for (int i = 0; i < this.selectedOptions.size(); i++) {
                    if (this.selectedOptions.get(i).value.equals("1")) {
                        ((InsertDomicileActivty_new) this.context).putParam(
                                "hoteloptions[" + selectedIndex + "]", this.selectedOptions.get(i).key
                        );
                        selectedIndex++;
                    }
                }
                // A size of 1 means only the placeholder is present, so there is no photo to send.
                if (this.imageItems.size() <= 1) {
                    Toast.makeText(this.context, "" + context.getString(R.string.selectimage_validation), Toast.LENGTH_LONG).show();
                } else {
                    // index numbers only new photos. The first one goes out as key hotelImage[0]
                    // with the file name hotel_Pic1.jpg, because the key reads index before the ++
                    // and the file name reads it after.
                    int index = 0;
                    // imageItems[0] is the picker placeholder. Images already on the server carry
                    // their id, which stays with them when another photo is deleted, and are not
                    // sent again.
                    for (int i = 1; i < this.imageItems.size(); i++) {
                        if (this.imageItems.get(i).id == null) {
                            ((InsertDomicileActivty_new) this.context).putAttachment(
                                    "hotelImage[" + index + "]",
                                    new MultipartParams.FilePart("hotel_Pic" + (++index) + ".jpg",
                                            new ImageFileHelper(this.context).toJpegBytes(imageItems.get(i).bitmap)
                                    )
                            );
                        }
                    }
                    // A new listing, or an edit with no stored license, needs a freshly picked
                    // licenseBitmap. An edit that has a stored license and no new photo sends
                    // hotelLicense 1 without a file. If a required bitmap is missing, an error
                    // mark is shown and the method returns before any progress dialog or network
                    // call.
                    if (this.permissionCheckBox.isChecked()) {
                        if (!(this.domicileInfo != null && this.domicileInfo.hotel.licenseImage != null)
                                || this.licenseBitmap != null) {
                            if (this.licenseBitmap != null) {
                                ((InsertDomicileActivty_new) this.context).putAttachment("hotelLicenseImage[]",
                                        new MultipartParams.FilePart("mojavez1.jpg",
                                                new ImageFileHelper(context)
                                                        .toJpegBytes(this.licenseBitmap)
                                        )
                                );
                            } else {
                                // An empty error string shows the error icon without a message.
                                this.permissionCheckBox.setError("");
                                this.permissionCheckBox.requestFocus();
                                return;
                            }
                        }
                        ((InsertDomicileActivty_new) this.context).putParam("hotelLicense", "1");
                    } else {
                        ((InsertDomicileActivty_new) this.context).putParam("hotelLicense", "0");
                    }
                    //Send to server
                    InsertDomicileActivty_new activity = (InsertDomicileActivty_new) this.context;
                    try {
                        // The progress dialog is shown before the branch. On the offline paths the
                        // callback's onFailure runs, and then the method returns.
                        activity.showProgress();
                        // updateMode picks between the insert and update endpoints. When requestDone
                        // is false, nothing is sent.
                        if (!activity.updateMode && activity.requestDone) {
                            // requestDone is cleared before queuing, so a second tap while this
                            // request is pending sends nothing.
                            activity.requestDone = false;
                            ApiClient apiClient = new ApiClient(activity.context9);
                            Map<String, String> params = activity.stringParams;
                            HashMap<String, MultipartParams.FilePart> attachments = activity.attachments;
                            StringCallback callback = new SubmitCallback(activity);
                            if (apiClient.isOffline()) {
                                callback.onFailure("");
                                return;
                            }
                            // These fields are put into the host's shared map, so they stay there
                            // for later attempts as well.
                            params.put("os", "android");
                            params.put("version", "1.0.1");
                            params.put("ci_session", apiClient.sessionId);
                            Request<?> request = new MultipartUploadRequestAlt(apiClient, ApiClient.serverUrl() + "user/hotelInsert/",
                                    new InsertDomicileListener(apiClient, callback, params),
                                    new ErrorMessageListener(apiClient, callback), params, attachments);
                            // Max retries of 0 stop Volley from resending the multipart insert on
                            // its own.
                            request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
                            apiClient.requestQueue().add(request);
                        } else if (activity.updateMode && activity.requestDone) {
                            activity.requestDone = false;
                            // The update endpoint additionally receives the hotel id of the
                            // domicile loaded by the host.
                            activity.putParam("hotelId", activity.domicile.hotel.id);
                            ApiClient apiClient = new ApiClient(activity.context9);
                            Map<String, String> params = activity.stringParams;
                            HashMap<String, MultipartParams.FilePart> attachments = activity.attachments;
                            StringCallback callback = new FinishCallback(activity);
                            if (apiClient.isOffline()) {
                                callback.onFailure("");
                                return;
                            }
                            params.put("os", "android");
                            params.put("version", "1.0.1");
                            params.put("ci_session", apiClient.sessionId);
                            Request<?> request = new MultipartUploadRequestCopy(apiClient, ApiClient.serverUrl() + "user/hotelUpdate/",
                                    new UpdateDomicileListener(apiClient, callback, params),
                                    new ErrorMessageListenerAlt(apiClient, callback), params, attachments);
                            request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
                            apiClient.requestQueue().add(request);
                        }
                    } catch (Exception ex) {
                        // requestDone is restored so the user can try again. dismiss is wrapped
                        // because the dialog may be absent. This report also includes the current
                        // params.
                        activity.requestDone = true;
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception ex2) {
                        }
                        new ErrorReporter(activity.context9, activity.stringParams.toString(), activity.getClass().getName(),
                                "" + new Object() {
                                }.getClass().getEnclosingMethod().getName(),
                                ex.getMessage() + ".." + ex.getLocalizedMessage());
                    }
                }
                break;
            default:
                break;
        }
    }


}
