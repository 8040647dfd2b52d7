/*
 * Step one of the tour-insert form collects name, type, vehicle, capacity, province, city,
 * duration, start and end date and time, insurance and prices. Option lists and labels come from
 * the initial config held in PrefsStore. Cities come from that config for province 10 and from the
 * server through CityListCallback for the others. Spinner listeners and date and time pickers
 * write the chosen values into string fields, where "-1" or "" means nothing chosen yet. The
 * next-step button validates those fields in a fixed order, hands them to the host
 * InsertTourActivity with putParam, and asks it to show step 2.
 */
package hami.rentalhome.tour.insert;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import hami.rentalhome.R;
import hami.rentalhome.adapter.DurationTypeSpinnerAdapter;
import hami.rentalhome.adapter.OptionSpinnerAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter;
import hami.rentalhome.adapter.SpinnerItemAdapter;
import hami.rentalhome.adapter.VehicleTypeSpinnerAdapter;
import hami.rentalhome.activity.InsertTourActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.City;
import hami.rentalhome.model.DurationType;
import hami.rentalhome.model.Province;
import hami.rentalhome.model.TourType;
import hami.rentalhome.model.TouristData;
import hami.rentalhome.model.VehicleType;
import hami.rentalhome.util.CalendarUtil;
import hami.rentalhome.util.DateParser;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ThousandSeparatorWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The host must be an InsertTourActivity, because the context is cast to it on submit and when a
 * city is picked.
 */
public final class InsertTourStep1Fragment extends Fragment implements View.OnClickListener {
    Button nextStepButton;
    /**
     * The dialog is created lazily by loadProvinceCities, reused for later requests, and dismissed
     * by CityListCallback.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the option lists and field labels read from the stored initial config in onCreateView.
     */
    TouristData tourInfo;
    LinearLayout fromDateLayout, toDateLayout;
    TextView toDateView, fromDateView,
            tourNameLabel, tourTypeLabel, tourVehicleLabel, provinceLabel, cityLabel, durationLabel, fromDateLabel, toDateLabel,
            toDateTimeLabel, fromDateTimeLabel, capacityLabel, remainCapacityLabel, insuranceLabel,
            childPriceLabel, greatYearPriceLabel, toDateTimeView, fromDateTimeView;

    EditText tourNameEdit, greatYearPriceEdit, childPriceEdit, babyPriceEdit, capacityEdit, descriptionEdit;
    Spinner remainCapacitySpinner, tourTypeSpinner, vehicleSpinner, provinceSpinner, citySpinner, durationSpinner;

    RadioButton insuranceRadio, noInsuranceRadio;

    /**
     * Set in onAttach. Every method here uses it for strings, adapters, toasts and the activity
     * cast.
     */
    Context context;
    View rootView;

    /**
     * The selection ids are kept as strings, and "-1" means no choice yet. onClick rejects a "-1"
     * in each of them before submitting.
     */
    String remainCapacityId = "-1";
    String tourTypeId = "-1";
    String vehicleTypeId = "-1";
    String provinceId = "-1";
    String cityId = "-1";
    String durationType = "-1";

    /**
     * Dates are held as "yyyy/MM/dd" text built from the Persian picker, and times as "HH:mm:00".
     * An empty string means not chosen yet.
     */
    String fromDate = "", fromTime = "", toDate = "", toTime = "";

