/*
 * Shows the invite-friends screen and runs a two-step payout request. On each onResume with no
 * proxy detected, initViews binds the views and fills them from the initial config that PrefsStore
 * holds, then calls bindInviteInfo and initNavigation. Tapping the link shares inviteInfo.sendSms.
 * Tapping checkout opens a dialog that validates a 24-character account number and posts it to
 * user/shebaInfo/, then shows the returned name in a confirm dialog and, on OK, posts to
 * user/hesabdariInsert/. The nested callbacks share the dialogs, the progress dialog and the
 * shebaNumber and shebaInfo fields.
 */
package hami.rentalhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.BlankErrorListener6;
import hami.rentalhome.api.InviteCountInsertListener;
import hami.rentalhome.api.FormPostRequest;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ShebaInfoListener;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.MessageTemplate;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.ShebaInfo;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInviteCountActivity extends DrawerActivity implements View.OnClickListener
{
	private DrawerLayout drawerLayout;
	private ArrayList<MenuItem> navItems;
	ImageView menuButton;
	ListView navList;
	RelativeLayout drawerPane;
	private TextView title, inviteMessage, inviteLink,description,credit,checkoutButton,versionText;
	private DrawerLayout drawerLayoutRef;
	/**
	 * Invite texts read from rulesInfo.userInvite. If that lookup fails, this is null or keeps its
	 * earlier value, and both click cases check it for null before reading it.
	 */
	MessageTemplate inviteInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the layout is set here. Views are bound in initViews, which is called from onResume
		// and only once no proxy is detected.
		setContentView(R.layout.activity_user_invite_count2);
	}
	Context context;
	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		// Runs on every resume that passes the proxy check, so views are looked up and listeners
		// set again each time. context must be set first because the helpers and callbacks below
		// read it.
		context = this;
		requestParams = new HashMap<>();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		FontUtil.applyFont(this,drawerLayout,"iran_sans_normal.ttf");
		drawerLayoutRef = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		title = (TextView) findViewById(R.id.tvTilte);
		
		inviteMessage = (TextView) findViewById(R.id.tvInviteMSGServer); 
		inviteLink = (TextView) findViewById(R.id.tvInvateLink); 
		description = (TextView) findViewById(R.id.tvText2);
		credit = (TextView) findViewById(R.id.tvCredit); 
		checkoutButton = (TextView) findViewById(R.id.tvCheckout); 
		// The checkout tap goes to this activity's onClick and is matched there by view id.
		checkoutButton.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.tvVersion);
		menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);
		menuButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				drawerLayout.openDrawer(GravityCompat.END);
			}
		});

		title.setText(context.getString(R.string.invitefrind));
		try
		{
			// Any null along this config chain throws and is reported below, so inviteMessage
			// keeps the text from the layout.
			if(new PrefsStore(context).getInitialConfig().result.rulesInfo!=null)
			{
				if(new PrefsStore(context).getInitialConfig().result.rulesInfo.userInviteCountSettle!=null)
				{
					inviteMessage.setText(new PrefsStore(context).getInitialConfig().result.rulesInfo.userInviteCountSettle);
				}
			}
		}catch (Exception e)
		{
			// The anonymous Object's enclosing method is the method it is written in, here
			// initViews, so the report names where the exception came from.
			new ErrorReporter(UserInviteCountActivity.this,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
		}

		bindInviteInfo();
		initNavigation();

	}

	/**
	 * Bind invite info.
	 */
	private void bindInviteInfo()
	{
		// The label is the fixed text "1.0.1" plus two resource strings. The same "1.0.1" is sent
		// as the version param in both requests.
		versionText.setText("1.0.1" + context.getString(R.string.space2) + context.getString(R.string.versionstr));
		
		ResultWrapper initialConfig = new PrefsStore(context).getInitialConfig();
		if(initialConfig.result!=null && initialConfig.result.userInfo!=null && initialConfig.result.userInfo.userInviteCount!=null)
		{
			new PrefsStore(context).getInitialConfig();
		}

		try
		{
			// A missing rulesInfo throws before the assignment. A missing userInvite assigns null
			// and throws on the next line. Either way description and credit keep their layout
			// text.
			inviteInfo = new PrefsStore(context).getInitialConfig().result.rulesInfo.userInvite;
			description.setText(inviteInfo.message1 + "\n" + inviteInfo.message2);
			credit.setText(inviteInfo.price);
		}catch (Exception e)
		{
			new ErrorReporter(UserInviteCountActivity.this,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
		}

		// Set after inviteInfo is read, so a tap sees whatever this method managed to load.
		inviteLink.setOnClickListener(this);
	}

	/**
	 * Inits the navigation.
	 */
	private void initNavigation()
	{
		try
		{
			// The same list feeds the adapter and is indexed by position in the click handler, so
			// the rows and the lookups line up.
			navItems = new PrefsStore(UserInviteCountActivity.this).getInitialConfig().result.userMenuList;
			CircularImageView userImage = (CircularImageView) findViewById(R.id.CivProfile);
			UserInfo userInfo = new PrefsStore(UserInviteCountActivity.this).getInitialConfig().result.userInfo;
			AppController.getInstance(context).loadProfileImage(userImage);
			TextView userName = (TextView) findViewById(R.id.tvUserName);
			// "..." is shown when either name part is null.
			if (userInfo.userName != null && userInfo.userFamily != null)
				userName.setText(userInfo.userName + " " + userInfo.userFamily + "");
			else
				userName.setText("...");

			drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
			navList = (ListView) findViewById(R.id.navList);

			DrawerItemAdapter adapter = new DrawerItemAdapter(UserInviteCountActivity.this, navItems);
			navList.setAdapter(adapter);
			navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The tapped item's menuId goes to ActivityLauncher, and finish() then removes
					// this screen from the back stack.
					ActivityLauncher activityLauncher = new ActivityLauncher(context, navItems.get(position).menuId);
					finish();
				}
			});
		}catch (Exception e)
		{
			new ErrorReporter(UserInviteCountActivity.this,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
		}


	}

	ProgressDialog progressDialog;
	Dialog checkoutDialog;
	Dialog shebaDialog;
	HashMap<String,String> requestParams;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvInvateLink:
				// Without loaded invite texts there is nothing to share, so the tap is ignored.
				if(inviteInfo==null)
					break;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						inviteInfo.sendSms
				);
				// The chooser lets the user pick the sending app each time. The literal string is
				// its title.
				startActivity(Intent.createChooser(sendIntent,
						"دعوت از دوستان"));
				break;

			case R.id.tvCheckout:
				try
				{
					// The dialog is built once and reused, so the EditText keeps the last entered
					// text between openings. The views below are looked up and the OK listener
					// replaced on each tap.
					if(checkoutDialog==null)
					{
						checkoutDialog = new Dialog(context);
						checkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						checkoutDialog.setContentView(R.layout.dialog_checkout);
						checkoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					}
					shebaInput = (EditText) checkoutDialog.findViewById(R.id.etSheba);
					Button checkOut = (Button) checkoutDialog.findViewById(R.id.btCheckOut);
					TextView orText = (TextView) checkoutDialog.findViewById(R.id.tvServerMsg);
					if(inviteInfo!=null)
					{
						orText.setText(inviteInfo.message3);
					}
					checkOut.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The input excludes the country prefix. For example, 24 typed
							// characters pass, and "IR" is prepended, giving a 26-character value.
							// An empty field or any other length shows an error and sends nothing.
							if(shebaInput.getText().toString().isEmpty())
							{
								shebaInput.setError(context.getString(R.string.sheba_validation));
								return;
							}
							else if(shebaInput.getText().toString().length()!=24)
							{
								shebaInput.setError(context.getString(R.string.sheba_validation2));
								return;
							}
							String message=context.getString(R.string.shebawithe);
							// Created once and non-cancelable, so it blocks input until a callback
							// dismisses it. Later steps reshow this same dialog with its existing
							// message.
							if (progressDialog == null)
							{
								progressDialog = new ProgressDialog(context);
								if (message != null)
									progressDialog.setMessage(message);
								else
									progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
								progressDialog.setCancelable(false);
								progressDialog.setIndeterminate(true);
							}
							progressDialog.show();
							// The input dialog is closed before the request, so a failure path
							// must dismiss the progress dialog for the screen to be usable again.
							checkoutDialog.dismiss();

							final HashMap<String, String> params = new HashMap<String, String>();
							params.put("shomareSheba", "IR"+shebaInput.getText().toString());
							// Stored in a field because the confirm dialog and the second request
							// read it after this handler has returned.
							shebaNumber = "IR"+shebaInput.getText().toString();
							ApiClient apiClient = new ApiClient(context);
							StringCallback shebaCallback = new StringCallback()
							{
								@Override
								public void onSuccess(final String result)
								{
									try
									{
										progressDialog.dismiss();
										Gson gson = new Gson();
										final ShebaInfo res = gson.fromJson(result, ShebaInfo.class);
										// Status "1" moves on to the confirm dialog. Any other
										// status shows res.message through ServerResponse. A null
										// status or reply throws and is handled by the catch
										// below.
										if(res.status.equals("1"))
										{
											// Kept for the name display and for the userNameSheba
											// and userFamilySheba params of the second request.
											shebaInfo=res;
											checkoutDialog.dismiss();
											try
											{
												// Built once like the checkout dialog. Its texts and
												// OK listener are rewritten on each successful
												// lookup.
												if(shebaDialog==null)
												{
													shebaDialog = new Dialog(context);
													shebaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
													shebaDialog.setContentView(R.layout.dialog_checkout2);
													shebaDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												}

												TextView fullName = (TextView) shebaDialog.findViewById(R.id.tvName);
												TextView sheba = (TextView) shebaDialog.findViewById(R.id.tvSheba);
												TextView okButton = (TextView) shebaDialog.findViewById(R.id.tvOk);
												fullName.setText(""+shebaInfo.name+" "+shebaInfo.family);
												sheba.setText(""+shebaNumber);
												okButton.setOnClickListener(new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														shebaDialog.dismiss();
														String message=null;
														if (progressDialog == null)
														{
															progressDialog = new ProgressDialog(context);
															if (message != null)
																progressDialog.setMessage(message);
															else
																progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
															progressDialog.setCancelable(false);
															progressDialog.setIndeterminate(true);
														}
														progressDialog.show();
														// The second request reuses the number checked by
														// the lookup and the name and family the server
														// returned, tagged with hesabdariType
														// "userInviteCount".
														final HashMap<String, String> params = new HashMap<String, String>();
														params.put("shomareSheba", shebaNumber);
														params.put("userNameSheba", shebaInfo.name);
														params.put("userFamilySheba", shebaInfo.family);
														params.put("hesabdariType", "userInviteCount");
														ApiClient apiClient = new ApiClient(context);
														StringCallback insertCallback = new StringCallback()
														{
															@Override
															public void onSuccess(String result)
															{
																// Both outcomes close the progress dialog and toast
																// the message ServerResponse reads from the raw
																// reply text.
																progressDialog.dismiss();
																ServerResponse serverResponse = new ServerResponse(context,result);
																Toast.makeText(context,""+serverResponse.message,Toast.LENGTH_SHORT).show();
															}

															@Override
															public void onFailure(String error)
															{
																progressDialog.dismiss();
																ServerResponse serverResponse = new ServerResponse(context,error);
																Toast.makeText(context,""+serverResponse.message,Toast.LENGTH_SHORT).show();
															}
														};
														// When the client blocks requests, nothing is sent.
														// The failure callback with an empty string still
														// closes the progress dialog.
														if (apiClient.isRequestBlocked())
														{
															insertCallback.onFailure("");
															return;
														}
														params.put("os", "android");
														params.put("version", "1.0.1");
														params.put("ci_session", apiClient.sessionId);
														com.android.volley.Request request = new FormPostRequest(apiClient, ApiClient.serverUrl() + "user/hesabdariInsert/", new InviteCountInsertListener(apiClient, insertCallback, params), new BlankErrorListener6(apiClient, insertCallback), params);
														// Volley timeout of 8000 ms with one retry. With
														// multiplier 1.0 the retry's timeout grows to 8000 +
														// 8000 = 16000 ms.
														request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(8000, 1, 1.0F));
														apiClient.requestQueue().add(request);
													}
												});
												shebaDialog.show();

											}catch (Exception e)
											{
												new ErrorReporter(UserInviteCountActivity.this,UserInviteCountActivity.this.getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
											}

										}
										else
										{
											progressDialog.dismiss();
											checkoutDialog.dismiss();
											ServerResponse serverResponse = new ServerResponse(context,res.message);
											Toast.makeText(context,""+serverResponse.message,Toast.LENGTH_SHORT).show();
										}

									}catch (Exception e)
									{
										// Closing both dialogs here keeps a parse error from
										// leaving the non-cancelable progress dialog on screen.
										checkoutDialog.dismiss();
										progressDialog.dismiss();
										// Inside the callback, getClass() is the anonymous
										// callback's class and the enclosing method is onSuccess.
										new ErrorReporter(context,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
									}

								}

								@Override
								public void onFailure(String error)
								{
									progressDialog.dismiss();
									ServerResponse serverResponse = new ServerResponse(context,error);
									Toast.makeText(context,""+serverResponse.message,Toast.LENGTH_SHORT).show();
								}
							};
							// Same blocked check as the second request, so the lookup fails
							// through the callback instead of being queued.
							if (apiClient.isRequestBlocked())
							{
								shebaCallback.onFailure("");
								return;
							}
							params.put("os", "android");
							params.put("version", "1.0.1");
							params.put("ci_session", apiClient.sessionId);
							com.android.volley.Request request = new FormPostRequest(apiClient, ApiClient.serverUrl() + "user/shebaInfo/", new ShebaInfoListener(apiClient, shebaCallback, params), new BlankErrorListener6(apiClient, shebaCallback), params);
							// 8000 ms timeout and zero retries, so a slow lookup fails after one
							// attempt.
							request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(8000, 0, 0.0F));
							apiClient.requestQueue().add(request);
						}
					});
					checkoutDialog.show();

				}catch (Exception e)
				{
					new ErrorReporter(UserInviteCountActivity.this,getClass().getName(),""+new Object(){}.getClass().getEnclosingMethod().getName() , e.getMessage()+".."+e.getLocalizedMessage()+"");
				}

				break;
		}
	}

	EditText shebaInput;
	int counter=0;
	ShebaInfo shebaInfo;
	String shebaNumber="";
	@Override
	public void onResume()
	{
		super.onResume();
		// initViews waits until a retry finds the proxy off. While it is still on, each retry only
		// shows a toast and the proxy dialog stays.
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
						Toast.makeText(UserInviteCountActivity.this,""+UserInviteCountActivity.this.getString(R.string.vpnValidation3) ,Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else
			initViews();

	}


}
