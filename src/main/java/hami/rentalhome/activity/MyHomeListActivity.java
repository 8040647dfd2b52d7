/*
 * Lists the user's homes page by page in a RecyclerView, with a type spinner and a filter toggle
 * that builds a JSON-style filter string and reloads from page one. onCreate calls initViews
 * unless a proxy is detected, in which case the retry dialog calls it once the proxy is off.
 * initViews binds the views, and initData then sets up the spinner and the adapter and starts the
 * first fetch. loadHomes appends each returned page to homes, the list shared with MyHomeAdapter.
 * The scroll listener calls loadHomes again with page advanced while response.counts exceeds the
 * number loaded, and the success and error callbacks keep the loading flag and page counter
 * consistent.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter3;
import hami.rentalhome.adapter.MyHomeAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.dialog.HomeDetailSheet;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.model.HotelListResponse;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class MyHomeListActivity extends DrawerActivity implements View.OnClickListener
{
  ArrayList<Hotel2> homes;
  Context context;
  MyHomeAdapter adapter;
  private LinearLayout homeListLayout;
  private AppCompatSpinner typeSpinner;
  private ImageView filterButton;
  private RecyclerView recyclerView;
  private int page = 1;
  private int pageSize = 20;
  boolean loading = false;
  /**
   * Holds the latest page's response; its counts field is the server's total, which the scroll
   * listener compares with homes.size().
   */
  HotelListResponse response;
  private boolean filterActive = false;
  /**
   * Empty until a filter is applied, and sent to getHotelList as it is.
   */
  private String filterQuery = "";
  /**
   * The id "-1" means no restriction and keeps that key out of the filter query.
   */
  private String typeId = "-1";
  private String cityId = "-1";
  private String provinceId = "-1";
  ProgressDialog progressDialog;
  LinearLayout contentLayout;
  RelativeLayout emptyView;
  FloatingActionButton fab;
  LinearLayout insertHomeButton;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_home_list);
    context = this;
    if (isProxyEnabled())
    {
      showProxyDialog(new RetryListener()
      {
        @Override
        public void onRetry()
        {
          if (!isProxyEnabled())
          {
            dialog.dismiss();
            initViews();
          }
          else
          {
            Toast.makeText(context, context.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
    else
    {
      initViews();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Unlike the retry in onCreate, this retry only closes the dialog and does not call initViews.
    if (isProxyEnabled())
    {
      showProxyDialog(new RetryListener()
      {
        @Override
        public void onRetry()
        {
          if (!isProxyEnabled())
          {
            dialog.dismiss();
          }
          else
          {
            Toast.makeText(context, context.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  private void initViews()
  {
    homeListLayout = (LinearLayout) findViewById(R.id.llHomeList);
    FontUtil.applyFont(this, homeListLayout, "iran_sans_normal.ttf");
    filterButton = (ImageView) findViewById(R.id.ivFilter);
    typeSpinner = (AppCompatSpinner) findViewById(R.id.spnHomeType);
    recyclerView = (RecyclerView) findViewById(R.id.rvHomeList);
    contentLayout = (LinearLayout) findViewById(R.id.llContent);
    emptyView = (RelativeLayout) findViewById(R.id.rlEmpty);
    fab = (FloatingActionButton) findViewById(R.id.fab);
    insertHomeButton = (LinearLayout) findViewById(R.id.llInserthome);
    insertHomeButton.setOnClickListener(this);
    initData();
  }

  private void initData()
  {
    homes = new ArrayList<>();
    fab.setOnClickListener(this);
    filterButton.setOnClickListener(this);
    initTypeSpinner();
    initRecyclerView();
    loadHomes();
  }

  private void initTypeSpinner()
  {
    try
    {
      final ArrayList<KeyValue2> types = new ArrayList<>();
      // The first entry, with id "-1", stands for all types, so spinner position 0 means no type
      // restriction; the configured types follow it.
      types.add(new KeyValue2("-1", "همه موارد"));
      types.addAll(new PrefsStore(this).getInitialConfig().result.hotel.hotelType);
      ExtraPersonsSpinnerAdapter3 adapter = new ExtraPersonsSpinnerAdapter3(this, types);
      typeSpinner.setAdapter(adapter);
      typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
          // Only a change of type resets the filter state and icon; choosing a type does not
          // reload, so the new type takes effect only when the filter button is pressed.
          if (!typeId.equals(types.get(position).id + ""))
          {
            filterButton.setImageResource(R.mipmap.ic_filter);
            filterActive = false;
            typeId = types.get(position).id + "";
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
      });
    }
    catch (Exception e)
    {
      // Reports the class name, the name of the method that encloses the anonymous Object (here
      // initTypeSpinner) and the exception messages; the exception is not rethrown, so the screen
      // still opens.
      ErrorReporter reporter = new ErrorReporter(context, this.getClass().getName() + "", "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
    }
  }

  private void initRecyclerView()
  {
    try
    {
      recyclerView.setHasFixedSize(true);
      adapter = new MyHomeAdapter(this, homes, itemClickListener);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setAdapter(adapter);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
      {

        // Loads the next page once the last item is reached and more items remain
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
          super.onScrollStateChanged(recyclerView, newState);
          // The last item position comes from the adapter's own field, not from the layout
          // manager.
          int lastItem = adapter.position;
          int totalItemCount = adapter.getItemCount();
          // The loading flag stops duplicate requests and is cleared when a page arrives with a
          // non-null hotel list, or when the request fails. Example with counts 45: pages load at 20 and at 40 items, then
          // stop at 45.
          if (lastItem + 1 == totalItemCount)
          {
            if (response.counts > homes.size())
            {
              if (!loading)
              {
                page++;
                loading = true;
                loadHomes();
              }
            }
          }
        }
      });
    }
    catch (Exception e)
    {
      ErrorReporter reporter = new ErrorReporter(context, this.getClass().getName() + "", "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
    }
  }

  private void loadHomes()
  {
    try
    {
      // A new ApiClient is built for each request, including each page and each filter reload.
      final ApiClient api = new ApiClient(this);
      api.getHotelList(page, pageSize, filterQuery, new ResultCallback()
      {
        @Override
        public void onStart()
        {

          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // The same dialog is created once and shown again for each later page.
              if (progressDialog == null)
              {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
              }
              progressDialog.show();
            }
          });
        }

        @Override
        public void onError(final Object progress)
        {
          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // Only undoes a page increment made by the scroll listener; the first load and
              // filter reloads run with loading false and leave page as it is. For example, if the
              // request for page 3 fails, page goes back to 2 and loading clears, so the next
              // scroll to the end requests page 3 again.
              if (loading)
              {
                loading = false;
                page--;
              }
            }
          });
        }

        @Override
        public void onFinish()
        {

          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              progressDialog.dismiss();
            }
          });

        }

        @Override
        public void onSuccess(final Object result)
        {
          final HotelListResponse hotelListResponse = (HotelListResponse) result;
          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              try
              {
                // A null response leaves homes, the adapter and the visible layout unchanged.
                if (hotelListResponse != null)
                {
                  response = hotelListResponse;
                  if (response.hotel != null)
                  {
                    // New items are appended, not replaced; the filter paths clear homes before
                    // reloading so pages do not mix.
                    homes.addAll(response.hotel);
                    loading = false;
                    adapter.notifyDataSetChanged();
                    // A total of 0 swaps the list for the empty view, and any other total shows
                    // the list; this runs after every page, not only the first.
                    if (response.counts == 0)
                    {
                      contentLayout.setVisibility(View.GONE);
                      emptyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                      contentLayout.setVisibility(View.VISIBLE);
                      emptyView.setVisibility(View.GONE);
                    }
                  }
                }
              }
              catch (Exception e)
              {
                // Here this is the Runnable, so the reported class is the anonymous class and the
                // enclosing method is run.
                ErrorReporter reporter = new ErrorReporter(context, this.getClass().getName() + "", "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
              }
            }
          });
        }

        @Override
        public void onCancel()
        {
          // A cancel is handled like an error, so a scroll-triggered page increment is rolled
          // back.
          onError(null);
        }
      });
    }
    catch (Exception e)
    {
      ErrorReporter reporter = new ErrorReporter(context, this.getClass().getName() + "", "" + new Object() {}.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.ivBack:
        break;
      case R.id.llInserthome:
        startActivity(new Intent(this, InsertDomicileActivty_new.class));
        break;
      case R.id.fab:
        startActivity(new Intent(this, InsertDomicileActivty_new.class));
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
          .setAction("Action", null).show();
        break;
      case R.id.ivFilter:
        if (filterActive)
        {
          filterActive = false;
          filterQuery = "";
          typeSpinner.setSelection(0);
          page = 1;
          homes.clear();
          adapter.notifyDataSetChanged();
          loadHomes();
          filterButton.setImageResource(R.mipmap.ic_filter);
        }
        else
        {
          filterActive = true;
          page = 1;
          homes.clear();
          adapter.notifyDataSetChanged();
          // Each non-default id adds a key with a trailing comma. For example, with only typeId
          // "3", query becomes "hotelType":3, and then {"hotelType":3,}, and the replace gives
          // {"hotelType":3}; with no ids set, the result is {}.
          String query = "";
          if (filterActive)
          {
            if (!cityId.equals("-1"))
              query += "\"hotelCityId\":" + cityId + ",";
            if (!provinceId.equals("-1"))
              query += "\"hotelProvinceId\":" + provinceId + ",";
            if (!typeId.equals("-1"))
              query += "\"hotelType\":" + typeId + ",";
          }
          query = "{" + query + "}";
          query = query.replace(",}", "}");
          filterQuery = query;
          loadHomes();
          filterButton.setImageResource(R.mipmap.ic_nfilter);
        }
        break;
    }
  }

  /**
   * Passed to MyHomeAdapter in initRecyclerView; a tap opens a HomeDetailSheet for that home with
   * an empty tag.
   */
  hami.rentalhome.image.ResultCallback<Hotel2> itemClickListener = new hami.rentalhome.image.ResultCallback<Hotel2>()
  {
    @Override
    public void onResult(Hotel2 s, int pos)
    {
      HomeDetailSheet.newInstance(s).show(getSupportFragmentManager(), "");
    }
  };


}
