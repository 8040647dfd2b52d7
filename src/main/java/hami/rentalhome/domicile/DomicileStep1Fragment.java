/*
 * Builds the first page of a rental-home listing form. Every spinner is filled from the initial
 * config that PrefsStore returns, and when the fragment arguments carry an "info" JSON the fields
 * are prefilled from it for editing. Spinner listeners write the chosen ids into the String
 * fields. When the next button is pressed, validateInputs checks them and onClick copies them into
 * the host activity with putParam before calling showStep(2). Calls must run in order: onAttach
 * sets context, onCreate parses the existing listing, and onCreateView loads dataHolder before any
 * populate method reads it. Choosing a province starts the city loading, and the date range comes
 * either from a preset spinner entry or from two Persian date pickers.
 */
package hami.rentalhome.domicile;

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

import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.adapter.BedOptionAdapter;
import hami.rentalhome.adapter.ExtraPersonOptionAdapter;
import hami.rentalhome.adapter.ExtraPersonsAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter2;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter3;
import hami.rentalhome.adapter.FirstTextSpinnerAdapter;
import hami.rentalhome.adapter.ItemSpinnerAdapter;
import hami.rentalhome.adapter.OptionSpinnerAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter;
import hami.rentalhome.model.Attribute;
import hami.rentalhome.model.City;
import hami.rentalhome.model.CityListResponse;
import hami.rentalhome.model.DateRangeItem;
import hami.rentalhome.model.HomeData;
import hami.rentalhome.model.HotelResponse2;
import hami.rentalhome.model.IntValueItem;
import hami.rentalhome.model.KeyValue;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.model.KeyValue3;
import hami.rentalhome.model.KeyValueEntry;
import hami.rentalhome.model.KeyValueOption;
import hami.rentalhome.model.Province;
import hami.rentalhome.util.CalendarUtil;
import hami.rentalhome.util.DateDiffUtil;
import hami.rentalhome.util.DateParser;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.PersianDate;
import hami.rentalhome.util.PriceFormatter;
import hami.rentalhome.util.ServerResponse;
import hami.rentalhome.util.ThousandSeparatorWatcher;
import hami.rentalhome.util.ToastUtil;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class DomicileStep1Fragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cast to InsertDomicileActivty_new wherever the fragment needs progress
     * display, putParam, showStep or the activity's dataHolder.
     */
    Context context;
    /**
     * Result of the stored initial config, assigned in onCreateView. Every populate method reads
     * its option list from it.
     */
    HomeData dataHolder;
    /**
     * Existing listing parsed from the "info" argument in onCreate. When it is non-null,
     * onCreateView runs the edit path and prefills every field.
     */
    HotelResponse2 domicileInfo;
    Spinner dateSpinner;
    Spinner typeSpinner;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner metersSpinner;
    Spinner roomsSpinner;
    Spinner floorSpinner;
    RadioButton elevatorYesRadio;
    RadioButton parkingYesRadio;
    RadioButton elevatorNoRadio;
    RadioButton parkingNoRadio;
    EditText descriptionEdit;
    Button nextButton;
    EditText nameEdit;
    EditText priceEdit;
    Spinner bedsSpinner;
    EditText extraPersonPriceEdit;
    EditText peakPriceEdit;
    Spinner capacitySpinner;
    LinearLayout dateLayout;
    LinearLayout dateSelectLayout;
    TextView fromDateText;
    TextView startDateDescText;
    TextView toDateText;
    TextView endDateDescText;
    Spinner extraPersonSpinner;
    LinearLayout extraPersonLayout;
    /**
     * Selected ids kept as strings so onClick can pass them straight to putParam. Each starts
     * empty and is overwritten by its spinner's listener. validateInputs treats a province or city
     * of "-1" as nothing chosen.
     */
    String provinceId = "";
    String cityId = "";
    String typeId = "";
    String metersId = "";
    String roomsId = "";
    String floorId = "";
    String personsId = "";
    String bedsId = "";
    String extraPersonsId = "";
    String dateValue = "";
    /**
     * Start and end dates in yyyy/MM/dd form, sent as dateStartShamsi and dateEndShamsi. They are
     * set by the date pickers, by a preset range, or by the edit-mode prefill.
     */
    String startDateShamsi = "";
    String endDateShamsi = "";
    /**
     * False once onCreateView finds an existing listing to edit.
     */
    boolean isNewDomicile = true;
    String dateText = "";
    String dateNote = "";
    String dateDesc = "";

    /**
     * Number of days between the date shown in fromDateText and the one in toDateText. Both are
     * parsed with DateParser, reformatted to yyyy/MM/dd and handed to DateDiffUtil. Any parse or
     * diff failure returns 0, which validateInputs rejects like an empty or reversed range.
     */
    private long getStayDays() {
        try {
            new DateParser();
            String s1 = DateFormat.format("yyyy/MM/dd", DateParser.parse(this.fromDateText.getText().toString())).toString();
            String s2 = DateFormat.format("yyyy/MM/dd", DateParser.parse(this.toDateText.getText().toString())).toString();
            return DateDiffUtil.calculateDifference("yyyy/MM/dd", s1, s2).days;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads the cities for one province and hands them to populateCities, which builds the city
     * spinner. Any exception is reported through ErrorReporter, and the city spinner is left as it
     * was.
     */
    private void populateCitiesForProvince(int provinceIdValue) {
        try {
            // Province 10 takes its cities from the stored home data instead of the server.
            if (provinceIdValue != 10) {
                ((InsertDomicileActivty_new) context).showProgress();
                // The province id is the only request parameter, under the key cityProvinceId.
                HashMap<String, String> params = new HashMap<>();
                params.put("cityProvinceId", String.valueOf(provinceIdValue));
                // The callbacks run after this method returns. On success the JSON is parsed into
                // CityListResponse and its provinceCities fill the spinner. On failure the server
                // message is shown as a toast. Both paths hide the progress shown just above.
                new ApiClient(context).getProvinceCity(params, new StringCallback() {
                    @Override
                    public final void onSuccess(String json) {
                        ((InsertDomicileActivty_new) context).hideProgress();
                        CityListResponse response = new Gson().fromJson(json, CityListResponse.class);
                        populateCities(response.provinceCities);
                    }

                    @Override
                    public final void onFailure(String errorBody) {
                        Toast.makeText(context, "" + new ServerResponse(context, errorBody).message, Toast.LENGTH_SHORT).show();
                        ((InsertDomicileActivty_new) context).hideProgress();
                    }
                });
                // Stops here once the request is queued, so the stored list below is used only for
                // province 10.
                return;
            }
            populateCities(new PrefsStore(context).getInitialConfig().result.provinceCityList);
        } catch (Exception e) {
            // The anonymous Object's enclosing method gives this method's name to the report,
            // along with the class name and both exception messages.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Stores the chosen city in the host activity's dataHolder field, replacing whatever was
     * there.
     */
    private void setSelectedCity(City city) {
        ((InsertDomicileActivty_new) context).dataHolder = city;
    }

    /**
     * Opens a Persian date picker. isEnd decides whether the pick fills toDateText and
     * endDateShamsi or fromDateText and startDateShamsi. A non-empty minDate in yyyy/MM/dd form
     * moves the picker's starting day to the day after it. For the end picker that same day also
     * becomes the earliest selectable date.
     */
    private void showDatePicker(final Boolean isEnd, String minDate) {
        final com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar calendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // The start-date picker passes null here, so it opens on today.
        if (minDate != null) {
            try {
                if (minDate.length() > 0) {
                    new SimpleDateFormat("yyyy/MM/dd");
                    new DateParser();
                    Date currentDate = DateParser.parse(minDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    // Adding one day keeps the end date at least one day after the start. For
                    // example, a start of 1402/05/09 makes 1402/05/10 the first day the end picker
                    // allows.
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    Calendar addedCal = CalendarUtil.toPersianCalendar(cal);
                    // The Gregorian day is converted back to Persian fields before it is set on
                    // the picker. A parse failure is swallowed by the empty catch, and the picker
                    // stays on today.
                    calendar.setPersianDate(addedCal.get(Calendar.YEAR), addedCal.get(Calendar.MONTH), addedCal.get(Calendar.DAY_OF_MONTH));
                }
            } catch (Exception e) {
            }
        }
        com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePicker =
                com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public final void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int persianYear, int persianMonth, int persianDay) {
                                try {
                                    new DateFormat();
                                    Calendar myCalendar = CalendarUtil.toCalendar(persianYear, persianMonth + 1, persianDay);
                                    DateFormat.format("yyyy/MM/dd", myCalendar).toString();
                                    calendar.setGregorianChange(myCalendar.getTime());
                                    // The picker's month is zero-based, so one is added before
                                    // padding. For example, index 2 becomes "03", and a day of 7
                                    // below becomes "07".
                                    String mm = (persianMonth + 1) > 9 ? String.valueOf((persianMonth + 1)) : "0" + String.valueOf((persianMonth + 1));
                                    String dd = (persianDay > 9) ? String.valueOf(persianDay) : "0" + String.valueOf(persianDay);
                                    String clockText2 = String.valueOf(persianYear).substring(2) + "-" + mm + "-" + dd;
                                    String clockText3 = persianYear + "-" + mm + "-" + dd;
                                    String weekday = CalendarUtil.dayName(myCalendar.getTime());
                                    String month = CalendarUtil.monthName(myCalendar.getTime());
                                    String clockText4 = weekday + "," + String.valueOf(persianDay) + month;
                                    // This slash form is the only string written back to the form.
                                    // For example, year 1402, month index 4 and day 9 give
                                    // "1402/05/09".
                                    String clockText1 = persianYear + "/" + mm + "/" + dd;
                                    if (isEnd) {
                                        toDateText.setText(clockText1);
                                        endDateShamsi = clockText1;
                                    } else {
                                        fromDateText.setText(clockText1);
                                        startDateShamsi = clockText1;
                                    }
                                } catch (Exception e) {
                                    new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                }
                            }
                        },
                        calendar.getPersianYear(),
                        calendar.getPersianMonth(),
                        calendar.getPersianDay());

        // Only an end picker with a usable start date gets the day-after-start minimum. Every
        // other case forbids days before today.
        if (isEnd && minDate != null && minDate.length() > 0) {
            datePicker.setMinDate(calendar);
        } else
            datePicker.setMinDate(new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar());

        datePicker.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Fills the city spinner and, when editing, selects the listing's city. A placeholder City is
     * inserted at index 0 of the passed list itself, so spinner positions index directly into
     * cities.
     */
    private void populateCities(final ArrayList<City> cities) {
        try {
            City firstCity = new City(context.getString(R.string.selectecity));
            cities.add(0, firstCity);
            OptionSpinnerAdapter cityAdapter = new OptionSpinnerAdapter(context, cities);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // cityId is updated for every position, including the placeholder. Only a real
                    // city, whose id is not -1, is pushed to the activity.
                    cityId = "" + cities.get(position).cityId;
                    if (cities.get(position).cityId != -1) {
                        setSelectedCity(cities.get(position));
                    }
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Edit mode: the first city whose id, as a string, equals the listing's cityId is
            // selected and stored in the activity. If no city matches, the placeholder stays
            // selected and validation later rejects cityId "-1".
            if (domicileInfo != null && cities != null &&
                    domicileInfo.hotel.cityId != null && !domicileInfo.hotel.cityId.isEmpty()) {
                for (int i = 0; i < cities.size(); i++) {
                    if (domicileInfo.hotel.cityId.equals("" + cities.get(i).cityId)) {
                        citySpinner.setSelection(i);
                        setSelectedCity(cities.get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    /**
     * Sets up the date controls. An empty personCount, used for a new listing, builds the preset
     * date spinner. Any other value, such as "1" in edit mode, shows the calendar fields directly
     * and hides the preset spinner. The worker thread only posts the UI work back to the main
     * thread.
     */
    private void loadDateOptions(String personCount) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (personCount.isEmpty()) {
                                final ArrayList<DateRangeItem> dateRanges = new ArrayList<>();
                                // Two fixed entries come first: id -1 is the prompt and id -2
                                // opens the calendar fields. The preset customDays from the config
                                // follow them.
                                DateRangeItem item1 = new DateRangeItem(-1L, context.getString(R.string.selecteDate));
                                DateRangeItem item2 = new DateRangeItem(-2L, context.getString(R.string.Selectformcalender));
                                dateRanges.add(item1);
                                dateRanges.add(item2);
                                dateRanges.addAll(new PrefsStore(context).getInitialConfig().result.publicInfo.customDays);
                                FirstTextSpinnerAdapter dateAdapter = new FirstTextSpinnerAdapter(context, dateRanges);
                                dateSpinner.setAdapter(dateAdapter);

                                dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The prompt clears both dates and hides the calendar
                                        // fields, so validation asks for a date.
                                        if (dateRanges.get(position).id == -1L) {
                                            startDateShamsi = "";
                                            endDateShamsi = "";
                                            dateLayout.setVisibility(View.GONE);
                                        } else if (dateRanges.get(position).id == -2L) {
                                            dateLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // A preset range copies its own start and end dates
                                            // and hides the calendar fields.
                                            dateLayout.setVisibility(View.GONE);
                                            startDateShamsi = dateRanges.get(position).dateStartShamsi;
                                            endDateShamsi = dateRanges.get(position).dateEndShamsi;
                                        }
                                    }

                                    @Override
                                    public final void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                dateLayout.setVisibility(View.VISIBLE);
                                dateSelectLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Errors while posting to the UI thread are reported. Errors inside the posted
                    // Runnable are not caught here, because it runs later on the main thread.
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, showing an error or toast
     * for it. The order is name, province, city, price, peak price, then dates. When the calendar
     * fields are visible, both dates must be filled and the stay must be longer than 0 days and
     * shorter than maxDateRange. Otherwise both date strings must be non-empty. Any exception is
     * reported and counts as invalid.
     */
    private boolean validateInputs() {
        try {
            if (nameEdit.getText().toString().trim().equals("")) {
                nameEdit.setError(context.getString(R.string.domicelname_validation));
                nameEdit.requestFocus();
                return false;
            } else if (provinceId.equals("-1")) {
                provinceSpinner.requestFocus();
                Toast.makeText(context, "" + context.getString(R.string.selecteProvincevalidation), Toast.LENGTH_SHORT).show();
                return false;
            } else if (cityId.equals("-1")) {
                citySpinner.requestFocus();
                Toast.makeText(context, "" + context.getString(R.string.selectecityvalidation), Toast.LENGTH_SHORT).show();
                return false;
            } else if (priceEdit.getText().toString().trim().equals("")) {
                priceEdit.requestFocus();
                priceEdit.setError(context.getString(R.string.price_Validation));
                return false;
            }
            extraPersonLayout.getVisibility();
            if (peakPriceEdit.getText().toString().trim().equals("")) {
                peakPriceEdit.requestFocus();
                peakPriceEdit.setError(context.getString(R.string.peakprice_Validation));
                return false;
            } else if (dateLayout.getVisibility() == View.VISIBLE) {
                if (fromDateText.getText().toString().isEmpty()) {
                    fromDateText.setError("");
                    return false;
                } else if (toDateText.getText().toString().isEmpty()) {
                    toDateText.setError("");
                    return false;
                } else if (fromDateText.getText().toString().isEmpty() || toDateText.getText().toString().isEmpty()) {
                } else {
                    // Zero also covers an end date on or before the start date, and any date that
                    // getStayDays could not parse.
                    if (getStayDays() <= 0) {
                        fromDateText.setError("");
                        toDateText.setError("");
                        Toast.makeText(context, context.getString(R.string.datedifference_Validation), Toast.LENGTH_LONG).show();
                        return false;
                    } else if (getStayDays() >= new PrefsStore(context).getInitialConfig().result.hotel.dateLimit.maxDateRange) {
                        fromDateText.setError("");
                        toDateText.setError("");
                        // The maximum is put into the message by replacing its "****----****"
                        // marker.
                        Toast.makeText(context, context.getString(R.string.datedifference_Validation2).replace("****----****", "" + new PrefsStore(context).getInitialConfig().result.hotel.dateLimit.maxDateRange), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            } else if (endDateShamsi.trim().equals("")) {
                Toast.makeText(context, "" + context.getString(R.string.selectdate), Toast.LENGTH_SHORT).show();
                return false;
            } else if (startDateShamsi.trim().equals("")) {
                Toast.makeText(context, "" + context.getString(R.string.selectdate), Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Fills the province spinner with a placeholder followed by dataHolder.provinceList. Selecting
     * a real province loads its cities through populateCitiesForProvince.
     */
    private void populateProvinces(String domicileProvinceId) {
        try {
            final ArrayList<Province> provinces = new ArrayList<>();
            Province firstProvince = new Province(context.getString(R.string.selecteProvince));
            provinces.add(firstProvince);
            provinces.addAll(dataHolder.provinceList);
            PersonSpinnerAdapter provinceAdapter = new PersonSpinnerAdapter(context, provinces);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The placeholder's id, stored as "-1", is what validateInputs rejects.
                    provinceId = "" + provinces.get(position).provinceId;
                    if (provinces.get(position).provinceId != -1) {
                        int provinceIdValue = provinces.get(position).provinceId;
                        populateCitiesForProvince(provinceIdValue);
                    }
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Edit mode: selecting the matching province fires the listener, which loads its
            // cities. populateCities then selects the listing's city, so the province prefill
            // drives the city prefill.
            if (domicileProvinceId != null && !domicileProvinceId.equals("")) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (domicileProvinceId.equals("" + provinces.get(i).provinceId)) {
                        provinceSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Fills the type spinner from dataHolder.hotel.hotelType, with no placeholder, and selects the
     * listing's type when an id is given. The Thread is never started. runOnUiThread calls its run
     * method on the main thread, where the spinner may be touched.
     */
    private void populateTypes(String domicileTypeId) {
        final String typeIdValue = domicileTypeId;
        Thread typesThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<KeyValue2> domicileTypes = dataHolder.hotel.hotelType;
                ExtraPersonsSpinnerAdapter3 typeAdapter = new ExtraPersonsSpinnerAdapter3(context, domicileTypes);
                typeSpinner.setAdapter(typeAdapter);
                typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions map straight onto the config list. The chosen id is sent as
                        // hotelType.
                        typeId = "" + domicileTypes.get(position).id;
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (typeIdValue != null && !typeIdValue.equals("")) {
                    for (int i = 0; i < domicileTypes.size(); i++) {
                        if (typeIdValue.equals("" + domicileTypes.get(i).id)) {
                            typeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(typesThread);
    }

    /**
     * Same pattern for beds: options come from dataHolder.hotel.hotelBeds, and the chosen id is
     * sent as hotelBeds. The Runnable runs on the main thread through runOnUiThread.
     */
    private void populateBeds(final String bedOptionId) {
        final String bedOptionIdValue = bedOptionId;
        Thread bedThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<KeyValueEntry> bedOptions = dataHolder.hotel.hotelBeds;

                ExtraPersonsSpinnerAdapter bedAdapter = new ExtraPersonsSpinnerAdapter(context, bedOptions);

                bedsSpinner.setAdapter(bedAdapter);

                bedsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        bedsId = "" + bedOptions.get(position).id;

                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // An empty or null id leaves the spinner on its first item, which the listener
                // then records.
                if (bedOptionIdValue != null && !bedOptionIdValue.equals("")) {
                    for (int i = 0; i < bedOptions.size(); i++) {
                        if (bedOptionIdValue.equals("" + bedOptions.get(i).id)) {
                            bedsSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(bedThread);
    }

    /**
     * Same pattern for capacity: options come from hotelPersons, and the chosen id is sent as
     * hotelPersons.
     */
    private void populateCapacities(final String capacityOptionId) {
        final String capacityOptionIdValue = capacityOptionId;
        Thread capacityThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<KeyValueOption> capacityOptions = dataHolder.hotel.hotelPersons;

                ItemSpinnerAdapter capacityAdapter = new ItemSpinnerAdapter(context, capacityOptions);

                capacitySpinner.setAdapter(capacityAdapter);
                capacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        personsId = "" + capacityOptions.get(position).id;
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (capacityOptionIdValue != null && !capacityOptionIdValue.equals("")) {
                    for (int i = 0; i < capacityOptions.size(); i++) {
                        if (capacityOptionIdValue.equals("" + capacityOptions.get(i).id)) {
                            capacitySpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(capacityThread);
    }

    /**
     * Fills the extra-person spinner from hotelExtraPersons. Besides recording the id, the
     * listener shows or hides the extra-price layout, and onClick reads that visibility.
     */
    private void populateExtraPersons(String extraPersonOptionId) {
        final String extraPersonOptionIdValue = extraPersonOptionId;
        Thread extraPersonThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<IntValueItem> extraPersonOptions = dataHolder.hotel.hotelExtraPersons;

                ExtraPersonsSpinnerAdapter2 extraPersonAdapter = new ExtraPersonsSpinnerAdapter2(context, extraPersonOptions);

                extraPersonSpinner.setAdapter(extraPersonAdapter);
                extraPersonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The first option hides the extra-person price input. Every other option
                        // shows it. Both record the id.
                        if (position == 0) {
                            extraPersonLayout.setVisibility(View.GONE);
                            extraPersonsId = "" + extraPersonOptions.get(position).id;
                        } else {
                            extraPersonLayout.setVisibility(View.VISIBLE);
                            extraPersonsId = "" + extraPersonOptions.get(position).id;
                        }
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (extraPersonOptionIdValue != null && !extraPersonOptionIdValue.equals("")) {
                    for (int i = 0; i < extraPersonOptions.size(); i++) {
                        if (extraPersonOptionIdValue.equals("" + extraPersonOptions.get(i).id)) {
                            extraPersonSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(extraPersonThread);
    }

    /**
     * Same pattern for area: options come from hotelMeters, and the chosen id is sent as
     * hotelMeters.
     */
    private void populateMeters(String meterId) {
        final String meterIdValue = meterId;
        Thread meterThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<KeyValue> meterOptions = dataHolder.hotel.hotelMeters;

                BedOptionAdapter meterAdapter = new BedOptionAdapter(context, meterOptions);

                metersSpinner.setAdapter(meterAdapter);
                metersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        metersId = "" + meterOptions.get(position).id;
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (meterIdValue != null && !meterIdValue.equals("")) {
                    for (int i = 0; i < meterOptions.size(); i++) {
                        if (meterIdValue.equals("" + meterOptions.get(i).id)) {
                            metersSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(meterThread);
    }

    /**
     * Same pattern for rooms: options come from hotelRooms, and the chosen id is sent as
     * hotelRooms.
     */
    private void populateRooms(String roomId) {
        final String roomIdValue = roomId;
        Thread roomThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<Attribute> roomOptions = dataHolder.hotel.hotelRooms;

                ExtraPersonOptionAdapter roomAdapter = new ExtraPersonOptionAdapter(context, roomOptions);

                roomsSpinner.setAdapter(roomAdapter);
                roomsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        roomsId = "" + roomOptions.get(position).id;
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (roomIdValue != null && !roomIdValue.equals("")) {
                    for (int i = 0; i < roomOptions.size(); i++) {
                        if (roomIdValue.equals("" + roomOptions.get(i).id)) {
                            roomsSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(roomThread);
    }

    /**
     * Same pattern for floor: options come from hotelInFloor, and the chosen id is sent as
     * hotelInFloor.
     */
    private void populateFloors(String floorOptionId) {
        final String floorOptionIdValue = floorOptionId;
        Thread floorThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final ArrayList<KeyValue3> floorOptions = dataHolder.hotel.hotelInFloor;

                ExtraPersonsAdapter floorAdapter = new ExtraPersonsAdapter(context, floorOptions);

                floorSpinner.setAdapter(floorAdapter);
                floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        floorId = "" + floorOptions.get(position).id;
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (floorOptionIdValue != null && !floorOptionIdValue.equals("")) {
                    for (int i = 0; i < floorOptions.size(); i++) {
                        if (floorOptionIdValue.equals("" + floorOptions.get(i).id)) {
                            floorSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        getActivity().runOnUiThread(floorThread);
    }

    /**
     * Days from today to a Persian yyyy/MM/dd date, so a negative result means the date has
     * passed. A null date measures up to today plus maxDateRange days. Any parse failure returns
     * 0, which callers treat as not passed.
     */
    private long getDurationDays(String date) {
        try {
            PersianDate todayPersianDate = new PersianDate(context);
            String currentDate = todayPersianDate.toGregorianString();
            PersianDate persianDate = new PersianDate(context);
            if (date == null) {
                persianDate.setDays(new PrefsStore(context).getInitialConfig().result.hotel.dateLimit.maxDateRange);
            } else {
                // The date must split into year, month and day. Fewer parts or non-numbers throw
                // and give 0.
                String[] dateParts = date.split("/");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]);
                int day = Integer.parseInt(dateParts[2]);
                persianDate.year = year;
                persianDate.month = month;
                persianDate.day = day;
                persianDate.prepare();
                // Persian months 1 to 6 have 31 days and months 7 to 12 have 30. Month 8 gives
                // 7*31 - 1*1 = 216 days before it, which equals 6*31 + 30. For months below 7,
                // month/7 is 0, so nothing is subtracted.
                persianDate.dayOfYear = PersianDate.computeDayOfYear(persianDate.yearOffset, 3,
                        persianDate.monthOffset) + (persianDate.month - 1) * 31
                        - (persianDate.month / 7 * (persianDate.month - 7)) + persianDate.day - 1;
                persianDate.updateFields();
                persianDate.adjust();
                persianDate.finish();
            }
            String expireDate = persianDate.toGregorianString();
            // Both dates are compared in Gregorian yyyy/MM/dd form.
            return DateDiffUtil.calculateDifference("yyyy/MM/dd", currentDate, expireDate).days;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Inflates the step layout, binds every view, then runs either the edit path, when
     * domicileInfo is set, or the empty new-listing path. Price formatting watchers are attached
     * last.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insert_domicile__step1_, container, false);
        // Must run before the populate calls, which all read dataHolder.hotel or
        // dataHolder.provinceList.
        dataHolder = new PrefsStore(context).getInitialConfig().result;
        LinearLayout mainLayout = view.findViewById(R.id.llMain);
        extraPersonLayout = view.findViewById(R.id.llExtraPerson);
        // Applies the app font to everything under the main layout.
        FontUtil.applyFont(context, mainLayout, "iran_sans_normal.ttf");

        typeSpinner = view.findViewById(R.id.sp_domiciletype);
        metersSpinner = view.findViewById(R.id.spn_hotelmeters);
        roomsSpinner = view.findViewById(R.id.spn_hotelrooms);
        floorSpinner = view.findViewById(R.id.spn_hotelInfloor);
        provinceSpinner = view.findViewById(R.id.spnProvince);
        citySpinner = view.findViewById(R.id.spnCity);
        extraPersonSpinner = view.findViewById(R.id.spn_ExtraPerson);
        bedsSpinner = view.findViewById(R.id.spn_hotelBeds);
        capacitySpinner = view.findViewById(R.id.spn_hotelCapacity);
        dateSpinner = view.findViewById(R.id.spn_SelectDate);
        elevatorYesRadio = view.findViewById(R.id.rb_elevator);
        parkingYesRadio = view.findViewById(R.id.rb_parking);
        elevatorNoRadio = view.findViewById(R.id.rb_nelevator);
        parkingNoRadio = view.findViewById(R.id.rb_nparking);
        descriptionEdit = view.findViewById(R.id.et_description);
        priceEdit = view.findViewById(R.id.etPriceTotal);
        nameEdit = view.findViewById(R.id.etDomicelName);
        extraPersonPriceEdit = view.findViewById(R.id.etExtraPersonPrice);
        peakPriceEdit = view.findViewById(R.id.etPricePeak);

        fromDateText = view.findViewById(R.id.tvFromDate);
        toDateText = view.findViewById(R.id.tvToDate);
        startDateDescText = view.findViewById(R.id.tvStartDateDesc);
        endDateDescText = view.findViewById(R.id.tvEndDateDesc);
        dateLayout = view.findViewById(R.id.llSelectDate);
        dateSelectLayout = view.findViewById(R.id.llspnSelectDate);
        // The date text views open the pickers through onClick, like the next button.
        toDateText.setOnClickListener(this);
        fromDateText.setOnClickListener(this);
        nextButton = view.findViewById(R.id.btn_nextstep);
        nextButton.setOnClickListener(this);
        // The end-date note stays hidden unless the edit path finds a past end date.
        endDateDescText.setVisibility(View.GONE);

        // Edit path: each populate call receives the listing's stored id to preselect.
        if (domicileInfo != null) {
            isNewDomicile = false;
            ToastUtil.showToast(context, context.getString(R.string.updatealert));
            populateTypes(domicileInfo.hotel.type);
            populateMeters(domicileInfo.hotel.meters);
            populateRooms(domicileInfo.hotel.rooms);
            populateFloors(domicileInfo.hotel.inFloor);
            populateProvinces(domicileInfo.hotel.provinceId);
            populateCapacities(domicileInfo.hotel.persons);
            populateBeds(domicileInfo.hotel.beds);
            populateExtraPersons(domicileInfo.hotel.extraPersons);
            // A non-empty argument shows the calendar fields, so editing uses the two date pickers
            // rather than presets.
            loadDateOptions("1");
            // Only "1" checks the yes buttons. Any other value checks no.
            if (domicileInfo.hotel.elevator.equals("1")) {
                elevatorYesRadio.setChecked(true);
            } else {
                elevatorNoRadio.setChecked(true);
            }
            if (domicileInfo.hotel.parking.equals("1")) {
                parkingYesRadio.setChecked(true);
            } else {
                parkingNoRadio.setChecked(true);
            }
            if (domicileInfo.hotel.dateStartShamsi != null) {
                fromDateText.setText(domicileInfo.hotel.dateStartShamsi);
                startDateShamsi = domicileInfo.hotel.dateStartShamsi;
                // A start date already past is replaced with today in the value that gets sent.
                // fromDateText still shows the old date, and a note with today's date explains the
                // change.
                if (getDurationDays((startDateShamsi)) < 0) {
                    PersianDate todayPersianDate = new PersianDate(context);
                    String todayDate = todayPersianDate.toDateString();
                    startDateShamsi = todayDate;
                    startDateDescText.setText(context.getString(R.string.hotelStartDateDesc1) + context.getString(R.string.hotelStartDateDesc2).replace("--***--", todayDate));
                    startDateDescText.setVisibility(View.VISIBLE);
                } else {
                    startDateDescText.setVisibility(View.GONE);
                }
            }
            if (domicileInfo.hotel.dateEndShamsi != null) {
                toDateText.setText(domicileInfo.hotel.dateEndShamsi);
                endDateShamsi = domicileInfo.hotel.dateEndShamsi;
                // A past end date becomes today plus maxDateRange days, with a note stating that
                // new date.
                if (getDurationDays((endDateShamsi)) < 0) {
                    PersianDate persianDate = new PersianDate(context);
                    persianDate.setDays(new PrefsStore(context).getInitialConfig().result.hotel.dateLimit.maxDateRange);
                    String expireDate = persianDate.toDateString();
                    endDateShamsi = expireDate;
                    endDateDescText.setText(context.getString(R.string.hotelEndDateDesc1) + context.getString(R.string.hotelEndDateDesc2).replace("--***--", expireDate));
                    endDateDescText.setVisibility(View.VISIBLE);
                } else {
                    endDateDescText.setVisibility(View.GONE);
                }
            }
            // The last character of each stored price is dropped before display, and onClick
            // appends "0" again on submit. For example, "150000" is shown from "15000", and
            // "15,000" is sent back as "150000".
            if (domicileInfo.hotel.prices != null && domicileInfo.hotel.prices.get(0).extraPersonPrice != null) {
                extraPersonPriceEdit.setText(PriceFormatter.formatNumber(domicileInfo.hotel.prices.get(0).extraPersonPrice.substring(0, domicileInfo.hotel.prices.get(0).extraPersonPrice.length() - 1)));
            }
            if (domicileInfo.hotel.prices != null && domicileInfo.hotel.prices.get(0).peakPrice != null) {
                peakPriceEdit.setText(PriceFormatter.formatNumber(domicileInfo.hotel.prices.get(0).peakPrice.substring(0, domicileInfo.hotel.prices.get(0).peakPrice.length() - 1)));
            }
            if (domicileInfo.hotel.prices != null && domicileInfo.hotel.prices.get(0).price != null) {
                priceEdit.setText(PriceFormatter.formatNumber(domicileInfo.hotel.prices.get(0).price.substring(0, domicileInfo.hotel.prices.get(0).price.length() - 1)));
            }
            // Runs after the past-date handling above, and keeps the server value only for a
            // start or end date that has not passed.
            if (domicileInfo.hotel.dateEndShamsi != null && getDurationDays(domicileInfo.hotel.dateEndShamsi) >= 0) {
                endDateShamsi = domicileInfo.hotel.dateEndShamsi;
            }
            if (domicileInfo.hotel.dateStartShamsi != null && getDurationDays(domicileInfo.hotel.dateStartShamsi) >= 0) {
                startDateShamsi = domicileInfo.hotel.dateStartShamsi;
            }
            if (domicileInfo.hotel.description != null) {
                descriptionEdit.setText("" + domicileInfo.hotel.description);
            }
            // Runs after the prices-list value above, so a listing-level extraPersonPrice wins,
            // shown without PriceFormatter formatting.
            if (domicileInfo.hotel.extraPersonPrice != null) {
                extraPersonPriceEdit.setText(domicileInfo.hotel.extraPersonPrice.substring(0, domicileInfo.hotel.extraPersonPrice.length() - 1));
            }
            if (domicileInfo.hotel.nameFa != null) {
                nameEdit.setText(domicileInfo.hotel.nameFa);
            }
        } else {
            // New listing: empty ids mean no preselection, and an empty date argument builds the
            // preset date spinner.
            isNewDomicile = true;
            populateTypes("");
            populateMeters("");
            populateRooms("");
            populateFloors("");
            populateProvinces("");
            populateCapacities("");
            populateBeds("");
            populateExtraPersons("");
            loadDateOptions("");
        }
        try {
            // Attached after the prefill, so the setText calls above do not pass through these
            // watchers.
            priceEdit.addTextChangedListener(new ThousandSeparatorWatcher(priceEdit));
            extraPersonPriceEdit.addTextChangedListener(new ThousandSeparatorWatcher(extraPersonPriceEdit));
            peakPriceEdit.addTextChangedListener(new ThousandSeparatorWatcher(peakPriceEdit));
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
        return view;
    }

    /**
     * Stores the context before anything else uses it. Every later step casts it to the host
     * activity.
     */
    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * An "info" string in the arguments is parsed as the listing to edit. Without arguments
     * domicileInfo stays null and the form starts empty.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String infoJson = getArguments().getString("info");
            domicileInfo = new Gson().fromJson(infoJson, HotelResponse2.class);
        }
    }

    /**
     * Dispatches the three clickable views: the next button submits, fromDateText opens the start
     * picker, and toDateText opens the end picker.
     */
    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_nextstep) {
            if (validateInputs()) {
                InsertDomicileActivty_new activity = (InsertDomicileActivty_new) context;
                activity.putParam("hotelType", typeId);
                activity.putParam("hotelMeters", metersId);
                activity.putParam("hotelRooms", roomsId);
                activity.putParam("hotelInFloor", floorId);
                activity.putParam("provinceId", provinceId);
                activity.putParam("cityId", cityId);
                activity.putParam("hotelBeds", bedsId);
                activity.putParam("hotelPersons", personsId);
                // Yes sends "1". Anything else, including neither button checked, sends "0".
                activity.putParam("hotelAsansor", elevatorYesRadio.isChecked() ? "1" : "0");
                activity.putParam("hotelParking", parkingYesRadio.isChecked() ? "1" : "0");
                activity.putParam("hotelDescription", descriptionEdit.getText().toString().trim());
                // Prices are trimmed, given a trailing "0", then stripped of commas. For example,
                // "15,000" becomes "15,0000" and then "150000".
                activity.putParam("pricePrice", (priceEdit.getText().toString().trim() + "0").replace(",", ""));
                activity.putParam("hotelNameFa", nameEdit.getText().toString().trim());
                activity.putParam("pricePeak", (peakPriceEdit.getText().toString().trim() + "0").replace(",", ""));
                InsertDomicileActivty_new activity2 = (InsertDomicileActivty_new) context;
                // The extra-person layout's visibility decides the price sent. When visible, the
                // field's value is sent, or "" when empty. When hidden, "0" is sent. The
                // extra-person id is sent either way.
                if (extraPersonLayout.getVisibility() == View.VISIBLE) {
                    activity2.putParam("hotelExtraPersons", extraPersonsId);
                    activity2.putParam("priceExtraPersonPrice", extraPersonPriceEdit.getText().toString().isEmpty() ? "" : (extraPersonPriceEdit.getText().toString() + "0").replace(",", ""));
                } else {
                    activity2.putParam("hotelExtraPersons", extraPersonsId);
                    activity2.putParam("priceExtraPersonPrice", "0");
                }
                // These are the field values, which may differ from the shown text after the
                // edit-mode past-date adjustment.
                activity2.putParam("dateStartShamsi", startDateShamsi);
                activity2.putParam("dateEndShamsi", endDateShamsi);
                // Called only after every parameter above has been stored.
                activity2.showStep(2);
            }
        } else if (viewId == R.id.tvFromDate) {
            showDatePicker(Boolean.FALSE, null);
        } else if (viewId == R.id.tvToDate) {
            // The start date is passed with any "-" turned into "/", so the end picker starts the
            // day after it. An empty start makes the end picker fall back to today.
            showDatePicker(Boolean.TRUE, fromDateText.getText().toString().replaceAll("-", "/"));
        }
    }


}