    /**
     * The placeholder is inserted at index 0 of the passed list itself, and the adapter uses that
     * same list. So spinner position i always reads cities.get(i).
     */
    void loadCities(final ArrayList<City> cities) {

        try {
            cities.add(0, new City(context.getString(R.string.selectecity)));
            OptionSpinnerAdapter cityAdapter = new OptionSpinnerAdapter(context, cities);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // cityId is recorded even for the placeholder. Only a real city (id not -1) is
                    // pushed to the activity's shared session.
                    cityId = cities.get(i).cityId + "";
                    if (cities.get(i).cityId != -1)
                        InsertTourActivity.setSharedSession(cities.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


        } catch (Exception e) {
            // The enclosing method name is read from an anonymous class declared inside this
            // method, so the report names loadCities without a hard-coded string.
            new ErrorReporter(context, getClass().getName() + "",
                    new Object() {
                    }.getClass().getEnclosingMethod().getName() + "",
                    "" + e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Province 10 takes its cities from the stored config with no network call. Any other province
     * shows the progress dialog and requests its cities from the server, and CityListCallback
     * later calls loadCities.
     */
    private void loadProvinceCities(int proid) {
        try {
            // cities of province 10 are stored locally, the others come from the server
            if (proid == 10) {
                loadCities(new PrefsStore(context).getInitialConfig().result.provinceCityList);
            } else {
                try {
                    // The dialog is built once and then only shown again. A failure while showing
                    // it is reported, and the request still goes out.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName() + "",
                            new Object() {
                            }.getClass().getEnclosingMethod().getName() + "",
                            "" + e.getMessage() + ".." + e.getLocalizedMessage());
                }

                // The server expects the province id under the key cityProvinceId, as decimal
                // text.
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("cityProvinceId", proid + "");
                ApiClient client = new ApiClient(context);
                client.getProvinceCity(param, new CityListCallback(this));
            }
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName() + "",
                    new Object() {
                    }.getClass().getEnclosingMethod().getName() + "",
                    "" + e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the province list as a placeholder followed by the stored provinces. If provinceid is
     * not empty, the matching entry is selected, which lets the selection listener load that
     * province's cities. onCreateView passes "", so nothing is preselected there.
     */
    void loadProvinces(String provinceid) {

        try {

            final ArrayList<Province> provinces = new ArrayList<>();
            provinces.add(new Province(context.getString(R.string.selecteProvince)));
            provinces.addAll(new PrefsStore(context).getInitialConfig().result.provinceList);
            PersonSpinnerAdapter provinceAdapter = new PersonSpinnerAdapter(context, provinces);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing the placeholder sets provinceId to its id. The -1 check then skips
                    // the city lookup for it.
                    provinceId = provinces.get(i).provinceId + "";
                    if (provinces.get(i).provinceId != -1) {
                        loadProvinceCities(provinces.get(i).provinceId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


            // Ids are compared as text, so "7" matches a province whose provinceId is 7. The loop
            // stops at the first match, and with no match the spinner stays on the placeholder.
            if (!provinceid.equals("")) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinceid.equals(provinces.get(i).provinceId + "")) {

                        provinceSpinner.setSelection(i);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName() + "",
                    new Object() {
                    }.getClass().getEnclosingMethod().getName() + "",
                    "" + e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    /**
     * todate chooses between picking the end date and picking the start date. For the end date,
     * selectedFromDate is the start date text: the picker opens on the day after it and cannot go
     * earlier. Without a usable start date, the picker opens on today.
     */
    private void showDatePicker(final Boolean todate, String selectedFromDate) {


        final PersianCalendar now = new PersianCalendar();
        try {
            // The start date is parsed, moved forward one calendar day, converted to a Persian
            // calendar, and written into now. That day becomes both the picker's opening date and
            // its minimum.
            if (selectedFromDate != null && selectedFromDate.length() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                DateParser manager = new DateParser();
                Date date = manager.parse(selectedFromDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Calendar correctedCalendar = CalendarUtil.toPersianCalendar(calendar);

                now.setPersianDate(correctedCalendar.get(Calendar.YEAR), correctedCalendar.get(Calendar.MONTH), correctedCalendar.get(Calendar.DAY_OF_MONTH));

            }

        } catch (Exception ex) {
            // an unparsable start date leaves the picker on today
        }

        // The listener receives the year, a zero-based month (i) and the day (j), so 1 is added to
        // the month before it is formatted.
        final DatePickerDialog persianDatePickerDialog =
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int selectedYear, int i, int j) {
                        try {
                            DateFormat dateFormat = new DateFormat();
                            int year = selectedYear;
                            int month = i;
                            int day = j;

                            Calendar convrtedCalendar = CalendarUtil.toCalendar(year, month + 1, day);
                            String concernDate = dateFormat.format("yyyy/MM/dd", convrtedCalendar).toString();
                            now.setGregorianChange(convrtedCalendar.getTime());

                            // Month and day are zero-padded to two digits. For selectedYear 1399,
                            // i 2 and j 7 the stored text is "1399/03/07".
                            String strmonth;
                            String strday;
                            if ((month + 1) > 9)
                                strmonth = String.valueOf(month + 1);
                            else
                                strmonth = "0" + String.valueOf(month + 1);

                            if (j > 9)
                                strday = String.valueOf(j);
                            else
                                strday = "0" + String.valueOf(j);

                            String shorty = String.valueOf(year);
                            shorty = shorty.substring(2);
                            String shortDate = shorty + "-" + strmonth + "-" + strday;
                            String LongDate = year + "-" + strmonth + "-" + strday;

                            String day_name = CalendarUtil.dayName(convrtedCalendar.getTime());
                            String month_name = CalendarUtil.monthName(convrtedCalendar.getTime());

                            String _date = year + "/" + strmonth + "/" + strday;
                            // Picking an end date opens the end-time picker at once, and picking a
                            // start date opens the start-time picker. For duration type 1 the end
                            // date is copied from the start date, because that layout hides the
                            // end-date row.
                            if (todate) {
                                toDateView.setText(_date);
                                toDate = _date;
                                showTimePicker(context.getString(R.string.travelendTime), true);
                            } else {
                                fromDateView.setText(_date);
                                fromDate = _date;
                                if (durationType.equals("1")) {
                                    toDate = fromDate;
                                }
                                showTimePicker(context.getString(R.string.travelStartTime), false);
                            }
                        } catch (Exception ex) {
                            new ErrorReporter(context, getClass().getName() + "",
                                    new Object() {
                                    }.getClass().getEnclosingMethod().getName() + "",
                                    "" + ex.getMessage() + ".." + ex.getLocalizedMessage());
                        }

                    }
                }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
        // With a start date given, the end picker's minimum is the day after the start. In every
        // other case the minimum is a new PersianCalendar, which is the current day.
        if (todate && selectedFromDate != null && selectedFromDate.length() > 0) {
            persianDatePickerDialog.setMinDate(now);
        } else {

            PersianCalendar yestercal = new PersianCalendar();
            persianDatePickerDialog.setMinDate(yestercal);

        }
        persianDatePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");


    }

    /**
     * Opens a 24-hour time picker set to 00:00. Endtime decides whether the result goes to toTime
     * and its view or to fromTime and its view.
     */
    private void showTimePicker(final String title, final boolean Endtime) {
        new TimePickerDialog();
        TimePickerDialog timePikerdialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int h, int m) {
                if (Endtime) {
                    // Hour and minute are zero-padded and ":00" seconds are appended, so h 9 and m
                    // 5 give "09:05:00". Hours of 12 or more get the PM label, the rest get AM.
                    toTime = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":00";
                    toDateTimeView.setText(toTime + " " + (h >= 12 ? context.getString(R.string.PM) : context.getString(R.string.AM)));
                } else {
                    fromTime = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":00";
                    fromDateTimeView.setText(fromTime + " " + (h >= 12 ? context.getString(R.string.PM) : context.getString(R.string.AM)));
                }
            }
        }, 0, 0, true);
        timePikerdialog.setTitle(title);


        timePikerdialog.show(getActivity().getFragmentManager(), "TimePikerdialog");
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so no state is passed
     * in here.
     */
    public InsertTourStep1Fragment() {

    }

    /**
     * onAttach runs before this, so context is already set when PrefsStore and the adapters use
     * it. Each option spinner gets a placeholder at index 0 followed by the config's entries, so a
     * listener's position indexes its own list directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insert_tour_step1, container, false);
        PrefsStore prefsStore = new PrefsStore(context);
        // Labels and option lists for the whole form come from the stored initial config, which
        // must already be present.
        tourInfo = prefsStore.getInitialConfig().result.touristInfo;

        tourTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_Tourtype);
        vehicleSpinner = (Spinner) rootView.findViewById(R.id.sp_TourVihicle);
        provinceSpinner = (Spinner) rootView.findViewById(R.id.sp_province);
        citySpinner = (Spinner) rootView.findViewById(R.id.sp_City);
        durationSpinner = (Spinner) rootView.findViewById(R.id.sp_Duration);
        remainCapacitySpinner = (Spinner) rootView.findViewById(R.id.sp_RemainCapacity);

        fromDateView = (TextView) rootView.findViewById(R.id.tvFromDate);
        toDateView = (TextView) rootView.findViewById(R.id.tvToDate);
        tourNameLabel = (TextView) rootView.findViewById(R.id.tvTourName1);
        tourTypeLabel = (TextView) rootView.findViewById(R.id.tvTourType);
        tourVehicleLabel = (TextView) rootView.findViewById(R.id.tvTourVihicle);
        provinceLabel = (TextView) rootView.findViewById(R.id.tvProvinc);

        cityLabel = (TextView) rootView.findViewById(R.id.tvCity);
        durationLabel = (TextView) rootView.findViewById(R.id.tvDuration);
        fromDateLabel = (TextView) rootView.findViewById(R.id.tvFromDatelbl);
        toDateLabel = (TextView) rootView.findViewById(R.id.tvToDatelbl);
        toDateTimeLabel = (TextView) rootView.findViewById(R.id.tvToDateTimelbl);
        fromDateTimeLabel = (TextView) rootView.findViewById(R.id.tvFromDateTimelbl);
        capacityLabel = (TextView) rootView.findViewById(R.id.tvCapacity);
        remainCapacityLabel = (TextView) rootView.findViewById(R.id.tvRemainCapacity);
        insuranceLabel = (TextView) rootView.findViewById(R.id.tvtouristIsInsurancelbl);
        childPriceLabel = (TextView) rootView.findViewById(R.id.tvChildPrice);
        greatYearPriceLabel = (TextView) rootView.findViewById(R.id.tvGreatyearPrice);
        fromDateTimeView = (TextView) rootView.findViewById(R.id.tvFromDateTime);
        toDateTimeView = (TextView) rootView.findViewById(R.id.tvToDateTime);


        fromDateLayout = (LinearLayout) rootView.findViewById(R.id.llSelectDate);
        toDateLayout = (LinearLayout) rootView.findViewById(R.id.llToDate);


        tourNameEdit = (EditText) rootView.findViewById(R.id.etTourName);
        greatYearPriceEdit = (EditText) rootView.findViewById(R.id.etGreatyearPrice);
        childPriceEdit = (EditText) rootView.findViewById(R.id.etChildPrice);
        babyPriceEdit = (EditText) rootView.findViewById(R.id.etBabyPrice);
        capacityEdit = (EditText) rootView.findViewById(R.id.etCapacity);
        descriptionEdit = (EditText) rootView.findViewById(R.id.etDescription);

        insuranceRadio = (RadioButton) rootView.findViewById(R.id.rb_insurance);
        noInsuranceRadio = (RadioButton) rootView.findViewById(R.id.rb_ninsurance);

        nextStepButton = (Button) rootView.findViewById(R.id.btn_nextstep);

        // The placeholder's id is what tourTypeId holds until the user picks a real type, and
        // onClick refuses to continue while that value is "-1". The vehicle spinner below follows
        // the same pattern.
        final ArrayList<TourType> tourTypes = new ArrayList<TourType>();
        tourTypes.add(new TourType(context.getString(R.string.select2)));
        tourTypes.addAll(tourInfo.tourTypes);
        SpinnerItemAdapter tourTypesAdapter = new SpinnerItemAdapter(context, tourTypes);
        tourTypeSpinner.setAdapter(tourTypesAdapter);
        tourTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tourTypeId = "" + tourTypes.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        final ArrayList<VehicleType> vehicleTypes = new ArrayList<VehicleType>();
        vehicleTypes.add(new VehicleType(context.getString(R.string.select2)));
        vehicleTypes.addAll(tourInfo.vehicleTypes);
        VehicleTypeSpinnerAdapter vehicleTypesAdapter = new VehicleTypeSpinnerAdapter(context, vehicleTypes);
        vehicleSpinner.setAdapter(vehicleTypesAdapter);
        vehicleSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicleTypeId = "" + vehicleTypes.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Provinces are loaded with no preselection. Cities appear only after the user picks a
        // province.
        loadProvinces("");
        DurationType first = new DurationType(context.getString(R.string.select2));
        final ArrayList<DurationType> durations = new ArrayList<DurationType>();
        durations.add(first);
        durations.addAll(tourInfo.durationTypes);
        DurationTypeSpinnerAdapter durationAdapter = new DurationTypeSpinnerAdapter(context, durations);
        durationSpinner.setAdapter(durationAdapter);
        // Duration -1 hides the start-date section. Duration 1 shows the start date and hides the
        // end date, since a one-day tour ends on its start date. Any other duration shows both.
        durationSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                durationType = "" + durations.get(i).id;
                if (durations.get(i).id == -1) {
                    fromDateLayout.setVisibility(View.GONE);
                } else if (durations.get(i).id == 1) {
                    fromDateLayout.setVisibility(View.VISIBLE);
                    toDateLayout.setVisibility(View.GONE);
                } else {
                    fromDateLayout.setVisibility(View.VISIBLE);
                    toDateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tourNameEdit.requestFocus();


        tourNameLabel.setText(tourInfo.nameFaLabel);
        tourTypeLabel.setText(tourInfo.tourTypeLabel);
        cityLabel.setText(context.getString(R.string.city));
        durationLabel.setText(tourInfo.durationTypeLabel);
        tourVehicleLabel.setText(tourInfo.vehicleTypeLabel);
        provinceLabel.setText(context.getString(R.string.province));
        fromDateLabel.setText(tourInfo.dateStartLabel);
        toDateLabel.setText(tourInfo.dateEndLabel);
        greatYearPriceLabel.setText(tourInfo.priceAdultLabel);
        childPriceLabel.setText(tourInfo.priceChildLabel);
        descriptionEdit.setHint(tourInfo.descriptionLabel);
        toDateTimeLabel.setText(tourInfo.dateEndTimeLabel);
        fromDateTimeLabel.setText(tourInfo.dateStartTimeLabel);
        capacityLabel.setText(tourInfo.personsLabel);
        insuranceLabel.setText(tourInfo.isInsuranceLabel);

        nextStepButton.setOnClickListener(this);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        toDateTimeView.setOnClickListener(this);
        fromDateTimeView.setOnClickListener(this);


        // The price fields get digit grouping while the user types. On submit those commas are
        // stripped again before the values are sent.
        greatYearPriceEdit.addTextChangedListener(new ThousandSeparatorWatcher(greatYearPriceEdit));
        childPriceEdit.addTextChangedListener(new ThousandSeparatorWatcher(childPriceEdit));
        return rootView;
    }

    /**
     * The attached context is kept for the whole fragment and also serves as the
     * InsertTourActivity that receives the form values.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The date and time views open their pickers and return at once. The next-step button runs the
     * checks in a fixed order: the first failing check sets focus and an error or toast and stops,
     * and only a full pass sets goToStep2.
     */
    @Override
    public void onClick(View view) {
        boolean goToStep2 = false;
        switch (view.getId()) {
            case R.id.tvFromDate:
                showDatePicker(false, null);
                return;
            case R.id.tvToDate:
                // The end-date picker gets the start date's shown text, with any dashes turned
                // into slashes, as its lower bound.
                showDatePicker(true, fromDateView.getText().toString().replaceAll("-", "/"));
                return;

            case R.id.tvToDateTime:
                showTimePicker(context.getString(R.string.travelendTime), true);
                return;
            case R.id.tvFromDateTime:
                showTimePicker(context.getString(R.string.travelStartTime), false);
                return;
            case R.id.btn_nextstep:
                if (tourNameEdit.getText().toString().trim().isEmpty()) {
                    tourNameEdit.requestFocus();
                    tourNameEdit.setError(context.getString(R.string.tourname_validation));
                } else if (tourTypeId.equals("-1")) {
                    tourTypeSpinner.setFocusableInTouchMode(true);
                    tourTypeSpinner.requestFocus();
                    Toast.makeText(context, context.getString(R.string.tourtype_validation), Toast.LENGTH_SHORT)
                            .show();
                } else if (vehicleTypeId.equals("-1")) {
                    vehicleSpinner.setFocusableInTouchMode(true);
                    vehicleSpinner.requestFocus();
                    Toast.makeText(context, context.getString(R.string.VihicleType_validation), Toast.LENGTH_SHORT)
                            .show();
                } else if (capacityEdit.getText().toString().isEmpty()) {
                    capacityEdit.setError(context.getString(R.string.tourcapacity_validation));
                    capacityEdit.requestFocus();
                } else if (Integer.valueOf(capacityEdit.getText().toString()) <= 0) {
                    capacityEdit.setError(context.getString(R.string.capacity_validation));
                    capacityEdit.requestFocus();
                } else if (provinceId.equals("-1")) {
                    provinceSpinner.setFocusableInTouchMode(true);
                    provinceSpinner.requestFocus();
                    Toast.makeText(context, context.getString(R.string.selecteProvincevalidation2), Toast.LENGTH_SHORT)
                            .show();
                } else if (cityId.equals("-1")) {
                    citySpinner.setFocusableInTouchMode(true);
                    citySpinner.requestFocus();
                    Toast.makeText(context, context.getString(R.string.selectecityvalidation2), Toast.LENGTH_SHORT)
                            .show();
                } else if (durationType.equals("-1")) {
                    durationSpinner.setFocusableInTouchMode(true);
                    durationSpinner.requestFocus();
                    Toast.makeText(context, context.getString(R.string.DurationOfType_validation), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // A one-day tour needs a start date, start time and end time, and its end date
                    // is then copied from the start. Other durations need all four values.
                    // datesSet becomes true only when every required one is filled.
                    boolean datesSet = false;
                    if (durationType.equals("1")) {
                        if (fromDate.isEmpty()) {
                            fromDateView.requestFocus();
                            fromDateView.setError("");

                        } else if (fromTime.isEmpty()) {
                            fromDateTimeView.requestFocus();
                            fromDateTimeView.setError("");
                        } else if (toTime.isEmpty()) {
                            toDateTimeView.requestFocus();
                            toDateTimeView.setError("");
                        } else {
                            toDate = fromDate;
                            datesSet = true;
                        }
                    } else if (fromDate.isEmpty()) {
                        fromDateView.requestFocus();
                        fromDateView.setError("");

                    } else if (fromTime.isEmpty()) {
                        fromDateTimeView.requestFocus();
                        fromDateTimeView.setError("");
                    } else if (toDate.isEmpty()) {
                        toDateView.requestFocus();
                        toDateView.setError("");

                    } else if (toTime.isEmpty()) {
                        toDateTimeView.setError("");
                        toDateTimeView.requestFocus();
                    } else {
                        datesSet = true;
                    }

                    if (datesSet) {
                        if (!fromTime.equals("")) {
                            // a one-day tour must end at least two hours after it starts
                            if (durationType.equals("1")) {

                                // Times are split on ":" into hour and minute. An end hour before
                                // the start hour is rejected first. Otherwise the gap in minutes
                                // must reach 120: 10:30 to 12:00 gives 720 − 630 = 90 and is
                                // rejected, while 10:00 to 12:00 gives 120 and passes.
                                String[] dataSegmentsFrom = fromTime.split(":");
                                String[] dataSegmentsTo = toTime.split(":");
                                if (Integer.parseInt(dataSegmentsFrom[0]) > Integer.parseInt(dataSegmentsTo[0])) {
                                    fromDateTimeView.setError("");
                                    toDateTimeView.setError("");
                                    Toast.makeText(context, context.getString(R.string.timedeffvalidation), Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                } else if ((Integer.parseInt(dataSegmentsTo[0]) * 60 + Integer.parseInt(dataSegmentsTo[1])) -
                                        (Integer.parseInt(dataSegmentsFrom[0]) * 60 + Integer.parseInt(dataSegmentsFrom[1])) < 120) {
                                    fromDateTimeView.setError("");
                                    toDateTimeView.setError("");
                                    Toast.makeText(context, context.getString(R.string.timedeffvalidation120min), Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }
                            }
                            // Both the adult and child prices must be non-empty before the form
                            // moves on.
                            if (greatYearPriceEdit.getText().toString().trim().isEmpty()) {
                                greatYearPriceEdit.requestFocus();
                                greatYearPriceEdit.setError(context.getString(R.string.tourGreatyearPrice_validation));
                            } else if (childPriceEdit.getText().toString().trim().isEmpty()) {
                                childPriceEdit.requestFocus();
                                childPriceEdit.setError(context.getString(R.string.tourChildPrice_validation));
                            } else {
                                goToStep2 = true;
                            }
                        } else {
                            fromDateTimeView.requestFocus();
                            fromDateTimeView.setError("");
                        }
                    }
                }
                // Every value is handed to the activity under its fixed key. Insurance is sent as
                // "1" or "0". Each price has its commas removed and a "0" appended, so "1,500" is
                // sent as "15000". showStep(2) then switches the activity to the next step.
                if (goToStep2) {
                    ((InsertTourActivity) context).putParam("touristNameFa", tourNameEdit.getText().toString().trim());
                    ((InsertTourActivity) context).putParam("touristIsInsurance", insuranceRadio.isChecked() ? "1" : "0");
                    ((InsertTourActivity) context).putParam("touristTourType", tourTypeId);
                    ((InsertTourActivity) context).putParam("touristPersons", capacityEdit.getText().toString());
                    ((InsertTourActivity) context).putParam("touristVihicleType", vehicleTypeId);
                    ((InsertTourActivity) context).putParam("touristDateStart", fromDate);
                    ((InsertTourActivity) context).putParam("touristDateStartTime", fromTime);
                    ((InsertTourActivity) context).putParam("touristDateEnd", toDate);
                    ((InsertTourActivity) context).putParam("touristDateEndTime", toTime);
                    ((InsertTourActivity) context).putParam("touristDurationOfType", durationType);
                    ((InsertTourActivity) context).putParam("touristDescription", descriptionEdit.getText().toString().trim());
                    ((InsertTourActivity) context).putParam("provinceId", provinceId);
                    ((InsertTourActivity) context).putParam("cityId", cityId);
                    ((InsertTourActivity) context).putParam("touristPriceAdult", greatYearPriceEdit.getText().toString().trim().replace(",", "") + "0");
                    ((InsertTourActivity) context).putParam("touristPriceChild", childPriceEdit.getText().toString().trim().replace(",", "") + "0");
                    ((InsertTourActivity) context).showStep(2);
                }
                // A failed check only leaves focus and an error on the offending field, and
                // nothing is sent to the activity.
                break;
        }

    }
}
