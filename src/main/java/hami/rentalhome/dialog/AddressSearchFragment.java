/*
 * Shows a bottom sheet where the user types a place name, runs a location search for it and lists
 * the matches; tapping a match hands it to the caller's listener and closes the sheet. The query,
 * the search centre and the listener come from newInstance and are held in static fields, so the
 * latest newInstance call decides them for whatever instance is showing. Typing two or more
 * characters, or tapping the search icon, starts searchAddresses on a background thread. Its
 * results are posted back to the main thread, and if the first search finds nothing it falls back
 * to searchWithServiceLocation. A result is only shown if the keyword has not changed since its
 * search began.
 */
package hami.rentalhome.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.api.LocationSearch;
import hami.rentalhome.model.ItemCollection;
import hami.rentalhome.model.PlaceInfo;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class AddressSearchFragment
        extends BottomSheetDialogFragment
        implements View.OnClickListener {

    /**
     * Static, so these values are shared by every instance of the fragment, and a later
     * newInstance call overwrites them for a sheet that is already open.
     */
    static OnAddressSelectedListener callback;
    static double lat,lng;
    static String keyword;
    static AddressSearchFragment instance;
    EditText etAddress;
    ImageView ivSearch;
    ArrayList<PlaceInfo> addresses;
    AddressAdapter adapter;
    ProgressBar progressBar;
    Context context;

    /**
     * Stores the arguments in the static fields instead of a Bundle, so they are not kept in the
     * fragment's saved arguments.
     */
    public static AddressSearchFragment newInstance(String _keyword ,
                                                    double _lat , double _lng ,
                                                    OnAddressSelectedListener _callback) {
        AddressSearchFragment fragment = new AddressSearchFragment();
        // Stored as the most recently created fragment.
        instance = fragment;
        lat = _lat;
        lng = _lng;
        keyword = _keyword;
        callback = _callback;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_search_bootom, container, false);
        this.addresses = new ArrayList<PlaceInfo>();
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The spinner and the search icon stay hidden until a search or typing makes them needed.
        this.progressBar.setVisibility(View.GONE);
        this.etAddress = (EditText) view.findViewById(R.id.etAddress);
        this.ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        this.ivSearch.setVisibility(View.GONE);
        ivSearch.setOnClickListener(this);
        this.adapter = new AddressAdapter();
        // Searches as the user types; the clear and notify run before the new search so old
        // matches never sit beside new ones.
        etAddress.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    if (s != null) {
                        // One character does nothing, for example "a" leaves the list as it is,
                        // while "ab" clears it and starts a search for "ab".
                        if (s.length() >= 2) {
                            // Static, so each search captures the text current when it starts.
                            keyword = s.toString();
                            addresses.clear();
                            adapter.notifyDataSetChanged();
                            ivSearch.setVisibility(View.VISIBLE);
                            searchAddresses();
                        }
                    }
                }catch (Exception ex){
                    // Failures are sent to ErrorReporter instead of being thrown, so a bad
                    // keystroke never crashes the sheet.
                    ErrorReporter rp = new ErrorReporter(context, this.getClass().getName(),
                            new Object(){}.getClass().getEnclosingMethod().getName()+"", ex.getMessage() + ".." + ex.getLocalizedMessage());}
            }

            public final void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public final void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);
