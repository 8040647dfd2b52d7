/*
 * Binds a list of Hotel2 listings into ListingViewHolder cards: each card's image is loaded
 * asynchronously with Glide and enlarged to fill the screen, and amenity, status, capacity and
 * date fields are filled from the model. The edit button opens InsertDomicileActivty_new for the
 * listing and finishes the host activity. The switch sends an active or inactive status to the
 * server through ApiClient and a Volley request, then updates the shared list on success or flips
 * the switch back on failure. Because image loads and network replies arrive later, the hotel
 * shown by a card is kept as the switch's tag, and the callbacks check or read that tag.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.AppFormRequest;
import hami.rentalhome.api.BlankErrorListener;
import hami.rentalhome.api.ChangeHotelActiveListener;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.holder.ListingViewHolder;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists Hotel2 rows. The context is cast to android.support.v7.app.AppCompatActivity when the image loads and when
 * edit is pressed, so it must be an instance of it.
 */
public final class MyHomeAdapter extends RecyclerView.Adapter {
    /**
     * Used for strings, Glide, the API client and starting activities, and cast to
     * AppCompatActivity for the window manager and finish().
     */
    Context context;
    /**
     * Not used by the adapter itself; it is handed to every ListingViewHolder it creates.
     */
    private ResultCallback<Hotel2> listener;
    private int state = 1;
    /**
     * Held by reference and shared with every view holder; the status callback writes into its
     * elements.
     */
    ArrayList<Hotel2> items;
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not any particular
     * visible row.
     */
    public int position = 0;

    boolean busy = false;

    /**
     * Stores the three references as given; the list is not copied.
     */
    public MyHomeAdapter(Context context, ArrayList<Hotel2> items, ResultCallback<Hotel2> listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Compresses at quality 100 into an in-memory buffer; JPEG has no alpha channel, so
     * transparency is lost, and every call compresses again from scratch.
     */
    public static byte[] toJpegBytes(Bitmap in) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        in.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }


