/*
 * Shows one tour's details, passed in the launching Intent as a parcelable DetailResponse, and
 * collects feedback on an earlier call about a tour. initViews finds the views and reads the tour
 * from the extras. bindTourInfo then fills the labels from the cached initial config and the tour
 * fields, and fills the item-needs, evidence and image lists. On resume, if PrefsStore holds a
 * pending tour call, a rating dialog appears. Its buttons post the rating through
 * updateCallStatus, whose callbacks close the dialogs and clear the stored flag. Both onCreate and
 * onResume first check isProxyEnabled and hold their work behind showProxyDialog until the proxy
 * is off.
 */
package hami.rentalhome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ExtraOptionAdapter;
import hami.rentalhome.adapter.HotelImageAdapter2;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.dialog.TourCallDialog;
import hami.rentalhome.model.DetailResponse;
import hami.rentalhome.model.TouristData;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.PriceFormatter;
import hami.rentalhome.util.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class TourDetialActivity extends DrawerActivity implements View.OnClickListener
{
    /**
     * Set to this activity in onCreate before initViews runs; every dialog, adapter, PrefsStore
     * and ApiClient here is built with it.
     */
    Context context23;
    /**
     * Created once by showProgress and dismissed by both updateCallStatus callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Built on the first image tap and reused for later taps.
     */
    public Dialog imageZoomDialog;
    /**
     * Built on the first call to showCallStatusDialog and dismissed by both update callbacks.
     */
    Dialog callStatusDialog;
    /**
     * Read from the Intent extras under DetailResponse's class name; stays null when the Intent
     * has no extras.
     */
    DetailResponse tour;

    TextView tourNameText,startDateText,startTimeText,endDateText,endTimeText;
    TextView remainPersonText,totalPersonText,adultPriceText,childPriceText,insuranceText,addressText,descriptionText;
    TextView itemNeedsLabel,evidenceLabel;
    RecyclerView itemNeedsList,evidenceList,imageList;
    LinearLayout itemNeedsLayout,evidenceLayout,imageLayout;
    Button callButton;

    /**
     * Shows the non-cancelable rating dialog for the call whose id is callId, so the only way out
     * is OK or cancel, and each of them posts an update. The dialog is built once, but the
     * listeners are set again on every call so they capture the current callId and a new params
     * map.
     */
    @SuppressLint("ResourceAsColor")
    private void showCallStatusDialog(final String callId) {

        if (callStatusDialog == null) {
            callStatusDialog = new Dialog(context23);
            callStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            callStatusDialog.setContentView(R.layout.dialog_hotel_call_status);
            callStatusDialog.setCancelable(false);
            callStatusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        Button cancelButton = (Button) callStatusDialog.findViewById(R.id.btCallCancell);
        Button okButton = (Button) callStatusDialog.findViewById(R.id.btCallOk);
        final RatingBar ratingBar=(RatingBar)callStatusDialog.findViewById(R.id.rbHotelRating);
        final EditText messageEdit=(EditText)callStatusDialog.findViewById(R.id.etMsg);
        // One map per showing, shared by both buttons; keys written by one click stay in it for a
        // later click.
        final HashMap<String, String> headers = new HashMap<>();
        okButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // OK rounds the rating up and sends status 1, e.g. 3.5 stars becomes "4" and 3.0
                // stays "3".
                headers.put("callRate", String.valueOf((int) Math.ceil(ratingBar.getRating())));
                headers.put("status", "1");
                headers.put("callId", callId);
                // The comment is sent only when it has non-space text, but it is sent untrimmed.
                if (!messageEdit.getText().toString().trim().isEmpty())
                {
                    headers.put("callBackComment", messageEdit.getText().toString());
                }

                // The progress dialog can't be cancelled and stays up until updateCallStatus gets
                // an answer or fails.
                showProgress();
                updateCallStatus(headers);


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel rounds to the nearest whole star and sends status 2, e.g. 2.5 becomes
                // "3", while 2.25 would give "2" here but "3" under OK.
                headers.put("callRate",String.valueOf(Math.round(ratingBar.getRating())));
                headers.put("status", "2");
                headers.put("callId", callId);
                if (!messageEdit.getText().toString().trim().isEmpty()) {
                    headers.put("callBackComment", messageEdit.getText().toString());
                }

                showProgress();
                updateCallStatus(headers);

            }

        });
        callStatusDialog.show();

    }

    // Sends the rating of the last tour call to the server
    private void updateCallStatus(final HashMap<String, String> params) {
        ApiClient client = new ApiClient(context23);
        // Success and failure both dismiss the two dialogs, toast the message parsed by
        // ServerResponse and clear the stored pending call, so the rating dialog doesn't come back
        // on the next resume either way.
        final StringCallback callback = new StringCallback()
        {

            @Override
            public void onSuccess(String result)
            {
                callStatusDialog.dismiss();
                String message = new ServerResponse(context23, result).message;
                Toast.makeText(context23, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                new PrefsStore(context23).clearTourCallStatus();

            }

            @Override
            public void onFailure(String result)
            {
                callStatusDialog.dismiss();
                progressDialog.dismiss();
                new PrefsStore(context23).clearTourCallStatus();
                String message = new ServerResponse(context23, result).message;
                Toast.makeText(context23, message, Toast.LENGTH_SHORT).show();

            }
        };
        // When offline, no request is made; the failure path still runs, so the dialogs close and
        // the pending call is cleared.
        if (client.isOffline()) {
            callback.onFailure("");
            return;
        }
        // Adds client and session fields to the caller's map in place; getParams below returns
        // this same map as the POST form body.
        params.put("os", "android");
        params.put("version", "1.0.1");
        params.put("ci_session", client.sessionId);
        Request<String> request = new StringRequest(Request.Method.POST, ApiClient.serverUrl() + "user/touristCallUpdate/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error's toString is handed to ServerResponse to get the toast text.
                        callback.onFailure(error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // An 8-second timeout and zero retries, so the status update is posted at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 0.0F));
        client.requestQueue().add(request);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes; the image tap handler
     * decodes them to get a copy before scaling.
     */
    public static byte[] toByteArray(Bitmap bitmap){

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        return outputStream.toByteArray();
    }
    /**
     * Opens the rating dialog only when PrefsStore flags a pending tour call, using the call id
     * stored with that flag.
     */
    private void showPendingCallStatus()
    {
        if (new PrefsStore(context23).isTourCallStatus()) {
            showCallStatusDialog(new PrefsStore(context23).getTourCallStatusId());
        }

    }
    /**
     * Looks up every view and wires the call button, then reads the tour. bindTourInfo runs
     * whenever an Intent exists, even if it had no extras and tour is null; in that case its catch
     * reports the failure.
     */
    private void initViews() {

        tourNameText = (TextView) findViewById(R.id.tvTourName1);
        startDateText = (TextView) findViewById(R.id.tvStartDateTour);
        startTimeText = (TextView) findViewById(R.id.tvStartTime);
        endDateText = (TextView) findViewById(R.id.tvEndDateTour);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);

        remainPersonText = (TextView) findViewById(R.id.tvRemainPerson);
        totalPersonText = (TextView) findViewById(R.id.tvTotalPerson);
        adultPriceText = (TextView) findViewById(R.id.tvAdultPrice);
        childPriceText = (TextView) findViewById(R.id.tvChildPrice);
        insuranceText = (TextView) findViewById(R.id.tvInsurance);
        addressText = (TextView) findViewById(R.id.tvAddress);
        descriptionText = (TextView) findViewById(R.id.tvDescription);

        itemNeedsLabel = (TextView) findViewById(R.id.tvItemNeeds);
        evidenceLabel = (TextView) findViewById(R.id.tvEvidence);
        itemNeedsList = (RecyclerView) findViewById(R.id.rcItemNeeds);
        evidenceList = (RecyclerView) findViewById(R.id.rcEvidence);
        imageList = (RecyclerView) findViewById(R.id.rcImage);
        itemNeedsLayout = (LinearLayout) findViewById(R.id.llItemNeeds);
        evidenceLayout = (LinearLayout) findViewById(R.id.llEvidence);
        imageLayout = (LinearLayout) findViewById(R.id.llImage);

        callButton = (Button) findViewById(R.id.btCall);
        callButton.setOnClickListener(this);

        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                tour=bundle.getParcelable(DetailResponse.class.getName());
            }
            bindTourInfo();
        }


    }
    /**
     * Sets each text view to a label from the cached touristInfo config, then " : ", then the tour
     * value, and skips null values. Any exception, such as a null tour or config, goes to
     * ErrorReporter with this method's name, and the list bindings after the failing line don't
     * run.
     */
    @SuppressLint("SetTextI18n")
    private void bindTourInfo()
    {
        try {
            TouristData config = new PrefsStore(context23).getInitialConfig().result.touristInfo;

            if (tour.info.touristNameFa!=null){
                tourNameText.setText(config.nameFaLabel+" : "+tour.info.touristNameFa);
            }
            if (tour.info.touristDateStartShamsi!= null) {
                startDateText.setText(config.dateStartLabel + " : " +tour.info.touristDateStartShamsi);
            }
            if (tour.info.touristDateStartTime!= null) {
                startTimeText.setText(config.dateStartTimeLabel + " : " + tour.info.touristDateStartTime);
            }
            if (tour.info.touristDateEndShamsi!= null) {
                endDateText.setText(config.dateEndLabel + " : " + tour.info.touristDateEndShamsi);
            }
            if (tour.info.touristDateEndTime!=null) {
                endTimeText.setText(config.dateEndTimeLabel + " : " + tour.info.touristDateEndTime);
            }

            if (tour.info.touristCountRemainValue != null) {
                remainPersonText.setText(getString(R.string.remainingcapacity) + " : " + tour.info.touristCountRemainValue);
            }
                // This line has no null check; a null count is shown as the text "null" through
                // string concatenation.
                totalPersonText.setText(config.personsLabel + " : " + tour.info.touristPersons);
            if (tour.info.touristPriceAdult != null) {
                // Drops the last character before formatting, e.g. "250000X" becomes "250000"; an
                // empty string throws here and lands in the catch below.
                String price=tour.info.touristPriceAdult.substring(0,tour.info.touristPriceAdult.length()-1);
                adultPriceText.setText(config.priceAdultLabel + " : " + PriceFormatter.formatNumber(price));
            }
            if (tour.info.touristPriceChild != null) {
                String price=tour.info.touristPriceChild.substring(0,tour.info.touristPriceChild.length()-1);
                childPriceText.setText(config.priceChildLabel + " : " + PriceFormatter.formatNumber(price));
            }
            if (tour.info.touristIsInsurance != null) {
                // "1" maps to R.string.have; any other value maps to R.string.n_have.
                insuranceText.setText(config.isInsuranceLabel + " : " + (tour.info.touristIsInsurance.equals("1") ? getString(R.string.have) : getString(R.string.n_have)));
            }
            if (tour.info.touristAddress!=null){
                addressText.setText(getString(R.string.address) + " : " + tour.info.touristAddress);
            }

            if (tour.info.touristDescription!=null)
            {
                descriptionText.setText(getString(R.string.description) + " : " + tour.info.touristDescription);
            }
            bindItemNeeds();
            bindEvidence();
            bindImages();
        }catch (Exception e)
        {
            // The anonymous Object's enclosing method is this method, so its name is sent as the
            // place where the error happened.
            new ErrorReporter(context23, getClass().getName(), "" + new Object() {
            }
                    .getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }
    /**
     * Shows the item-needs list in a two-column grid, or hides its whole layout when the array is
     * null or empty.
     */
    private void bindItemNeeds() {
        // Read outside the try, so a failure here goes up to bindTourInfo's catch.
        TouristData config = new PrefsStore(context23).getInitialConfig().result.touristInfo;
        try {
        if(tour.info.touristItemNeedsArray!=null && tour.info.touristItemNeedsArray.size()!=0) {
            itemNeedsLabel.setText(config.itemNeedsLabel);
            ExtraOptionAdapter adapter = new ExtraOptionAdapter(context23, tour.info.touristItemNeedsArray);
            GridLayoutManager manager = new GridLayoutManager(context23, 2);
            itemNeedsList.setLayoutManager(manager);
            itemNeedsList.setAdapter(adapter);
        }else {
            itemNeedsLayout.setVisibility(View.GONE);
        }
        }catch (Exception e)
        {
            new ErrorReporter(context23, getClass().getName(), "" + new Object() {
            }
                    .getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Same flow as bindItemNeeds, applied to the evidence array, label and layout.
     */
    private void bindEvidence() {
        TouristData config = new PrefsStore(context23).getInitialConfig().result.touristInfo;
        try{
        if (tour.info.touristEvidenceArray!=null && tour.info.touristEvidenceArray.size()!=0){
            evidenceLabel.setText(config.evidenceLabel);

            ExtraOptionAdapter adapter = new ExtraOptionAdapter(context23, tour.info.touristEvidenceArray);
            GridLayoutManager manager = new GridLayoutManager(context23, 2);
            evidenceList.setLayoutManager(manager);
            evidenceList.setAdapter(adapter);
        }else {
            evidenceLayout.setVisibility(View.GONE);
        }
        }catch (Exception e)
        {
            new ErrorReporter(context23, getClass().getName(), "" + new Object() {
            }
                    .getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Shows the tour images in a horizontal list; a tap opens the tapped bitmap at screen width in
     * a zoomable dialog.
     */
    private void bindImages() {
        try{    imageList.setHasFixedSize(true);
        HotelImageAdapter2 adapter = new HotelImageAdapter2(context23, tour.info.images, new HotelImageAdapter2.ImageClickListener() {
            @Override
            public void onImageSelected(Bitmap bitmap) {

                Bitmap resource=bitmap;
                Point size=new Point();
                int width;
                WindowManager w=getWindowManager();
                // API 11 and later read the display size into a Point; older versions ask the
                // Display directly. Only the width is used after this.
                if (Build.VERSION.SDK_INT>=11){
                    w.getDefaultDisplay().getSize(size);
                    width = size.x;
                    int ht=size.y;
                }else {
                    Display d = w.getDefaultDisplay();
                    width = d.getWidth();int height = d.getHeight();
                }


                // Scales to the screen width and keeps the aspect ratio, e.g. a 540x360 bitmap on
                // a 1080-wide screen gives a ratio of 2.0 and a 1080x720 result. The source is
                // JPEG-encoded twice and decoded once before scaling; with a zero width the tapped
                // bitmap is used as it is.
                if (width > 0)
                {
                    float ratio=(float)width/resource.getWidth();
                    int height=(int)(resource.getHeight()*ratio);
                    resource= Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(toByteArray(bitmap), 0,toByteArray(bitmap).length), width, height,false);
                }
                if(imageZoomDialog==null){
                    imageZoomDialog=new Dialog(context23);
                    imageZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    imageZoomDialog.setContentView(R.layout.dialog_image_zoom);
                    imageZoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The same dialog view is given a new image on each tap.
                SubsamplingScaleImageView image=(SubsamplingScaleImageView)imageZoomDialog.findViewById(R.id.imageView);
                image.setImage(ImageSource.bitmap(resource));
                imageZoomDialog.show();
            }
        });
            imageList.setLayoutManager(new LinearLayoutManager(context23, LinearLayoutManager.HORIZONTAL, false));
            imageList.setAdapter(adapter);
        }catch (Exception e)
        {
            new ErrorReporter(context23, getClass().getName(), "" + new Object() {
            }
                    .getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }
    /**
     * Creates the indeterminate, non-cancelable progress dialog once and shows it; callers must
     * dismiss it, as the updateCallStatus callbacks do.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context23);
            progressDialog.setMessage(context23.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();

    }

    /**
     * Only the call button is handled: it opens TourCallDialog for this tour's id under the
     * fragment tag "r", so tour must be non-null here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btCall:
                TourCallDialog tourCallDialog=new TourCallDialog();
                tourCallDialog.newInstance(tour.info.touristId).show(getSupportFragmentManager(),"r");
                break;
        }
    }
    /**
     * Sets the layout and context23 before any view or dialog work. initViews runs once without
     * condition, then again in whichever branch below applies: at once when no proxy is on, or
     * from the retry listener once the proxy is turned off. While the proxy stays on, retry only
     * shows a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detial);

        context23=this;


        initViews();

        if(isProxyEnabled()){
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if(isProxyEnabled()){
                        Toast.makeText(context23,context23.getString(R.string.vpnValidation3),Toast.LENGTH_SHORT).show();
                    }else {
                        initViews();
                    }
                }
            });
        }else {
            initViews();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Checks the proxy again on every resume; the pending call-rating dialog is shown only once no
     * proxy is found, after dialog is dismissed in the retry path.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isProxyEnabled()){
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if(isProxyEnabled()){
                        Toast.makeText(context23,context23.getString(R.string.vpnValidation3),Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.dismiss();
                        showPendingCallStatus();

                    }
                }
            });
        }else {
            showPendingCallStatus();
        }
    }
}
