/*
 * Loads price data for one chosen room from the server, fills an invoice screen with it, lets the
 * user add extra beds, and then hands the booking on to HotelTicketFragment. newInstance stores
 * the hotel result and room parameters in static fields. onCreateView then sends a request to
 * hotel/roomInfo/ while a progress dialog is shown. The success callback parses the JSON into
 * response and factorInfo, fills the header views, builds the extra-bed spinner and calls
 * renderPrices. Each spinner selection updates extraBedCount and extraBedSelected and redraws the
 * prices. The host must be a HomeListDetailActivity.
 */
package hami.rentalhome.finalfactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.AppFormRequest3;
import hami.rentalhome.api.BlankErrorListener3;
import hami.rentalhome.api.RoomInfoListener;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.ThemeColors;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.RoomInfo;
import hami.rentalhome.model.RoomOffer;
import hami.rentalhome.model.Rule;
import hami.rentalhome.model.SearchResult;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.PriceFormatter;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShowFactorFragment  extends Fragment implements View.OnClickListener {

    /**
     * Static, like hotelSearch, so newInstance overwrites it for every instance; onCreateView
     * reads both with no null check.
     */
    private static RoomInfo roomParams;
    static DetailResult hotelSearch;

    Context context;
    SearchResult response;
    ImageView breakfastIcon;
    RatingBar hotelRating;
    RatingBar capacityRating;
    ImageView lunchIcon;
    LinearLayout factorLayout;
    CardView extraBedsCard;
    TextView hotelNameView;
    TextView addressView;
    TextView optionView;
    TextView roomNameView;
    TextView financialView;
    TextView monetaryUnitView;
    /**
     * Null until the request succeeds; renderPrices and the spinner depend on it being set.
     */
    RoomOffer factorInfo;
    Spinner extraBedSpinner;
    /**
     * Mirrors extraBedCount: true exactly when the selected spinner index is not zero.
     */
    boolean extraBedSelected = false;
    int extraBedCount = 0;
    Button registerButton;
    Button cancelButton;
    RelativeLayout mainLayout;
    View rootView;


    public ShowFactorFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are stored in static fields, not in a Bundle, so they must be set again
     * whenever a new fragment is built.
     */
    public static ShowFactorFragment newInstance(DetailResult hotelSearch, RoomInfo roomParams) {
        ShowFactorFragment fragment = new ShowFactorFragment();
        ShowFactorFragment.roomParams = roomParams;
        ShowFactorFragment.hotelSearch = hotelSearch;
        return fragment;
    }


    /**
     * Rebuilds the whole price list from factorInfo and the extra-bed choice, so calling it more
     * than once is harmless.
     */
    @SuppressLint({"SetTextI18n"})
    final void renderPrices() {

        // Clears the previous rows so that a spinner change does not stack a second copy of the
        // list.
        factorLayout.removeAllViews();

        // Sum of extraPersonPrice over all nights, which is the cost of one extra bed for the
        // whole stay.
        long sume = 0;

        // One row per night, showing the room price, the board price and the date.
        for (int z = 0; z < factorInfo.prices.size(); z++) {

            View factorView;

            LayoutInflater inflater = LayoutInflater.from(context);

            factorView = inflater.inflate(R.layout.price_date_items, null);


            @SuppressLint("CutPasteId") TextView tv = (TextView) factorView.findViewWithTag("tvPrice");
            @SuppressLint("CutPasteId") TextView tvv = (TextView) factorView.findViewWithTag("tvDate");
            @SuppressLint("CutPasteId") TextView tbo = (TextView) factorView.findViewWithTag("tvBoard");
            tv.setText(PriceFormatter.formatPriceWithSuffix(factorInfo.prices.get(z).roomPrice, ""));
            tbo.setText(PriceFormatter.formatPriceWithSuffix(factorInfo.prices.get(z).oldPrice, ""));
            // Adds the strike-through flag on top of the existing paint flags, so the board price
            // cell is drawn crossed out.
            tbo.setPaintFlags(tbo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tbo.setText(PriceFormatter.formatPriceWithSuffix(factorInfo.prices.get(z).boardPrice, ""));
            tvv.setText(PriceFormatter.formatPriceWithSuffix(factorInfo.prices.get(z).date, ""));
            // Example: with two nights priced 100 and 150 per extra person, sume ends at 250.
            sume = sume + factorInfo.prices.get(z).extraPersonPrice;

            // Renames the cells after their row index (tvPrice0, tvPrice1, …) so the tags inside
            // factorLayout stay distinct.
            tv.setTag("tvPrice" + String.valueOf(z));
            tvv.setTag("tvDate" + String.valueOf(z));
            tbo.setTag("tvBoard" + String.valueOf(z));
            factorLayout.addView(factorView);
            FontUtil.applyFont(context, factorView, "iran_sans_normal.ttf");

        }


        // Adds a row only when at least one bed is chosen. Its amount is sume times the bed count,
        // e.g. 250 × 2 = 500.
        if (extraBedSelected) {

            View factorView;

            LayoutInflater inflater = LayoutInflater.from(context);

            factorView = inflater.inflate(R.layout.price_title_items, null);

            TextView tv = (TextView) factorView.findViewWithTag("tvPrice");
            TextView tvv = (TextView) factorView.findViewWithTag("tvTitle");
            tvv.setText(context.getString(R.string.sumpricebedExtra));
            tv.setText("" + PriceFormatter.formatPrice("" + sume * extraBedCount));
            tv.setTag("tvPrice" + "extrabed");
            tvv.setTag("tvDate" + "extrabed");
            factorLayout.addView(factorView);
            FontUtil.applyFont(context, factorView, "iran_sans_normal.ttf");

        }

        View factorView;

        LayoutInflater inflater = LayoutInflater.from(context);

        factorView = inflater.inflate(R.layout.price_title_items, null);

        TextView tv = (TextView) factorView.findViewWithTag("tvPrice");
        TextView tvv = (TextView) factorView.findViewWithTag("tvTitle");
        tvv.setText(context.getString(R.string.total));
        // The total is the board price total plus the extra-bed cost. Example: with
        // boardPriceTotal 3000 and 500 for beds it shows 3500, and without beds it shows 3000. The
        // first branch passes a number to formatPrice and the second passes a string.
        tv.setText("" + (extraBedSelected ? PriceFormatter.formatPrice(factorInfo.boardPriceTotal + sume * extraBedCount) : PriceFormatter.formatPrice("" + factorInfo.boardPriceTotal)));
        tv.setTag("tvPrice" + "totalprice");
        tvv.setTag("tvDate" + "totalprice");
        factorLayout.addView(factorView);
        FontUtil.applyFont(context, factorView, "iran_sans_normal.ttf");


        factorView = inflater.inflate(R.layout.price_title_items, null);

        tv = (TextView) factorView.findViewWithTag("tvPrice");
        tvv = (TextView) factorView.findViewWithTag("tvTitle");
        tvv.setText(context.getString(R.string.discount));
        // The discount is the board total minus the room total, e.g. 3000 − 2600 = 400. It does
        // not include extra beds.
        tv.setText("" + PriceFormatter.formatPrice("" + (factorInfo.boardPriceTotal - factorInfo.roomPriceTotal)));
        tv.setTag("tvPrice" + "Discount");
        tv.setTag("tvPrice" + "Discount");
        factorLayout.addView(factorView);
        FontUtil.applyFont(context, factorView, "iran_sans_normal.ttf");

        factorView = inflater.inflate(R.layout.price_title_items, null);

        tv = (TextView) factorView.findViewWithTag("tvPrice");
        tvv = (TextView) factorView.findViewWithTag("tvTitle");
        // The payable amount is the room total plus the extra-bed cost, e.g. 2600 + 500 = 3100. It
        // is drawn bold in the s3 colour.
        tv.setText(extraBedSelected ? "" + PriceFormatter.formatPrice("" + (sume * extraBedCount + factorInfo.roomPriceTotal)) : "" + PriceFormatter.formatPrice("" + factorInfo.roomPriceTotal));
        tvv.setText(context.getString(R.string.payable));
        tvv.setTextColor(ContextCompat.getColor(context, R.color.s3));
        tv.setTextColor(ContextCompat.getColor(context, R.color.s3));
        tvv.setTypeface(tvv.getTypeface(), Typeface.BOLD);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTag("tvPrice" + "Finaly");
        tvv.setTag("tvTitle" + "Finaly");
        factorLayout.addView(factorView);
        FontUtil.applyFont(context, factorView, "iran_sans_normal.ttf");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_list_show_factor, container, false);
        // The font is applied to the root and again to rlMain.
        FontUtil.applyFont(context, rootView, "iran_sans_normal.ttf");
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rlMain);
        FontUtil.applyFont(context, mainLayout, "iran_sans_normal.ttf");
        factorLayout = (LinearLayout) rootView.findViewById(R.id.llFactor);
        extraBedsCard = (CardView) rootView.findViewById(R.id.cvExtraBeds);
        hotelNameView = (TextView) rootView.findViewById(R.id.tvHotelName);
        addressView = (TextView) rootView.findViewById(R.id.tvAddress);
        optionView = (TextView) rootView.findViewById(R.id.tvOption);
        roomNameView = (TextView) rootView.findViewById(R.id.tvRoomName);
        financialView = (TextView) rootView.findViewById(R.id.tvFinancialinformation);
        monetaryUnitView = (TextView) rootView.findViewById(R.id.tvMonetaryunit);
        hotelRating = (RatingBar) rootView.findViewById(R.id.rbHoteRate);
        capacityRating = (RatingBar) rootView.findViewById(R.id.rbRoomCapacity);
        lunchIcon = (ImageView) rootView.findViewById(R.id.ivLunch);
        breakfastIcon = (ImageView) rootView.findViewById(R.id.ivBreakfast);
        extraBedSpinner = (Spinner) rootView.findViewById(R.id.spnExtraBed);
        registerButton = (Button) rootView.findViewById(R.id.btRegister);
        cancelButton = (Button) rootView.findViewById(R.id.btCancel);


        ((HomeListDetailActivity) context).setTitleText("");


        // These four values name the room and search on the server. os, version and ci_session are
        // added below only when online.
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomParams.id));
        params.put("searchId", String.valueOf(hotelSearch.searchId));
        params.put("roomApiType", String.valueOf(roomParams.apiType));
        params.put("capacityId", String.valueOf(roomParams.capacityId));

        // show progress dialog, on any next failure close it !!
        HomeListDetailActivity outerObject = ((HomeListDetailActivity) context);
        // Both callbacks dismiss the host's progressDialog, so it stays up until the request
        // finishes either way.
        outerObject.showProgress();

        ApiClient api = new ApiClient(context);
        StringCallback listener = new StringCallback() {

            @Override
            public void onSuccess(String data) {


                ((HomeListDetailActivity) context).progressDialog.dismiss();

                Gson gson = new Gson();

                // Gson fills response. The room data used from here on is the roomInfo inside it.
                response = gson.fromJson(data, SearchResult.class);


                factorInfo = response.roomInfo;


                // The bed card and spinner appear only when the room allows extra persons;
                // otherwise extraBedCount stays 0.
                if (factorInfo.extraPersons > 0) {

                    extraBedsCard.setVisibility(View.VISIBLE);

                    // Has one entry more than extraPersons, because index 0 means no extra bed.
                    // For example, extraPersons = 2 gives [no bed, 1 bed, 2 beds], so the spinner
                    // index equals the bed count.
                    String[] arraySpinner = new String[factorInfo.extraPersons + 1];


                    for (int z = 0; z <= factorInfo.extraPersons; z++) {
                        if (z == 0) {
                            arraySpinner[z] = context.getString(R.string.noBedExtra);
                        } else {
                            arraySpinner[z] = z + " " + context.getString(R.string.bedExtra);
                        }
                    }

                    ArrayAdapter adapter2 = new ArrayAdapter<>(context, R.layout.row_item_spinner_extra_persons2, arraySpinner);
                    extraBedSpinner.setAdapter(adapter2);


                    extraBedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View arg1, int z, long arg3) {

                            // The selected index is used directly as the number of beds.
                            extraBedCount = z;

                            extraBedSelected = z != 0;


                            renderPrices();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {


                        }
                    });


                }
                hotelNameView.setText(hotelSearch.detail.hotelName);
                addressView.setText(hotelSearch.detail.hotelAddress);
                roomNameView.setText(factorInfo.name);
                // Each meal that is offered adds its name to optionView with a linespace
                // separator. The dinner branch appends no separator.
                if (factorInfo.breakfast == 1) {
                    optionView.setText(optionView.getText().toString() + context.getString(R.string.breakfast) + context.getString(R.string.linespace));
                    breakfastIcon.setVisibility(View.VISIBLE);
                }
                if (factorInfo.lunch == 1) {
                    optionView.setText(optionView.getText().toString() + context.getString(R.string.lunch) + context.getString(R.string.linespace));
                    lunchIcon.setVisibility(View.VISIBLE);
                }
                if (factorInfo.dinner == 1) {
                    optionView.setText(optionView.getText().toString() + context.getString(R.string.dinner));
                    lunchIcon.setVisibility(View.VISIBLE);
                }
                // When the text ends with the separator, only the last character is removed.
                if (optionView.getText().toString().endsWith(context.getString(R.string.linespace))) {
                    String str = optionView.getText().toString();
                    str = str.substring(0, str.length() - 1);
                    optionView.setText(str);
                }


                hotelRating.setRating(hotelSearch.detail.hotelStar);
                hotelRating.setNumStars(5);
                capacityRating.setRating(factorInfo.persons);
                // The star count equals the rating, so every star of the capacity bar shows
                // filled, one per person.
                capacityRating.setNumStars(factorInfo.persons);
                // The night count shown is the number of entries in prices.
                financialView.setText(context.getString(R.string.accinfo) + context.getString(R.string.space2) + factorInfo.prices.size() + context.getString(R.string.space2) + context.getString(R.string.night));
                monetaryUnitView.setText(context.getString(R.string.priceintooman));
                monetaryUnitView.setTextColor(ThemeColors.primaryColor);

                // The buttons get their listeners only here, so onClick can only run after
                // response has been filled.
                registerButton.setOnClickListener(ShowFactorFragment.this);
                cancelButton.setOnClickListener(ShowFactorFragment.this);

                // Draws the prices once for the initial no-bed state.
                renderPrices();

            }


            @Override
            public void onFailure(String error) {

                // Any exception while dismissing the dialog or showing the message is swallowed.
                try {

                    ((HomeListDetailActivity) context).progressDialog.dismiss();

                    // ServerResponse turns the error text into the message shown in the toast.
                    ServerResponse resp = new ServerResponse(context, error);

                    Toast.makeText(context, "" + resp.message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }

            }

        };
        if (api.isOffline()) {
            // When offline no request is sent; the failure path runs with an empty error so that
            // the progress dialog is still dismissed.
            listener.onFailure("");
        } else {
            params.put("os", "android");
            params.put("version", "1.0.1");
            params.put("ci_session", api.sessionId);
            Request<?> request = new AppFormRequest3(api, ApiClient.serverUrl() + "hotel/roomInfo/",
                    new RoomInfoListener(api, listener, params), new BlankErrorListener3(api, listener), params);
            // 8000 ms timeout, one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
            api.requestQueue().add(request);
        }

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
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.btCancel:
                FragmentActivity activity = getActivity();
                // Cancel closes the whole host activity, not just this fragment.
                activity.finish();
                break;
            // Hands the booking on through static fields of HotelTicketFragment: the current bed
            // count, the parsed response and the hotel rules. It then puts that fragment in
            // llFragment.
            case R.id.btRegister:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<Rule> rules = hotelSearch.detail.hotelRules;
                int extraPersons = extraBedCount;
                SearchResult info = response;
                fragment = new HotelTicketFragment();
                HotelTicketFragment.extraPersons = extraPersons;
                HotelTicketFragment.searchResult = info;
                HotelTicketFragment.rules = rules;
                FragmentUtil.replaceFragmentById(fm, fragment, R.id.llFragment);
                break;

        }
    }
}
