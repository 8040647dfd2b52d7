/*
 * Final payment screen for a hotel booking. onCreate unpacks the ticket result, payment info, room
 * and extra-bed count that RoomBookingActivity passes in. It then binds the views and registers
 * the activity as click listener for back, cancel and pay. Tapping pay builds a bank payment URL
 * from the ticket id and opens it in a Custom Tab, pinned to the package CustomTabsResolver finds
 * when there is one. The embedded WebView only has its lifecycle handled here: it is resumed in
 * onResume and destroyed in onDestroy.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.model.RoomBooking;
import hami.rentalhome.model.PaymentInfo;
import hami.rentalhome.model.ViewParamsResult;
import hami.rentalhome.util.HashUtil;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.customtabs.CustomTabsResolver;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView warningText;
    private AppCompatButton getTicketButton;
    private RoomBooking room;

    private Boolean paymentStarted = false;
    private Boolean isReady = false;

    /**
     * Ticket-insert result from the 'baseTicketHotelInsert' extra; its viewparams.ticketId becomes
     * the order id in the payment URL.
     */
    private ViewParamsResult ticketInsert;
    private PaymentInfo viewParams;

    private ImageView backImage;
    private LinearLayout paymentLayout, buttonLayout, extraBedLayout;
    private WebView webView;

    private TextView cancelButton, paymentText, priceText, roomBedPriceText, roomPriceText, roomNameText, urlText, titleText;
    private String bedExtra;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                onBackPressed();
                return;
            }
            case R.id.tvCancle: {
                onBackPressed();
                return;
            }
            case R.id.tvPayment: {
                this.paymentStarted = true;
                // Whatever the 'viewparams' extra supplied is replaced by the copy nested in the
                // ticket result, so the URL is built from the ticket's own payment info.
                this.viewParams = this.ticketInsert.viewparams;
                String orderIdPayment = this.viewParams.ticketId;
                String verifyCodeMd5Prefix = HashUtil.md5Prefix(orderIdPayment);
                // For example, ticket id 123 gives serverUrl + hotel/paymentHotelBank/saman/123/ +
                // HashUtil.md5Prefix("123") + a trailing slash, so the id and its hash-derived
                // code travel as path segments.
                String url = ApiClient.serverUrl() + "hotel/paymentHotelBank/saman/" + orderIdPayment + "/" + verifyCodeMd5Prefix + "/";
                CustomTabsResolver customTabs = new CustomTabsResolver(this);
                try {
                    CustomTabsIntent.Builder now = new CustomTabsIntent.Builder();
                    CustomTabsIntent build = now.build();
                    int foo = ContextCompat.getColor(customTabs.context, R.color.colorPrimaryDark);
                    // The built intent shares the builder's intent, so the color still applies
                    now.setToolbarColor(foo);
                    // findPackage picks the package to open the URL; a null or empty result leaves
                    // the intent unpinned, so Android chooses the handler.
                    String bar = new CustomTabsResolver(customTabs.context).findPackage(url);
                    if (bar != null) {
                        if (bar.length() > 0) {
                            build.intent.setPackage(bar);
                        }
                    }
                    Context context = customTabs.context;
                    Uri data = Uri.parse(url);
                    build.intent.setData(data);
                    // Starts the view intent with the Custom Tabs start-animation bundle; any
                    // exception while building or launching goes to the catch, which shows a long
                    // toast instead.
                    ContextCompat.startActivity(context, build.intent, build.startAnimationBundle);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.finalfactorvalidation, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment);
        // A null intent or bundle leaves all four fields null; ticketInsert must be present before
        // pay is tapped, because the pay branch reads it directly.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.ticketInsert = extras.getParcelable("baseTicketHotelInsert");
                this.viewParams = extras.getParcelable("viewparams");
                this.room = extras.getParcelable("room");
                this.bedExtra = extras.getString("bedExtra");
            }
        }
        Uri uri;
        try {
            uri = getIntent().getData();
            uri.getSchemeSpecificPart();
            uri.getEncodedQuery();
        } catch (Exception ignored) {
        }
        this.paymentLayout = (LinearLayout) findViewById(R.id.llPayment);
        FontUtil.applyFont(this, this.paymentLayout, "iran_sans_normal.ttf");
        this.roomPriceText = (TextView) findViewById(R.id.tvRoomPrice);
        this.roomNameText = (TextView) findViewById(R.id.tvRoomName);
        this.paymentText = (TextView) findViewById(R.id.tvPayment);
        this.roomBedPriceText = (TextView) findViewById(R.id.tvRoomBedPrice);
        this.priceText = (TextView) findViewById(R.id.tvPrice);
        this.cancelButton = (TextView) findViewById(R.id.tvCancle);
        this.urlText = (TextView) findViewById(R.id.tvUrl);
        this.backImage = (ImageView) findViewById(R.id.ivBack);
        this.webView = (WebView) findViewById(R.id.WebView);
        this.extraBedLayout = (LinearLayout) findViewById(R.id.llExtraBed);
        this.titleText = (TextView) findViewById(R.id.tvTitleFinalTicket);
        this.warningText = (TextView) findViewById(R.id.tvWarningCheckInfo);
        // A TextView only scrolls a marquee while it is selected, so it is selected here; it is
        // also made visible whatever the layout says.
        this.warningText.setSelected(true);
        this.warningText.setVisibility(View.VISIBLE);
        this.getTicketButton = (AppCompatButton) findViewById(R.id.btnGetTicket);
        this.buttonLayout = (LinearLayout) findViewById(R.id.llButtonPayment);
        // Only back, cancel and pay get this listener; getTicketButton and the other looked-up
        // views have no click handling in this class.
        this.backImage.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.paymentText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the field is cleared so the
        // destroyed instance is not reached again.
        this.webView.destroy();
        this.webView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers works process-wide, restarting timers for every WebView, while onResume
        // resumes only this view.
        this.webView.resumeTimers();
        this.webView.onResume();
    }
}