    @Override
    public final int getItemCount() {
        // Follows the list directly, so the list must not be null.
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns ListingViewHolder.
        final ListingViewHolder viewHolder = (ListingViewHolder) holder;

        try {
            this.position = position;

            final Hotel2 hotel = items.get(position);

            // The image callback and the click handler read the hotel back from this tag.
            viewHolder.showForAllSwitch.setTag(hotel);
            // The URL is trimmed before loading; the target fires later, possibly after this
            // holder has been rebound to another row.
            Glide.with(context).asBitmap().load(hotel.hotelImageAbsolute.trim()).into(new SimpleTarget<Bitmap>() {
                @Override
                public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                    // Reference comparison with the tag set above drops a bitmap that arrives
                    // after the card was rebound to a different hotel.
                    if (viewHolder.showForAllSwitch.getTag() != hotel) return;
                    Bitmap _bitmap = obj;
                    // The image view's tag is replaced only if it already holds some other
                    // non-null value.
                    if (viewHolder.placeImage.getTag() != null && !viewHolder.placeImage.getTag().equals(_bitmap))
                        viewHolder.placeImage.setTag(_bitmap);

                    int width = 0;
                    int height = 0;
                    WindowManager wm = ((android.support.v7.app.AppCompatActivity) context).getWindowManager();
                    // API 13 and later fill a Point from the display; older versions use the
                    // deprecated width and height getters.
                    if (Build.VERSION.SDK_INT >= 13) {
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        width = size.x;
                        height = size.y;
                    } else {
                        Display display = wm.getDefaultDisplay();
                        width = display.getWidth();
                        height = display.getHeight();
                    }

                    // Scale up to at least the screen width and at least width / 1.5 in height
                    double bitmapHeight = _bitmap.getHeight();
                    double bitmapWidth = _bitmap.getWidth();
                    double ratio = 1.5;
                    double sth = (double) width / ratio;

                    // Example with a 1080-pixel-wide screen and a 540x300 bitmap: factor 2 gives
                    // 1080x600; the target height is 1080 / 1.5 = 720, so the next step scales by
                    // 1.2 to 1296x720.
                    if (bitmapWidth < width) {
                        float ff = (float) width / (float) _bitmap.getWidth();
                        bitmapWidth = (double) width;
                        bitmapHeight *= (double) ff;
                    }
                    // This second step can push the width past the screen width, as in the 1296
                    // result above.
                    if (bitmapHeight < sth) {
                        float ff = (float) sth / (float) bitmapHeight;
                        bitmapHeight = sth;
                        bitmapWidth *= (double) ff;
                    }

                    // The bitmap is encoded to JPEG twice, once for the bytes and once for their
                    // length, then decoded and scaled without filtering.
                    Bitmap bmpp =BitmapFactory.decodeByteArray(toJpegBytes(_bitmap), 0, toJpegBytes(_bitmap).length);
                    Bitmap bmp = Bitmap.createScaledBitmap(bmpp, (int) bitmapWidth, (int) bitmapHeight, false);


                    // Applying a 1.5:1 dimension ratio to the image view keeps its shape at the
                    // same ratio used for the minimum height above.
                    android.support.constraint.ConstraintSet constraintSet = new android.support.constraint.ConstraintSet();
                    viewHolder.placeImage.setImageBitmap(bmp);
                    constraintSet.clone(viewHolder.constraintLayout);
                    constraintSet.setDimensionRatio(viewHolder.placeImage.getId(), "1.5:1");
                    constraintSet.applyTo(viewHolder.constraintLayout);

                }
            });

            viewHolder.titleText.setText(hotel.hotelNameFa);

            // The date range is written only when both dates are present.
            if (hotel.hotelFirstPriceDateShamsi != null && hotel.hotelLastPriceDateShamsi != null) {
                viewHolder.showDateText.setText(context.getString(R.string.Presentable) + " " + context.getString(R.string.fromDate) + " " + hotel.hotelFirstPriceDateShamsi + " " + context.getString(R.string.toDate) + " " + hotel.hotelLastPriceDateShamsi);
            }

            // Only the value 1 shows the green check; any other value shows the red unchecked
            // icon.
            viewHolder.elevatorIcon.setImageResource(hotel.hotelAsansor == 1 ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            viewHolder.elevatorIcon.setColorFilter(hotel.hotelAsansor == 1 ? Color.rgb(75, 216, 101) : Color.rgb(245, 100, 115));

            // Values 0 to 3 each pick an icon, colour and status string; any other value leaves
            // the icon and text as they were.
            switch (hotel.hotelActiveAdmin) {
                case 0:
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_checked);
                    viewHolder.statusIcon.setColorFilter(Color.rgb(229, 213, 91));
                    viewHolder.statusText.setText(context.getString(R.string.status0));
                    break;
                case 1:
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_checked);
                    viewHolder.statusIcon.setColorFilter(Color.rgb(75, 216, 101));
                    viewHolder.statusText.setText(context.getString(R.string.status1));
                    break;
                case 2:
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_unchecked);
                    viewHolder.statusIcon.setColorFilter(Color.rgb(245, 100, 115));
                    viewHolder.statusText.setText(context.getString(R.string.status2));
                    break;
                case 3:
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_unchecked);
                    viewHolder.statusIcon.setColorFilter(Color.rgb(245, 100, 115));
                    viewHolder.statusText.setText(context.getString(R.string.status3));
                    break;
            }


            viewHolder.parkingIcon.setImageResource(hotel.hotelParking == 1 ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            viewHolder.parkingIcon.setColorFilter(hotel.hotelParking == 1 ? Color.rgb(75, 216, 101) : Color.rgb(245, 100, 115));

            if (hotel.hotelPersons != null) {
                viewHolder.capacityText.setText(context.getString(R.string.capacity) + " " + hotel.hotelPersons + " " + context.getString(R.string.people));
            }

            if (hotel.hotelRegisterDateShamsi != null) {
                viewHolder.dateText.setText(hotel.hotelRegisterDateShamsi);
            }

            // The label is chosen from the switch's checked state, so it always matches the
            // hotelActive == 1 test.
            viewHolder.showForAllSwitch.setChecked(hotel.hotelActive == 1);
            viewHolder.showForAllSwitch.setText(viewHolder.showForAllSwitch.isChecked() ?  R.string.show : R.string.dontshow2);

            viewHolder.titleText.setText(hotel.hotelNameFa);

            if (hotel.hotelRoomsValue != null) {
                viewHolder.roomText.setText(hotel.hotelRoomsValue);
            }


            if (hotel.hotelInFloorValue != null) {
                viewHolder.floorsText.setText(hotel.hotelInFloorValue);
            }

            if (hotel.hotelMetersValue != null) {
                viewHolder.meterText.setText(hotel.hotelMetersValue);
            }

            if (hotel.hotelBedsValue != null) {
                viewHolder.bedsText.setText(hotel.hotelBedsValue);
            }

            // The id goes as a string extra named "id", and the host activity is finished right
            // after starting the editor, which needs the context to be an AppCompatActivity.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    Intent intent = new Intent(context, InsertDomicileActivty_new.class);
                    intent.putExtra("id", hotel.hotelId + "");
                    context.startActivity(intent);
                    android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) context;
                    activity.finish();

                }
            });


            // A click fires after the switch has already toggled, so isChecked() is the newly
            // requested state, and the hotel is read from the tag so it is whichever hotel the
            // card shows now.
            viewHolder.showForAllSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {

                    final CompoundButton button = (CompoundButton) v;
                    final Hotel2 tag = (Hotel2) button.getTag();
                    final HashMap<String, String> hashMap = new HashMap();

                    hashMap.put("hotelId", tag.hotelId + "");
                    // "1" asks the server to activate the listing and "0" to deactivate it.
                    hashMap.put("status", ((CompoundButton) v).isChecked() ? "1" : "0");

                    // The label changes at once, before the server replies.
                    button.setText(button.isChecked() ? R.string.show : R.string.dontshow2);

                    if (busy) return;

                    ApiClient apiClient = new ApiClient(context);
                    StringCallback callback = new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Only a response code of "1" counts as success; any other code leaves
                            // the switch, label and list as they are.
                            if (new ServerResponse(context, result).code.equals("1")) {
                                Toast.makeText(context, "" + new ServerResponse(context, result).message, Toast.LENGTH_SHORT).show();
                                int status = button.isChecked() ? 1 : 0;
                                // indexOf uses Hotel2 equality to find the row, then
                                // notifyDataSetChanged rebinds every row from the updated list.
                                int indexOf = items.indexOf(tag);
                                items.get(indexOf).hotelActive = status;
                                MyHomeAdapter.this.notifyDataSetChanged();

                                busy = false;

                            }
                        }

                        @Override
                        public void onFailure(String errorResult) {
                            // On failure the switch is flipped back to its earlier state and
                            // relabelled to match.
                            ServerResponse response = new ServerResponse(context, errorResult);
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                            busy = false;
                            final boolean checked = button.isChecked();
                            button.setChecked(!checked);
                            button.setText(button.isChecked() ? R.string.show : R.string.dontshow2);
                        }
                    };

                    // When offline no request is sent; the failure path runs with an empty string,
                    // so the switch is reverted.
                    if (apiClient.isOffline()) {
                        callback.onFailure("");
                        return;
                    }

                    // These client and session fields are added only to the request that goes to
                    // the network.
                    hashMap.put("os", "android");
                    hashMap.put("version", "1.0.1");
                    hashMap.put("ci_session", apiClient.sessionId);

                    Request request = new AppFormRequest(apiClient, ApiClient.serverUrl() + "user/changeHotelActive/",
                            new ChangeHotelActiveListener(apiClient, callback, hashMap),
                            new BlankErrorListener(apiClient, callback), hashMap);
                    // 8000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry
                    // also waits 8000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
                    apiClient.requestQueue().add(request);


                }
            });


        } catch (Exception e) {
            // Any exception while binding is reported with the class name, the name of the
            // enclosing method, found through an anonymous class, the exception message and the
            // position.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..position:" + position);
        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_my_home_list2, parent, false);
        return new ListingViewHolder(view, context, items, listener);
    }

}
