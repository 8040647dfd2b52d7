/*
 * Shows UserProfile entries in a RecyclerView, each row with profile texts, a profile image and a
 * national-card image loaded by Picasso. confirmButton sends confirmUserLevel2 with status 1 for
 * the row's userId, and cancelButton sends status 2. On success the user is removed and every row
 * is rebound; on failure a toast shows the message parsed by ServerResponse. A shared
 * ProgressDialog, created on the first request, covers each call. moreDetailLayout toggles
 * moreInfoLayout, which each bind resets to hidden.
 */
package hami.rentalhome.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.UserProfile;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UserConfirmationAdapter extends RecyclerView.Adapter {

    // Store a member variable for the users
    ArrayList<UserProfile> users;
    // Store the context for easy access
    Context context;
    /**
     * Created on the first button tap and shared by the confirm and cancel requests of every row.
     */
    ProgressDialog progressDialog;
    /**
     * Overwritten on each bind, so it holds the last position bound.
     */
    public int position = 0;

    // Pass in the user array into the constructor
    public UserConfirmationAdapter(Context context, ArrayList<UserProfile> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_confiramation_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so users must be non-null before the list is shown.
        return users.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userHolder = (UserViewHolder) holder;
        try {
            this.position = position;
            // The extra details are collapsed on every bind, so a recycled holder never stays
            // expanded for a different user.
            userHolder.moreInfoLayout.setVisibility(View.GONE);

            userHolder.nameView.setText(users.get(position).userName + " " + users.get(position).userFamily);
            userHolder.registerDateView.setText(users.get(position).userRegisterDateShamsi + "");
            userHolder.meliCodeView.setText(users.get(position).userMeliCode + "");
            userHolder.mobileView.setText(users.get(position).userMobile + "");
            userHolder.levelView.setText(users.get(position).userLevelText + "");
            userHolder.addressView.setText(users.get(position).address + "");
            userHolder.balanceView.setText(users.get(position).userMojodi + "");
            userHolder.shebaView.setText(users.get(position).userShomareSheba + "");
            // A null or empty image path skips loading, and in that case the view is cleared.
            if (users.get(position).userImageAbsolute != null && !users.get(position).userImageAbsolute.equals("")) {
                Picasso.get().load(users.get(position).userImageAbsolute).into(userHolder.profileImage, null);
            } else {
                // Any pending load for an earlier user is cancelled before the view is cleared, so
                // it cannot fill the view afterwards. The card image below follows the same rule.
                Picasso.get().cancelRequest(userHolder.profileImage);
                userHolder.profileImage.setImageDrawable(null);
            }
            if (users.get(position).userImageCartMeliAbsolute != null && !users.get(position).userImageCartMeliAbsolute.equals("")) {
                Picasso.get().load(users.get(position).userImageCartMeliAbsolute).into(userHolder.melliCartImage, null);
            } else {
                Picasso.get().cancelRequest(userHolder.melliCartImage);
                userHolder.melliCartImage.setImageDrawable(null);
            }

            // The listener is set again on each bind, replacing the one for whichever user this
            // holder showed before.
            userHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);

                        progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                    }
                    progressDialog.show();
                    Map<String, String> params = new HashMap<String, String>();
                    // The position is the one captured at bind time; the lookup reads the user now
                    // at that index.
                    params.put("userId", users.get(position).userId + "");
                    params.put("status", 1 + "");
                    ApiClient client = new ApiClient(context);
                    client.confirmUserLevel2(params, new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progressDialog.dismiss();
                            // After removing the user, notifyDataSetChanged rebinds every row, so
                            // the listeners pick up the shifted positions. For example, removing
                            // index 2 of 5 moves the users at 3 and 4 to 2 and 3, and the rebind
                            // gives their buttons those new indexes.
                            users.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String responseResult) {
                            progressDialog.dismiss();
                            // The failure text is parsed into a ServerResponse, and its message is
                            // shown in a long toast.
                            ServerResponse serverResponse = new ServerResponse(context, responseResult);
                            Toast.makeText(context, serverResponse.message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            userHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);

                        progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                    }
                    progressDialog.show();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", users.get(position).userId + "");
                    // This request is the same as the confirm one except for the status value 2.
                    params.put("status", 2 + "");
                    ApiClient client = new ApiClient(context);
                    client.confirmUserLevel2(params, new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progressDialog.dismiss();
                            users.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String responseResult) {
                            progressDialog.dismiss();
                            ServerResponse serverResponse = new ServerResponse(context, responseResult);
                            Toast.makeText(context, serverResponse.message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

            userHolder.moreDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Each tap flips the details between shown and gone.
                    if (userHolder.moreInfoLayout.getVisibility() == View.VISIBLE) {
                        userHolder.moreInfoLayout.setVisibility(View.GONE);
                    } else {
                        userHolder.moreInfoLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
        } catch (Exception e) {
            // Binding failures are passed to an ErrorReporter with the position, leaving the row
            // as far as it got.
            ErrorReporter errorReporter = new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + position);
        }
    }

    /**
     * An inner, non-static class, because its constructor uses the adapter's context for the font.
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView registerDateView;
        public TextView meliCodeView;
        public TextView mobileView;
        public TextView levelView;
        public TextView addressView;
        public TextView balanceView;
        public TextView shebaView;
        public ImageView profileImage;
        public ImageView melliCartImage;
        public LinearLayout confirmButton;
        public LinearLayout cancelButton;
        public LinearLayout moreInfoLayout;
        public LinearLayout moreDetailLayout;

        public UserViewHolder(View itemView) {
            super(itemView);

            // The font is applied to the whole row before the child views are looked up.
            FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
            nameView = itemView.findViewById(R.id.tvProfileName);
            meliCodeView = itemView.findViewById(R.id.tvProfileMeliCode);
            profileImage = itemView.findViewById(R.id.ivProfileImage);
            registerDateView = itemView.findViewById(R.id.tvRegisterDate);
            levelView = itemView.findViewById(R.id.tvUserLevel);
            mobileView = itemView.findViewById(R.id.tvMobile);
            addressView = itemView.findViewById(R.id.tvProfileAddress);
            balanceView = itemView.findViewById(R.id.tvMojoodi);
            shebaView = itemView.findViewById(R.id.tvsheba);
            melliCartImage = itemView.findViewById(R.id.ivMelliCart);
            confirmButton = itemView.findViewById(R.id.llConfirm);
            cancelButton = itemView.findViewById(R.id.llCancle);
            moreInfoLayout = itemView.findViewById(R.id.llMoreInfo);
            moreDetailLayout = itemView.findViewById(R.id.llMoreDetail);

        }

    }
}
