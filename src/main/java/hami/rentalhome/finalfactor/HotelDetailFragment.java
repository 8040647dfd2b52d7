/*
 * Shows the detail screen for one rental listing, using two static models that newInstance stores
 * before the view is built: the detail result and the list item it came from. onCreateView
 * inflates the layout, binds every view, then fills each row from the detail (prices, description,
 * owner, capacity, options, images) or from the list item (title, name, address, meters, floor,
 * rooms, beds), and hides rows whose data is missing. The call button either opens the rooms
 * screen for hotels or shows the call dialog with the owner's number, and the arrows page through
 * the image pager. onResume puts up a rating dialog on the host activity whenever the stored
 * call-status flag is set. ImageLoadTarget, ImageClickHandler and SliderImageListener reach back
 * into the context and hotelImage fields, and several casts require the host to be a
 * HomeListDetailActivity.
 */
package hami.rentalhome.finalfactor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ExtraOptionAdapter2;
import hami.rentalhome.adapter.ExtraOptionMainAdapter;
import hami.rentalhome.adapter.HotelImagePagerAdapter;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.CallRateOkListener;
import hami.rentalhome.activity.CallRateCancelListener;
import hami.rentalhome.dialog.CallFragment;
import hami.rentalhome.model.Option;
import hami.rentalhome.model.RoomInfo;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.model.HotelDetail;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;

