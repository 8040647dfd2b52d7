/*
 * Runs the second profile step, all through one click handler. Clicks on the image, camera,
 * gallery or backdrop, and a search with text, update state or the overlay and return at once.
 * Only the Next button and an empty search reach the submit check after the switch. When address,
 * image and location are all present, the address joins the form fields the activity already
 * holds. A shared loading dialog is then shown and the whole form and its file parts are sent
 * through ApiClient.updateUserInfo. Otherwise a separate toast names each missing item.
 */
package hami.rentalhome.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.activity.ProfileActivity_insert;
import hami.rentalhome.activity.ProfileSubmitCallback;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.util.ErrorReporter;

/**
 * Second profile step: address, card image and location. Submission needs all three: the activity
 * sets imageSelected when the card image is cropped, and a search for the address sets
 * locationSelected.
 */
public final class ProfileStep2Fragment extends Fragment implements View.OnClickListener {

    EditText addressEdit;
    EditText searchEdit;
    Button nextButton;
    Context context;
    public ImageView melicartImage;
    ImageView searchMapImage;
    /**
     * Set only by a search with non-empty text; nothing in this class resets it.
     */
    boolean locationSelected = false;
    private LinearLayout galleryLayout;
    private LinearLayout cameraLayout;
    private RelativeLayout selectedImageLayout;
    /**
     * These codes differ from the 1 and 2 that ProfileStep1Fragment uses, so each step's camera
     * and gallery requests carry their own code.
     */
    final int cameraRequestCode = 3;
    final int galleryRequestCode = 4;
    public boolean imageSelected = false;
    boolean addressSaved = false;

    public ProfileStep2Fragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for toasts and cast to ProfileActivity_insert for the picker and submit calls.
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile__step2, container, false);

        addressEdit = (EditText) view.findViewById(R.id.et_address);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        nextButton = (Button) view.findViewById(R.id.btn_nextstep);
        melicartImage = (ImageView) view.findViewById(R.id.img_MeliCart);
        searchMapImage = (ImageView) view.findViewById(R.id.img_searchmap);

        nextButton.setOnClickListener(this);
        searchMapImage.setOnClickListener(this);
        melicartImage.setOnClickListener(this);



        cameraLayout = (LinearLayout) view.findViewById(R.id.llCamera);
        galleryLayout = (LinearLayout) view.findViewById(R.id.llGallery);
        selectedImageLayout = (RelativeLayout) view.findViewById(R.id.rlSelecteImage);

        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        selectedImageLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        // Only btn_nextstep and an empty search break out to the submit logic; every other case
        // returns from inside the switch.
        switch (v.getId()){
            case R.id.btn_nextstep:
                break;
            case R.id.img_MeliCart:
                // Opens the camera/gallery chooser for the card image.
                selectedImageLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.img_searchmap:
                // an empty search falls through to the submit checks below
                if (searchEdit.getText().toString().equals("")){
                    break;
                }
                // Any text counts because it is not trimmed, so a single space marks the location
                // as selected.
                locationSelected = true;
                return;
            case R.id.llCamera:
                selectedImageLayout.setVisibility(View.GONE);
                ((ProfileActivity_insert)context).checkCameraPermissionAndCapture(cameraRequestCode);
                return;
            case R.id.llGallery:
                selectedImageLayout.setVisibility(View.GONE);
                ((ProfileActivity_insert)context).checkStoragePermissionAndPick(galleryRequestCode);
                return;
            case R.id.rlSelecteImage:
                selectedImageLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }

        // All three conditions must hold together. The address is trimmed only for this emptiness
        // test.
        if(!addressEdit.getText().toString().trim().equals("") && imageSelected && locationSelected){
            ((ProfileActivity_insert)context).putFormField("userAddress", addressEdit.getText().toString());
            ProfileActivity_insert activity = (ProfileActivity_insert) context;
            try {
                // The dialog is built once and kept on the activity for reuse. It has no title
                // bar, a transparent background, and cannot be dismissed by the user.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = new Dialog(activity.activityContext);
                    activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.loadingDialog.setContentView(R.layout.dialog_process);
                    activity.loadingDialog.setTitle("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u06cc\u062a\u0645 ....");
                    activity.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    activity.loadingDialog.setCancelable(false);
                }
                activity.loadingDialog.show();
                // The request carries the activity's formFields and fileParts; its outcome goes to
                // a ProfileSubmitCallback bound to the activity.
                new ApiClient(activity).updateUserInfo(activity.formFields, activity.fileParts, new ProfileSubmitCallback(activity));
                return;
            } catch (Exception e) {
                // A failure while building or showing the dialog, or while starting the request,
                // is passed to ErrorReporter. The report includes the activity's class name and
                // this method's name, which comes from an anonymous class's enclosing method
                // (onClick).
                new ErrorReporter(activity.activityContext, activity.getClass().getName(),
                        "" + new Object(){}.getClass().getEnclosingMethod().getName(),
                        e.getMessage() + ".." + e.getLocalizedMessage());
                return;
            }
        }
        // These checks are independent, so up to three short toasts can queue from a single click.
        if (addressEdit.getText().toString().trim().equals("")){
            Toast.makeText(context, R.string.insertprofileaddress_validation, Toast.LENGTH_SHORT).show();
        }
        if (!imageSelected){
            Toast.makeText(context, R.string.selectimagemelicart_validation, Toast.LENGTH_SHORT).show();
        }
        if (!locationSelected){
            Toast.makeText(context, R.string.insertprofilelocation_validation, Toast.LENGTH_SHORT).show();
        }
    }
}
