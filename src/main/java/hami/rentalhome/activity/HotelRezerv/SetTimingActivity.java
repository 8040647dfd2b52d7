/*
 * Collects the entry and exit dates of a hotel stay on a Persian calendar picker, then runs a
 * hotel search and opens the map results. Each picked date is stored into the shared searchParams
 * twice: as picker-numbered text for the Shamsi fields and as Gregorian "yyyy/MM/dd" text for
 * dateStart and dateEnd. After each pick the night count is recomputed from the Gregorian pair.
 * The exit picker is limited by dateStart, so picking the entry date first gives the exit picker a
 * minimum date. The confirm button checks both Shamsi dates, shows a lazily created progress
 * dialog and calls ApiClient.searchHotels. It opens MapHomeListActivity only when the parsed
 * result contains hotels and constants.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.activity.MapHomeListActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.HotelSearchResult;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.CalendarUtil;
import hami.rentalhome.util.DateDiffUtil;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;
import hami.rentalhome.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The class is registered as an OnDateSetListener, but showDatePicker gives each dialog its own
 * anonymous listener.
 */
public class SetTimingActivity extends AppCompatActivity implements View.OnClickListener, com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    private LinearLayout llSetTiming;
    private TextView tvFromDate;
    private TextView tvExitDate;
    private TextView tvDuration;
    private Button btnConfirmDuration;
    private ImageView ivBack;
    private EditText etRadius;

    Context context;
    /**
     * Always 1 in this class and passed to searchHotels as the page number.
     */
    private int page = 1;
    private SearchParams2 searchParams;
    private String sendSmsId;
    private ProgressDialog progressDialog;
    private HotelSearchResult hotelSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timing);

        context = this;
        // A fresh SearchParams2 is used when the Intent has no extras; otherwise the one from the
        // extras replaces it.
        searchParams = new SearchParams2();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                searchParams = extras.getParcelable(SearchParams2.class.getName());
                sendSmsId = extras.getString("sendSmsId");
            }
        }

        llSetTiming = findViewById(R.id.llSetTiming);
        FontUtil.applyFont(SetTimingActivity.this, llSetTiming, "iran_sans_normal.ttf");

        tvFromDate = findViewById(R.id.tvFromDate);
        tvExitDate = findViewById(R.id.tvExitDate);
        tvDuration = findViewById(R.id.tvDuration2);

        btnConfirmDuration = findViewById(R.id.btnConfirmDuration);
        ivBack = findViewById(R.id.ivBack);
        etRadius = findViewById(R.id.etRadius);

        btnConfirmDuration.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvExitDate.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = "fa";//default fa
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Opens the Persian date picker. exitDate chooses which pair of searchParams fields and which
     * TextView the pick updates. startDate, a Gregorian "yyyy/MM/dd" string, sets the picker's
     * default date and its minimum date.
     */
    private void showDatePicker(final Boolean exitDate, String startDate) {
        final com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar defaultDate = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // With a start date, the default becomes the day after it, converted to Persian; a start
        // on day N opens the picker at day N+1.
        if (startDate != null && startDate.length() > 0) {
            try {
                // If the text fails to parse, the empty catch keeps today's date as the default.
                Date d = new SimpleDateFormat("yyyy/MM/dd").parse(startDate);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                c.add(Calendar.DATE, 1);
                c = CalendarUtil.toPersianCalendar(c);
                defaultDate.setPersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            } catch (Exception e) {
            }
        }
        com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int i, int i1, int i2) {
                android.text.format.DateFormat cdf = new android.text.format.DateFormat();
                CharSequence ex, lb;
                // Makes the picker's zero-based month run 1 to 12 before conversion and
                // formatting.
                i1++;

                // CalendarUtil turns the Persian year, month and day into a Gregorian Calendar,
                // which ex formats as "yyyy/MM/dd".
                Calendar gregorianDate = CalendarUtil.toCalendar(i, i1, i2);
                ex = cdf.format("yyyy/MM/dd", gregorianDate);
                defaultDate.setTime(gregorianDate.getTime());

                // Pads the month and day to two digits, so 3 becomes "03" and 11 stays "11".
                String m = (i1 > 9) ? String.valueOf(i1) : "0" + String.valueOf(i1);
                String d = (i2 > 9) ? String.valueOf(i2) : "0" + String.valueOf(i2);
                String shortyear = String.valueOf(i);
                shortyear = shortyear.substring(2);

                String shortSelectedDate = shortyear + "-" + m + "-" + d;
                String longSelectedDate = i + "-" + m + "-" + d;

                // The label is the day name, a comma, the day number and the month name joined
                // with no space between the number and the month.
                lb = CalendarUtil.dayName(gregorianDate.getTime()) + "," + String.valueOf(i2) + CalendarUtil.monthName(gregorianDate.getTime());
                String actualDate = i + "/" + m + "/" + d;
                // actualDate in picker numbering feeds dateStartShamsi/dateEndShamsi for the search. ex from
                // CalendarUtil's calendar feeds dateStart/dateEnd, which drive the night count
                // and the exit default.
                if (exitDate) {
                    searchParams.dateEndShamsi = actualDate;
                    searchParams.dateEnd = ex.toString();
                    tvExitDate.setText(lb);
                } else {
                    searchParams.dateStartShamsi = actualDate;
                    searchParams.dateStart = ex.toString();
                    tvFromDate.setText(lb);
                }
                try {
                    // Counts the days between the Gregorian dateStart and dateEnd. Any exception
                    // is ignored and leaves the previous count on screen.
                    long nights = DateDiffUtil.calculateDifference("yyyy/MM/dd", searchParams.dateStart, searchParams.dateEnd).days;
                    tvDuration.setText(String.valueOf(nights));
                } catch (Exception ex1) {
                }
            }
        }, defaultDate.getPersianYear(), defaultDate.getPersianMonth(), defaultDate.getPersianDay());

        // The exit picker cannot go before the day after the entry date, so a stay covers at least
        // one night. Without an entry date the minimum is today.
        if (exitDate && startDate != null && startDate.length() > 0) {
            datePickerDialog.setMinDate(defaultDate);
        } else
            datePickerDialog.setMinDate(new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sets the same "You picked" text on both date fields; the dialogs in showDatePicker use their
     * own listener instead of this one.
     */
    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        tvFromDate.setText(date);
        tvExitDate.setText(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFromDate:
                showDatePicker(false, null);
                break;
            case R.id.tvExitDate:
                // The exit picker gets the Gregorian dateStart, which is null until an entry date
                // has been picked.
                showDatePicker(true, searchParams.dateStart);
                break;
            case R.id.btnConfirmDuration:
                // With no network reported, the button returns without any message.
                if (!AppController.isNetworkAvailable(this))
                    return;
                // Validation checks the Shamsi fields, which are set together with their Gregorian
                // pairs.
                if (searchParams.dateStartShamsi == null || searchParams.dateStartShamsi.length() == 0) {
                    ToastUtil.showToast(SetTimingActivity.this, R.string.dateEnterValidation);
                    return;
                }
                if (searchParams.dateEndShamsi == null || searchParams.dateEndShamsi.length() == 0) {
                    ToastUtil.showToast(SetTimingActivity.this, R.string.dateExitValidation);
                    return;
                }

                // Send data to web service after validation
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                }
                progressDialog.show();

                // The map is sent empty; the search criteria go to searchHotels separately as page
                // and searchParams.
                HashMap<String, String> parameters = new HashMap<>();

                ApiClient apiClient = new ApiClient(SetTimingActivity.this);
                apiClient.searchHotels(parameters, page, searchParams, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog is closed before parsing, so a result that leads nowhere
                        // still leaves the screen usable.
                        progressDialog.dismiss();
                        com.google.gson.Gson gson = new com.google.gson.Gson();

                        // Gson maps the JSON onto HotelSearchResult. Navigation happens only when
                        // the result, its hotels and its hotelConstant are all non-null; otherwise
                        // nothing more is shown.
                        HotelSearchResult searchResult = gson.fromJson(result, HotelSearchResult.class);
                        hotelSearch = searchResult;

                        if (hotelSearch != null) {
                            hotelSearch = hotelSearch;
                            if (hotelSearch.hotels != null) {
                                if (hotelSearch.hotelConstant != null) {
                                    Intent intent = new Intent(SetTimingActivity.this, MapHomeListActivity.class);
                                    intent.putExtra("hotelSeraches", hotelSearch.hotels);
                                    intent.putExtra("hotelConstant", hotelSearch.hotelConstant);
                                    intent.putExtra("search", hotelSearch);
                                    intent.putExtra("Radius", searchParams.radius);
                                    intent.putExtra(SearchParams2.class.getName(), searchParams);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        try {
                            progressDialog.dismiss();
                            // ServerResponse pulls a message out of the failure text, and that
                            // message is shown as a short toast.
                            ServerResponse mServerResponse = new ServerResponse(context, result);
                            Toast.makeText(context, mServerResponse.message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // getClass() here names the anonymous StringCallback, and the empty
                            // anonymous Object yields the enclosing method name, onFailure, for
                            // the report.
                            new ErrorReporter(context, getClass().getName(), new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });

                break;
            case R.id.ivBack:
                // Back starts a new RadiusActivity instead of finishing this screen.
                Intent intent = new Intent(SetTimingActivity.this, RadiusActivity.class);
                startActivity(intent);
                break;
        }
    }

}
