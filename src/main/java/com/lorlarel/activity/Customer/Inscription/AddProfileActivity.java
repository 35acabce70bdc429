/*
 * Lets a registering user pick a profile photo from the camera or gallery, crop it, show it in a
 * circular view and hand it to AddProfileImageController for saving. onCreate reads the stored
 * registration record to choose the toolbar title, and the click handlers move the screen between
 * three states: add-picture button, upload panel, and save button. Gallery and camera results both
 * go through onActivityResult into the crop activity, whose result is optimized and displayed. The
 * fupdate flag, set after a successful crop, tells the cancel action which state to return to.
 * After saving, onSuccess picks the next registration screen from the launching intent's
 * "activity" extra.
 */
package com.lorlarel.activity.Customer.Inscription;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Registration.ActivitySelectHairType8;
import com.lorlarel.activity.HairDresser.Registartion.RequestInfoCareerPathActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.AddProfileImageController;
import com.lorlarel.helper.BitmapOptimizer;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.utils.DBHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddProfileActivity extends BaseActivity implements View.OnClickListener, ResultControllerListener, ImagePickerBottomSheet.BottomSheetListener {

    ImageView btnback;
    public String TAG = "AddProfileActivity";
    CircleImageView civprofile;
    /**
     * Request codes must differ from each other and from CropImage's code, because
     * onActivityResult tells the three results apart only by these values.
     */
    private int GALLERY = 1;
    private static final int REQUEST_CAMERA = 0;
    DBHelper dbHelper;
    RegisterBean registerBean;
    Bitmap bitmap;
    Activity activity;
    private String languageName;
    LinearLayout llcancel, llfromcamera, llfromgallery;
    Button btnaddphoto, btnsave;
    LinearLayout llupload;
    RelativeLayout rlcamera, rlcamera1;
    /**
     * Set to true only once a crop has been shown; the cancel action then restores the save button
     * instead of the add-picture button.
     */
    boolean fadd = true;
    boolean fupdate = false;
    private Bitmap mImageBitmap;
    /**
     * mCurrentPhotoPath holds a "file:"-prefixed path written by createImageFile and read back in
     * onActivityResult after the camera returns.
     */
    private String mCurrentPhotoPath, isfrom;
    Toolbar toolbar;

    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_profile);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        activity = this;

        languageName= LocaleManager.getLanguagePref(this);
        System.out.println("====language===="+languageName);

        // isfrom is set only when the extra is present and non-empty; otherwise it stays null and
        // is passed on as null to the controller and the next screen.
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0) {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }

        // The database is opened, read once and closed before registerBean is used, so nothing
        // below touches dbHelper again.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // A user_type of "1" (case-insensitive) gets txt_subscription as the title; any other
        // value gets txt_hd_subscription.
        if (registerBean.user_type.equalsIgnoreCase("1")) {
            tvtitle.setText(getResources().getString(R.string.txt_subscription));
        } else {
            tvtitle.setText(getResources().getString(R.string.txt_hd_subscription));
        }

        initBindViews();
    }

    private void initBindViews() {

        civprofile = findViewById(R.id.civ_image);

        rlcamera = findViewById(R.id.rl_camera);
        rlcamera1 = findViewById(R.id.rl_camera1);
        llupload = findViewById(R.id.upload_ll);
        llfromcamera = findViewById(R.id.take_photo_ll);
        llfromgallery = findViewById(R.id.select_from_gallery_ll);
        llcancel = findViewById(R.id.cancel_ll);
        btnsave = findViewById(R.id.btn_save);

        btnaddphoto = findViewById(R.id.btn_add_picture);

        // Every listed view shares this activity as its listener, and onClick dispatches on the
        // view id.
        btnback.setOnClickListener(this);
        btnaddphoto.setOnClickListener(this);
        btnsave.setOnClickListener(this);

        rlcamera.setOnClickListener(this);
        rlcamera1.setOnClickListener(this);
        llfromcamera.setOnClickListener(this);
        llfromgallery.setOnClickListener(this);
        llcancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add_picture:
                requestMultiplePermissions();
                break;
            // rl_camera1 goes through the permission check first, while rl_camera below opens the
            // upload panel directly without asking again.
            case R.id.rl_camera1:
                requestMultiplePermissions();
                break;
            case R.id.rl_camera:
                llupload.setVisibility(View.VISIBLE);
                btnaddphoto.setVisibility(View.GONE);
                btnsave.setVisibility(View.GONE);
                break;
            case R.id.select_from_gallery_ll:
                choosePhotoFromGallary();
                break;
            case R.id.take_photo_ll:
                takePhotoFromCamera();
                break;

            case R.id.btn_save:
                // Nothing is sent when the image view has no drawable. The activity is passed as
                // the controller's first argument and implements ResultControllerListener, whose
                // callbacks are onSuccess and onFail below.
                if (civprofile.getDrawable() != null) {
                    Log.i(TAG, "====profile drawable==not null");
                    AddProfileImageController addProfileImageController = new AddProfileImageController(this, isfrom, activity, civprofile.getDrawable());
                    addProfileImageController.onClick(btnsave);
                }
                break;
            case R.id.cancel_ll:
                llupload.setVisibility(View.GONE);
                // If a crop has already been shown, cancel returns to the save state; otherwise it
                // returns to the add-picture state.
                if (fupdate) {
                    btnaddphoto.setVisibility(View.GONE);
                    btnsave.setVisibility(View.VISIBLE);
                } else {
                    btnaddphoto.setVisibility(View.VISIBLE);
                    btnsave.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void requestMultiplePermissions() {

        // From API 33 (TIRAMISU) image reading uses READ_MEDIA_IMAGES; older versions request
        // CAMERA with both external-storage permissions instead.
        String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        Dexter.withActivity(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Log.i(TAG, "All permissions are granted");
                            btnaddphoto.setVisibility(View.GONE);
                            llupload.setVisibility(View.VISIBLE);

                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request simply continues to the system
                        // dialog.
                        token.continuePermissionRequest();
                    }

                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.i(TAG, "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }


    private void takePhotoFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each step gives up silently: no camera app, a failed temp file, or no handler for the
        // final intent all end without launching anything.
        if (cameraIntent.resolveActivity(MyriamApplication.getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Log.i(TAG, "IOException");
            }


            if (photoFile != null) {
                Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Below API 24 a raw file Uri is passed. From API 24 on, a content Uri comes from
                // FileProvider with authority package name + ".provider", which must match a
                // provider declared by the app.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                else {
                    File file = new File(Uri.fromFile(photoFile).getPath());
                    Uri uri = FileProvider.getUriForFile(MyriamApplication.getContext(), MyriamApplication.getContext().getPackageName() + ".provider", file);
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // Grants read access on the Uri to the camera app handling the intent.
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (pictureIntent.resolveActivity(MyriamApplication.getContext().getPackageManager()) != null) {
                    startActivityForResult(pictureIntent, REQUEST_CAMERA);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app-specific external Pictures directory; createImageFile writes the file path
        // into mCurrentPhotoPath as a side effect.
        File storageDir = MyriamApplication.getContext().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Inserts the bitmap into the shared MediaStore images collection, titled with the current
        // time in milliseconds, and returns the resulting content Uri string parsed as a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, String.valueOf(System.currentTimeMillis()), null);
        return Uri.parse(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY) {
            // The picked image's Uri comes from data.getData(); a null intent (for example when
            // the picker is closed) skips cropping.
            if (data != null) {
                Uri contentURI = data.getData();
                startCropImageActivity(contentURI);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera wrote its photo to the file behind mCurrentPhotoPath; reading it fails
            // into the catch when there is no readable image there.
            try {
                mImageBitmap = MediaStore.Images.Media.getBitmap(MyriamApplication.getContext().getContentResolver(), Uri.parse(mCurrentPhotoPath));

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
            if (mImageBitmap != null) {
                // The camera bitmap is re-published through getImageUri so the cropper receives a
                // content Uri.
                startCropImageActivity(getImageUri(MyriamApplication.getContext(), mImageBitmap));
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            @SuppressWarnings("deprecation") final CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // Only a successful crop is handled; a cancelled or failed crop leaves the screen as
            // it was.
            if (resultCode == RESULT_OK) {

                BitmapOptimizer.optimizeFile(result.getUri().getPath(), 200000L, new BitmapOptimizer.CompleteListener() {
                    @Override
                    public void onComplete(Bitmap bitmap, byte[] bytes) {
                        // After optimizing, the bitmap is shown first and Glide then loads the
                        // cropped file Uri into the same view. The screen switches to the save
                        // state, and fupdate is set so a later cancel keeps it there.
                        civprofile.setImageBitmap(bitmap);
                        civprofile.setVisibility(View.VISIBLE);
                        Glide.with(civprofile.getContext()).load(result.getUri()).into(civprofile);
                        rlcamera1.setVisibility(View.GONE);
                        rlcamera.setVisibility(View.VISIBLE);
                        llupload.setVisibility(View.GONE);
                        btnaddphoto.setVisibility(View.GONE);
                        btnsave.setVisibility(View.VISIBLE);
                        fupdate = true;
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        Log.d(TAG, "onFail: == " + errorMessage);
                    }
                });
            }
        }
    }


    private void startCropImageActivity(Uri contentURI) {
        // Opens the cropper with guidelines on and multi-touch enabled, saving the cropped output
        // at compression quality 50.
        CropImage.activity(contentURI)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true).setOutputCompressQuality(50)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onSuccess(String message) {
        String activityName = getIntent().getStringExtra("activity");
        // A launching extra equal (ignoring case) to "ActivityVerificationRegistrationscreen3"
        // leads to the career-path screen, with isfrom forwarded. Any other value, including a
        // missing extra, leads to the hair-type screen. This activity is not finished, so it stays
        // on the back stack.
        if (activityName != null && activityName.equalsIgnoreCase("ActivityVerificationRegistrationscreen3")) {
            Intent in = new Intent(getApplicationContext(), RequestInfoCareerPathActivity.class);
            in.putExtra("isfrom", isfrom);
            startActivity(in);
        } else {
            startActivity(new Intent(getApplicationContext(), ActivitySelectHairType8.class));
        }
    }

    @Override
    public void onFail(String msg) {
        AppConstants.printToast(activity, msg);
    }

    @Override
    public void onButtonClicked(String text) {
        // Called by ImagePickerBottomSheet. The exact strings "camera" and "gallery" start the
        // matching source, and any other text brings back the add-picture button.
        if (text.equals("camera")) {
            takePhotoFromCamera();
        } else if (text.equals("gallery")) {
            choosePhotoFromGallary();
        } else {
            btnaddphoto.setVisibility(View.VISIBLE);
        }
    }

}
