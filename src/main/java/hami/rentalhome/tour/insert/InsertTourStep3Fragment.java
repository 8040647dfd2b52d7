/*
 * Runs the final tour-creation step. It fills a horizontal list of picked images, which starts
 * with a placeholder entry, and two grid checklists (item needs and evidence) built from the
 * cached initial config. The lists handed to the adapters are what submit later reads, with value
 * "1" marking a checked entry. The camera and gallery buttons check runtime permissions and then
 * hand off to the host activity. Submit copies the checked entries and the images into the host's
 * params and tourData maps and sends one multipart request. Every cast targets InsertTourActivity,
 * so the fragment only works while attached to that activity.
 */
package hami.rentalhome.tour.insert;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertTourActivity;
import hami.rentalhome.activity.TourSubmitCallback;
import hami.rentalhome.adapter.ChoiceCheckAdapter;
import hami.rentalhome.adapter.ImageRecyclerAdapter;
import hami.rentalhome.adapter.OptionCheckAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.InsertTourSuccessListener;
import hami.rentalhome.api.InsertTourErrorListener;
import hami.rentalhome.api.MultipartTourRequest;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.domicile.HotelOptionsFragment;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.model.Evidence;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.model.ItemNeed;
import hami.rentalhome.model.KeyValuePair;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.MultipartParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class InsertTourStep3Fragment extends Fragment implements View.OnClickListener {
    View rootView;
    Context context;
    RelativeLayout selectedImageLayout;

    Button nextButton;
    private LinearLayout cameraButton;
    private LinearLayout galleryButton;

    RecyclerView imageList;
    RecyclerView evidenceList;
    RecyclerView itemNeedsList;
    public ImageRecyclerAdapter imageAdapter;
    /**
     * Index 0 always holds the placeholder item with null fields; real images follow it, and
     * submit starts reading at index 1.
     */
    public ArrayList<ImageItem> images;
    /**
     * Each pair's key is the id sent to the server and its value is "1" when the option is
     * checked.
     */
    ArrayList<KeyValuePair> itemNeeds;
    ArrayList<KeyValuePair> evidences;

    /**
     * These values match what onClick stores in activity.requestCode: 2 for gallery, 3 for camera.
     */
    final int galleryRequestCode = 2;
    final int cameraRequestCode = 3;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_insert_tour_step3, container, false);
        images = new ArrayList<>();
        itemNeeds = new ArrayList<>();
        evidences = new ArrayList<>();

        imageList = (RecyclerView) rootView.findViewById(R.id.rvimagelist);
        evidenceList = (RecyclerView) rootView.findViewById(R.id.rvEvidence);
        itemNeedsList = (RecyclerView) rootView.findViewById(R.id.rvItemNeeds);

        nextButton = (Button) rootView.findViewById(R.id.btn_nextstep);
        cameraButton=(LinearLayout)rootView. findViewById(R.id.llCamera);
        galleryButton=(LinearLayout)rootView.findViewById(R.id.llGallery);
        selectedImageLayout=(RelativeLayout)rootView.findViewById(R.id.rlSelecteImage);

        // context is set in onAttach, which runs before onCreateView, so it is non-null here and
        // in the adapter setup below.
        nextButton.setText(context.getString(R.string.inserttour));

        //adding click listener to views
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        selectedImageLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        // Placeholder entry that keeps index 0 occupied; see the images field.
        ImageItem imgItem=new ImageItem(null,null,null);

        images.add(imgItem);


        // The adapter calls back when permission state changes, which shows the selected-image
        // overlay again after a camera or gallery click has hidden it.
        imageAdapter = new ImageRecyclerAdapter(context, images, new HotelOptionsFragment.PermissionCallback() {
            @Override
            public void onPermissionChanged() {
                selectedImageLayout.setVisibility(View.VISIBLE);
            }
        });
        imageList.setAdapter(imageAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setReverseLayout(false);
        imageList.setHasFixedSize(true);
        imageList.setLayoutManager(linearLayoutManager);








        ArrayList<ItemNeed> itemNeedsSa = new ArrayList<>();
        // The item-need options are copied into a new list, while the evidence adapter below is
        // given the config's list itself.
        itemNeedsSa.addAll(new PrefsStore(context).getInitialConfig().result.touristInfo.itemNeeds);

        GridLayoutManager itemNeedListManager = new GridLayoutManager(context, 2);
        itemNeedsList.setLayoutManager(itemNeedListManager);

        ChoiceCheckAdapter itemneedAdapetr = new ChoiceCheckAdapter(context, itemNeedsSa,itemNeeds);
        itemNeedsList.setAdapter(itemneedAdapetr);
        itemNeedsList.setLayoutDirection(1);
        itemNeedsList.setHasFixedSize(true);



        ArrayList<Evidence> evidencesSa = (new PrefsStore(context).getInitialConfig()).result.touristInfo.evidences;
        OptionCheckAdapter evidenceAdapter = new OptionCheckAdapter(context, evidencesSa, evidences);
        evidenceList.setAdapter(evidenceAdapter);
        GridLayoutManager evidenceManager = new GridLayoutManager(context, 2);//GridLayoutManager
        evidenceManager.setReverseLayout(false);
        evidenceList.setLayoutDirection(1);// for rtl
        evidenceList.setLayoutManager(evidenceManager);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_nextstep: {
                // The bracket index is the entry's position in itemNeeds, not a count of checked
                // entries. For example, if only entries 0 and 2 are checked, the params are
                // touristItemNeeds[0] and touristItemNeeds[2].
                for (int i = 0; i < itemNeeds.size(); i++) {
                    if (itemNeeds.get(i).value.equals("1"))
                        ((InsertTourActivity) context).putParam("touristItemNeeds[" + i + "]", itemNeeds.get(i).key);
                }
                for (int i = 0; i < evidences.size(); i++) {
                    if (evidences.get(i).value.equals("1"))
                        ((InsertTourActivity) context).putParam("touristEvidence[" + i + "]", evidences.get(i).key);
                }
                // A size of 1 means only the placeholder is present. f runs one behind i, so the
                // image at i=1 becomes touristImage[0] with file name file0.jpg.
                if (images.size()!=1) {
                    int f = 0;
                    for (int i = 1; i < images.size(); i++) {
                        ((InsertTourActivity) context).tourData.put("touristImage[" + f + "]", new MultipartParams.FilePart("file" + f + ".jpg", (new ImageFileHelper(context)).toJpegBytes(images.get(i).bitmap)));
                        f++;
                    }
                }
                InsertTourActivity activity = (InsertTourActivity) context;
                // The dialog is created once on the activity and reused on later submits. Making
                // it non-cancelable keeps it on screen until the callback side dismisses it.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialog(activity.context);
                    activity.progressDialog.setMessage(activity.context.getResources().getString(R.string.pleaseWait));
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setIndeterminate(true);
                }
                activity.progressDialog.show();
                ApiClient apiClient = new ApiClient(activity.context);
                Map params = activity.params;
                HashMap<String, MultipartParams.FilePart> files = activity.tourData;
                StringCallback callback = new TourSubmitCallback(activity);
                // When offline, failure is reported with an empty message and no request is built;
                // the dialog shown above is left for the callback to handle.
                if (apiClient.isOffline()) {
                    callback.onFailure("");
                    break;
                }
                // These fixed fields go into the same params map the earlier steps filled, so they
                // are sent along with the tour fields.
                params.put("os", "android");
                params.put("version", "1.0.1");
                params.put("ci_session", apiClient.sessionId);
                Request request = new MultipartTourRequest(apiClient, ApiClient.serverUrl() + "user/touristInsert/", new InsertTourSuccessListener(apiClient, callback, params), new InsertTourErrorListener(apiClient, callback), params, files);
                // A max-retries value of 0 means Volley never resends the upload on its own.
                request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
                apiClient.requestQueue().add(request);
                break;
            }
            case R.id.llCamera: {
                selectedImageLayout.setVisibility(View.GONE);
                InsertTourActivity activity = (InsertTourActivity) context;
                try {
                    // Stored before any permission prompt, so the activity knows which picker was
                    // asked for.
                    activity.requestCode = 3;
                    // On API 23 and above, all three permissions must already be granted (0 is
                    // PERMISSION_GRANTED) for the camera to open directly. Otherwise they are
                    // requested with code 1. Older versions open the camera without a check.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (activity.checkSelfPermission("android.permission.CAMERA") == 0
                                && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                                && activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
                            activity.openCamera();
                        } else {
                            activity.requestPermissions(new String[]{"android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                        }
                    } else {
                        activity.openCamera();
                    }
                } catch (Exception e) {
                    // The anonymous Object subclass yields the enclosing method's name, which is
                    // reported with the exception messages.
                    new ErrorReporter(activity.context, activity.getClass().getName(),
                            "" + new Object(){}.getClass().getEnclosingMethod().getName(),
                            e.getMessage() + ".." + e.getLocalizedMessage());
                }
                break;
            }

            case R.id.llGallery: {
                selectedImageLayout.setVisibility(View.GONE);
                InsertTourActivity activity = (InsertTourActivity) context;
                // The gallery needs only the two storage permissions, and requests them with code
                // 2 when either is missing.
                activity.requestCode = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                            && activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        activity.openGallery();
                    } else {
                        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    activity.openGallery();
                }

                break;
            }
            case R.id.rlSelecteImage:
                // Tapping the overlay only hides it.
                selectedImageLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

}
