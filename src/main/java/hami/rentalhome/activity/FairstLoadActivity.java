/*
 * Shows the first-load layout and nothing else, holding no state or logic.
 */
package hami.rentalhome.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hami.rentalhome.R;

public class FairstLoadActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fairst_load);
    }
}
