/*
 * Registers a new customer: the user fills in name, password, email and phone, and must first pick
 * a profile picture from the camera or the gallery. The picture is uploaded at once, and the
 * server answers with an image id. Tapping the avatar opens a dialog whose two buttons start the
 * camera or the gallery for a result. onActivityResult sets the shared uri field, previews the
 * image and calls callUploadImageAPI, which reads that uri and stores the returned id in image_id.
 * The sign-up button runs checkValues and, only if it passes, getValues posts the registration
 * with that id, saves the returned customer details to preferences and opens MainActivity.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.CustomerRegisterModel;
import com.dorsalin.saloonshop.ModelClass.ImageUpload;
import com.dorsalin.saloonshop.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignup extends AppCompatActivity {

    private ApiService apiService;
    Button btn_signup;
    ImageView back;
    private Context myContext;
    EditText edt_email, edt_phone_number, edt_username, edt_password;
    CircleImageView user_img;
    private Bitmap bitmap;
    public Uri uri;
    File file;
    TextView text;
    ProgressDialog progressDialog;
    Uri yourUri;
    private Button galleryPicture, cameraPicture;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a camera capture (0) from a gallery pick (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * image_id starts as "0" in onCreate and is replaced only by a successful upload response, so
     * checkValues treats "0" as no picture uploaded yet.
     */
    String image_url = null, image_id, image_test, path, path1, image_test1;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinup);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);

        btn_signup = (Button) findViewById(R.id.btn_signup);
        user_img = (CircleImageView) findViewById(R.id.user_img);
        back = findViewById(R.id.back);
        text = findViewById(R.id.header);
        // Visible texts come from the label map of LanguageStorage.selectedLanguage, looked up by
        // key, so they follow the chosen language rather than fixed layout strings.
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("signup"));
        image_test = "flase";
        image_id = "0";
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();

        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_username.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_name"));
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_password.setHint(LanguageStorage.selectedLanguage.getLabels().get("password"));
        edt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
        edt_phone_number.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_phone"));
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_email.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_email"));
        btn_signup.setText(LanguageStorage.selectedLanguage.getLabels().get("signup"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySignup.this.onBackPressed();
            }
        });

        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogUserImage();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValues stops at the first empty or invalid field and marks it, so getValues
                // and its network call run only when every check passes.
                if (checkValues()) {
                    getValues();
                }
            }
        });
    }

    private void openDialogUserImage() {
        dialog = new AlertDialog.Builder(this)
                .setTitle(LanguageStorage.selectedLanguage.getLabels().get("add_image"))
                .setView(R.layout.dialog_camera)
                .create();
        // The dialog is shown before the buttons are looked up so that the view given to setView
        // is in place when findViewById runs.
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

    /**
     * Each picker closes the dialog first and then starts the external activity; its answer comes
     * back to onActivityResult under REQUEST_CAMERA or SELECT_FILE.
     */
    private void cameraIntent() {
        try {
            dialog.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void galleryIntent() {
        try {
            dialog.dismiss();
            // ACTION_PICK on external image content lets the user choose an existing picture; its
            // content URI arrives as data.getData().
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_FILE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns another result code and is ignored, leaving
        // image_id and the preview as they were.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE) {
                    // The uri field must be set before onSelectFromGalleryResult, because the
                    // upload it triggers reads uri rather than the intent.
                    uri = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    onSelectFromGalleryResult(data);

                } else if (requestCode == REQUEST_CAMERA) {

                    // The camera returns only a small bitmap in the "data" extra; getImageUri
                    // stores it in the MediaStore so the upload has a content URI that can be
                    // resolved to a file path.
                    final Bitmap bitmap1 = (Bitmap) data.getExtras().get("data");
                    uri = getImageUri(getApplicationContext(), bitmap1);
                    onCaptureImageResult(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the bitmap into the device image collection under the title "Title" and parses the
     * returned string into a Uri; if the insert returns null, Uri.parse throws and the catch in
     * onActivityResult logs it.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reloads the picked image for the preview; if data is null, bm stays null, sendBitmap still
     * runs with it, and then data.getData() throws inside the try and is logged.
     */
    private void onSelectFromGalleryResult(Intent data) {


        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            sendBitmap(bm);
            path = data.getData().toString();
            System.out.println("test gallery path : " + path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the picture in the round avatar and starts the upload, so the preview appears even if
     * the upload later fails.
     */
    private void sendBitmap(Bitmap bitmap) {
        try {
            user_img.setImageBitmap(bitmap);
            callUploadImageAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-entry multipart map from the file behind uri, shows a blocking progress dialog
     * and sends the request asynchronously. If resolving the path or building the body throws, the
     * method returns before any request or dialog, and image_id stays unchanged.
     */
    private void callUploadImageAPI() {
        Map<String, RequestBody> map = null;
        try {
            Log.e("uri", String.valueOf(uri));
            String filePath = getRealPathFromURIPath(uri, this);
            Log.e("filePath", filePath);
            File file = new File(filePath);
            Log.e("Filename1", file.getName());
            RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), file);
            Log.e("mFile", String.valueOf(mFile));
            map = new HashMap<>();
            // The key carries quote marks, so a part header written as name="key" reads
            // name="image_id"; filename="123.jpg" for a file named 123.jpg, which sends the file
            // name along with the field.
            map.put("image_id\"; filename=\"" + file.getName(), mFile);
            // The dialog is shown only after the body is built, so both callbacks below have a
            // dialog to dismiss.
            progressDialog = ProgressDialog.show(this, "", "Loading...", true);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        apiService.uploadFile(map).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {

                try {
                    Log.e("UploadImageResp1", new Gson().toJson(response.body()));
                    progressDialog.dismiss();
                    // Only a successful HTTP response with a body updates image_url, image_id and
                    // image_test; that id is what the registration later sends. A status of "0" is
                    // only logged and does not undo the update.
                    if (response.isSuccessful()) {
                        Log.e("UploadImageResp", new Gson().toJson(response.body()));
                        ImageUpload imgUpload = response.body();
                        if (imgUpload != null) {
                            image_url = imgUpload.getImageName().toString();
                            image_id = imgUpload.getImageId().toString();
                            Log.e("image URL", image_url);
                            Log.e("image ID", image_id);
                            image_test = "true";
                            if (imgUpload.getStatus().equalsIgnoreCase("0")) {
                                Log.e("test", imgUpload.getStatus());

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {


                // A network failure leaves image_id as it was, so unless an earlier upload
                // succeeded, checkValues keeps refusing sign-up.
                Log.e("failSignup", String.valueOf(t.getMessage()));
                try {
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Turns a content URI into a file path: with no cursor it returns the URI's own path,
     * otherwise the DATA column of the first row. For a MediaStore image URI that column holds the
     * stored file's path, which callUploadImageAPI then opens. The cursor is closed in finally,
     * even when reading the column fails.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            try {
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Writes the camera thumbnail as a JPEG at quality 90 to a file in the external storage root
     * named by the current time in milliseconds, such as <millis>.jpg, and records it in yourUri
     * and path. The upload that follows still reads uri, the MediaStore copy made by getImageUri,
     * not this file.
     */
    private void onCaptureImageResult(Intent data) {
        Log.e("i am in ", "openDialogUserImage()");
        Bitmap thumbnail = null;
        ByteArrayOutputStream bytes = null;
        File destination = null;
        try {
            thumbnail = (Bitmap) data.getExtras().get("data");
            bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            System.out.println("path capture" + destination.toString());
            yourUri = Uri.fromFile(destination);
            path = yourUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileOutputStream fo;
        try {
            // If the first block failed, destination or bytes is still null; the resulting
            // NullPointerException is not caught by these two catches and reaches the catch in
            // onActivityResult.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            sendThumbnail(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendThumbnail(Bitmap thumbnail) {
        Log.e("i am in ", "sendThumbnail()");

        try {
            user_img.setImageBitmap(thumbnail);
            callUploadImageAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks, in order, username, password, email (non-empty and containing "@"), phone, then the
     * uploaded image. It returns false at the first failure, so only one error shows at a time;
     * for example, "a.b" as an email passes the blank check but fails the "@" check.
     */
    private boolean checkValues() {
        if (Global.getEditTextValue(edt_username).length() == 0) {
            edt_username.setError(LanguageStorage.selectedLanguage.getLabels().get("uname_blank_error"));
            return false;
        }
        if (Global.getEditTextValue(edt_password).length() == 0) {
            edt_password.setError(LanguageStorage.selectedLanguage.getLabels().get("pass_black_error"));
            return false;
        }
        if (Global.getEditTextValue(edt_email).length() == 0) {
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_blank_error"));
            return false;
        }
        if (!Global.getEditTextValue(edt_email).contains("@")) {
            edt_email.requestFocus();
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_error"));
            return false;
        }
        if (Global.getEditTextValue(edt_phone_number).length() == 0) {
            edt_phone_number.setError(LanguageStorage.selectedLanguage.getLabels().get("phone_blank_error"));
            return false;
        }
        if (image_id.equals("0")) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("image_blank_error"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the registration with the image id from the upload and the Firebase token as the
     * device id; deviceId stays null if fetching the token throws.
     */
    public void getValues() {
        String username = edt_username.getText().toString();
        String password = edt_password.getText().toString();
        String email_id = edt_email.getText().toString();
        String phoneNumber = edt_phone_number.getText().toString();
        String imgId = image_id.toString();

        String deviceId = null;
        try {
            deviceId = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String devicetype = "android";
        // The password itself is kept out of the log
        Log.e("username : ", username + "\npassword : ****" + "\nemail : "
                + email_id + "\nphonenum : " + phoneNumber + "\n image_id : " + imgId + "\n device_type : "
                + devicetype + "\n device_id : " + deviceId);

        // With no network the method does nothing and shows no message.
        if (Global.isNetworkAvailable(myContext)) {
            apiService.callCustomerRegister(username, email_id, phoneNumber, password, image_id, devicetype,
                    deviceId).enqueue(new Callback<CustomerRegisterModel>() {
                @Override
                public void onResponse(Call<CustomerRegisterModel> call, Response<CustomerRegisterModel> response) {

                    Log.e("Login res successfull", new Gson().toJson(response.body()));
                    // A null body, as with an error HTTP status, shows register_fail and stops
                    // before getStatus is read.
                    if (response.body() == null) {
                        Toast.makeText(ActivitySignup.this, LanguageStorage.selectedLanguage.getLabels().get("register_fail"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String check = response.body().getStatus();
                    // Status "1" means registered: the id, email and mobile returned by the server
                    // are saved, and a saved CUSTOMER_ID other than "0" makes the splash screen
                    // open MainActivity on later launches. Every other status shows the
                    // email-exists message.
                    if (check.equals("1")) {
                        Log.e("register successful", check);
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_ID, response.body().getId());
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_EMAIL, response.body().getEmailId());
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_MOBILE, response.body().getMobileNo());

                        Log.e("register cust id", response.body().getId());
                        Log.e("register cust email", response.body().getEmailId());
                        Intent intent = new Intent(ActivitySignup.this, MainActivity.class);
                        // finish() removes the sign-up screen, so Back from MainActivity does not
                        // return here.
                        finish();
                        startActivity(intent);

                    } else {
                        Log.e("register failure", check);

                        Toast.makeText(ActivitySignup.this, "Email Id Already Exists", Toast.LENGTH_SHORT).show();

                    }

                }


                @Override
                public void onFailure(Call<CustomerRegisterModel> call, Throwable t) {
                    // Only transport failures land here; server rejections arrive in onResponse.
                    Log.e("Login res failure", String.valueOf(t.getMessage()));
                    Toast.makeText(ActivitySignup.this, "Failed To Login", Toast.LENGTH_SHORT).show();
                }

            });

        }

    }
}
