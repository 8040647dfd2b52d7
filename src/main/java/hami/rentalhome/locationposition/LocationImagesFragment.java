/*
 * First step of adding a location position. It collects a location type from a spinner, a title, a
 * description and at least one photo, and stores them in the host
 * LocationPositionInsertActivity_new before moving to step 2. The photo grid's list keeps a null
 * placeholder at index 0, and tapping that cell opens an overlay to choose camera or gallery. The
 * camera and gallery handlers set the activity's requestCode, then open the picker or first ask
 * for runtime permissions. On next, each photo is converted to JPEG bytes and placed in the
 * activity's slotCache, and the text values go through cacheString.
 */
package hami.rentalhome.locationposition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.adapter.ImageGridAdapter;
import hami.rentalhome.adapter.PlaceSpinnerAdapter;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.model.Location2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;

import java.util.ArrayList;

public final class LocationImagesFragment extends Fragment implements View.OnClickListener {
    /**
     * Each code is written to the activity's requestCode and also used as the permission request
     * code, so either kind of result can be matched to camera or gallery.
     */
    final int cameraRequestCode = 1;
    final int galleryRequestCode = 2;

    GridView imageGrid;
    Spinner typeSpinner;
    EditText titleInput;
    EditText descriptionInput;
    Button nextButton;
    /**
     * Index 0 is always the null placeholder for the add cell. Every later entry must carry a
     * bitmap, because next reads images.get(i).bitmap.
     */
    public ArrayList<ImageItem> images;

    RelativeLayout imageChooser;
    private LinearLayout cameraButton;
    private LinearLayout galleryButton;

    Context context;
    ArrayList<Location2> locations;
    /**
     * Holds 0 until the spinner reports a selection.
     */
    long locationId;

    public ImageGridAdapter imageAdapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(hami.rentalhome.R.layout.fragment_location_position_insert_step1, viewGroup, false);
        try {
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(hami.rentalhome.R.id.rlMain);
            FontUtil.applyFont(context, rl, "iran_sans_normal.ttf");
            images = new ArrayList<>();
            this.typeSpinner = (Spinner) rootView.findViewById(hami.rentalhome.R.id.spnHomeType);
            this.titleInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etTitle);
            this.descriptionInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etDescription);
            this.imageGrid = (GridView) rootView.findViewById(hami.rentalhome.R.id.gv_imagelist);
            this.nextButton = (Button) rootView.findViewById(hami.rentalhome.R.id.btn_nextstep);
            this.nextButton.setOnClickListener(this);

            // The placeholder makes the grid's first cell the add-photo button.
            images.add(null);
            imageAdapter = new ImageGridAdapter(this.context, images);
            imageGrid.setAdapter(imageAdapter);

            imageChooser = rootView.findViewById(R.id.rlSelecteImage);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Only the placeholder cell opens the chooser; taps on photo cells do nothing.
                    if (position == 0) {
                        imageChooser.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Spinner positions map one-to-one onto this list, which is how onItemSelected finds
            // the id.
            locations = new PrefsStore(context).getInitialConfig().result.locationList;
            PlaceSpinnerAdapter adapter = new PlaceSpinnerAdapter(context, locations);
            this.typeSpinner.setAdapter(adapter);
            this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    locationId = locations.get(position).locationId;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            cameraButton = rootView.findViewById(R.id.llCamera);
            galleryButton = rootView.findViewById(R.id.llGallery);

            this.galleryButton.setOnClickListener(this);
            this.cameraButton.setOnClickListener(this);
            // Tapping the overlay background hides it without choosing a source.
            imageChooser.setOnClickListener(this);

        } catch (Exception e) {
            // Reports the onCreateView failure. The view is still returned, possibly with some
            // widgets or listeners left unset.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nextstep:
                try {
                    boolean showStep2 = true;

                    // The title is checked first, then the description, then photos. A size of 1
                    // means only the placeholder is present, so no photo has been added.
                    if (this.titleInput.getText().toString().trim().equals("")) {
                        Toast.makeText(context, context.getResources().getString(hami.rentalhome.R.string.title_validation), Toast.LENGTH_SHORT).show();
                        showStep2 = false;

                    } else if (this.descriptionInput.getText().toString().trim().equals("")) {
                        Toast.makeText(context, context.getResources().getString(hami.rentalhome.R.string.description_validation), Toast.LENGTH_SHORT).show();
                        showStep2 = false;
                    } else if (images.size() == 1) {
                        Toast.makeText(context, context.getResources().getString(hami.rentalhome.R.string.position_image_validation), Toast.LENGTH_SHORT).show();
                        showStep2 = false;
                    }

                    if (!showStep2) return;

                    // Starts at 1 to skip the placeholder. With two photos the list size is 3,
                    // giving keys positionImage[0] with file1.jpg and positionImage[1] with
                    // file2.jpg. The text values are cached after this, then step 2 is shown.
                    for (int i = 1; i < images.size(); i++) {
                        ((LocationPositionInsertActivity_new) context).slotCache.put("positionImage[" + (i - 1) + "]", new MultipartParams.FilePart("file" + i + ".jpg", new ImageFileHelper(context).toJpegBytes(images.get(i).bitmap)));
                    }
                    ((LocationPositionInsertActivity_new) context).cacheString("positionLocationId", locationId + "");
                    ((LocationPositionInsertActivity_new) context).cacheString("positionTitle", this.titleInput.getText().toString().trim());
                    ((LocationPositionInsertActivity_new) context).cacheString("positionDescription", this.descriptionInput.getText().toString().trim());
                    ((LocationPositionInsertActivity_new) context).showStep(2);
                } catch (Exception e) {
                    // An exception anywhere in the loop or caching is reported, and step 2 is not
                    // shown.
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }

                break;

            case R.id.llCamera:
                // The overlay is hidden and the request code is set before opening or requesting
                // permission, so the activity knows which source the result belongs to.
                imageChooser.setVisibility(View.GONE);
                ((LocationPositionInsertActivity_new) context).requestCode = cameraRequestCode;
                // On API 23 and above, the camera opens only if camera, write and read storage are
                // all granted; otherwise all three are requested together. Older versions open the
                // camera directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (((LocationPositionInsertActivity_new) context).checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ((LocationPositionInsertActivity_new) context).checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ((LocationPositionInsertActivity_new) context).checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ((LocationPositionInsertActivity_new) context).openCamera();
                    } else {
                        ((LocationPositionInsertActivity_new) context).requestPermissions(new String[]{Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, cameraRequestCode);
                    }
                } else {
                    ((LocationPositionInsertActivity_new) context).openCamera();
                }
                break;

            case R.id.llGallery:
                imageChooser.setVisibility(View.GONE);
                ((LocationPositionInsertActivity_new) context).requestCode = galleryRequestCode;
                if (Build.VERSION.SDK_INT >= 23) {
                    // The gallery needs only the two storage permissions; if either is missing
                    // both are requested under galleryRequestCode.
                    if (((LocationPositionInsertActivity_new) context).checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ((LocationPositionInsertActivity_new) context).checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ((LocationPositionInsertActivity_new) context).openGallery();
                    } else {
                        ((LocationPositionInsertActivity_new) context).requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, galleryRequestCode);
                    }
                } else {
                    ((LocationPositionInsertActivity_new) context).openGallery();
                }
                break;


            case R.id.rlSelecteImage:
                imageChooser.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
