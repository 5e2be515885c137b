/*
 * Displays the activity_map layout with a localized map_view header and a back arrow that behaves
 * like the system Back button.
 */
package com.dorsalin.saloonshop.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.R;

public class ActivityMap extends AppCompatActivity {

    private ImageView back;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow runs the same path as the system Back button.
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("map_view"));
    }
}
