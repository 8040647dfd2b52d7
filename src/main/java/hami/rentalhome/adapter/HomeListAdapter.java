/*
 * Binds a list of Hotel records to RecyclerView rows held by DetailViewHolder. Each row gets a
 * title prefixed with a type label, address, distance, floor, room, bed and capacity texts,
 * elevator and parking icons, and a header image. The image goes through a Glide SimpleTarget that
 * may rescale it and then sets a constraint dimension ratio; the target is stored in the row's tag
 * so a later bind of the same holder can clear it. Tapping moreDetailButton shows a shared
 * ProgressDialog and calls ApiClient.getHotelDetail. On success it starts HomeListDetailActivity
 * with the search params, the hotel and the detail result. The context must be an Activity,
 * because the callbacks cast it for runOnUiThread and startActivity.
 */
package hami.rentalhome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.holder.DetailViewHolder;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.HotelSummary2;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class HomeListAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on every bind and on every detail tap, so it holds the last row bound or tapped,
     * not a particular visible row.
     */
    Hotel currentItem;
    Context context;
    /**
     * Created on the first detail tap and reused for all later taps.
     */
    ProgressDialog progressDialog;
    ArrayList<Hotel> items;
    private int currentPage = 1;
    /**
     * Public, and overwritten by each onBindViewHolder call, so it reports the last position
     * bound.
     */
    public int position = 0;
    /**
     * May be null; non-hotel rows then get an empty type label.
     */
    private HotelSummary2 hotelTypes;
    SearchParams2 searchParams;
    /**
     * May be null; tapping an image then does nothing.
     */
    HotelImageAdapter2.ImageClickListener imageListener;

    public HomeListAdapter(Context context, ArrayList<Hotel> items, HotelSummary2 hotelTypes, SearchParams2 searchParams, HotelImageAdapter2.ImageClickListener imageListener) {
        this.imageListener = imageListener;
        this.items = items;
        this.hotelTypes = hotelTypes;
        this.searchParams = searchParams;
        this.context = context;
    }

    /**
     * Compresses at JPEG quality 100 into memory. JPEG has no alpha channel, so transparency is
     * lost in the returned bytes.
     */
    public static byte[] toJpegBytes(Bitmap imageToWrap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageToWrap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_home_list, parent, false);
        // The holder receives the adapter's context rather than the parent's.
        return new DetailViewHolder(view, context);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DetailViewHolder DetailViewHolder = (DetailViewHolder) holder;
        try {

            this.position = position;
            this.currentItem = items.get(position);
            String titleType = "";
            // Type 1 always uses the R.string.hotel label. Other types search hotelTypes.hotelType
            // for an entry whose id, cast to int, equals hotelType; the last match wins. With no
            // match, or when hotelTypes is null, the label stays empty.
            if (this.currentItem.hotelType == 1) {
                titleType = context.getString(R.string.hotel);
            } else {
                if (hotelTypes != null) {

                    titleType = "";
                    try {
                        for (int i = 0; i < hotelTypes.hotelType.size(); i++) {
                            if ((int) hotelTypes.hotelType.get(i).id == this.currentItem.hotelType) {
                                titleType = hotelTypes.hotelType.get(i).value;
                            }

                        }
                    } catch (Exception e2) {
                        ErrorReporter errorReporter2 = new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e2.getMessage() + ".." + e2.getLocalizedMessage());
                    }
                }
            }

            // With an empty label the title begins with a single space before the name.
            DetailViewHolder.titleText.setText(titleType + " " + items.get(position).hotelNameFa);
            DetailViewHolder.addressText.setText(items.get(position).hotelAddress + "");
            DetailViewHolder.distanceText.setText(items.get(position).distanceMeter + "");
            // The price views are hidden for every row in this adapter.
            DetailViewHolder.roomPriceText.setVisibility(View.GONE);
            DetailViewHolder.tomanText.setVisibility(View.GONE);
            DetailViewHolder.priceLayout.setVisibility(View.GONE);
            if (items.get(position).hotelInFloorValue != null) {
                DetailViewHolder.floorsText.setVisibility(View.VISIBLE);
                DetailViewHolder.floorsText.setText(items.get(position).hotelInFloorValue);
            } else {
                DetailViewHolder.floorsText.setVisibility(View.GONE);
            }

            // Both description layouts are hidden for type 1 and shown for every other type. Both
            // branches set visibility because holders are reused.
            if (this.currentItem.hotelType == 1) {
                DetailViewHolder.descLayout1.setVisibility(View.GONE);
                DetailViewHolder.descLayout2.setVisibility(View.GONE);

            } else {
                DetailViewHolder.descLayout1.setVisibility(View.VISIBLE);
                DetailViewHolder.descLayout2.setVisibility(View.VISIBLE);
            }


            // Unlike roomText below, a null hotelRoomsValue appears here as the text "null",
            // because of the string concatenation.
            DetailViewHolder.roomsCountText.setText(items.get(position).hotelRoomsValue+"");
            // The value 1 gives the checked icon tinted green (75, 216, 101); any other value
            // gives the unchecked icon tinted red (245, 100, 115). Icon and tint are set on every
            // bind so a recycled row never keeps the previous hotel's state.
            DetailViewHolder.elevatorIcon.setImageResource(currentItem.hotelAsansor == 1 ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            DetailViewHolder.elevatorIcon.setColorFilter(currentItem.hotelAsansor == 1 ? Color.rgb(75, 216, 101) : Color.rgb(245, 100, 115));
            DetailViewHolder.parkingIcon.setImageResource(currentItem.hotelParking == 1 ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            DetailViewHolder.parkingIcon.setColorFilter(currentItem.hotelParking == 1 ? Color.rgb(75, 216, 101) : Color.rgb(245, 100, 115));

            // A null value clears the text.
            if (items.get(position).hotelMetersValue != null) {
                DetailViewHolder.meterText.setText(items.get(position).hotelMetersValue);
            } else {
                DetailViewHolder.meterText.setText("");
            }
            if (items.get(position).hotelRoomsValue != null) {
                DetailViewHolder.roomText.setText(items.get(position).hotelRoomsValue);
            } else {
                DetailViewHolder.roomText.setText("");
            }
            if (items.get(position).hotelBedsValue != null) {
                DetailViewHolder.bedsText.setText(items.get(position).hotelBedsValue);
            } else {
                DetailViewHolder.bedsText.setText("");
            }
            if (items.get(position).hotelPersonsValue != null) {
                DetailViewHolder.capacityText.setText(items.get(position).hotelPersonsValue);
            } else {
                DetailViewHolder.capacityText.setText("");
            }


            // This first load puts the image straight into placeImage. The SimpleTarget load below
            // then replaces it with a possibly rescaled bitmap and sets the view's ratio.
            Glide.with(context).asBitmap()
                    .load(items.get(position).hotelImageAbsolute)
                    .into(DetailViewHolder.placeImage);

            // The SimpleTarget from this holder's previous bind is cleared, so a slow load for an
            // earlier hotel cannot overwrite this row's image. The view id is used as the tag key
            // because View.setTag(int, Object) requires a resource id.
            Object oldTarget = DetailViewHolder.itemView.getTag(DetailViewHolder.placeImage.getId());
            if (oldTarget instanceof SimpleTarget) {
                Glide.with(context).clear((SimpleTarget<?>) oldTarget);
            }
            SimpleTarget<Bitmap> imageTarget = Glide.with(context).asBitmap()
                    .load(items.get(position).hotelImageAbsolute)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Bitmap r = resource;
                            // The click listener is attached only once a bitmap is ready. It reads
                            // the bitmap from the ImageView's current drawable, which must be a
                            // BitmapDrawable for the cast to succeed.
                            DetailViewHolder.placeImage.setOnClickListener(new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    Bitmap bitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                                    if (bitmap != null) {
                                        if (imageListener != null)
                                            imageListener.onImageSelected(bitmap);
                                    }
                                }
                            });

                            // Wide images keep their own aspect ratio (below 10:1); others are scaled to the view width
                            float w = r.getWidth();
                            float h = r.getHeight();
                            String ratio = "1:1";
                            if (w > h) {
                                // For example, 1200x400 gives r2 = 3.0 and the ratio "3.0:1". A
                                // 2000x100 image gives 20, so the ratio stays "1:1".
                                float r2 = w / h;
                                if (r2 < 10f) {
                                    ratio = r2 + ":1";
                                }
                            } else {
                                // Portrait and square images are scaled to the view width,
                                // keeping their shape: a 400x800 bitmap in a 600 px view becomes
                                // 600x1200. A view that is not laid out yet has width 0, and the
                                // bitmap is then left unscaled.
                                int newWidth = DetailViewHolder.placeImage.getWidth();
                                float ratioBitmap = (float) newWidth / (float) r.getWidth();
                                int newHeight = (int) (r.getHeight() * ratioBitmap);
                                // The bitmap is round-tripped through JPEG bytes, and the decoded
                                // copy is what gets scaled. When newWidth is 0, r remains the
                                // original bitmap.
                                Bitmap bmp = BitmapFactory.decodeByteArray(toJpegBytes(r), 0, toJpegBytes(r).length);
                                if (newWidth > 0)
                                    r = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);

                            }
                            // The set is cloned from the layout before the ratio is changed,
                            // because applyTo writes back every constraint the set holds. Portrait
                            // and square images always end with the ratio "1:1".
                            ConstraintSet cSet = new ConstraintSet();
                            DetailViewHolder.placeImage.setImageBitmap(r);
                            cSet.clone(DetailViewHolder.constraintLayout);
                            cSet.setDimensionRatio(DetailViewHolder.placeImage.getId(), ratio);
                            cSet.applyTo(DetailViewHolder.constraintLayout);

                        }
                    });
            // The tag lets the next bind of this holder find and clear this target.
            DetailViewHolder.itemView.setTag(DetailViewHolder.placeImage.getId(), imageTarget);


            // The listener captures the bind-time position, so it always fetches the hotel that
            // was in that slot when the row was bound.
            DetailViewHolder.moreDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hotel hotel = items.get(position);
                    currentItem = hotel;
                    // The dialog is not cancelable, so the user cannot leave it while the request
                    // runs.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);

                        progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                    }

                    progressDialog.show();
                    ApiClient client = new ApiClient(context);
                    // The request is keyed by searchParams and the hotel's city name, API type and
                    // id.
                    client.getHotelDetail(searchParams, hotel.hotelCityName, hotel.hotelApiType, hotel.hotelId, new ResultCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The dismiss and the activity start are posted through runOnUiThread.
                            DetailResult detail = (DetailResult) result;
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(context, HomeListDetailActivity.class);
                                        // The detail screen can read these extras only under these
                                        // exact keys.
                                        intent.putExtra(SearchParams2.class.getName(), searchParams);
                                        intent.putExtra("HotelSerach", hotel);
                                        intent.putExtra("BaseSearchDetail", detail);
                                        ((Activity) context).startActivity(intent);
                                    } catch (Exception e) {
                                        ErrorReporter errorReporter = new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
                                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                    }
                                }
                            });


                        }

                        @Override
                        public void onError(Object error) {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.dismiss();
                                        // The ServerResponse is built from an empty string, not
                                        // from the error object, and the toast shows its message.
                                        ServerResponse serverResponse = new ServerResponse(context, "");
                                        Toast.makeText(context, "" + serverResponse.message, Toast.LENGTH_SHORT).show();

                                    } catch (Exception e2) {
                                        ErrorReporter errorReporter2 = new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
                                        }.getClass().getEnclosingMethod().getName(), e2.getMessage() + ".." + e2.getLocalizedMessage());
                                    }


                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFinish() {

                            // onFinish dismisses the dialog as well, without posting to the UI
                            // thread.
                            progressDialog.dismiss();
                        }
                    });


                }
            });

        } catch (Exception e) {
            // An exception anywhere in binding leaves the row only partly filled and is passed to
            // an ErrorReporter.
            ErrorReporter errorReporter = new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
