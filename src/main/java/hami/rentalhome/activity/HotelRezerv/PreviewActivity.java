/*
 * Search-result preview. onCreate takes the hotel list, search parameters and SMS id from the
 * intent extras, shows the check-in and check-out dates and the number of hotels found, and wires
 * the list, map and back buttons. The list and map buttons each open their own screen and hand it
 * the same three extras under the same keys, so the next screen can read them the way this one
 * did.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    TextView dateFromText, dateToText, desc1Text, desc2Text, desc3Text, numberListText;
    Button mapButton, listButton;
    /**
     * Hotels from the 'hotelLoad' extra; onCreate shows its size, and the list and map buttons
     * pass it on unchanged.
     */
    ArrayList<HotelSummary> hotels;
    ProgressDialog progressDialog;
    String smsId;
    private SearchParams2 searchParams;
    private ImageView backImage;
    private LinearLayout previewLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // List and map only choose the target class and then fall through to the shared extras
        // after the switch; back and unknown ids return early.
        switch (view.getId()) {
            case R.id.btnListShow: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                if (PreviewActivity.this.hotels == null) {
                    PreviewActivity.this.progressDialog.dismiss();
                    return;
                }
                intent = new Intent(this, ShowListActivity.class);
                break;
            }
            case R.id.btnMapShow: {
                // A null hotel list keeps the map screen from opening.
                if (PreviewActivity.this.hotels == null) {
                    return;
                }
                intent = new Intent(this, ShowHotelMarkerActivity.class);
                break;
            }
            case R.id.ivBack: {
                onBackPressed();
                return;
            }
            default:
                return;
        }
        // The keys mirror the ones read in onCreate; for example, a list of 12 hotels travels as
        // 'hotelLoad' next to the SearchParams2 object, which is keyed by its class name.
        intent.putExtra("hotelLoad", this.hotels);
        intent.putExtra(SearchParams2.class.getName(), this.searchParams);
        intent.putExtra("sendSmsId", this.smsId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview);
        // searchParams and hotels are dereferenced below without checks, so the launching intent
        // must carry both extras.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.hotels = extras.getParcelableArrayList("hotelLoad");
                this.searchParams = extras.getParcelable(SearchParams2.class.getName());
                this.smsId = extras.getString("sendSmsId");
            }
        }
        this.previewLayout = (LinearLayout) findViewById(R.id.llPreview);
        FontUtil.applyFont(this, this.previewLayout, "iran_sans_normal.ttf");
        this.backImage = (ImageView) findViewById(R.id.ivBack);
        this.dateFromText = (TextView) findViewById(R.id.tvDate1);
        this.dateToText = (TextView) findViewById(R.id.tvDate2);
        this.desc1Text = (TextView) findViewById(R.id.tvDesc1);
        this.desc2Text = (TextView) findViewById(R.id.tvDesc2);
        this.desc3Text = (TextView) findViewById(R.id.tvDesc3);
        this.numberListText = (TextView) findViewById(R.id.tvNumberList);
        this.mapButton = (Button) findViewById(R.id.btnMapShow);
        this.listButton = (Button) findViewById(R.id.btnListShow);
        this.dateFromText.setText(this.searchParams.dateStartShamsi);
        this.dateToText.setText(this.searchParams.dateEndShamsi);
        // The count label is the list size as text; for example, 12 hotels shows '12'.
        this.numberListText.setText(String.valueOf(this.hotels.size()));
        this.mapButton.setOnClickListener(this);
        this.listButton.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
    }
}
