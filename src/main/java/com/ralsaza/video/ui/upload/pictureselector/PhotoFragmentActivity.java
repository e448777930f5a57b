package com.ralsaza.video.ui.upload.pictureselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralsaza.video.R;

public class PhotoFragmentActivity extends AppCompatActivity {

    private PhotoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simp);
        // Add the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = new PhotoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_content, fragment, "picture")
                    .show(fragment)
                    .commit();
        } else {
            // Re-bind the restored instance through the same "picture" tag it was added under.
            fragment = (PhotoFragment) getSupportFragmentManager().findFragmentByTag("picture");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker was started for the fragment through this activity, so its result goes on.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