public final class HotelDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Static and shared by every instance: each newInstance call overwrites it, and whichever
     * instance builds its view next reads the latest value.
     */
    static DetailResult listing;
    /**
     * Static like listing; this list-row model supplies the type, name, address, meters, floor,
     * rooms and beds, and is read without a null check whenever listing.detail is present.
     */
    private static Hotel hotelItem;
    Context context;
    /**
     * Owner's number handed to CallFragment; it stays empty when the detail has no userMobile.
     */
    String mobile = "";
    long hotelId;
    /**
     * Page index used by the previous and next arrows; it is refreshed from the pager before each
     * use.
     */
    int imageIndex = 0;
    View rootView;
    ArrayList<RoomInfo> rooms;
    Button callButton;
    private RecyclerView mainOptionsRecycler;
    private ExtraOptionMainAdapter mainOptionsAdapter;
    private RecyclerView optionsRecycler;
    private ExtraOptionAdapter2 optionsAdapter;
    /**
     * Stays null until onCreateView finds listing.detail, which is why onClick checks it before
     * acting on the call button.
     */
    private HotelDetail hotel;
    private ArrayList<Option> options;
    private ArrayList<String> imageUrls;
    ViewPager imagePager;
    HotelImagePagerAdapter imageAdapter;
    private ImageView previousButton, nextButton;
    private TextView hotelNameText, addressText, ownerNameText, totalPriceText, peakPriceText, capacityText, possibilitiesText,
            extraPersonText, extraPersonPriceText, descriptionText, userMobileText, permitionText, meterText, floorText, roomsText, descriptionLabelText,
            bedsText;
    private LinearLayout addressLayout, ownerLayout, totalPriceLayout, peakPriceLayout, capacityLayout, extraPersonLayout, extraPersonPriceLayout,
            descriptionLayout, permitionLayout, meterLayout, bedsLayout, floorLayout, roomsLayout;
    CircleImageView hotelImage;

    /**
     * Stores both arguments in the static fields rather than in a Bundle, so they must be set
     * before this fragment creates its view.
     */
    public static HotelDetailFragment newInstance(DetailResult listing, Hotel hotel) {
        HotelDetailFragment fragment = new HotelDetailFragment();
        hotelItem = hotel;
        HotelDetailFragment.listing = listing;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for all later work; the code casts it to HomeListDetailActivity and
        // AppCompatActivity, so the host must be a HomeListDetailActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home_list_show_detail, container, false);
        // Applies the font to the whole inflated view tree at once.
        FontUtil.applyFont(context, rootView, "iran_sans_normal.ttf");
        // Taking focus lets the key listener below receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the whole activity instead of popping this fragment; every other key
                // returns false and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        hotelNameText = (TextView) rootView.findViewById(R.id.tvHotelName);
        addressText = (TextView) rootView.findViewById(R.id.tvHomeAddress);
        descriptionText = (TextView) rootView.findViewById(R.id.tvDescription);
        descriptionLabelText = (TextView) rootView.findViewById(R.id.tvDescriptionLable);
        ownerNameText = (TextView) rootView.findViewById(R.id.tvUserNameFamily);
        possibilitiesText = (TextView) rootView.findViewById(R.id.tvPossibilities);
        userMobileText = (TextView) rootView.findViewById(R.id.tvUserMobile);
        totalPriceText = (TextView) rootView.findViewById(R.id.tvTotalPrice);
        extraPersonText = (TextView) rootView.findViewById(R.id.tvExtraPerson);
        extraPersonPriceText = (TextView) rootView.findViewById(R.id.tvExtraPersonPrice);
        peakPriceText = (TextView) rootView.findViewById(R.id.tvPeakPrice);
        capacityText = (TextView) rootView.findViewById(R.id.tvCapacity);
        callButton = (Button) rootView.findViewById(R.id.btCall);
        mainOptionsRecycler = (RecyclerView) rootView.findViewById(R.id.rvHomeListOptionsMain);
        permitionLayout = (LinearLayout) rootView.findViewById(R.id.llPermition);
        permitionText = (TextView) rootView.findViewById(R.id.tvPermition);
        meterText = (TextView) rootView.findViewById(R.id.tvMeter);
        floorText = (TextView) rootView.findViewById(R.id.tvInfloor);
        roomsText = (TextView) rootView.findViewById(R.id.tvCRoom);
        bedsText = (TextView) rootView.findViewById(R.id.tvBeds);
        nextButton = (ImageView) rootView.findViewById(R.id.ivNextbt);
        previousButton = (ImageView) rootView.findViewById(R.id.ivPreviousbt);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.llAddress);
        ownerLayout = (LinearLayout) rootView.findViewById(R.id.llUserFamily);
        meterLayout = (LinearLayout) rootView.findViewById(R.id.llMeter);
        bedsLayout = (LinearLayout) rootView.findViewById(R.id.llBeds);
        floorLayout = (LinearLayout) rootView.findViewById(R.id.llFloor);
        roomsLayout = (LinearLayout) rootView.findViewById(R.id.llCRooms);
        totalPriceLayout = (LinearLayout) rootView.findViewById(R.id.llTotalPrice);
        peakPriceLayout = (LinearLayout) rootView.findViewById(R.id.llPeakPrice);
        capacityLayout = (LinearLayout) rootView.findViewById(R.id.llCapacity);
        extraPersonLayout = (LinearLayout) rootView.findViewById(R.id.llExtraPerson);
        extraPersonPriceLayout = (LinearLayout) rootView.findViewById(R.id.llExtraPersonPrice);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.llDescription);
        hotelImage = (CircleImageView) rootView.findViewById(R.id.ivUserImage);
        callButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // An exception thrown anywhere in this block skips all remaining steps, so those views
        // keep their inflated state, but the view is still returned.
        try {
            // When listing or its detail is null nothing is filled and the layout shows exactly as
            // inflated.
            if (listing != null) {
                if (listing.detail != null) {
                    hotel = listing.detail;
                    options = hotel.hotelOptions;
                    rooms = hotel.rooms;
                    imageUrls = hotel.images;
                    // hotelId comes from the search id of the result, not from the detail.
                    hotelId = listing.searchId;

                    // Options grid with two columns; a failure here is swallowed so that the
                    // remaining rows still get filled.
                    try {
                        optionsRecycler = (RecyclerView) rootView.findViewById(R.id.rvHomeListOptions);
                        optionsRecycler.setHasFixedSize(true);
                        optionsAdapter = new ExtraOptionAdapter2(context, options);
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                        optionsRecycler.setLayoutManager(mLayoutManager);
                        optionsRecycler.setAdapter(optionsAdapter);
                    } catch (Exception ignored) {
                    }

                    imagePager = (ViewPager) rootView.findViewById(R.id.rvHomeListImage);
                    // SliderImageListener is handed to the adapter so that selecting a slide opens
                    // the zoomed image on the activity.
                    imageAdapter = new HotelImagePagerAdapter(context, imageUrls, new SliderImageListener(this));
                    imagePager.setAdapter(imageAdapter);

                    // Only type 1 sets the activity title, and inside this branch the title is
                    // always the hotel label, a space and the detail's name.
                    if (hotelItem.hotelType == 1) {
                        ((HomeListDetailActivity) context).setTitleText(hotelItem.hotelType == 1 ? context.getString(R.string.hotel) + " " + hotel.hotelName : context.getString(R.string.Hotelnfo));
                    }

                    // Only a non-null empty list hides the label; a null list leaves it visible.
                    if (options != null) {
                        if (options.size() == 0) {
                            possibilitiesText.setVisibility(View.GONE);
                        }
                    }

                    // A null or empty description hides its text, its label and its row together.
                    if (hotel.hotelDescription != null && !hotel.hotelDescription.isEmpty()) {
                        descriptionText.setText(hotel.hotelDescription + "");
                    } else {
                        descriptionText.setVisibility(View.GONE);
                        descriptionLabelText.setVisibility(View.GONE);
                        descriptionLayout.setVisibility(View.GONE);
                    }

                    // Type 1, as given by the list item, gets a reserve button while it has rooms;
                    // a null or empty room list greys the button out and disables it. Every other
                    // type gets a call button.
                    if (hotelItem.hotelType == 1) {
                        if (hotel.rooms != null) {
                            if (hotel.rooms.size() > 0) {
                                callButton.setText(context.getString(R.string.reserve));
                            } else {
                                callButton.setText(context.getString(R.string.nomptroom));
                                callButton.setBackgroundResource(R.drawable.round_button_gray);
                                callButton.setEnabled(false);
                            }
                        } else {
                            callButton.setText(context.getString(R.string.nomptroom));
                            callButton.setBackgroundResource(R.drawable.round_button_gray);
                            callButton.setEnabled(false);
                        }

                    } else {
                        callButton.setText(context.getString(R.string.call));
                    }

                    // With no prices at all, the else branch hides all four price rows.
                    if (hotel.prices != null) {
                        if (hotel.prices.totalPrice != null) {
                            // The night count sits right against the night label; for example, 3
                            // nights and "1500000" give pricefor + " 3" + night +
                            // formatPrice(1500000.0). A non-numeric totalPrice throws to the outer
                            // catch and stops the rest of the fill.
                            totalPriceText.setText(context.getString(R.string.pricefor) + " " + hotel.numberOfNights + context.getString(R.string.night) + PriceFormatter.formatPrice(Double.parseDouble(hotel.prices.totalPrice)));
                        } else {
                            totalPriceText.setVisibility(View.GONE);
                            totalPriceLayout.setVisibility(View.GONE);
                        }
                        if (hotel.prices.totalPeakPrice != null) {
                            // As with the total, a non-numeric peak price ends the whole fill
                            // through the outer catch.
                            peakPriceText.setText(context.getString(R.string.peakprice2) + " " + PriceFormatter.formatPrice(Double.parseDouble(hotel.prices.totalPeakPrice)));
                        } else {
                            peakPriceText.setVisibility(View.GONE);
                            peakPriceLayout.setVisibility(View.GONE);
                        }

                        // Only the extra-person count decides the rows. A null or non-numeric price
                        // beside it hides just the price row.
                        if (hotel.hotelExtraPersonsValue != null) {
                            extraPersonText.setText(context.getString(R.string.numofextraperson) + " " + hotel.hotelExtraPersonsValue);
                            try {
                                extraPersonPriceText.setText(context.getString(R.string.extendpersonprice2) + " " + PriceFormatter.formatPrice(Double.parseDouble(hotel.prices.totalExtraPersonPrice)));
                            } catch (NullPointerException | NumberFormatException e) {
                                extraPersonPriceText.setVisibility(View.GONE);
                                extraPersonPriceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            extraPersonText.setVisibility(View.GONE);
                            extraPersonPriceText.setVisibility(View.GONE);
                            extraPersonLayout.setVisibility(View.GONE);
                            extraPersonPriceLayout.setVisibility(View.GONE);
                        }
                    } else {
                        peakPriceText.setVisibility(View.GONE);
                        extraPersonText.setVisibility(View.GONE);
                        totalPriceText.setVisibility(View.GONE);
                        extraPersonPriceText.setVisibility(View.GONE);
                        peakPriceLayout.setVisibility(View.GONE);
                        totalPriceLayout.setVisibility(View.GONE);
                        extraPersonLayout.setVisibility(View.GONE);
                        extraPersonPriceLayout.setVisibility(View.GONE);
                    }

                    // A null owner name hides both the text and its row.
                    if (hotel.userNameFamily != null) {
                        ownerNameText.setText(getString(R.string.owner) + " : " + hotel.userNameFamily);
                    } else {
                        ownerNameText.setVisibility(View.GONE);
                        ownerLayout.setVisibility(View.GONE);
                    }

                    // the number is kept for the call dialog, it is never shown
                    if (hotel.userMobile != null) {
                        userMobileText.setVisibility(View.GONE);
                        mobile = hotel.userMobile;
                    } else {
                        userMobileText.setVisibility(View.GONE);
                    }

                    // Main options come from the list item, not the detail; a failure while
                    // setting up the grid is ignored, and only a null list hides the recycler.
                    if (hotelItem.hotelOptionsMain != null) {
                        try {
                            mainOptionsRecycler.setHasFixedSize(true);
                            mainOptionsAdapter = new ExtraOptionMainAdapter(context, hotelItem.hotelOptionsMain);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                            mainOptionsRecycler.setLayoutManager(mLayoutManager);
                            mainOptionsRecycler.setAdapter(mainOptionsAdapter);
                        } catch (Exception ignored) {
                        }
                    } else {
                        mainOptionsRecycler.setVisibility(View.GONE);
                    }

                    if (hotel.hotelLicense != null) {
                        // Only the exact string "1" shows the licence row; any other value hides
                        // it.
                        if (hotel.hotelLicense.equals("1")) {
                            permitionLayout.setVisibility(View.VISIBLE);
                            permitionText.setText(context.getString(R.string.haspermition));
                        } else {
                            permitionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        permitionLayout.setVisibility(View.GONE);
                    }

                    // Meters and rooms show the raw value, while the floor row puts the
                    // roomInFloors and space2 labels in front.
                    if (hotelItem.hotelMetersValue != null) {
                        meterText.setText(hotelItem.hotelMetersValue);
                    } else {
                        meterText.setVisibility(View.GONE);
                        meterLayout.setVisibility(View.GONE);
                    }

                    if (hotelItem.hotelInFloorValue != null) {
                        floorText.setText(context.getString(R.string.roomInFloors) + context.getString(R.string.space2) + hotelItem.hotelInFloorValue);
                    } else {
                        floorText.setVisibility(View.GONE);
                        floorLayout.setVisibility(View.GONE);
                    }

                    if (hotelItem.hotelRoomsValue != null) {
                        roomsText.setText(hotelItem.hotelRoomsValue);
                    } else {
                        roomsText.setVisibility(View.GONE);
                        roomsLayout.setVisibility(View.GONE);
                    }

                    // hotelBeds equal to 1 shows the no-beds text whatever hotelBedsValue holds;
                    // otherwise the value is shown, or the row is hidden when it is null.
                    if (hotelItem.hotelBeds == 1) {
                        bedsText.setText(context.getString(R.string.nobeds));
                    } else {
                        if (hotelItem.hotelBedsValue == null) {
                            bedsText.setVisibility(View.GONE);
                            bedsLayout.setVisibility(View.GONE);
                        } else {
                            bedsText.setText(hotelItem.hotelBedsValue);
                        }
                    }

                    String hotelName = "";
                    // For type 1 the name view is hidden, so the "hotel " prefix built here is
                    // never seen.
                    if (hotelItem.hotelType == 1) {
                        hotelName = context.getString(R.string.hotel) + " ";
                        hotelNameText.setVisibility(View.GONE);
                    } else {
                        // prefix the name with the title of its home type from the stored config
                        PrefsStore prefsStore = new PrefsStore(context);
                        ArrayList<KeyValue2> cities = prefsStore.getInitialConfig().result.hotel.hotelType;

                        // Scans every entry, and the last one whose id cast to int equals
                        // hotelType sets the prefix and shows the view; for example, type 2 with
                        // an entry {id 2, value V} gives "V " + hotelNameFa. With no match the
                        // prefix stays empty and the view keeps its layout visibility.
                        for (int i = 0; i < cities.size(); i++) {
                            if (hotelItem.hotelType == (int) cities.get(i).id) {
                                hotelNameText.setVisibility(View.VISIBLE);
                                hotelName = cities.get(i).value;
                            }
                        }
                    }
                    // The space is added even when the prefix is empty, so an unmatched type shows
                    // the name after a leading space.
                    hotelNameText.setText(hotelName + " " + hotelItem.hotelNameFa);

                    // String concatenation turns a null address into the text "null" instead of
                    // throwing.
                    addressText.setText(hotelItem.hotelAddress + "");

                    // A null capacity hides its text and its row.
                    if (hotel.hotelPersonsValue != null) {
                        capacityText.setText(context.getString(R.string.capacity) + " " + hotel.hotelPersonsValue);
                    } else {
                        capacityText.setVisibility(View.GONE);
                        capacityLayout.setVisibility(View.GONE);
                    }

                    // Loading is asynchronous: ImageLoadTarget fills hotelImage and only then
                    // makes it clickable.
                    if (hotel.userImage != null) {
                        Glide.with(context).asBitmap().load(hotel.userImageAbsolute).into(new ImageLoadTarget(this));
                    }
                }
            }

        } catch (Exception e) {
            // the anonymous class reports the name of this method
            new ErrorReporter(context, getClass().getName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "hotelid");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsStore store;
        String msg;
        // Runs on every resume while the stored call-status flag is set; msg is the stored
        // call-status id, and both button listeners receive it.
        if ((new PrefsStore(getContext())).isCallStatus()) {
            store = new PrefsStore(getContext());
            msg = store.getCallStatusId();
            HomeListDetailActivity activity = (HomeListDetailActivity) getContext();
            // the call status dialog lives on the activity and is built only once
            if (activity.callStatusDialog == null) {
                activity.callStatusDialog = new Dialog(activity.context);
                activity.callStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.callStatusDialog.setContentView(R.layout.dialog_hotel_call_status);
                // Not cancelable, so back presses and taps outside the dialog don't close it.
                activity.callStatusDialog.setCancelable(false);
                activity.callStatusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The views are looked up again and both listeners replaced on every resume, and the
            // pair shares one new empty params map.
            Button cancelButton = (Button) activity.callStatusDialog.findViewById(R.id.btCallCancell);
            Button okButton = (Button) activity.callStatusDialog.findViewById(R.id.btCallOk);
            RatingBar ratingBar = (RatingBar) activity.callStatusDialog.findViewById(R.id.rbHotelRating);
            EditText messageText = (EditText) activity.callStatusDialog.findViewById(R.id.etMsg);
            HashMap params = new HashMap<>();
            okButton.setOnClickListener(new CallRateOkListener(activity, params, ratingBar, msg, messageText));
            cancelButton.setOnClickListener(new CallRateCancelListener(activity, params, ratingBar, msg, messageText));
            activity.callStatusDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // onCreateView registers only the call, previous and next views with this listener.
        switch (view.getId()) {
            case R.id.bt_Close:
                getActivity().finish();
                break;
            case R.id.btCall:
                // hotel is null when the listing had no detail, and the tap then does nothing.
                if (hotel == null) {
                    break;
                }
                // A detail hotelType equal to the string "1" opens the rooms screen in
                // R.id.llFragment and hands it the listing through its static searchInfo; any
                // other value shows CallFragment with the saved mobile and the hotel id.
                if ("1".equals(hotel.hotelType)) {
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    HotelRoomsFragment fragment = new HotelRoomsFragment();
                    HotelRoomsFragment.searchInfo = listing;
                    FragmentUtil.replaceFragmentById(fragmentManager, fragment, R.id.llFragment);
                } else {
                    CallFragment newFragmant = CallFragment.newInstance(mobile, hotel.hotelId);
                    newFragmant.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                }
                break;
            case R.id.ivPreviousbt:
                // `imageIndex` is first taken from the pager's current page. Previous stops at 0.
                imageIndex = imagePager.getCurrentItem();
                if (imageIndex > 0) {
                    imageIndex--;
                    imagePager.setCurrentItem(imageIndex);
                }
                break;
            case R.id.ivNextbt:
                // Next stops once `imageIndex` reaches `imageAdapter.getCount()` - 1. Example: if `getCount()`
                // returns 3, the index stops at 2.
                imageIndex = imagePager.getCurrentItem();
                if (imageIndex < imageAdapter.getCount() - 1) {
                    imageIndex++;
                    imagePager.setCurrentItem(imageIndex);
                }
                break;
        }
    }

}
