package com.dorsalin.saloonshop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivitySplash;
import com.dorsalin.saloonshop.Api.EndPoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as the README runs it: the host's part and no more. It points the app at the API
 * replacement (the one given by -Dapi.url, else one started here on 127.0.0.1), starts
 * ActivitySplash, lets its loopers and network calls run, follows each activity it starts, and
 * prints what each screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        String url = System.getProperty("api.url", "");
        if (!url.isEmpty()) {
            EndPoints.local_url = url;
        }
        System.out.println("API: " + EndPoints.local_url);
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        show(screen);
        waitFor(() -> LanguageStorage.selectedLanguage != null);
        idle(1100);
        for (int i = 0; i < 3 && screen.isFinishing(); i++) {
            screen = next(screen);
            idle(500);
            settle();
            show(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
                dialog.dismiss();
            }
            Button begin = screen.findViewById(R.id.btn_begin);
            if (begin != null) {
                System.out.println("  tap " + begin.getText());
                begin.performClick();
            }
        }
    }

    private void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
