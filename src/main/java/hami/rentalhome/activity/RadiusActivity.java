/*
 * Lets the user pick a stay's start and end dates on a Persian-calendar picker and a search
 * radius, then runs a hotel search or a tourism-service search built from the search parameters.
 * onCreate only sets the layout and context. onResume then calls initViews, unless a proxy is
 * detected; initViews loads SearchParams2 from the launching intent, binds views and listeners and
 * fills the radius spinner. The shared searchParams object collects dates from the picker callback
 * and radius from the spinner callback. nightCount, derived after each date pick, gates both
 * searches, and their results are parsed with Gson and handed to the next screen as intent extras.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.HotelSearchResult;
import hami.rentalhome.model.PriceInfo;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.dialog.PlacesFragment;
import hami.rentalhome.util.CalendarUtil;
import hami.rentalhome.util.DateDiffUtil;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RadiusActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * Last parsed hotel search response; set in the hotel search callback and passed whole to
     * MapHomeListActivity.
     */
    HotelSearchResult searchResult;
    /**
     * Created lazily by showProgress and reused across searches; the network callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    private ImageView backImage;
    private AppCompatSpinner radiusSpinner;
    private TextView listMessageView, helpText, startDateView, endDateView, durationView;
    private String[] radiusLabels;
    private ConstraintLayout radiusLayout;
    private CardView cvHelp, cvTourismServices, cvResidence;
    /**
     * Set to this activity in onCreate; string lookups, toasts, dialogs and API clients below all
     * use it, so none of them may run before onCreate.
     */
    Context context19;
    LinearLayout residenceLayout, scrollLayout, tourismLayout;
    /**
     * pageNumber is sent with both searches and is never advanced here, so requests always ask for
     * page 1.
     */
    private int pageNumber = 1, pageSize = 20;
    private Button confirmButton;
    /**
     * Only positions 1 to 10 write this label; choosing the first or last position leaves the
     * previous value in place.
     */
    String selectedRadiusLabel;
    /**
     * Nights between the Gregorian start and end dates, recomputed after every date pick;
     * submitSearch accepts 1 to 9, the tourism search accepts any value of 1 or more.
     */
    private long nightCount;
    /**
     * Shared search state: the picker writes Gregorian and Shamsi dates, the spinner writes
     * radius, both searches read it, and PlacesFragment receives the same instance.
     */
    SearchParams2 searchParams;

    /**
     * Opens a Persian date picker for the start date (end false) or the end date (end true). For
     * the end date, myDateb is the Gregorian start in yyyy/MM/dd form, so the picker opens on, and
     * cannot go before, the day after it. Without it the picker opens on a fresh PersianCalendar,
     * and another fresh one is its minimum.
     */
    private void showDatePicker(final Boolean end, String myDateb) {
        final com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();

        try {
            if (myDateb != null)
                if (myDateb.length() > 0) {
                    Date date = new SimpleDateFormat("yyyy/MM/dd").parse(myDateb);
                    Calendar dates = Calendar.getInstance();
                    dates.setTime(date);
                    // One day is added before conversion, so the values handed to now.setPersianDate are those
                    // of the day after the given start date. A null or empty string skips this
                    // block. A parse failure is swallowed, leaving now as freshly constructed.
                    dates.add(Calendar.DATE, 1);
                    Calendar persian = CalendarUtil.toPersianCalendar(dates);
                    now.setPersianDate(persian.get(Calendar.YEAR), persian.get(Calendar.MONTH), persian.get(Calendar.DAY_OF_MONTH));
                }
        } catch (Exception e) {

        }


        com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog dp = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(

                new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String monthFa = "";
                        String dayFa = "";
                        StringBuilder strYear, strMonth, strDay;
                        // The picker's month is zero-based, so 1 is added before the Persian date
                        // is converted to a Gregorian Calendar. tempDate is that Gregorian day as
                        // yyyy/MM/dd, the form DateDiffUtil is given and the end picker parses.
                        Calendar calendar = CalendarUtil.toCalendar(year, monthOfYear + 1, dayOfMonth);
                        CharSequence week = new DateFormat().format("yyyy/MM/dd", calendar);
                        String tempDate = week.toString();

                        now.setGregorianChange(calendar.getTime());

                        int i = monthOfYear + 1;
                        // Zero-pads to two digits: month index 6 becomes i = 7 and "07", day 5
                        // becomes "05", so year Y yields myDateB of Y/07/05 below.
                        monthFa = (i > 9 ? String.valueOf(i) : ("0" + String.valueOf(i)));
                        dayFa = (dayOfMonth > 9 ? String.valueOf(dayOfMonth) : ("0" + String.valueOf(dayOfMonth)));

                        strYear = new StringBuilder();
                        strYear.append(String.valueOf(year).substring(2));
                        strMonth = new StringBuilder();
                        strMonth.append(i > 9 ? String.valueOf(i) : ("0" + String.valueOf(i)));
                        strDay = new StringBuilder();
                        strDay.append(dayOfMonth > 9 ? String.valueOf(dayOfMonth) : ("0" + String.valueOf(dayOfMonth)));

                        strYear = new StringBuilder();
                        strYear.append(year);
                        strMonth = new StringBuilder();
                        strMonth.append(i > 9 ? String.valueOf(i) : ("0" + String.valueOf(i)));
                        strDay = new StringBuilder();
                        strDay.append(dayOfMonth > 9 ? String.valueOf(dayOfMonth) : ("0" + String.valueOf(dayOfMonth)));

                        //==========================set data===================//
                        String showDate = CalendarUtil.dayName(calendar.getTime()) +
                                " , " + dayOfMonth +
                                " , " + CalendarUtil.monthName(calendar.getTime());

                        // The Persian date goes into the Shamsi field and the view's tag, while
                        // the Gregorian tempDate goes into dateStart or dateEnd; the searches fall
                        // back to the tag when the Shamsi field is null.
                        String myDateB = year + "/" + monthFa + "/" + dayFa;
                        if (end) {

                            searchParams.dateEndShamsi = myDateB;
                            searchParams.dateEnd = tempDate;
                            endDateView.setText(showDate);
                            endDateView.setTag(myDateB);
                        } else {

                            searchParams.dateStartShamsi = myDateB;
                            searchParams.dateStart = tempDate;
                            startDateView.setText(showDate);
                            startDateView.setTag(myDateB);
                        }

                        //==========================check date!===================//
                        try {
                            String format = "yyyy/MM/dd";
                            // If calculateDifference throws, the exception is swallowed and
                            // nightCount keeps its previous value. A result of 0 or less is stored
                            // but leaves the duration text unchanged, so the label can show an
                            // older count while validation rejects the new one.
                            DateDiffUtil.TimeDifference diff = DateDiffUtil.calculateDifference(format, searchParams.dateStart, searchParams.dateEnd);
                            nightCount = diff.days;

                            if (nightCount > 0) {
                                // nightCount 3 gives the duration label, two spaces, then "3" and
                                // the night label.
                                durationView.setText(context19.getString(R.string.duration) + "  " + String.format("%s %s", nightCount, getString(R.string.night)));
                            }
                        } catch (Exception e) {

                        }
                    }
                },
                now.getPersianYear(),
                now.getPersianMonth(),
                now.getPersianDay());
        // The minimum is the day after the start only when a start string was given; if its
        // parsing failed, now is still fresh and serves as the minimum.
        if (end && myDateb != null && myDateb.length() > 0)
            dp.setMinDate(now);
        else
            dp.setMinDate(new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar());

        dp.show(getFragmentManager(), "Datepickerdialog");
    }


    /**
     * initialize views and setup listeners
     */
    private void initViews() {

        //===========set default data===================//
        searchParams = new SearchParams2();
        // Defaults to an empty SearchParams2, replaced by the parcel stored under the class name
        // whenever the intent carries extras; running this again rebuilds the object and drops any
        // dates or radius already picked.
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                searchParams = args.getParcelable(SearchParams2.class.getName());
            }
        }

        //=============================================//
        radiusLayout = (ConstraintLayout) findViewById(R.id.llRadius);
        // Applies the iran_sans_normal font to the views under the root layout.
        FontUtil.applyFont(this, radiusLayout, "iran_sans_normal.ttf");
        backImage = (ImageView) findViewById(R.id.ivBack);
        cvHelp = (CardView) findViewById(R.id.cvHelp);
        cvTourismServices = (CardView) findViewById(R.id.cvTourismServices);
        cvResidence = (CardView) findViewById(R.id.cvResidence);
        radiusSpinner = (AppCompatSpinner) findViewById(R.id.spnRadius);
        confirmButton = findViewById(R.id.btnConfirm);
        helpText = (TextView) findViewById(R.id.tvHelp);
        listMessageView = (TextView) findViewById(R.id.tvMptList);
        startDateView = findViewById(R.id.tvStartDate);
        endDateView = findViewById(R.id.tvEndDate);
        durationView = findViewById(R.id.tvDuration);
        residenceLayout = findViewById(R.id.llResidence);
        scrollLayout = findViewById(R.id.llScroll);
        tourismLayout = findViewById(R.id.llTourismService);

        //============================================//
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cvResidence.setOnClickListener(this);
        cvHelp.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        residenceLayout.setOnClickListener(this);
        tourismLayout.setOnClickListener(this);

        try {

            // Twelve labels, one per spinner position; onItemSelected maps positions to metres by
            // index, so this order must match that mapping.
            radiusLabels = new String[]{
                    getString(R.string.meternear),
                    getString(R.string.meter2),
                    getString(R.string.meter3),
                    getString(R.string.meter4),
                    getString(R.string.meter5),
                    getString(R.string.meter6),
                    getString(R.string.meter7),
                    getString(R.string.meter8),
                    getString(R.string.meter9),
                    getString(R.string.meter10),
                    getString(R.string.meter11),
                    getString(R.string.meter12)};

            radiusSpinner.setAdapter(new ArrayAdapter(this, R.layout.row_item_spinner_extra_persons, radiusLabels));
            radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    int radiusSelect = 0;

                    // Position 0 means 500 m and position 11 means 30000 m; positions 1 to 10 are
                    // position times 1000, so position 3 gives 3000. The value is stored as a
                    // string and sent unchanged as the tourism radius parameter.
                    if (position == 0)
                        radiusSelect = 500;
                    else if (position == 11)
                        radiusSelect = 30000;
                    else {
                        selectedRadiusLabel = parent.getItemAtPosition(position).toString();
                        radiusSelect = position * 1000;
                    }
                    searchParams.radius = String.valueOf(radiusSelect);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Selects the last position and then writes "5000" directly; any later call of the
            // listener for position 11 writes "30000" instead.
            radiusSpinner.setSelection(11);
            searchParams.radius = String.valueOf("5000");
        } catch (Exception ex) {
            // The anonymous Object's enclosing method is the method it appears in, here initViews,
            // and ErrorReporter receives that name with the class name and exception text.
            new ErrorReporter(context19, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }

        // Registers this activity with AppController once setup is done; onResume repeats only
        // this call on later resumes.
        AppController.setCurrentActivity(this);
    }


    /**
     * submit search operation
     */
    private void submitSearch() {

        //==========check date!===================//
        if (searchParams.dateStartShamsi != null) {
            // A non-null Shamsi start must be non-empty. When it is null, the tag set by the
            // picker is copied into searchParams; with neither, the start view shows an error and
            // the search stops.
            if (searchParams.dateStartShamsi.isEmpty()) {
                startDateView.requestFocus();
                startDateView.setError(context19.getString(R.string.dateEnterValidation));
                return;
            }
        } else {
            if (startDateView.getTag() != null)
                searchParams.dateStartShamsi = startDateView.getTag().toString();
            else {
                startDateView.requestFocus();
                startDateView.setError(context19.getString(R.string.dateEnterValidation));
                return;
            }
        }
        // Same rule for the end date: a non-empty field, or else the end view's tag, is required.
        if (searchParams.dateEndShamsi != null) {
            if (searchParams.dateEndShamsi.isEmpty()) {
                endDateView.requestFocus();
                endDateView.setError(context19.getString(R.string.dateExitValidation));
                return;
            }
        } else {
            if (endDateView.getTag() != null)
                searchParams.dateEndShamsi = endDateView.getTag().toString();
            else {
                endDateView.requestFocus();
                endDateView.setError(context19.getString(R.string.dateExitValidation));
                return;
            }
        }
        // Stays must be 1 to 9 nights: nightCount 0 flags the start view, 10 flags the end view.
        if (nightCount < 1) {
            startDateView.requestFocus();
            startDateView.setError(context19.getString(R.string.dateEnterValidation2));
            return;
        }
        if (nightCount > 9) {
            endDateView.requestFocus();
            endDateView.setError(context19.getString(R.string.dateEnterValidation3));
            return;
        }

        //==========get data search===================//
        showProgress();
        // No extra parameters are added; radius, dates and coordinates travel inside searchParams.
        HashMap<String, String> extraParams = new HashMap<>();
        new ApiClient(this).searchHotels(extraParams, pageNumber, searchParams, new StringCallback() {
            @Override
            public void onSuccess(String response) {

                try {

                    progressDialog.dismiss();
                    listMessageView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    searchResult = gson.fromJson(response, HotelSearchResult.class);

                    // The map list opens only when hotels and hotelConstant are both present and
                    // the list is non-empty. An empty list shows the empty-list message, while a
                    // null result or null fields show nothing beyond the dismissed dialog.
                    if (searchResult != null)
                        if ((searchResult.hotels != null) && (searchResult.hotelConstant != null)) {
                            if (searchResult.hotels.size() > 0) {

                                // The hotel list, constants, whole result, radius, price info and
                                // current search parameters all travel as extras; the receiving
                                // screen must look them up under these same keys.
                                Intent intent = new Intent(RadiusActivity.this, MapHomeListActivity.class);
                                intent.putExtra("hotelSeraches", searchResult.hotels);
                                intent.putExtra("hotelConstant", searchResult.hotelConstant);
                                intent.putExtra("search", searchResult);
                                intent.putExtra("Radius", searchParams.radius);
                                intent.putExtra(PriceInfo.class.getName(), searchResult.searchInfo);
                                intent.putExtra(SearchParams2.class.getName(), searchParams);
                                startActivity(intent);

                            } else {
                                listMessageView.setVisibility(View.VISIBLE);
                                listMessageView.setText(context19.getText(R.string.hotelemptlist));
                            }
                        }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    // Inside the callback, getClass() is the anonymous StringCallback class and
                    // the enclosing method is onSuccess, so the report names those rather than
                    // submitSearch.
                    new ErrorReporter(context19, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(final String errorMessage) {
                try {
                    progressDialog.dismiss();
                    // ServerResponse turns the raw error string into the message shown to the
                    // user.
                    Toast.makeText(context19,
                            new ServerResponse(context19, errorMessage).message,
                            Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    new ErrorReporter(context19, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * show progress item
     */
    private void showProgress() {
        try {

            // One dialog is built on first use and reused; the user cannot cancel it, so every
            // path that calls this must reach a dismiss.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context19);
                progressDialog.setMessage(context19.getResources().getString(R.string.pleaseWait));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.show();
        } catch (Exception ex) {
            new ErrorReporter(context19, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cvHelp:
                PrefsStore prefsStore = new PrefsStore(this);
                // Opens PlacesFragment with the location list from the stored initial
                // configuration and the same searchParams instance this activity searches with.
                PlacesFragment.newInstance(prefsStore.getInitialConfig().result.locationList, searchParams).show(getSupportFragmentManager(), "");
                break;
            case R.id.ivBack:
                // Starts FirstActivity without finishing this one.
                startActivity(new Intent(RadiusActivity.this, FirstActivity.class));
                break;
            case R.id.tvStartDate:
                // The start picker gets no reference date, so it opens on a fresh PersianCalendar
                // with that as its minimum.
                showDatePicker(false, null);
                endDateView.requestFocus();
                break;
            case R.id.tvEndDate:
                // The end picker is seeded with the Gregorian start; before a start is picked that
                // is null, and the picker then behaves like the start picker.
                showDatePicker(true, searchParams.dateStart);
                break;
            case R.id.cvResidence:
            case R.id.llResidence:
                submitSearch();
                break;
            // Validates like submitSearch but does not copy view tags into searchParams and sets
            // no upper limit on nights; the tags are read directly when the request is built
            // below.
            case R.id.llTourismService:

                //==========check date!===================//
                if (searchParams.dateStartShamsi != null) {
                    if (searchParams.dateStartShamsi.isEmpty()) {
                        startDateView.requestFocus();
                        startDateView.setError(context19.getString(R.string.dateEnterValidation));
                        return;
                    }
                } else {
                    if (startDateView.getTag() == null) {
                        startDateView.requestFocus();
                        startDateView.setError(context19.getString(R.string.dateEnterValidation));
                        return;
                    }
                }
                if (searchParams.dateEndShamsi != null) {
                    if (searchParams.dateEndShamsi.isEmpty()) {
                        endDateView.requestFocus();
                        endDateView.setError(context19.getString(R.string.dateExitValidation));
                        return;
                    }
                } else {
                    if (endDateView.getTag() == null) {
                        endDateView.requestFocus();
                        endDateView.setError(context19.getString(R.string.dateExitValidation));
                        return;
                    }
                }
                if (nightCount < 1) {
                    startDateView.requestFocus();
                    startDateView.setError(context19.getString(R.string.dateEnterValidation2));
                    return;
                }

                showProgress();
                HashMap<String, String> parames = new HashMap<>();
                // All parameters are strings: the page, the radius, and the user coordinates
                // through String.valueOf. The Shamsi dates come from searchParams or, when null,
                // from the view tags checked above.
                parames.put("page", String.valueOf(pageNumber));
                parames.put("radius", searchParams.radius);
                parames.put("latitudeUser", String.valueOf(searchParams.latitude));
                parames.put("longitudeUser", String.valueOf(searchParams.longitude));
                parames.put("dateStartShamsi", searchParams.dateStartShamsi != null ? searchParams.dateStartShamsi : startDateView.getTag().toString());
                parames.put("dateEndShamsi", searchParams.dateEndShamsi != null ? searchParams.dateEndShamsi : endDateView.getTag().toString());

                new ApiClient(context19).searchTourists(parames, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        // Only counts above zero open ShowTourListActivity with the whole parsed
                        // response; otherwise the empty-tour message is shown.
                        TouristResponse touristResponse = gson.fromJson(response, TouristResponse.class);
                        if (touristResponse.counts > 0) {
                            Intent intent = new Intent(context19, ShowTourListActivity.class);
                            intent.putExtra(TouristResponse.class.getName(), touristResponse);
                            startActivity(intent);
                        } else {
                            listMessageView.setVisibility(View.VISIBLE);
                            listMessageView.setText(context19.getText(R.string.touremptlist));
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        try {
                            // Dismisses the dialog and shows the server message; any exception
                            // here is ignored.
                            progressDialog.dismiss();
                            Toast.makeText(context19,
                                    new ServerResponse(context19, errorMessage).message,
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                        }
                    }
                });
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout and context19 are set here; views and listeners are bound in onResume
        // through initViews, so no view field is usable before the first resume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radius);
        context19 = this;
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // With a proxy active, setup waits for the retry dialog. A retry with the proxy gone
        // dismisses any progress dialog and calls initViews, which rebuilds searchParams even if
        // it already exists; a retry with the proxy still on only shows a toast.
        if (isProxyEnabled()) {
            showProxyDialog(new DrawerActivity.RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        initViews();
                    } else {
                        Toast.makeText(context19, "" + context19.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Views are initialised only when no proxy is detected. initViews runs only once, on
            // the first resume, so picked dates and radius survive later resumes.
            if (searchParams == null)
                initViews();
            else
                AppController.setCurrentActivity(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
