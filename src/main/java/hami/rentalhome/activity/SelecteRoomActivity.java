/*
 * Screen that only inflates the select-room layout; it holds no state and handles no input of its
 * own.
 */
package hami.rentalhome.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hami.rentalhome.R;

public class SelecteRoomActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_room);
    }
}
