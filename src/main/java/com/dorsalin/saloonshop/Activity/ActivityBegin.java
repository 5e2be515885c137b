/*
 * Intro screen that pages through four slide images, asks for a language and leads to
 * MainActivity. On Android 6.0 and later it requests camera and storage permissions when the
 * camera one is not yet granted. A single-choice dialog stores the picked language, rebuilds
 * LanguageStorage and relabels the begin button. The begin button closes this screen and opens
 * MainActivity.
 */
package com.dorsalin.saloonshop.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorsalin.saloonshop.Adapter.MyCustomPagerAdapter;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.R;

public class ActivityBegin extends AppCompatActivity {
    private ViewPager pager;
    MyCustomPagerAdapter myCustomPagerAdapter;
    private ImageView img_slider;
    private Button btn_begin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_two);
        // Runtime permission requests exist only above API 22, so older versions skip both the
        // check and the request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only CAMERA is checked, yet all three permissions are requested when it is missing.
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }
        // "English" is the fallback when no language has been stored.
        Log.d("Dialog","current_language: "+ PrefConnect.readString(this, PrefConnect.SELECTED_LANGUAGE,"English").toString());
         final String languages[] = LanguageStorage.languagesAvailable;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Select language");
        // Passing -1 means no language is preselected. Choosing one stores it, rebuilds
        // LanguageStorage, relabels the button in it and closes the dialog.
        dialog.setSingleChoiceItems(languages, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dia, int which) {
                        Log.d("Dialog","index: "+ which);
                        Log.d("Dialog","language: "+ languages[which]);
                        String language = languages[which];
                        PrefConnect.writeString(getApplicationContext(), PrefConnect.SELECTED_LANGUAGE,language);
                        LanguageStorage languageStorage = new LanguageStorage(getApplicationContext());
                        // The label comes from languagesList at the same index as the chosen name
                        // in languagesAvailable, so both lists must share one order.
                        btn_begin.setText(LanguageStorage.languagesList.get(which).getLabels().get("begin_now"));
                        dia.dismiss();
                    }
                });
        dialog.create().show();

        // show() does not block, so the button label below is read from the language that was
        // active before any choice in the dialog; a choice relabels it.
        pager = (ViewPager) findViewById(R.id.pager);
        btn_begin = (Button) findViewById(R.id.btn_begin);
        btn_begin.setText(LanguageStorage.selectedLanguage.getLabels().get("begin_now"));
        myCustomPagerAdapter = new MyCustomPagerAdapter(this, images);
        pager.setAdapter(myCustomPagerAdapter);
        btn_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityBegin.this, MainActivity.class);
                // finish() removes this screen from the back stack, so pressing back in
                // MainActivity does not return here. The start still goes ahead because finish
                // only schedules the close.
                finish();
                startActivity(intent);
            }
        });
    }

    private Integer[] imageSelect = new Integer[]{ R.drawable.slide_img1, R.drawable.slide_img2,
            R.drawable.slide_img3,R.drawable.slide_img4};
    private Integer[] image = new Integer[]{ R.drawable.intro_slide1, R.drawable.intro_slide2,
            R.drawable.intro_slide3,R.drawable.intro_slide4};
    int[] images = {R.drawable.intro_slide1, R.drawable.intro_slide2,
            R.drawable.intro_slide3,R.drawable.intro_slide4};

    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestForSpecificPermission() {
        // 101 is the request code matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only the first result, the camera one, is looked at, and neither outcome changes
                // anything on this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
