/*
 * Runs the first step of the profile form: four text fields, a Next button and an image picker. A
 * Next click checks the fields in a fixed order and stops at the first failure, showing one toast
 * and focusing that field. If every check passes, it stores each value on the hosting
 * ProfileActivity_insert and asks it to show step 2. Tapping either profile image opens a chooser
 * overlay. The overlay's camera and gallery entries close it and hand a request code to the
 * activity's permission-and-pick methods. Every activity call casts the attached context, so the
 * host must be ProfileActivity_insert.
 */
package hami.rentalhome.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import hami.rentalhome.R;
import hami.rentalhome.activity.ProfileActivity_insert;
import hami.rentalhome.util.FontUtil;

public final class ProfileStep1Fragment extends Fragment implements View.OnClickListener {

    private EditText nameEdit;
    private EditText familyEdit;
    private EditText melicodeEdit;
    private EditText shebaEdit;
    private Button nextButton;
    private LinearLayout stepLayout;
    private LinearLayout cameraLayout;
    private LinearLayout galleryLayout;
    private RelativeLayout selectedImageLayout;
    private Context context;
    /**
     * Request codes handed to the activity for camera and gallery picks; they differ from the 3
     * and 4 that ProfileStep2Fragment uses for the same actions.
     */
    private int cameraRequestCode = 1;
    private int galleryRequestCode = 2;
    public CircleImageView userImage;
    private CircleImageView profileImage;

    /**
     * Only opens the chooser overlay; it is closed again by picking camera or gallery, or by
     * tapping the overlay itself.
     */
    private void showImageOptions(){
        selectedImageLayout.setVisibility(View.VISIBLE);
    }
    public ProfileStep1Fragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, resources and the casts to ProfileActivity_insert in onClick; a host of
        // any other class makes those casts throw ClassCastException.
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
        View view = inflater.inflate(R.layout.fragment_profile__step1, container, false);

        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
        // The font is applied to the llMain subtree of the inflated layout.
        FontUtil.applyFont(context, llMain, "iran_sans_normal.ttf");

        nameEdit = (EditText) view.findViewById(R.id.et_name);
        familyEdit = (EditText) view.findViewById(R.id.et_family);
        melicodeEdit = (EditText) view.findViewById(R.id.et_melicode);
        // Focus starts on melicodeEdit, which is also the first field the Next check examines.
        melicodeEdit.requestFocus();
        shebaEdit = (EditText) view.findViewById(R.id.et_sheba);
        nextButton = (Button) view.findViewById(R.id.btn_nextstep);
        userImage = (CircleImageView) view.findViewById(R.id.ivUserImage);
        profileImage = (CircleImageView) view.findViewById(R.id.profile_image2);


        nextButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        stepLayout = (LinearLayout)view.findViewById(R.id.profile_step1_fragment_insert);
        cameraLayout = (LinearLayout) view.findViewById(R.id.llCamera);
        galleryLayout = (LinearLayout) view.findViewById(R.id.llGallery);
        selectedImageLayout = (RelativeLayout) view.findViewById(R.id.rlSelecteImage);


        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        selectedImageLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // This local shadows the nextButton field and is assigned from it below, only to supply a
        // window token for hiding the keyboard.
        final View nextButton;
        switch (v.getId()){
            case R.id.btn_nextstep:
                Boolean valid;
                // Checks run top to bottom and the first failing one wins, so one click shows at
                // most one toast. Trimming makes a field that holds only spaces count as empty.
                if (melicodeEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.meliCode_validation), Toast.LENGTH_LONG).show();
                    valid = false;
                    melicodeEdit.requestFocus();
                } else if (nameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.firstName_validation), Toast.LENGTH_LONG).show();
                    valid = false;
                    nameEdit.requestFocus();
                } else if (familyEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.lastName_validation), Toast.LENGTH_LONG).show();
                    valid = false;
                    familyEdit.requestFocus();
                } else if (shebaEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.sheba_validation), Toast.LENGTH_LONG).show();
                    valid = false;
                    shebaEdit.requestFocus();
                }  else if (shebaEdit.getText().toString().trim().length() != 24) {
                    Toast.makeText(context, context.getResources().getString(R.string.sheba_validation2), Toast.LENGTH_LONG).show();
                    valid = false;
                    shebaEdit.requestFocus();
                }
                else {
                    valid = true;
                }
                // Each value is stored under its EditText's tag as the key, so every one of these
                // fields needs a tag in the layout. The activity is then told to show step 2.
                if(valid){
                    ((ProfileActivity_insert)context).putFormField(nameEdit.getTag().toString(), nameEdit.getText().toString());
                    ((ProfileActivity_insert)context).putFormField(familyEdit.getTag().toString(), familyEdit.getText().toString());
                    ((ProfileActivity_insert)context).putFormField(melicodeEdit.getTag().toString(), melicodeEdit.getText().toString());
                    ((ProfileActivity_insert)context).putFormField(shebaEdit.getTag().toString(), shebaEdit.getText().toString());
                    ((ProfileActivity_insert)context).showStep(2);
                }

                nextButton = this.nextButton;
                // The keyboard is hidden after every Next click, whether or not validation passed.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);

                break;
            case R.id.ivUserImage:
                showImageOptions();
                break;
            case R.id.profile_image2:
                showImageOptions();
                break;
            // The overlay is hidden before the activity checks the camera permission and starts
            // the capture.
            case R.id.llCamera:
                selectedImageLayout.setVisibility(View.GONE);
                ((ProfileActivity_insert)context).checkCameraPermissionAndCapture(cameraRequestCode);
                break;
            case R.id.llGallery:
                selectedImageLayout.setVisibility(View.GONE);
                ((ProfileActivity_insert)context).checkStoragePermissionAndPick(galleryRequestCode);
                break;
            // Tapping the overlay backdrop dismisses it without choosing a source.
            case R.id.rlSelecteImage:
                selectedImageLayout.setVisibility(View.GONE);
                break;


        }
    }
}
