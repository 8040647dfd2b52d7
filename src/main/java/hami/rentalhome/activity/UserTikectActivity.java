/*
 * Lists the user's hotel tickets. On each onResume with no proxy detected, or once a retry finds
 * none, initViews binds the header and drawer, fills the navigation from the initial config in
 * PrefsStore, and calls loadTickets. loadTickets shows the progress dialog, asks ApiClient for the
 * ticket list and fills the RecyclerView from the parsed Ticket reply. The progress dialog is
 * created once and dismissed by both callbacks.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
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
import hami.rentalhome.adapter.TicketAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.Ticket;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class UserTikectActivity extends DrawerActivity
{
	private DrawerLayout drawerLayoutRef;
	private DrawerLayout drawerLayout;
	private ArrayList<MenuItem> navItems;
	ImageView menuButton;
	ListView navList;
	RelativeLayout drawerPane;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the layout is set here. Views are bound from onResume after the proxy check.
		setContentView(R.layout.activity_user_tikect);
	}

	Context context;
	TicketAdapter ticketAdapter;
	RecyclerView ticketRecycler;
	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		// context must be set first because showProgress, the adapters and the callbacks read it.
		// Since this runs on every passing resume, the ticket list is fetched again each time.
		context = this;
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		FontUtil.applyFont(this,drawerLayout,"iran_sans_normal.ttf");
		drawerLayoutRef = (DrawerLayout) findViewById(R.id.drawer_layout);
		title = (TextView) findViewById(R.id.tvTilte);
		ticketRecycler= (RecyclerView) findViewById(R.id.rcyTicketList);
		menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);
		menuButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				drawerLayout.openDrawer(GravityCompat.END);
			}
		});

		title.setText(context.getString(R.string.ticketlist));
		initNavigation();
		loadTickets();
	}

	Ticket ticketResponse;
	/**
	 * Load tickets.
	 */
	private void loadTickets()
	{
		showProgress();
		// Sent empty, so no filters are passed from this screen.
		final HashMap<String,String> requestParam = new HashMap<>();

		ApiClient apiClient = new ApiClient(context);
		apiClient.getTicketHotelList(requestParam, new StringCallback()
		{
			@Override
			public void onSuccess(final String result)
			{
				try
				{
					// Dismissed before parsing, so a parse error can't leave the non-cancelable
					// dialog on screen.
					progressDialog.dismiss();
					Gson gson = new Gson();

					ticketResponse = gson.fromJson(result, Ticket.class);
					// Inner try: a missing ticketHotel throws and is reported here, and the notify
					// step below still runs.
					try
					{
						// A null list sets no new adapter, so the RecyclerView keeps whatever it
						// showed before, or nothing on the first load.
						if(ticketResponse.ticketHotel.tickets!=null)
						{
							ticketAdapter = new TicketAdapter(context,ticketResponse.ticketHotel.tickets);
							ticketRecycler.setLayoutManager(new LinearLayoutManager(context));
							ticketRecycler.setAdapter(ticketAdapter);
						}

					}catch (Exception e)
					{
						new ErrorReporter(UserTikectActivity.this,UserTikectActivity.this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
					}
					// The adapter may come from an earlier load if this one set none.
					if(ticketAdapter!=null)
						ticketAdapter.notifyDataSetChanged();
				}catch (Exception e)
				{
					new ErrorReporter(context,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
				}


			}

			@Override
			public void onFailure(String error)
			{
				// A failure only closes the dialog. No message is shown and the list is left as it
				// was.
				progressDialog.dismiss();
			}
		});

	}

	/* Inits the navigation. */
	private void initNavigation()
	{
		try
		{
			// The same list feeds the adapter and is indexed by position on a tap, so rows and
			// lookups match. A missing config throws and is reported below.
			navItems = new PrefsStore(UserTikectActivity.this).getInitialConfig().result.userMenuList;
			CircularImageView userImage = (CircularImageView) findViewById(R.id.CivProfile);
			UserInfo userInfo = new PrefsStore(UserTikectActivity.this).getInitialConfig().result.userInfo;
			AppController.getInstance(context).loadProfileImage(userImage);
			TextView userName = (TextView) findViewById(R.id.tvUserName);
			if (userInfo.userName != null && userInfo.userFamily != null)
				userName.setText(userInfo.userName + " " + userInfo.userFamily + "");
			else
				userName.setText("...");

			drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
			navList = (ListView) findViewById(R.id.navList);

			DrawerItemAdapter adapter = new DrawerItemAdapter(UserTikectActivity.this, navItems);
			navList.setAdapter(adapter);
			navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Hands the tapped item's menuId to ActivityLauncher, then finish() removes
					// this screen from the back stack.
					ActivityLauncher activityLauncher = new ActivityLauncher(context, navItems.get(position).menuId);
					finish();
				}
			});
		}catch (Exception e)
		{
			new ErrorReporter(UserTikectActivity.this,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
		}


	}

	private ProgressDialog progressDialog;
	/* Show progress.*/
	private void showProgress()
	{
		// Created once and non-cancelable, then reshown on each load until a callback dismisses
		// it.
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.show();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// initViews, and so the ticket request, waits until a retry finds the proxy off. While it
		// is still on, each retry only shows a toast.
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
						Toast.makeText(UserTikectActivity.this,""+UserTikectActivity.this.getString(R.string.vpnValidation3) ,Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else
			initViews();
	}

}
