/*
 * Shows the tours of a shared TouristResponse as markers on a Google map, with one marker for the
 * user's searched place and one per tour, each tour using its type's icon. After the map is ready,
 * renderTours downloads the tour-type icons one at a time with Glide and only then draws the
 * markers and centres the camera on the first tour. Tapping a tour marker fills a detail panel.
 * From there the provider's picture can be opened full width in a zoom dialog, and the detail
 * button asks the hosting ShowTourListActivity to load that tour. The fragment relies on being
 * attached to a ShowTourListActivity and on newInstance having set the static tourData first.
 */
package hami.rentalhome.tourlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.model.TourType;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class TourMapFragment extends Fragment implements ShowTourListActivity.TourFragmentHost
{
    /**
     * The tour types whose icons are loaded; bitmaps holds one entry per element, at the same
     * index.
     */
    ArrayList<TourType> tourImages;

    MapView mapView;
    TextView tvTourName,tvDateStart,tvDuration,tvProviderName;
    LatLng tourLatLng,placeLatLng;
    CircularImageView civProfile;
    Button btnDetail;
    ArrayList<Tourist> tours;
    ImageView ivTourType;
    ArrayList<Bitmap> bitmaps;
    public LinearLayout llDetail;
    /**
     * Index of the next icon to load in tourImages; when it reaches the list size, loading is
     * finished.
     */
    int imageIndex=0;
    public Context context;
    private Bundle savedState;
    /**
     * Keeps the response in the static tourData, so every instance shows the most recently passed
     * response.
     */
    public static TourMapFragment newInstance(TouristResponse dates)
    {
        TourMapFragment fragmentFirst=new TourMapFragment();
        tourData=dates;
        return fragmentFirst;
    }
    static TouristResponse tourData;
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view=layoutinflater.inflate(R.layout.fragment_show_tour_list_map, viewgroup, false);
        // Kept only to hand on to mapView.onCreate.
        savedState = bundle;
        // context was set in onAttach, which runs before onCreateView.
        FontUtil.applyFont(this.context, view, "iran_sans_normal.ttf");
        tours = new ArrayList<Tourist>();
        tvTourName = (TextView)view.findViewById(R.id.tvTourName1);
        tvDateStart = (TextView)view.findViewById(R.id.tvDateStart);
        tvDuration = (TextView)view.findViewById(R.id.tvDuration);
        tvProviderName = (TextView)view.findViewById(R.id.tvTourProviderName);
        btnDetail=(Button)view.findViewById(R.id.btDetile);
        civProfile=(CircularImageView)view.findViewById(R.id.civProfile);
        ivTourType = (ImageView)view.findViewById(R.id.civTourType);
        llDetail = (LinearLayout)view.findViewById(R.id.llDetile);
        mapView = (MapView)view.findViewById(R.id.mapView);
        // MapView has to receive onCreate before it can deliver a map.
        mapView.onCreate(savedState);
        // renderTours reads tourImages, bitmaps and imageIndex, which are assigned at the end of
        // this method.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap googleMap)
            {
                map = googleMap;
                renderTours();
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker param1c)
                    {
                        // 0 is View.VISIBLE, so the panel appears on the first marker tap and
                        // stays shown.
                        llDetail.setVisibility(0);
                        // Marker ids look like "m0", "m1", ...; "m0" is the user's place marker
                        int j = Integer.valueOf(param1c.getId().replace("m", "")).intValue();
                        // The place marker is skipped; returning false still lets the map apply
                        // its usual marker-click handling.
                        if ( j <= 0  )
                            return false;
                        // Tours get markers after the place marker, so the tour at index 2 gets
                        // marker "m3", giving j = 3 and tours.get(2).
                        final Tourist tour = tours.get(j - 1);
                        tvTourName.setText(context.getString(R.string.tour) +context.getString(R.string.space2) + tour.tourTypeValue + context.getString(R.string.space2) + tour.nameFa);
                        // tourType is the type's id; a type that is not in the list shows no icon.
                        ivTourType.setImageBitmap(typeIcon(tour.tourType));
                        tvDateStart.setText(tour.dateStartShamsi + "");
                        tvDuration.setText(tour.durationOfTypeValue + "");
                        tvProviderName.setText(tour.userNameFamily + "");
                        if(tour.userImageAbsolute != null) {
                            Picasso.get().load(tour.userImageAbsolute).into(civProfile, null);
                            civProfile.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    // Reads the picture Picasso put into the view, so it works
                                    // only after the image has loaded.
                                    Bitmap b = ((BitmapDrawable) ((CircularImageView) view).getDrawable()).getBitmap();
                                    if (b != null) {
                                        ShowTourListActivity _this = (ShowTourListActivity)context;
                                        Point size = new Point();
                                        WindowManager wm = _this.getWindowManager();
                                        int width;
                                        int height;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            wm.getDefaultDisplay().getSize(size);
                                            width = size.x;
                                            height = size.y;
                                        } else {
                                            Display display = wm.getDefaultDisplay();
                                            width = display.getWidth();
                                            height = display.getHeight();
                                        }
                                        // The height keeps the aspect ratio, so a 400 x 300
                                        // picture on a 1080 pixel wide screen becomes 1080 x 810.
                                        if (width > 0) {
                                            // Scale the picture to the screen width, keeping its aspect ratio
                                            b = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray( ShowTourListActivity.bitmapToBytes(b), 0, ShowTourListActivity.bitmapToBytes(b).length),
                                                    width , (int)(b.getHeight() * ((float)width/b.getWidth())), false);
                                        }
                                        // The dialog is built once and kept on the activity, so
                                        // later taps only swap the image and show it again.
                                        if(_this.customDialog == null) {
                                            _this.customDialog = new Dialog(_this.context);
                                            // Feature 1 is Window.FEATURE_NO_TITLE, and the
                                            // transparent background leaves only the zoomable
                                            // image visible.
                                            _this.customDialog.requestWindowFeature(1);
                                            _this.customDialog.setContentView(R.layout.dialog_image_zoom);
                                            Window window = _this.customDialog.getWindow();
                                            window.setBackgroundDrawable(new ColorDrawable(0));
                                        }
                                        ((SubsamplingScaleImageView)_this.customDialog.findViewById(R.id.imageView)).setImage(ImageSource.bitmap(b));
                                        _this.customDialog.show();
                                    }
                                }
                            });
                        } else {
                            // Clears the previous tour's picture and click handler so they do not
                            // stay with a tour that has no image.
                            civProfile.setImageDrawable(null);
                            civProfile.setOnClickListener(null);
                        }
                        // The tag and the captured tour are the same object, so id, apiType and
                        // cityName all come from the tapped tour.
                        btnDetail.setTag(tour);
                        btnDetail.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                Tourist tag = (Tourist)view.getTag();
                                // The shared searchInfo is reused to carry the tour id and code
                                // into the detail request, and these values stay in it afterwards.
                                // A non-numeric apiType makes Integer.valueOf throw here.
                                tourData.searchInfo.pageIndex = tag.id;
                                tourData.searchInfo.pageSize = Integer.valueOf(tag.apiType);
                                tourData.searchInfo.cityName = tour.cityName;
                                ((ShowTourListActivity)context).loadTourDetail(tourData.searchInfo);
                            }
                        });
                        // False keeps the map's default handling of the tap.
                        return false;
                    }
                });
            }
        });
        // Resets the icon loading so renderTours starts from the first tour type.
        this.tourImages = tourData.touristConstant.tourTypes;
        this.bitmaps = new ArrayList<Bitmap>();
        this.imageIndex = 0;
        return view;
    }
    // Loads the tour type icons one by one, then puts the markers on the map
    void renderTours()
    {
        if(this.tourImages  != null )
        {
            if( this.imageIndex < this.tourImages.size())
                Glide.with(context).asBitmap().load(tourImages.get(this.imageIndex).imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public final void onResourceReady(final Bitmap obj, Transition<? super Bitmap> transition){

                    bitmaps.add(obj);
                    ++imageIndex;
                    renderTours();
                }
                    @Override
                    public final void onLoadFailed(Drawable errorDrawable){
                    // A failed load still adds a null entry, so bitmaps stays aligned with
                    // tourImages and the loop moves on.
                    bitmaps.add(null);
                    ++imageIndex;
                    renderTours();
                } } );
            else
            {
                // The activity's progress dialog is closed only once every icon has succeeded or
                // failed.
                ShowTourListActivity _this = (ShowTourListActivity)(context);
                if (_this.progressDialog != null)
                    _this.progressDialog.dismiss();
                // Clears old markers before drawing the current tourData.
                map.clear();
                if(tourData != null)
                {
                    this.tours.addAll(tourData.tourists);
                    // The place marker is added first so it takes id "m0", which the marker click
                    // handler relies on.
                    this.placeLatLng = new LatLng(tourData.searchInfo.latitudeUser, tourData.searchInfo.longitudeUser);
                    com.google.android.gms.maps.model.MarkerOptions mo = new com.google.android.gms.maps.model.MarkerOptions();
                    mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( R.mipmap.selected_place));
                    mo.title("");
                    map.addMarker(mo.position(placeLatLng));
                    for(int i=0; i< this.tours.size();i ++)
                    {
                        Tourist item = this.tours.get(i);
                        com.google.android.gms.maps.model.MarkerOptions mo2 = new com.google.android.gms.maps.model.MarkerOptions();
                        mo2.title(item.nameFa);
                        mo2 = mo2.position(new LatLng(item.latitude, item.longitude));
                        // Later tours are drawn above earlier ones where markers overlap.
                        mo2.zIndex(i + 1);
                        // An item whose tourType is not in the list gets the default marker.
                        Bitmap icon = typeIcon(item.tourType);
                        if (icon != null)
                            mo2.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
                        map.addMarker(mo2);
                    }
                    // Centres on the first tour at zoom 12; with no tours the camera is left where
                    // it was.
                    if(this.tours.size() > 0)
                    {
                        this.tourLatLng = new LatLng(this.tours.get(0).latitude, this.tours.get(0).longitude);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(tourLatLng, 12.0f));
                    }
                }
            }
        }
    }
    // The icon of the tour type with this id (icons are appended in tourImages order), or null for
    // a type that is not in the list
    Bitmap typeIcon(String tourType)
    {
        // Matches by the type id as text: with type ids 3 and 5, tourType "5" returns
        // bitmaps.get(1), which is null if that icon failed to load.
        for (int i = 0; i < this.tourImages.size(); i++)
            if (String.valueOf(this.tourImages.get(i).id).equals(tourType))
                return this.bitmaps.get(i);
        return null;
    }
    /**
     * Set in onMapReady; renderTours runs only after that.
     */
    GoogleMap map;
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }


    /**
     * The MapView only follows the screen's lifecycle through the calls forwarded here.
     */
    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();
    }
    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