// Kept for LocationSearch, ErrorReporter and the font helper, which all run after the fragment is
// attached.
this.context=context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // The adapter was built in onCreateView, which runs before onViewCreated, so it is never
        // null here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View view) {
        // Both ids repeat the search for the keyword last stored by the text watcher, after
        // emptying the list.
        int id = view.getId();
        switch (id){
            case R.id.ivSearch:
            case R.id.etAddress:
                addresses.clear();
                adapter.notifyDataSetChanged();
                searchAddresses();
                break;
        }
    }

    final class AddressViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTitle,tvAddress;
        public LinearLayout llItem;
        AddressViewHolder(LayoutInflater inflater, ViewGroup parent){
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item3, parent, false));
            // Sets the font on each row as it is created, so rows need no font handling when
            // bound.
            FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            this.llItem = (LinearLayout) itemView.findViewById(R.id.llSearch);
        }
    }

    final class AddressAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            if(addresses != null)
                return addresses.size();
            else return 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates AddressViewHolder.
            AddressViewHolder holder = (AddressViewHolder) viewHolder;
            try{
                if(addresses != null) {
                    // Recycled holders may still be hidden from an earlier item
                    holder.tvAddress.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    // A place with a title shows the title on the first line and its address below
                    // it, hiding the address line when it is null.
                    if (addresses.get(position).title != null) {
                        if (addresses.get(position).address != null)
                            holder.tvAddress.setText(addresses.get(position).address);
                        else
                            holder.tvAddress.setVisibility(View.GONE);
                        if (addresses.get(position).title == null)
                            holder.tvTitle.setVisibility(View.GONE);
                        else
                            holder.tvTitle.setText(addresses.get(position).title);
                    } else {
                        // With no title, displayName fills both lines, and both lines are hidden
                        // when it is null.
                        if (addresses.get(position).displayName != null)
                            holder.tvAddress.setText(addresses.get(position).displayName);
                        else
                            holder.tvAddress.setVisibility(View.GONE);
                        if (addresses.get(position).displayName == null)
                            holder.tvTitle.setVisibility(View.GONE);
                        else {
                            holder.tvTitle.setText(addresses.get(position).displayName);
                        }
                    }
                    // The tag carries the PlaceInfo to the click handler, so the handler does not
                    // depend on position, which can be stale by the time of the tap.
                    holder.llItem.setTag(addresses.get(position));
                    holder.llItem.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            try {
                                callback.onAddressSelected((PlaceInfo) v.getTag());
                                // Closes this sheet after the callback has received the
                                // choice.
                                AddressSearchFragment.this.dismiss();
                            }catch(Exception ex){
                                ErrorReporter rp = new ErrorReporter(context, this.getClass().getName(),
                                        new Object(){}.getClass().getEnclosingMethod().getName()+"", ex.getMessage() + ".." + ex.getLocalizedMessage());}
                        }
                    });
                }
            }catch (Exception ex){
                ErrorReporter rp = new ErrorReporter(context, this.getClass().getName(),
                        new Object(){}.getClass().getEnclosingMethod().getName()+"", ex.getMessage() + ".." + ex.getLocalizedMessage());

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }
    }

    /**
     * Receives the address the user picks from the list.
     */
    public interface OnAddressSelectedListener {

        void onAddressSelected(PlaceInfo address);
    }

    void searchAddresses() {
       // Taken on the calling thread before the worker starts, so a later keystroke cannot change
       // what this search asks for.
       final String query = keyword;
       new Thread (new Runnable() { public final void run() {
            new LocationSearch(context, query, lat, lng, new LocationSearch.SearchCallback() {
                public final void onNoResult() {
                    // Views may only be touched on the main thread, so each callback is posted to
                    // the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public final void run() {
                            // Drops stale answers: if the user typed "te" and then "teh", the
                            // answer for "te" arrives while keyword is "teh" and is ignored.
                            if (!TextUtils.equals(query, keyword)) return;
                            progressBar.setVisibility(View.GONE);
                            searchWithServiceLocation();
                        }
                    });
                }

                public final void onResult(final ItemCollection result) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public final void run() {
                            try{
                                if (!TextUtils.equals(query, keyword)) return;
                                progressBar.setVisibility(View.GONE);
                                // The service-location search is started whenever the first search
                                // answers, and the list below is filled only when items holds at
                                // least one place.
                                searchWithServiceLocation();
                                if(result != null)
                                    if(result.items != null)
                                        if(result.items.size() > 0){
                                            addresses.clear();
                                            addresses.addAll(result.items);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else searchWithServiceLocation();
                                    else searchWithServiceLocation();
                                else searchWithServiceLocation();
                            }catch (Exception ex){
                                ErrorReporter rp = new ErrorReporter(context, this.getClass().getName(),
                                        new Object(){}.getClass().getEnclosingMethod().getName()+"", ex.getMessage() + ".." + ex.getLocalizedMessage());}
                                }
                            });
                }
            });
        }
        }).start();
    }
    /**
     * Second search, run through LocationSearch.serviceLocationIq around the same point, which
     * shows the spinner while it works.
     */
    void searchWithServiceLocation() {
        this.progressBar.setVisibility(View.VISIBLE);
        // Captured for the same stale-result check as in searchAddresses.
        final String query = keyword;
        new Thread(new Runnable() { public final void run() {
            new LocationSearch(context, LocationSearch.serviceLocationIq, query, lat, lng, new LocationSearch.SearchCallback() {
                public final void onNoResult()
                { new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // Only hides the spinner; the list keeps whatever it was showing.
                    public final void run() {progressBar.setVisibility(View.GONE);}});
                }

                public final void onResult(final ItemCollection result)
                {   new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public final void run()
                    {
                        try{
                            if (!TextUtils.equals(query, keyword)) return;
                            progressBar.setVisibility(View.GONE);
                            // Replaces the list even when items is empty, which leaves the list
                            // blank for that query.
                            if (result != null && result.items != null)
                            {
                                addresses.clear();
                                addresses.addAll(result.items);
                                adapter.notifyDataSetChanged();
                            }
                        }catch (Exception ex){
                            ErrorReporter rp = new ErrorReporter(context, this.getClass().getName(),
                                    new Object(){}.getClass().getEnclosingMethod().getName()+"", ex.getMessage() + ".." + ex.getLocalizedMessage());}
                    }});
                }});
        }}).start();
    }
}
