/*
 * Shows one place's name, address, description, main picture and optional image strip, taken from
 * the Position passed in the intent. loadIntentData reads the extras, then initViews finds the
 * views and bindData fills them. This chain runs from onCreate and again on each resume once no
 * proxy is detected, so the screen is rebound every time it returns. The map button forwards the
 * place, the list, the filter and the location id to MapPlaceItemActivity.
 */
package hami.rentalhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.ImageAdapter;
import hami.rentalhome.model.Position;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class LocationPositionDetailActivity extends DrawerActivity implements View.OnClickListener {
    private LinearLayout detailLayout;
    private LinearLayout mapButtonLayout;
    Context context12;
    private TextView listShowView;
    private TextView descriptionView;
    private TextView addressView;
    private TextView nameView;
    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    private ImageView imageView;

    /**
     * Required: bindData reads its fields with no null check, so the intent must carry
     * locationPositionItem.
     */
    private Position positionItem;
    private long positionId;
    /**
     * Kept only to be forwarded to the map screen, together with filter.
     */
    private ArrayList<Position> positionItems;
    private SearchParams2 filter;


    /**
     * Missing extras leave the fields as they were, which is null on the first run, but initViews
     * still runs.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                positionItems=bundle.getParcelableArrayList("locationPositionItems");
                positionItem=bundle.getParcelable("locationPositionItem");
                filter=bundle.getParcelable(SearchParams2.class.getName());
            }
        }

        initViews();
    }





    private void initViews () {

        detailLayout = (LinearLayout) findViewById(R.id.llDetailList);
        FontUtil.applyFont(this, detailLayout, "iran_sans_normal.ttf");

        AppController.setCurrentActivity(this);
        backButton=(ImageView)findViewById(R.id.ivBack);
        mapButtonLayout=(LinearLayout) findViewById(R.id.llShowOnMap);


        imageView =(ImageView)findViewById(R.id.ivImageLocation);

        nameView =(TextView)findViewById(R.id.tvLocationPositionName);
        listShowView =(TextView)findViewById(R.id.tvListShow);

        addressView=(TextView)findViewById(R.id.tvAdressPlaces);
        descriptionView=(TextView)findViewById(R.id.tvLocationPositionDescription);

        imageList=(RecyclerView) findViewById(R.id.rvImage);


        bindData();
    }

    private void bindData() {
        nameView.setText(positionItem.title);
        addressView.setText(positionItem.address);
        descriptionView.setText(positionItem.description);

        backButton.setOnClickListener(this);
        mapButtonLayout.setOnClickListener(this);

        try {
            // A null image string or a load error is swallowed, leaving the ImageView unchanged.
            Picasso.get().load(positionItem.image.trim())
                    .into(imageView, null);
        } catch (Exception e) {

        }


        // The strip is shown whenever imageUrls is non-null. An empty list still shows it, with
        // nothing in it.
        if (positionItem.imageUrls!=null){
            imageList.setVisibility(View.VISIBLE);
            setupImageList();
        }
        else{
            imageList.setVisibility(View.GONE);
        }

    }

    private void setupImageList() {
        imageList.setHasFixedSize(true);

        imageAdapter =new ImageAdapter(this,positionItem.imageUrls);
        // The last argument reverses the layout, so the first image is placed at the end side of
        // the strip.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        imageList.setAdapter(imageAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Opens a new LocationPositionActivity without extras instead of finishing, so
                // that screen loads with location id 0 and a default filter.
                Intent intent=new Intent(this, LocationPositionActivity.class);
                startActivity(intent);
                break;
            case R.id.llShowOnMap:
                // Any exception while building or starting the intent is swallowed, and the tap
                // then does nothing.
                try {
                positionId = positionItem.positionId;
                intent = new Intent(this, MapPlaceItemActivity.class);

                intent.putExtra("positionId", positionItem.positionId);
                intent.putExtra("locationPositionItems", positionItems);
                intent.putExtra("locationPositionItem", positionItem);
                intent.putExtra(SearchParams2.class.getName(), filter);
                // Copied from this screen's own intent, defaulting to 0 when it is absent.
                intent.putExtra("locationId", getIntent().getLongExtra("locationId", 0));
                startActivity(intent);

            } catch (Exception e) {

            }
                break;


        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_position_detail2);
        context12 = this;

        loadIntentData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Each resume rebuilds everything, including a new ImageAdapter, after the proxy check
        // passes.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        loadIntentData();
                    } else
                        Toast.makeText(context12, "" + context12.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            loadIntentData();
        }
    }


    private ImageView backButton;

}
