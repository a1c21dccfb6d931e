package com.support.android.materialdiag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher activity: its panel sfondopannello hosts ObjectsFragment4, whose colour buttons
 * paint the panel.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second one on the panel.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.sfondopannello, new ObjectsFragment4()).commit();
        }
    }
}
