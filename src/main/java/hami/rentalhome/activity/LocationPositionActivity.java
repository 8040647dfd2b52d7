/*
 * Shows the places of one location as a list fetched from the server. On each resume, once no
 * proxy is detected, loadData reads the position list, filter and location id from the intent
 * extras, finds the views and requests page 1 of up to 20 items. The request's PositionCallback
 * fills positionItems, builds the adapter and attaches the click listeners. The back button opens
 * MapPlacesActivity, and the map button passes the filter and the current items to RadiusActivity.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.LocationPositionAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.model.Position;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class LocationPositionActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * Package-private so that PositionCallback, in the same package, can assign the adapter, the
     * list and the items.
     */
    LocationPositionAdapter adapter;
    private LinearLayout itemsLayout;
    RecyclerView recyclerView;

    /**
     * First filled from the intent extra, then replaced by the server's list on success.
     */
    ArrayList<Position> positionItems;
    private long locationId;
    ProgressDialog progressDialog;

    private int page=1;
    TextView showMapButton;





    /**
     * filter starts as a new SearchParams2 but is replaced by the extra whenever extras exist, and
     * that extra is null if its key is missing. Without extras, locationId stays 0.
     */
    private void loadData(){
        filter=new SearchParams2();
        Intent intent=getIntent();
        if (intent!=null){
            Bundle bundle=intent.getExtras();
            if (bundle!=null){
                positionItems=bundle.getParcelableArrayList("locationPositionItems");
                filter=bundle.getParcelable(SearchParams2.class.getName());
                locationId=bundle.getLong("locationId");

            }
        }



        itemsLayout = (LinearLayout) findViewById(R.id.locationPositionItems);
        FontUtil.applyFont(this, itemsLayout, "iran_sans_normal.ttf");

        AppController.setCurrentActivity(this);
        // Listeners for these buttons are attached only in PositionCallback, so taps do nothing
        // until the request returns.
        backButton=(ImageView)findViewById(R.id.ivBack);
        showMapButton=(TextView)findViewById(R.id.tvListShowMap);

        recyclerView = (RecyclerView) findViewById(R.id.rvlocationPositionItems);


        // Runs on every resume, so returning to this screen repeats the request and rebuilds the
        // list.
        new ApiClient(this).getPositionList(locationId, page,pageSize,filter,new PositionCallback(this));

    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MapPlacesActivity as a new screen rather than finishing this one.
            case R.id.ivBack:
                Intent intent=new Intent(LocationPositionActivity.this,MapPlacesActivity.class);
                startActivity(intent);
                break;
            case R.id.tvListShowMap:
                // Reuses the intent variable from the first case. The extras carry the current
                // filter and the list being shown.
                intent=new Intent(this, RadiusActivity.class);
                intent.putExtra(SearchParams2.class.getName(),filter);
                intent.putExtra("locationPositionItems",positionItems);

                startActivity(intent);
                break;


        }
    }

    Context context11;
    SearchParams2 filter;
    private int pageSize=20;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_position);
        context11 = this;
    }
    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // loadData runs only when no proxy is detected, either straight away or after a retry
        // finds the proxy gone.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        loadData();
                    } else
                        Toast.makeText(context11, "" + context11.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            loadData();
        }

    }

    ImageView backButton;

}
