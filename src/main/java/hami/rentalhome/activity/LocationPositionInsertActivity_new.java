/*
 * Runs a two-step form for adding a place. showStep puts LocationImagesFragment on screen for
 * photos in step 1 and LocationAddressFragment for details in step 2, marks the step numbers and
 * widens the step bar. Photos come from the camera or the gallery. onActivityResult scales and
 * saves each one, sends it to the crop screen, then appends the cropped bitmap to the photo step's
 * list. onCreate builds the fragments and caches that showStep and the crop result rely on, and
 * every resume first passes a proxy check. InsertCallback reads the public progressDialog and
 * appContext fields.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.image.ImageFileHelper;
import hami.rentalhome.locationposition.LocationAddressFragment;
import hami.rentalhome.locationposition.LocationImagesFragment;
import hami.rentalhome.model.ImageItem;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LocationPositionInsertActivity_new extends DrawerActivity implements View.OnClickListener {
	private LocationImagesFragment photoStep;
	private LocationAddressFragment detailStep;

	private LinearLayout stepContainer;
	private LinearLayout stepsLayout;
	/**
	 * Never created in this class. InsertCallback dismisses it on both success and failure, so it
	 * must be set before a request using that callback starts.
	 */
	public ProgressDialog progressDialog;
	private int currentStep = 1;
	/**
	 * Filled through cacheString. onBackPressed empties it, together with slotCache, when the user
	 * goes back from step 2, so the values entered there are dropped.
	 */
	public HashMap<String, String> stringCache;
	public HashMap<String, MultipartParams.FilePart> slotCache;
	public Context appContext;
	/**
	 * openCamera and openGallery both start their picker with this value. onActivityResult treats
	 * 1 as a camera photo and 2 as a gallery pick, so it must hold the matching code before either
	 * call.
	 */
	public int requestCode;
	final int stepOneIndex = 1;
	final int stepTwoIndex = 2;
	final int stepOneValue = 1;
	final int stepTwoValue = 2;
	/**
	 * Where the camera is told to write the photo; onActivityResult reads the file back from this
	 * path.
	 */
	private String currentPhotoPath;
	private RelativeLayout drawerPane;
	private DrawerLayout drawerLayout;
	private DrawerLayout navDrawer;
	private ListView navList;
	private ArrayList<MenuItem> menuItems;
	private ImageView menuButton;

	/**
	 * This runs on every resume once the proxy check passes. The step fragments and caches are
	 * made once, in onCreate, so a resume keeps what the steps hold.
	 */
	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		FontUtil.applyFont(this, drawerLayout, "iran_sans_normal.ttf");
		AppController.setCurrentActivity(this);
		appContext = this;

		stepContainer = (LinearLayout) findViewById(R.id.ll_step);
		stepsLayout = (LinearLayout) findViewById(R.id.ll_steps);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


		menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);

		menuButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				navDrawer.openDrawer(GravityCompat.END);
			}
		});
		initDrawer();
	}

	private void initDrawer() {
		// The menu entries and the user's name come from the initial config held by PrefsStore, so
		// that config must already be stored when this screen builds its views.
		menuItems = new hami.rentalhome.api.PrefsStore(this).getInitialConfig().result.userMenuList;
		navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		final CircularImageView profileImage = (CircularImageView) findViewById(R.id.CivProfile);
		PrefsStore pf = new PrefsStore(this);
		final UserInfo userInfo = pf.getInitialConfig().result.userInfo;

		AppController.getInstance(appContext).loadProfileImage(profileImage);
		TextView tvUserName = (TextView) findViewById(R.id.tvUserName);

		// The placeholder stays when either name part is null.
		String name = "...";
		if (userInfo.userName != null && userInfo.userFamily != null) {
			name = userInfo.userName + " " + userInfo.userFamily;
		}
		tvUserName.setText(name);

		drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
		navList = (ListView) findViewById(R.id.navList);
		DrawerItemAdapter drawerAdapter = new DrawerItemAdapter(this, menuItems);
		navList.setAdapter(drawerAdapter);

		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem item = menuItems.get(position);
				ActivityLauncher launcher = new ActivityLauncher(appContext, item.menuId);
				finish();
			}
		});
	}

	public final void cacheString(String key, String value) {
		stringCache.put(key, value);
	}

	public final void showStep(int step) {
		// A step of 0 or less closes the screen instead of showing a fragment.
		if (step <= 0) {
			finish();
			return;
		}
		try {
			int numbersCount = 1;
			currentStep = step;
			Fragment fragment = null;

			// The loop body runs once. It first hides the number images tagged "1" and "2", then
			// shows tags "1" up to step, so step 2 shows both and step 1 shows only "1". Any
			// exception, such as a tag with no view for a step above 2, ends the method silently
			// and leaves the current fragment in place.
			while (true) {
				if (numbersCount <= stepTwoIndex) {
					ImageView number = (ImageView) stepsLayout.findViewWithTag(String.valueOf(numbersCount));
					number.setVisibility(View.INVISIBLE);
					++numbersCount;
					continue;
				}

				int shownNumbersCount = 1;

				while (shownNumbersCount <= step) {
					ImageView shownNumber = (ImageView) stepsLayout.findViewWithTag(String.valueOf(shownNumbersCount));
					shownNumber.setVisibility(View.VISIBLE);
					++shownNumbersCount;
				}

				switch (step) {
					case stepOneValue:
						fragment = photoStep;
						break;
					case stepTwoValue:
						fragment = detailStep;
						break;
				}


				// 150dp converted to pixels for each shown step
				int spaceInDp = Math.round(getResources().getDisplayMetrics().densityDpi / 160.0F * 150.0F);
				// The bar grows by 150dp per step. With densityDpi 480 that is 480 / 160 * 150 =
				// 450 px, so step 2 makes it 900 px wide and full height.
				LinearLayout.LayoutParams params
						= new LinearLayout.LayoutParams(step * spaceInDp, LinearLayout.LayoutParams.MATCH_PARENT);
				this.stepContainer.setLayoutParams(params);
				FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment, fragment);
				ft.commit();
				break;
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * Does nothing unless some app can take the picture. The photo goes to a file named from the
	 * current time in milliseconds, in the public Pictures folder.
	 */
	public final void openCamera() {
		Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
			String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
			String imageFileName = "s" + System.currentTimeMillis() + ".jpg";

			this.currentPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName;
			File imageFile = new File(this.currentPhotoPath);

			// From Android M on, the camera gets a content URI from FileProvider under the
			// authority "hami.rentalhome.provider", which the manifest must declare. Older
			// versions get a plain file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				Uri photoURI = FileProvider.getUriForFile(appContext, "hami.rentalhome.provider", imageFile);
				takePictureIntent.putExtra("output", photoURI);
			} else {
				takePictureIntent.putExtra("output", Uri.fromFile(imageFile));
			}
			this.startActivityForResult(takePictureIntent, this.requestCode);
		}

	}

	/**
	 * Opens a picker over external images, limited to JPEG and PNG. When no app can handle it, the
	 * ActivityNotFoundException is swallowed and nothing happens.
	 */
	public final void openGallery() {
		Intent pickPhoto = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		String[] mimeTypes = new String[]{"image/jpeg", "image/png"};

		pickPhoto.setType("image/*");
		pickPhoto.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);

		try {
			this.startActivityForResult(pickPhoto, this.requestCode);
		} catch (ActivityNotFoundException ignored) {

		}
	}

	/**
	 * Each of the three result kinds is checked on its own. Camera photos and gallery picks are
	 * scaled, saved to a new file and sent to CropImage, and a successful crop result is added to
	 * the photo step. A resultCode of -1 is Activity.RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// crop images
		if ((requestCode == 1) && (resultCode == -1)) {
			File imageFile = new File(this.currentPhotoPath);
			Bitmap resizedImage = (new ImageFileHelper(this.appContext)).loadScaledBitmap(imageFile.getAbsolutePath());
			try {
				// If saving throws, imageFile still names the original full-size photo, so the
				// crop starts on that file rather than being skipped.
				imageFile = (new ImageFileHelper(this.appContext)).saveBitmap(resizedImage);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (imageFile != null) {
				CropImage.activity(Uri.fromFile(imageFile)).start(this);
			}
		}


		if ((requestCode == 203)) {
			CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
			if ((resultCode == -1)) {
				Uri uri = cropResult.getUri();
				ImageFileHelper imageHelper = new ImageFileHelper(this.appContext, uri.getPath());
				// The cropped file is checked against ImageFileHelper's size limit before it is
				// decoded. A file over the limit shows the misssize message and is not added.
				if (imageHelper.isUnderSizeLimit()) {
					Bitmap bit = BitmapFactory.decodeFile(uri.getPath());
					LocationImagesFragment imagesFragment = this.photoStep;
					if (bit != null) {
						// The new item carries only the bitmap. It is appended to the photo step's
						// list and the adapter is told to redraw, which reaches the screen because
						// photoStep is the same instance that showStep shows for step 1.
						ImageItem imageItem = new ImageItem(null, null, bit);
						imagesFragment.images.add(imageItem);
						imagesFragment.imageAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.misssize), Toast.LENGTH_SHORT).show();
				}
			}
		}

		if (requestCode == 2 && resultCode == -1 && data.getData() != null) {
			Uri imageFile2 = data.getData();
			// The picked image's file path is read from the "_data" column. A null cursor, an
			// empty result or a missing column ends the method without a crop.
			String[] projection = new String[]{"_data"};
			Cursor cursor = this.getContentResolver().query(imageFile2, projection, null, null, null);
			if (cursor == null) {
				return;
			}

			String picturePath = null;
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(projection[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
			} finally {
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}

			File resizedFile = null;
			Bitmap filePathForOrientation = (new ImageFileHelper(this.appContext)).loadScaledBitmap(picturePath);

			try {
				resizedFile = (new ImageFileHelper(this.appContext)).saveBitmap(filePathForOrientation);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Unlike the camera branch, a failed save here leaves resizedFile null, so no crop
			// starts.
			if (resizedFile != null) {
				CropImage.activity(Uri.fromFile(resizedFile)).start(this);
			}
		}

	}

	/**
	 * Going back from step 2 empties both caches and shows step 1; at step 1 the activity
	 * finishes.
	 */
	public void onBackPressed() {
		if (this.currentStep > stepOneIndex) {
			this.stringCache.clear();
			this.slotCache.clear();
			this.showStep(currentStep - 1);
		} else {
			this.finish();
			super.onBackPressed();
		}

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_position_insert_new);

		appContext = this;
		photoStep = new LocationImagesFragment();
		detailStep = new LocationAddressFragment();
		stringCache = new HashMap<>();
		slotCache = new HashMap<>();
		// The photo path is restored so a camera result that arrives after the activity has been
		// recreated still finds its file.
		if (savedInstanceState != null) {
			currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentPhotoPath", currentPhotoPath);
	}

	public void onDestroy() {
		// With currentStep at -1, a later showStep(currentStep) finishes the activity instead of
		// showing a step.
		this.currentStep = -1;
		super.onDestroy();
	}


	public void onPause() {
		super.onPause();
	}

	/**
	 * A first grant result of 0 is PackageManager.PERMISSION_GRANTED. Request 1 then opens the
	 * camera and request 2 the gallery, the same codes onActivityResult uses for their results.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
			this.openCamera();
		}

		if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == 0) {
			this.openGallery();
		}
	}

	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// While a proxy is on, the screen stays behind the proxy dialog. Each retry checks again
		// and builds the views and shows the current step only once the proxy is off; otherwise it
		// toasts vpnValidation3.
		if (isProxyEnabled()) {
			showProxyDialog(new RetryListener() {
				@Override
				public void onRetry() {
					if (!isProxyEnabled()) {
						dialog.dismiss();
						initViews();
						showStep(currentStep);
					} else {
						Toast.makeText(appContext, "" + appContext.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			initViews();
			showStep(currentStep);
		}
	}
}
