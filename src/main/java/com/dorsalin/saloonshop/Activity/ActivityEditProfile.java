/*
 * onCreate binds the form and starts getProfile, which fills the fields and image_id. Tapping the
 * picture opens a camera-or-gallery dialog. Its result in onActivityResult stores the image in
 * uri, shows it and calls callUploadImageAPI, which overwrites image_id when the upload succeeds.
 * Save runs checkValues and then getValues, which sends the fields with the current image_id. On
 * success getValues writes the customer preferences, registers ReopenProfile on the Application
 * and finishes. image_id is the only link between the upload and the save, so a save sent before
 * the upload answers carries the previous id.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.EditProfileResponse;
import com.dorsalin.saloonshop.ModelClass.ImageUpload;
import com.dorsalin.saloonshop.ModelClass.ProfileResponse;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the stored customer's name, email, mobile and picture. The form is filled from the server;
 * a new picture is uploaded first, as in sign-up, and its id is saved with the other fields. A saved
 * profile updates the stored customer and goes back to the profile, which then loads again.
 */
public class ActivityEditProfile extends AppCompatActivity {

    /**
     * Created in onCreate; every request here needs onCreate to have run first.
     */
    private ApiService apiService;
    /**
     * The application context is used for toasts, preferences and Glide in callbacks. Dialogs take
     * this activity instead, because they need an activity window.
     */
    private Context myContext;
    /**
     * my_progress serves the profile load and the save, and progressDialog serves the upload. An
     * upload still running during a save therefore dismisses its own dialog, not the save's.
     */
    ProgressDialog my_progress, progressDialog;
    ImageView back;
    TextView text;
    EditText edt_username, edt_email, edt_phone_number;
    CircleImageView user_img;
    Button btn_save;
    private Button galleryPicture, cameraPicture;
    /**
     * Kept in a field so the camera and gallery handlers can dismiss it before leaving.
     */
    AlertDialog dialog;
    /**
     * Set in onActivityResult and read by callUploadImageAPI. For a camera picture it is the media
     * store entry made by getImageUri.
     */
    public Uri uri;
    /**
     * Request codes for startActivityForResult, as in ActivitySignup.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * The image id sent with the update: the current one from the profile, replaced by the id of
     * an uploaded picture.
     */
    String customer_id, image_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Sets the window background for this screen only.
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("profile_edit"));

        user_img = (CircleImageView) findViewById(R.id.user_img);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_username.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_name"));
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_email.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_email"));
        edt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
        edt_phone_number.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_phone"));
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(LanguageStorage.selectedLanguage.getLabels().get("sumbit"));

        // The default "" is used when no customer is stored; it is sent as-is to both profile
        // requests.
        customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "");

        // The picture is the only way into the camera/gallery dialog.
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogUserImage();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getValues runs only when every field passes; it then checks the network on its
                // own.
                if (checkValues()) {
                    getValues();
                }
            }
        });

        // An exception thrown while starting the request is only printed and leaves the form
        // blank.
        try {
            getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form with the customer's current profile.
     */
    private void getProfile() {
        // Without network the form stays blank and image_id keeps "", and a later save sends those
        // values.
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        apiService.callProfile(customer_id).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                my_progress.dismiss();
                Log.e("profile res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    ProfileResponse profile = response.body();
                    edt_username.setText(profile.getName());
                    edt_email.setText(profile.getEmailId());
                    edt_phone_number.setText(profile.getMobileNo());
                    // A null id keeps the current value ("" at first), so null is never sent as
                    // the image id.
                    if (profile.getImageId() != null) {
                        image_id = profile.getImageId();
                    }
                    try {
                        // Loaded as a Bitmap into a SimpleTarget so the decoded image goes
                        // straight onto the circular view. The catch covers exceptions thrown
                        // while starting the load.
                        Glide.with(myContext)
                                .load(profile.getImageUrl())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        user_img.setImageBitmap(resource);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // On failure the form keeps whatever it held, and the error is only logged.
                my_progress.dismiss();
                Log.e("profile failure", "" + t.getMessage());
            }
        });
    }

    private void openDialogUserImage() {
        // The buttons are looked up only after show(), because the dialog builds its content view
        // when it is first shown. dialog_camera must contain both button ids.
        dialog = new AlertDialog.Builder(this)
                .setTitle(LanguageStorage.selectedLanguage.getLabels().get("add_image"))
                .setView(R.layout.dialog_camera)
                .create();
        dialog.show();

        cameraPicture = (Button) dialog.findViewById(R.id.dialog_camera);
        galleryPicture = (Button) dialog.findViewById(R.id.dialog_gallery);

        cameraPicture.setText(LanguageStorage.selectedLanguage.getLabels().get("take_picture"));
        galleryPicture.setText(LanguageStorage.selectedLanguage.getLabels().get("gallery"));

        cameraPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent();
            }
        });
        galleryPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryIntent();
            }
        });
    }

    private void cameraIntent() {
        try {
            // The dialog is dismissed first so it is not still open when the picker returns.
            dialog.dismiss();
            // With no output uri given, the camera app returns only a small thumbnail in the
            // "data" extra, which onActivityResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void galleryIntent() {
        try {
            dialog.dismiss();
            // ACTION_PICK on the external images collection returns the chosen item's content uri
            // as the result data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A gallery pick gives a content uri; a camera picture gives a thumbnail, which is put into the
     * media store to get one. Either picture is shown and uploaded. A cancelled pick changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check also skips a camera app that reports success without an intent; such a
        // result changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == SELECT_FILE) {
                    uri = data.getData();
                    Bitmap bm = null;
                    try {
                        // If decoding fails, bm stays null, but the upload still runs from the
                        // uri.
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    user_img.setImageBitmap(bm);
                    callUploadImageAPI();
                } else if (requestCode == REQUEST_CAMERA) {
                    // A missing extras bundle throws here, and the outer catch then skips the
                    // display and the upload.
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    uri = getImageUri(myContext, thumbnail);
                    user_img.setImageBitmap(thumbnail);
                    callUploadImageAPI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the bitmap into the shared image store and returns the content uri of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new entry's uri as a string, or null when the insert fails.
        // Uri.parse(null) then throws, and that exception is caught in onActivityResult.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Uploads the picture behind uri as the multipart part image_id. A successful reply gives the
     * id that the update then sends.
     */
    private void callUploadImageAPI() {
        Map<String, RequestBody> map = new HashMap<>();
        try {
            // The whole image is read into memory in 8 KB chunks; read returns -1 at the end of
            // the stream.
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            String type = getContentResolver().getType(uri);
            // The last path segment becomes the file name, with "image.jpg" when the uri has none.
            String name = uri.getLastPathSegment() == null ? "image.jpg" : uri.getLastPathSegment();
            RequestBody mFile = RequestBody.create(MediaType.parse(type == null ? "image/*" : type), out.toByteArray());
            // When this key is quoted into the part's form-data name, the embedded quote closes
            // the name and appends a filename, giving name="image_id"; filename="<name>".
            map.put("image_id\"; filename=\"" + name, mFile);
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure returns before any dialog is shown, so image_id and the form stay
            // unchanged.
            return;
        }
        progressDialog = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);

        apiService.uploadFile(map).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {
                progressDialog.dismiss();
                Log.e("UploadImageResp", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    ImageUpload imgUpload = response.body();
                    // Only status "1" with an id replaces image_id. Otherwise image_id keeps its
                    // earlier value, and a save still sends that value.
                    if ("1".equals(imgUpload.getStatus()) && imgUpload.getImageId() != null) {
                        image_id = imgUpload.getImageId();
                        Log.e("image ID", image_id);
                    } else {
                        Toast.makeText(myContext, imgUpload.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("upload failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks stop at the first failing field: blank name, blank email, email without "@",
     * blank phone.
     */
    private boolean checkValues() {
        // The checks run in field order. Name "A" with email "a.com" stops at email_error, and the
        // phone is not checked.
        if (Global.getEditTextValue(edt_username).length() == 0) {
            edt_username.requestFocus();
            edt_username.setError(LanguageStorage.selectedLanguage.getLabels().get("uname_blank_error"));
            return false;
        }
        if (Global.getEditTextValue(edt_email).length() == 0) {
            edt_email.requestFocus();
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_blank_error"));
            return false;
        }
        if (!Global.getEditTextValue(edt_email).contains("@")) {
            edt_email.requestFocus();
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_error"));
            return false;
        }
        if (Global.getEditTextValue(edt_phone_number).length() == 0) {
            edt_phone_number.requestFocus();
            edt_phone_number.setError(LanguageStorage.selectedLanguage.getLabels().get("phone_blank_error"));
            return false;
        }
        return true;
    }

    /**
     * Saves the profile. On status "1" the stored customer takes the new values, and this screen
     * closes; otherwise the server's message is shown and the form stays.
     */
    public void getValues() {
        // The values are read before the network check and captured, so the callback can fall back
        // on exactly what was sent.
        final String name = Global.getEditTextValue(edt_username);
        final String email = Global.getEditTextValue(edt_email);
        final String mobile = Global.getEditTextValue(edt_phone_number);
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        // image_id here is the profile's id, the uploaded id, or "" when neither was set.
        apiService.callProfileUpdate(customer_id, email, name, mobile, image_id).enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                my_progress.dismiss();
                Log.e("profile update res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    EditProfileResponse profile = response.body();
                    Toast.makeText(myContext, profile.getMessage(), Toast.LENGTH_SHORT).show();
                    if ("1".equals(profile.getStatus())) {
                        // The server's returned values are preferred, and what was sent is used
                        // when the reply leaves a field null.
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_NAME, profile.getName() != null ? profile.getName() : name);
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_EMAIL, profile.getEmailId() != null ? profile.getEmailId() : email);
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_MOBILE, profile.getMobileNo() != null ? profile.getMobileNo() : mobile);
                        // ProfileFragment loads only when its view is made, so the profile is
                        // opened again once MainActivity is back in front.
                        getApplication().registerActivityLifecycleCallbacks(new ReopenProfile(getApplication()));
                        // The listener is registered on the Application, not on this activity, so
                        // it outlives finish() and sees MainActivity resume.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                my_progress.dismiss();
                Log.e("profile update failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the profile fragment again, and so its request, the next time MainActivity resumes,
     * then removes itself.
     */
    private static class ReopenProfile implements Application.ActivityLifecycleCallbacks {
        /**
         * The Application is held so the callback can unregister itself.
         */
        private final Application application;

        ReopenProfile(Application application) {
            this.application = application;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof MainActivity) {
                // Unregistering before reopening makes the reopen happen once. A resume of any
                // other activity is ignored, and the listener keeps waiting.
                application.unregisterActivityLifecycleCallbacks(this);
                ((MainActivity) activity).openProfilefragment();
            }
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
