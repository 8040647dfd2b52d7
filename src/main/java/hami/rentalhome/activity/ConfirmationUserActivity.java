/*
 * Lists users for admin confirmation, with paging and a filter. After the proxy check, onResume
 * runs initViews, which creates a fresh list and adapter, the drawer and the state spinner, then
 * builds a filter JSON and fetches page 1. fetchUsers sends page, limit and filter to
 * getAdminUserList, appends the parsed users and adds a scroll listener that asks for the next
 * page at the last row while more users remain. The filter icon toggles between applying the
 * current inputs and resetting to the default level. Editing an input or changing the level marks
 * the filter as not applied.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter2;
import hami.rentalhome.adapter.UserConfirmationAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.IdValue;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.model.UserListResult;
import hami.rentalhome.model.UserProfile;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfirmationUserActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * Holds this activity as the Context for the adapter, ApiClient, toasts and error reports.
     */
    Context context5;

    RecyclerView recyclerView;
    ArrayList<UserProfile> userList;
    UserConfirmationAdapter userAdapter;
    private AppCompatSpinner stateSpinner;
    EditText familyInput,meliCodeInput;
    /**
     * pageSize is the limit sent with each request; pageNumber is the last page requested;
     * totalCount is the server's total from the latest response and decides whether more pages
     * remain.
     */
    int pageSize=10,pageNumber=1,totalCount=0;
    /**
     * True only while a scroll-triggered page is in flight. It blocks further page requests and
     * lets onFailure roll back pageNumber; the first-page fetch leaves it false.
     */
    boolean isLoading=false;
    /**
     * levelFilter holds the selected spinner entry's id as a string. Its initial "1" matches the
     * entry chosen by setSelection(2), so that first selection changes nothing.
     */
    private String filterText,levelFilter="1";
    private ProgressDialog progressDialog;
    private ArrayList<MenuItem> menuItems;
    private DrawerLayout navDrawer,drawerLayout4;
    ListView navList4;
    ImageView menuButton4,filterButton;
    RelativeLayout drawerPane4;
    /**
     * True while the icon shows the applied state; the next tap on the icon then resets the filter
     * instead of applying it.
     */
    boolean filterActive=false;

    private void initViews(){
        try {
            drawerLayout4 = (DrawerLayout) findViewById(R.id.drawer_layout);
            FontUtil.applyFont(ConfirmationUserActivity.this, drawerLayout4, "iran_sans_normal.ttf");
            AppController.setCurrentActivity(this);
            // A new list and adapter are made on every call, and initViews runs on every resume,
            // so previously loaded pages are dropped.
            userList = new ArrayList<>();
            stateSpinner = (AppCompatSpinner) findViewById(R.id.spnConfState);
            recyclerView = (RecyclerView) findViewById(R.id.confuser_recy);
            familyInput = (EditText) findViewById(R.id.tvFamily);
            meliCodeInput = (EditText) findViewById(R.id.tvMelicode);
            filterButton = (ImageView) findViewById(R.id.ivFilter);


            userAdapter = new UserConfirmationAdapter(context5, userList);

            recyclerView.setAdapter(userAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context5);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);


            menuButton4=(ImageView)findViewById(R.id.btnMenuNavigation);
            menuButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navDrawer.openDrawer(GravityCompat.END);
                }
            });

            setupDrawer();
            setupStateSpinner();

            filterButton.setOnClickListener(this);

            familyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit marks the filter as not applied, so the next tap on the icon reads
                    // the inputs again.
                    filterButton.setImageResource(R.mipmap.ic_filter);
                    filterActive = false;
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            meliCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterButton.setImageResource(R.mipmap.ic_filter);
                    filterActive = false;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }catch(Exception error){
            ErrorReporter errorReporter = new ErrorReporter(context5, getClass().getName(),"" + new Object() {
            }.getClass().getEnclosingMethod().getName()
                    , error.getMessage() + ".." + error.getLocalizedMessage());
        }
    }

    /**
     * Shows the progress dialog before the request, and both callbacks dismiss it. An exception
     * thrown while setting up the request is caught by the outer catch and produces no report or
     * message.
     */
    private void fetchUsers(int page, int limit,String filter){
        try {
            showProgress();
            Map<String, String> args = new HashMap<>();
            args.put("page", String.valueOf(page));
            args.put("limit", String.valueOf(limit));
            args.put("filter", filter);

            ApiClient client = new ApiClient(context5);
            client.getAdminUserList(args, new StringCallback() {
                @Override
                public void onSuccess(String value) {
                    try{
                        ConfirmationUserActivity.this.progressDialog.dismiss();
                        isLoading=false;
                        Gson json = new Gson();
                        UserListResult result = json.fromJson(value, UserListResult.class);
                        // counts is the total across all pages, not the size of this page.
                        totalCount = result.counts;

                        // Pages accumulate: each response is appended to userList, which the
                        // adapter displays.
                        userList.addAll(result.users);
                        userAdapter.notifyDataSetChanged();
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Asks for the next page when the adapter's position field is on
                                // the last row, the server has more users than are loaded, and no
                                // page is loading. Example: with totalCount 25 and pageSize 10,
                                // pages 1 to 3 load 10, 20 and then 25 rows, and at 25 the count
                                // check stops further requests.
                                if (userAdapter.position + 1 == userAdapter.getItemCount() && totalCount > userList.size() && !isLoading) {
                                    pageNumber = pageNumber + 1;
                                    isLoading=true;
                                    // Passes the stored filterText rather than rebuilding it, so
                                    // paging keeps the filter used for page 1 even if the inputs
                                    // have changed since.
                                    fetchUsers(pageNumber,pageSize,filterText);
                                }
                            }
                        });


                    }catch (Exception error){
                        ErrorReporter errorReporter = new ErrorReporter(context5, getClass().getName(),"" + new Object() {
                        }.getClass().getEnclosingMethod().getName()
                                , error.getMessage() + ".." + error.getLocalizedMessage());
                    }

                }

                @Override
                public void onFailure(String value) {
                    ConfirmationUserActivity.this.progressDialog.dismiss();
                    // Only a failed scroll-triggered page is rolled back, so reaching the end
                    // again retries the same page number.
                    if (isLoading) {
                        pageNumber = pageNumber - 1;
                        isLoading = false;
                    }
                    // ServerResponse turns the raw failure body into the message shown in the
                    // toast.
                    ServerResponse serverResponse = new ServerResponse(context5, value);

                    Toast.makeText(context5, serverResponse.message, Toast.LENGTH_SHORT).show();


                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Builds the JSON object text by hand from the level and the two text fields, with each entry
     * ending in a comma. Example: level "1", family "abc" and an empty code give the body
     * userLevel 1, userUpdateProfile 1, userAccept 0, userFamily "abc" followed by ",}", which the
     * final replace turns into "}". With level "-1" and both fields empty, no case matches and the
     * result is "{}".
     */
    private String buildFilterJson(){

        StringBuilder filter =new StringBuilder("") ;
            // parseInt needs a numeric levelFilter; it is only ever set to "1" or to a spinner
            // entry's id.
            switch (Integer.parseInt(levelFilter)){

            case 0:
                filter.append( "\"userLevel\":1,\"userUpdateProfile\":0,\"userAccept\":0,");
                break;
            case 1:
                filter.append( "\"userLevel\":1,\"userUpdateProfile\":1,\"userAccept\":0,");

                break;
            case 2:
                // The comparison is carried in the key itself, "userLevel>=", with the value 2.
                filter.append( "\"userLevel>=\":2,");
                break;
            case 3:
                filter.append( "\"userLevel\":1,\"userUpdateProfile\":1,\"userAccept\":2,");
                break;
        }

            // user input is escaped so it stays inside its JSON string
            if(!familyInput.getText().toString().trim().equals(""))
                filter.append("\"userFamily\":\""+familyInput.getText().toString().trim().replace("\\","\\\\").replace("\"","\\\"")+"\",");

            if(!meliCodeInput.getText().toString().trim().equals(""))
                filter.append("\"userMeliCode\":\""+meliCodeInput.getText().toString().trim().replace("\\","\\\\").replace("\"","\\\"")+"\",");

            String filterString=filter.toString();

            filterString = "{" + filterString + "}";

            // drop the trailing comma of the last entry
            filterString = filterString.replace(",}","}");

        return filterString;
    }

    /**
     * Has no try/catch of its own. It runs inside initViews' try, so a failure here is reported
     * there and skips the spinner and listeners set up after it.
     */
    private void setupDrawer(){
        menuItems = new PrefsStore(this).getInitialConfig().result.userMenuList;
            navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            CircularImageView userPic=(CircularImageView)findViewById(R.id.CivProfile);
            UserInfo userName=new PrefsStore(this).getInitialConfig().result.userInfo;
            AppController.getInstance(context5).loadProfileImage(userPic);

            TextView profileTitle=(TextView)findViewById(R.id.tvUserName);
            String name;

            if(userName.userName==null||userName.userFamily==null){
                name="...";
            }else{
                name=userName.userName+" "+userName.userFamily;
            }

            profileTitle.setText(name);
            drawerPane4 = (RelativeLayout) findViewById(R.id.drawerPane);

            navList4 = (ListView) findViewById(R.id.navList);
            DrawerItemAdapter adapter = new DrawerItemAdapter(ConfirmationUserActivity.this, menuItems);
            navList4.setAdapter(adapter);
            navList4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    new ActivityLauncher(context5, menuItems.get(position).menuId);
                    finish();
                }
            });
    }

    private void setupStateSpinner(){
        try{
            ArrayList<IdValue> entries= new ArrayList<>();
            // Each entry pairs a level id with a label. Ids 0 to 3 are the values buildFilterJson
            // switches on, and -1 adds no level clause.
            entries.add(new IdValue(-1, "همه کاربران"));
            entries.add(new IdValue(0,"کاربران ثبت اولیه"));
            entries.add(new IdValue(1,"کاربران در انتظار تایید"));
            entries.add(new IdValue(2,"کاربران تایید شده"));
            entries.add(new IdValue(3,"کاربران رد شده"));

            PersonSpinnerAdapter2 adapter= new PersonSpinnerAdapter2(context5,entries);
            stateSpinner.setAdapter(adapter);

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only a real change of level resets the icon, so picking the same entry again
                    // keeps an applied filter active.
                    if(!levelFilter.equals(entries.get(position).id+"")){

                        levelFilter=entries.get(position).id+"";
                        filterButton.setImageResource(R.mipmap.ic_filter);
                        filterActive=false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Position 2 holds the entry with id 1, the default level.
            stateSpinner.setSelection(2);


        }catch (Exception error){
            ErrorReporter errorReporter = new ErrorReporter(context5, getClass().getName(),"" + new Object() {
            }.getClass().getEnclosingMethod().getName()
                    , error.getMessage() + ".." + error.getLocalizedMessage());
        }
    }

    private void showProgress() {
        // The dialog is created once and reused by every fetch.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        context5 = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        if(isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();

                        initViews();
                        // Restarts from page 1 with the default entry reselected and a filter
                        // rebuilt from the current field text.
                        stateSpinner.setSelection(2);
                        pageNumber=1;
                        filterText=buildFilterJson();
                        fetchUsers(pageNumber,pageSize,filterText);
                    } else
                        Toast.makeText(context5, "" + context5.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            initViews();
            stateSpinner.setSelection(2);
            pageNumber=1;
            filterText=buildFilterJson();
            fetchUsers(pageNumber,pageSize,filterText);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivFilter:
                if(!filterActive) {
                    filterActive = true;
                    // Clearing the list before fetching keeps rows from the previous filter out of
                    // the new results.
                    userList.clear();

                    filterButton.setImageResource(R.mipmap.ic_nfilter);
                    userAdapter.notifyDataSetChanged();

                    filterText = buildFilterJson();
                    pageNumber = 1;
                    fetchUsers(pageNumber, pageSize, filterText);
                }else{
                    filterButton.setImageResource(R.mipmap.ic_filter);
                    filterActive=false;
                    userList.clear();
                    userAdapter.notifyDataSetChanged();
                    stateSpinner.setSelection(2);
                    // The same JSON that buildFilterJson produces for level 1 with empty fields,
                    // written out directly so any text still in the fields is ignored.
                    filterText="{\"userLevel\":1,\"userUpdateProfile\":1,\"userAccept\":0}";
                    pageNumber=1;
                    fetchUsers(pageNumber,pageSize,filterText);
                }
                break;
        }
    }
}
