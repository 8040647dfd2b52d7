/*
 * Runs the splash screen: each connectivity broadcast that reports a network checks for an active
 * proxy, asks once for fine location permission, then calls startLoading. With a stored session
 * id, a background thread waits 500 ms, then sends the user to LoginActivity or fetches config
 * items. Without one, loadProgram runs first, and a response with code 1 leads to the same login
 * and config branch. The config result posts alert notifications and opens ForceUpdateActivity or
 * NewFirstActivity. The isRequesting and isCheckingSession flags keep overlapping broadcasts and
 * retry taps from starting duplicate requests.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.HomeData;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.UpdateNotifier;

import java.util.ArrayList;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

public class SplashActivity extends DrawerActivity
{
	/**
	 * Set just before loadProgram and cleared on the UI thread in its success, cancel, finish and
	 * error callbacks, so a second startLoading without a stored session sends nothing while a
	 * request is in flight.
	 */
	boolean isRequesting = false;
	/**
	 * Volatile because it is set through beginCheckingSession from either the splash thread or the
	 * UI thread, and cleared in runOnUiThread blocks after getConfigItems ends.
	 */
	volatile boolean isCheckingSession = false;
	/**
	 * Set once the location permission has been asked for from a connectivity broadcast, so a
	 * redelivered broadcast after a denial leaves the splash idle.
	 */
	boolean permissionRequested = false;
	/**
	 * Root view whose text gets the iran_sans_normal font applied on each connected broadcast.
	 */
	private RelativeLayout splashLayout;

	ProgressBar progressBar;
	TextView titleText;
	Button tryAgainButton2;
	/**
	 * Holds the activity itself from onCreate; the config callbacks use it to build intents and
	 * notifications and cast it to Activity for finishAffinity.
	 */
	Context context22;

	/**
	 * Filled from the config response just before routing onward; nothing shown here reads these
	 * fields afterwards.
	 */
	HomeData config;
	ArrayList<MenuItem> items;

	/**
	 * The loadProgram response with code 1, passed to LoginActivity as the "Ci_session" extra; on
	 * the stored-session path it is still null unless an earlier loadProgram set it.
	 */
	BaseResponse session;

	/**
	 * Only CONNECTIVITY_ACTION is handled; a NetworkHelper status of 0 is treated as no network
	 * and does nothing, so the splash waits for the next broadcast.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			// Final copy so the retry listener's toast can use the receiving context.
			final Context context2 = context;
			int status = NetworkHelper.getNetworkStatus(context);
			String action = intent.getAction();
			if (CONNECTIVITY_ACTION.equals(action))
			{
				if (status != 0)
				{
					// Given to the proxy dialog: each retry checks the proxy again and, once it is
					// off, sets up the views and loads or asks for permission, then dismisses the
					// dialog; while a proxy is still on it only shows a toast.
					RetryListener retryListener = new RetryListener()
					{
						@Override
						public void onRetry ()
						{
							if (!isProxyEnabled())
							{
								splashLayout = (RelativeLayout) findViewById(R.id.rlSplash);
								FontUtil.applyFont(SplashActivity.this, splashLayout, "iran_sans_normal.ttf");

								progressBar = (ProgressBar) findViewById(R.id.progress);
								titleText = (TextView) findViewById(R.id.txtTitle);
								tryAgainButton2 = (Button) findViewById(R.id.btnTryAgain);

								tryAgainButton2.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick (View v)
									{
										startLoading();
									}
								});

								tryAgainButton2.setVisibility(View.GONE);

								if (android.support.v4.content.ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
								{
									startLoading();
								}
								else
								{
									android.support.v4.app.ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
								}

								dialog.dismiss();
							}
							else
								Toast.makeText(context2, context2.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
						}
					};
					// Direct path with no proxy; the views are looked up again on every connected
					// broadcast.
					if (!isProxyEnabled())
					{
						splashLayout = (RelativeLayout) findViewById(R.id.rlSplash);
						FontUtil.applyFont(SplashActivity.this, splashLayout, "iran_sans_normal.ttf");

						progressBar = (ProgressBar) findViewById(R.id.progress);
						titleText = (TextView) findViewById(R.id.txtTitle);
						tryAgainButton2 = (Button) findViewById(R.id.btnTryAgain);

						// The retry button restarts startLoading; the isRequesting and
						// isCheckingSession guards keep repeated taps from overlapping requests.
						tryAgainButton2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick (View v)
							{
								startLoading();
							}
						});

						// Hidden until an error callback shows it again.
						tryAgainButton2.setVisibility(View.GONE);

						if (android.support.v4.content.ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						{
							startLoading();
						}
						else if (!permissionRequested)
						{
							permissionRequested = true;
							android.support.v4.app.ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
						}
					}
					else
						showProxyDialog(retryListener);
				}
			}
		}
	};

	/**
	 * Prepares only the window and layout; loading starts later, from the connectivity receiver or
	 * the permission result.
	 */
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes after the
		// fullscreen flags below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keeps this activity for the config callbacks.
		context22 = this;

		setContentView(R.layout.activity_splash);
	}

	@Override
	public void onPause ()
	{
		super.onPause();
        // Pairs with the registration in onResume, so broadcasts are handled only while the splash
        // is in the foreground.
        unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		// Checks the permission state again instead of reading grantResults; on a denial nothing
		// starts and the splash shows no message.
		if (requestCode == 99)
		{
			if (android.support.v4.content.ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				startLoading();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume ()
	{
		super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once and every resume runs onReceive again.
        registerReceiver(connectivityReceiver, filter);
	}


	/**
	 * Synchronized test-and-set: the first caller gets true and sets the flag, and later callers
	 * get false until a getConfigItems callback clears it. Two quick calls therefore start only
	 * one config request.
	 */
	private synchronized boolean beginCheckingSession ()
	{
		if (isCheckingSession)
			return false;
		isCheckingSession = true;
		return true;
	}

	/**
	 * Picks the path from the stored session id. It may run from the permission result, the
	 * receiver or the retry button, so it looks up its views itself.
	 */
	final void startLoading()
	{
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleText = (TextView) findViewById(R.id.txtTitle);
		tryAgainButton2 = (Button) findViewById(R.id.btnTryAgain);
		tryAgainButton2.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		PrefsStore prefsStore = new PrefsStore(this);

		String sess = prefsStore.getSessionId();

		if (sess != null)
		{
			// A session already exists: wait briefly, then check the login state
			Thread splashTread = new Thread()
			{
				public void run ()
				{
					try
					{
						// An interrupt only logs the stack trace; the finally block continues with
						// the login check either way.
						sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					finally
					{
						try
						{
							PrefsStore prefsStore = new PrefsStore(SplashActivity.this);
							boolean isLoggeedIn = prefsStore.isLoggedIn();

							// The stored session id alone does not skip login; isLoggedIn decides.
							if (!isLoggeedIn)
							{
								Intent i = new Intent(SplashActivity.this, LoginActivity.class);
								// The session field may be null on this path.
								i.putExtra("Ci_session", session);
								startActivity(i);
								finish();
								overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
							}
							else
							{
								if (beginCheckingSession())
								{
									ApiClient client = new ApiClient(SplashActivity.this);
								    client.getConfigItems(new ResultCallback()
									{
										@Override
										public void onStart ()
										{
											tryAgainButton2.setVisibility(View.GONE);
										}

										@Override
										public void onSuccess (Object result)
										{
											final ResultWrapper resultWrapper = (ResultWrapper) result;

											if (resultWrapper != null)
											{
												// The loaded menu list comes from config, so a null
												// result here throws inside the surrounding catch,
												// which ignores it.
												config = resultWrapper.result;
												items = config.userMenuList;

												// notification posts notificationMsg and update
												// posts updateMsg, so with both set two
												// notifications are posted.
												if (resultWrapper.result.alertInfo.notification)
												{
													new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.notificationMsg);
												}

												if (resultWrapper.result.alertInfo.update)
												{
													new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.updateMsg);
												}

												// A forced update opens ForceUpdateActivity with the
												// link and closes this task's activities through
												// finishAffinity; the link is also posted as a
												// notification.
												if (resultWrapper.result.alertInfo.forceUpdate)
												{
													Intent intent = new Intent(context22, ForceUpdateActivity.class);
													intent.putExtra("updateLink", resultWrapper.result.alertInfo.updateLink);
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													context22.startActivity(intent);
													((Activity) context22).finishAffinity();

													new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.updateLink);
												}
												else
												{
													// Without a forced update the user goes to
													// NewFirstActivity and the splash closes.
													Intent intent = new Intent(SplashActivity.this, NewFirstActivity.class);
													startActivity(intent);
													finish();

												}

												try
												{
													PrefsStore prefsStore = new PrefsStore(context22);
													// The ticket status is reset to an empty string
													// after routing; any failure here is ignored.
													prefsStore.setTicketStatus("");
												}
												catch (Exception ex)
												{
													// Nothing For Now
												}

												overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
											}
										}

										@Override
										public void onCancel ()
										{
											// Cancel and finish both clear the guard on the UI
											// thread, so a later startLoading can check the
											// session again.
											runOnUiThread(new Runnable()
											{
												@Override
												public void run ()
												{
													isCheckingSession = false;
												}
											});
										}

										@Override
										public void onFinish ()
										{
											runOnUiThread(new Runnable()
											{
												@Override
												public void run ()
												{
													isCheckingSession = false;
												}
											});
										}

										@Override
										public void onError (Object error)
										{
											// The error object is taken as an HTTP-style status
											// code. Only 400 and 404 show the server error and the
											// retry button; other codes just clear the guard. The
											// progress bar is left as it is.
											final Integer statusCode = (Integer) error;

											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													isCheckingSession = false;

													if (statusCode == 400) {
														titleText.setVisibility(View.VISIBLE);
														titleText.setText(R.string.msgErrorServer);

														tryAgainButton2.setVisibility(View.VISIBLE);
													} else if (statusCode == 404) {
														titleText.setVisibility(View.VISIBLE);
														titleText.setText(R.string.msgErrorServer);

														tryAgainButton2.setVisibility(View.VISIBLE);
													}
												}
											});
										}
									});
								}
							}
						}
						catch (Exception ignored)
						{

						}
					}
				}
			};
			// Starts the delay thread; the UI thread returns at once with the progress bar
			// showing.
			splashTread.start();
		}
		else
		{
			if (!isRequesting)
			{
				// Set before the call so that broadcasts arriving during the request are ignored.
				isRequesting = true;
			    ApiClient apiClient = new ApiClient(this);
				apiClient.loadProgram(new ResultCallback()
				{
					@Override public void onStart ()
					{
						runOnUiThread(new Runnable()
						{
							@Override public void run ()
							{
								// Shown while the session request runs.
								progressBar.setVisibility(View.VISIBLE);
								titleText.setVisibility(View.VISIBLE);
								titleText.setText(R.string.authenticating);

								tryAgainButton2.setVisibility(View.GONE);
							}
						});
					}

					@Override public void onSuccess (Object result)
					{
						final BaseResponse response = (BaseResponse) result;

						runOnUiThread(new Runnable()
						{
							@Override public void run ()
							{
								isRequesting = false;

								// Only a non-null response with code 1 continues; any other
								// response only clears isRequesting and leaves the splash without
								// a message.
								if (response != null && response.code == 1)
								{
									// Saved so LoginActivity receives it as the "Ci_session"
									// extra.
									session = response;

									try
									{
										PrefsStore prefsStore = new PrefsStore(SplashActivity.this);
										boolean isLoggedIn = prefsStore.isLoggedIn();
										if (!isLoggedIn)
										{
											Intent i = new Intent(SplashActivity.this, LoginActivity.class);
											i.putExtra("Ci_session", session);
											startActivity(i);
											finish();
											overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
										}
										else
										{
											// Same login and config flow as the stored-session
											// path, except that it runs on the UI thread.
											if (beginCheckingSession())
											{

												ApiClient client = new ApiClient(SplashActivity.this);
											    client.getConfigItems(new ResultCallback()
												{
													@Override public void onStart ()
													{
														tryAgainButton2.setVisibility(View.GONE);
													}

													@Override public void onSuccess (Object result)
													{
														final ResultWrapper resultWrapper = (ResultWrapper) result;

														if (resultWrapper != null)
														{
															config = resultWrapper.result;
															items = config.userMenuList;

															// With both notification and update set, two
															// notifications are posted.
															if (resultWrapper.result.alertInfo.notification)
															{
																new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.notificationMsg);
															}

															if (resultWrapper.result.alertInfo.update)
															{
																new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.updateMsg);
															}

															// As on the other path, a forced update ends this
															// task and notifies the user with the update link.
															if (resultWrapper.result.alertInfo.forceUpdate)
															{
																Intent intent = new Intent(context22, ForceUpdateActivity.class);
																intent.putExtra("updateLink", resultWrapper.result.alertInfo.updateLink);
																intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																context22.startActivity(intent);
																((Activity) context22).finishAffinity();

																new UpdateNotifier(context22).showNotification(context22.getString(R.string.app_name), resultWrapper.result.alertInfo.updateLink);
															}
															else
															{
																Intent intent = new Intent(SplashActivity.this, NewFirstActivity.class);
																startActivity(intent);
																finish();

															}

															try
															{
																PrefsStore prefsStore = new PrefsStore(context22);
																prefsStore.setTicketStatus("");
															}
															catch (Exception ex)
															{
																// Nothing For Now
															}

															overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
														}
													}

													@Override public void onCancel ()
													{
														runOnUiThread(new Runnable()
														{
															@Override public void run ()
															{
																// Clears the guard so a later retry can request the
																// config again.
																isCheckingSession = false;
															}
														});
													}

													@Override public void onFinish ()
													{
														runOnUiThread(new Runnable()
														{
															@Override public void run ()
															{
																isCheckingSession = false;
															}
														});
													}

													@Override
													public void onError (Object code)
													{
														final Integer statusCode = (Integer) code;

														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																// Only 400 and 404 give visible feedback; for other
																// codes the retry button stays hidden.
																isCheckingSession = false;

																if (statusCode == 400) {
																	titleText.setVisibility(View.VISIBLE);
																	titleText.setText(R.string.msgErrorServer);

																	tryAgainButton2.setVisibility(View.VISIBLE);
																} else if (statusCode == 404) {
																	titleText.setVisibility(View.VISIBLE);
																	titleText.setText(R.string.msgErrorServer);

																	tryAgainButton2.setVisibility(View.VISIBLE);
																}
															}
														});
													}
												});
											}
										}
									}
									catch (Exception ex)
									{
										// Nothing
									}
								}
							}
						});
					}

					// A cancelled request is shown as an internet connection error with the retry
					// button.
					@Override public void onCancel ()
					{
						runOnUiThread(new Runnable()
						{
							@Override public void run ()
							{
								isRequesting = false;

								titleText.setVisibility(View.VISIBLE);
								titleText.setText(R.string.msgErrorInternetConnection);

								tryAgainButton2.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}
						});
					}

					@Override public void onFinish ()
					{
						runOnUiThread(new Runnable()
						{
							@Override public void run ()
							{
								isRequesting = false;
								// Runs after the request ends and hides the progress bar, whatever
								// the outcome was.
								progressBar.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onError (Object code)
					{
						final Integer statusCode = (Integer) code;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isRequesting = false;

								// For example, a 404 shows the server error and the retry button
								// and hides the progress; a 500 only clears isRequesting.
								if (statusCode == 400) {
									titleText.setVisibility(View.VISIBLE);
									titleText.setText(R.string.msgErrorServer);

									tryAgainButton2.setVisibility(View.VISIBLE);
									progressBar.setVisibility(View.GONE);
								} else if (statusCode == 404) {
									titleText.setVisibility(View.VISIBLE);
									titleText.setText(R.string.msgErrorServer);

									tryAgainButton2.setVisibility(View.VISIBLE);
									progressBar.setVisibility(View.GONE);
								}
							}
						});
					}
				});
			}
		}
	}
}
