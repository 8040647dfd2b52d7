/*
 * Shows a MapView from the activity_test22 layout, forwards the activity's lifecycle calls to it,
 * and requests the map asynchronously with a callback that does nothing.
 */
package hami.rentalhome.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import hami.rentalhome.R;

public class Test22 extends AppCompatActivity
{

	MapView mapView;

	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test22);

		mapView = (MapView) findViewById (R.id.mapView);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				// Nothing to do once the map is ready
			}
		});
	}

	@Override
	public void onResume ()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause ()
	{
		// Pause and destroy go to the map before super, the reverse of the order used in onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy ()
	{
		mapView.onDestroy();
		super.onDestroy();
	}
}
