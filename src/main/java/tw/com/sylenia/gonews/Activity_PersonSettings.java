/*
 * Lets a logged-in member edit their profile and avatar. On creation it loads the stored user for
 * the login member id, builds and wires the views, then fills them from that record. Text watchers
 * rerun per-field validation as the user types, and the address check also fires a zip-code
 * lookup. Submitting copies validated values into a separate outgoing user object, posts it as
 * JSON, and on reply posts a reload request whose reply closes the screen. Avatar changes go
 * through the camera or an image picker after a permission check, and every task started here
 * reports back through the same Handler, which updates the views.
 */
package tw.com.sylenia.gonews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.mvc.ViewControl;
import tw.com.sylenia.gonews.task.GetZipCodeTask;
import tw.com.sylenia.gonews.task.PostJSON_UserReloadDataTask;
import tw.com.sylenia.gonews.task.PostJSON_UserUpdateDataTask;
import tw.com.sylenia.gonews.task.PostJSON_UserUpdatePhotoGalleryTask;
import tw.com.sylenia.gonews.task.PostJSON_UserUpdatePhotoTask;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.GalleryImageVO;
import tw.com.sylenia.gonews.vo.UserVO;

/**
 * The activity is its own click, date-set and focus listener, so one onClick switch serves every
 * view registered with it in initialComponent.
 */
public class Activity_PersonSettings extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

    /**
     * Bound by ButterKnife.bind in initialComponent; it anchors every Snackbar here and is also
     * handed to the update-data task.
     */
    @BindView(R.id.rootLayout)
    public CoordinatorLayout rootLayout;

    @BindView(com.rey.material.R.id.scrollView)
    public NestedScrollView scrollView;

    private EditText etName;
    private EditText etEmail;
    private EditText etAddress;
    private EditText etZipCode;
    private EditText etMobile;

    private TextView tvNameError;
    private TextView tvEmailError;

    /**
     * Shown by setUserVo when the stored email is not verified, and hidden again by every
     * validateEmail call, whether or not the email passes.
     */
    @BindView(R.id.tvEmailAuthError)
    public TextView tvEmailAuthError;

    private TextView tvMobileError;
    private TextView tvBirthday;

    private Button btnOK;
    private Button btnCancelUpdate;

    private ImageView imgDelete_Name;
    private ImageView imgDelete_Email;
    private ImageView imgDelete_Address;
    private ImageView imgDelete_ZipCode;
    private ImageView imgDelete_Mobile;

    private CircleImageView imgUserAvatar;

    private Spinner spinnerGender;
    private Toolbar toolbar;

    /**
     * The last entry is never counted by the spinner adapter and serves only as the hint text for
     * "no selection".
     */
    private String[] genderArrary;

    /**
     * Holds the most recent avatar bitmap, whether loaded from a picker or decoded after an upload
     * reply.
     */
    private Bitmap minbmp;

    private Uri outputFileUri;

    /**
     * Request code for the camera capture; the pre-KitKat chooser uses MODE_IMAGEGALLERY, while
     * the KitKat+ document picker uses AppState.REQUEST_CODE_SELECTEDGALLERY instead.
     */
    public static final int MODE_CAMERA = 1;
    public static final int MODE_IMAGEGALLERY = 2;

    /**
     * Only built on the pre-KitKat branch of intentToGallery.
     */
    private Intent takeImageIntent;

    /**
     * Outgoing update payload, filled by submitForm and by the gender spinner; it starts empty and
     * never holds the stored values unless they pass validation.
     */
    private UserVO mUserVO;
    /**
     * Stored record loaded in onCreate; read for the member id, the current birthday, the avatar
     * URL and the email-verification flag.
     */
    private UserVO vo;

    /**
     * Each holds the last trimmed value that passed its validator; userBirthday is set only by
     * onDateSet, so it stays null unless a date is picked on this screen.
     */
    private String userName;
    private String userEmail;
    private String userBirthday;
    private String userAddress;
    private String userZipCode;
    private String userMobile;

    /**
     * Path of the copy saved from a KitKat+ picker result; the gallery upload reply decodes it and
     * then deletes that file.
     */
    private String tempImagePath;
    /**
     * Empty until the pre-KitKat confirm dialog sets it; once non-empty, the gallery upload reply
     * decodes this path instead of tempImagePath.
     */
    private String UserImagePath = "";

    File imageGalleryFile;

    String mCurrentPhotoPath;
    /**
     * Destination the camera writes into; the camera upload sends it and the upload reply decodes
     * it again to redraw the avatar.
     */
    File photoFile = null;

    /**
     * Order matters: mUserVO must exist before the spinner listener can fire, vo must be loaded
     * before initialComponent reads its avatar URL, and setUserVo needs the views that
     * initialComponent creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserVO = new UserVO();
        vo = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getApplicationContext()));
        initialComponent();
        setUserVo(vo);
    }

    /**
     * When a registered field loses focus it clears its focus state explicitly; only the name and
     * email fields are registered with this listener.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.etName:
                if (!b) {
                    etName.clearFocus();
                }
                break;
            case R.id.etEmail:
                if (!b) {
                    etEmail.clearFocus();
                }
                break;
            case R.id.etAddress:
                if (!b) {
                    etAddress.clearFocus();
                }
                break;
            case R.id.etMobile:
                if (!b) {
                    etMobile.clearFocus();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancelUpdate: {
                finish();
                break;
            }
            case R.id.btnOK: {
                submitForm();
                break;
            }
            case R.id.imgUserAvatar: {
                // The dialog's positive button opens the image picker path and its negative button
                // opens the camera path, each after its own permission check.
                MyAppDao.getInstance().createAlerDialog(Activity_PersonSettings.this
                        , "選擇照片", "請選擇您要使用的照片", "圖片庫", "拍照", new MyAppDao.AlerDialogInterface() {
                            @Override
                            public void positiveButton() {
                                showGallery();
                            }

                            @Override
                            public void negativeButton() {
                                showCamera();
                            }
                        });
                break;
            }
            // Opens the date picker on the stored birthday if there is one, otherwise on today,
            // limited to the range from 1916 up to today.
            case R.id.tvBirthday: {
                Calendar now = Calendar.getInstance();
                Calendar minDate = Calendar.getInstance();
                // Only the year is replaced, so the minimum keeps today's month and day in 1916.
                minDate.set(Calendar.YEAR, 1916);
                DatePickerDialog dpd;
                if (vo.getBirthday() != null) {
                    // The stored birthday is split on "-" as year, month, day; for "1990-05-17"
                    // the picker gets 1990, 4 and 17, because it takes a zero-based month.
                    String[] userBirthday = vo.getBirthday().split("-");
                    dpd = DatePickerDialog.newInstance(
                            this,
                            Integer.valueOf(userBirthday[0]),
                            Integer.valueOf(userBirthday[1]) - 1,
                            Integer.valueOf(userBirthday[2])
                    );
                } else {
                    dpd = DatePickerDialog.newInstance(
                            this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );
                }
                dpd.setOkText("確定");
                dpd.setCancelText("取消");
                dpd.setThemeDark(false);
                dpd.setAccentColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryColor));
                dpd.setMinDate(minDate);
                dpd.setMaxDate(now);
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            }
            case R.id.imgDelete_Name: {
                etName.setText("");
                break;
            }
            case R.id.imgDelete_Email: {
                etEmail.setText("");
                break;
            }
            // The zip code is looked up from the address, so clearing the address clears the zip
            // code too.
            case R.id.imgDelete_Address: {
                etAddress.setText("");
                etZipCode.setText("");
                break;
            }
            case R.id.imgDelete_ZipCode: {
                etZipCode.setText("");
                break;
            }
            case R.id.imgDelete_Mobile: {
                etMobile.setText("");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework result is forwarded so doNext can pick the follow-up action by request
        // code.
        doNext(requestCode, grantResults);
    }

    /**
     * Code 21 comes from requestCameraPermission and 22 from requestReadPermission; only the first
     * grant result is checked, so the first permission in each requested set decides whether to
     * continue or show a toast.
     */
    private void doNext(final int requestCode, final int[] grantResults) {
        switch (requestCode) {
            case 21:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Dev_Watch", "啟用了使用照相機授權!");
                    intentToCamera();
                } else {
                    Toast.makeText(getApplicationContext(),"您取消了使用照相機授權!",Toast.LENGTH_SHORT).show();
                }
                break;
            case 22:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Dev_Watch", "啟用了使用圖片庫授權!");
                    intentToGallery();
                }else {
                    Toast.makeText(getApplicationContext(),"您取消了使用圖片庫授權!",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only the CAMERA permission is checked here, even though the request made on denial asks for
     * a wider set.
     */
    public void showCamera() {
        Log.d("Dev_Watch", "Activity_PersonSettings_showCamera(): Show camera button pressed. Checking permission.");
        if (ActivityCompat.checkSelfPermission(Activity_PersonSettings.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            intentToCamera();
        }
    }

    /**
     * Asks MyAppDao for a new image file and has the camera write into it. An IOException leaves
     * photoFile unchanged, and the camera starts only while photoFile is non-null.
     */
    private void intentToCamera() {
        Log.d("Dev_Watch", "Activity_PersonSettings_intentToCamera(): CAMERA permission " +
                "has already been granted. Displaying camera preview.");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = MyAppDao.getInstance().createImageFile();
        } catch (IOException e) {
        }
        if (photoFile != null) {
            // With EXTRA_OUTPUT set, the captured image lands in photoFile, which is why the
            // MODE_CAMERA result branch ignores the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, MODE_CAMERA);
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE; if it is missing, the request goes out with code 22 and doNext
     * resumes the picker once it is granted.
     */
    public void showGallery() {
        Log.d("Dev_Watch", "Activity_PersonSettings_showGallery(): Show gallery " +
                "button pressed. Checking permission.");
        if (ActivityCompat.checkSelfPermission(Activity_PersonSettings.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
        } else {
            intentToGallery();
        }
    }

    /**
     * Before KitKat a GET_CONTENT chooser for any image type is used and answered under
     * MODE_IMAGEGALLERY; from KitKat on, an OPEN_DOCUMENT picker limited to JPEG is used and
     * answered under AppState.REQUEST_CODE_SELECTEDGALLERY, so each onActivityResult branch serves
     * one platform range.
     */
    private void intentToGallery() {
        Log.d("Dev_Watch", "Activity_PersonSettings_intentToGallery(): READ_EXTERNAL_STORAGE " +
                "permission has already been granted.");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            takeImageIntent = new Intent();
            takeImageIntent.setType("image/*");
            takeImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(takeImageIntent, "來源選選擇"), MODE_IMAGEGALLERY);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            startActivityForResult(intent, AppState.REQUEST_CODE_SELECTEDGALLERY);
        }
    }

    /**
     * If the system says a rationale should be shown, an indefinite Snackbar waits for OK before
     * requesting; otherwise the request goes out at once. Both paths use code 21, so doNext
     * handles them the same way.
     */
    private void requestCameraPermission() {
        Log.d("Dev_Watch", "Activity_PersonSettings_requestCameraPermission(): " +
                "CAMERA permission has NOT been granted. Requesting permission.");
        if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_PersonSettings.this,
                Manifest.permission.CAMERA)) {
            Snackbar.make(rootLayout, "需要開啟相機及讀取資料的權限才可使用!",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new Button.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(Activity_PersonSettings.this,
                                    ViewControl.PERMISSIONS_CAMERA_EAD_WRITE_EXTERNAL_STORAGE,
                                    21);
                        }
                    })
                    .setActionTextColor(Color.RED)
                    .show();
        } else {
            ActivityCompat.requestPermissions(Activity_PersonSettings.this,
                    ViewControl.PERMISSIONS_CAMERA_EAD_WRITE_EXTERNAL_STORAGE,
                    21);
        }
    }

    /**
     * Same flow as the camera request, but for the read-and-write storage set under code 22.
     */
    private void requestReadPermission() {
        Log.d("Dev_Watch", "Activity_PersonSettings_requestReadPermission(): " +
                "READ_EXTERNAL_STORAGE permission has NOT been granted. Requesting permission.");
        if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_PersonSettings.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(rootLayout, "需要開啟讀取資料的權限才可使用!",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new Button.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(Activity_PersonSettings.this,
                                    ViewControl.PERMISSIONS_READ_WRITE_EXTERNAL_STORAGE,
                                    22);
                        }
                    })
                    .setActionTextColor(Color.RED)
                    .show();
        } else {
            ActivityCompat.requestPermissions(Activity_PersonSettings.this,
                    ViewControl.PERMISSIONS_READ_WRITE_EXTERNAL_STORAGE,
                    22);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // KitKat+ picker result: the chosen image is decoded, saved as a temporary copy and that
        // copy is uploaded; a null bitmap, including when no data came back, only shows a toast.
        if (requestCode == AppState.REQUEST_CODE_SELECTEDGALLERY && resultCode == Activity.RESULT_OK) {
            Uri fullPhotoUri = null;
            if (data != null) {
                fullPhotoUri = data.getData();
            }
            Bitmap selectedImage = MyAppDao.getInstance().getBitmapFromUri(getApplicationContext(), fullPhotoUri);
            if (selectedImage != null) {
                minbmp = selectedImage;
                // The saved path is kept in tempImagePath so the upload reply can decode it and
                // then delete the copy.
                tempImagePath = MyAppDao.getInstance().saveSelectedImageToSDcard(minbmp);
                imageGalleryFile = new File(tempImagePath);
                PostJSON_UserUpdatePhotoGalleryTask task = new PostJSON_UserUpdatePhotoGalleryTask(
                        Activity_PersonSettings.this,
                        handler,
                        App.getLoginState_to_memberId(getApplicationContext()),
                        imageGalleryFile);
                task.execute(AppController.getUserUploadPhotoURL());
            } else {
                Toast.makeText(getApplicationContext(), "無法使用該照片,請重新選擇" ,Toast.LENGTH_SHORT).show();
            }
        }

        // The camera already wrote into photoFile, so that file is uploaded directly; the reply
        // handler decodes the same file for display.
        if (requestCode == MODE_CAMERA && resultCode == Activity.RESULT_OK) {
            PostJSON_UserUpdatePhotoTask task = new PostJSON_UserUpdatePhotoTask(
                    Activity_PersonSettings.this,
                    handler,
                    App.getLoginState_to_memberId(getApplicationContext()),
                    photoFile);
            task.execute(AppController.getUserUploadPhotoURL());
        }

        // Pre-KitKat chooser result: GIFs are rejected with a dialog, and any other image gets a
        // confirm dialog showing its name and size before the upload.
        if (requestCode == MODE_IMAGEGALLERY && resultCode == Activity.RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            Uri uri = data.getData();
            try {
                minbmp = MediaStore.Images.Media.getBitmap(resolver, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This local vo holds the picked image's metadata and hides the stored user field of
            // the same name inside this block.
            final GalleryImageVO vo = MyAppDao.getInstance().getRealPathFromURI2(getApplicationContext(),uri);
            if(vo.getMime_type().equals("image/gif")){
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_PersonSettings.this
                        ,R.style.AppCompatAlertDialogStyle);
                builder.setTitle("系統提示");
                builder.setMessage("不支援GIF圖片，請重新選擇");
                builder.setPositiveButton("重新選擇", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_PersonSettings.this
                        ,R.style.AppCompatAlertDialogStyle);
                builder.setTitle("您選擇的圖片");

                String photoName = vo.getDisplay_name();
                // The size comes back as a string of bytes and is parsed to a long before being
                // formatted for display.
                String readableSize = MyAppDao.getInstance().readableFileSize(Long.parseLong(vo.getSize()));
                builder.setMessage("照片名稱:"+photoName+"\n照片大小:"+readableSize);
                // The positive slot carries the cancel label and does nothing; the negative slot
                // carries the confirm label and starts the upload.
                builder.setPositiveButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setNegativeButton("確定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //變更imgAvatar圖片
                        //伺服器資料上傳
                        UserImagePath = vo.getPath();
                        // Setting UserImagePath before the upload makes the gallery reply decode
                        // this file rather than tempImagePath.
                        imageGalleryFile = new File(UserImagePath);
                        PostJSON_UserUpdatePhotoGalleryTask task = new PostJSON_UserUpdatePhotoGalleryTask(
                                Activity_PersonSettings.this,
                                handler,
                                App.getLoginState_to_memberId(getApplicationContext()),
                                imageGalleryFile);
                        task.execute(AppController.getUserUploadPhotoURL());
                    }
                });
                builder.show();
            }
        }
    }

    // Result codes posted back by the update tasks
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Update-data reply: a non-null result starts a reload of the member's data when the
            // network is up. The reply text is shown as a toast whether or not a reload was
            // started.
            if (msg.what == AppState.PostJSON_UserUpdateDataTask) {
                if (msg.obj != null) {
                    if (App.isNetworkAvailable()) {
                        // Builds {"memberId":"<id>"} by hand from mUserVO, whose member id
                        // submitForm copied from the stored record before posting the update.
                        String jsonText = "{"
                                + "\"memberId\":" + "\"" + mUserVO.getMemberId() + "\"" + "}";
                        PostJSON_UserReloadDataTask task = new PostJSON_UserReloadDataTask(
                                Activity_PersonSettings.this,
                                handler);
                        task.execute(AppController.getUserReloadDataURL(), jsonText);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.network_failure,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            // Camera upload reply: the avatar is redrawn from photoFile, the same file that was
            // uploaded.
            if (msg.what == AppState.PostJSON_UserUpdatePhotoTask && msg.obj != null) {
                minbmp = MyAppDao.getInstance().createNewCamerBitmap(photoFile.getPath());
                imgUserAvatar.setDrawingCacheEnabled(false);
                imgUserAvatar.setImageBitmap(minbmp);
                Snackbar.make(rootLayout, "會員頭像更換成功", Snackbar.LENGTH_SHORT).show();
            }
            // Gallery upload reply: the pre-KitKat confirmed path wins once set, otherwise the
            // KitKat+ temporary copy is decoded; any temporary copy is deleted afterwards.
            if (msg.what == AppState.PostJSON_UserUpdatePhotoGalleryTask && msg.obj != null) {
                if (TextUtils.isEmpty(UserImagePath)) {
                    minbmp = MyAppDao.getInstance().createNewCamerBitmap(tempImagePath);
                }else {
                    minbmp = MyAppDao.getInstance().createNewCamerBitmap(new File(UserImagePath).getPath());
                }
                imgUserAvatar.setDrawingCacheEnabled(false);
                imgUserAvatar.setImageBitmap(minbmp);
                Snackbar.make(rootLayout, "會員頭像更換成功", Snackbar.LENGTH_SHORT).show();
                //刪除暫存檔
                if(!TextUtils.isEmpty(tempImagePath)){
                    new File(tempImagePath).delete();
                }
            }
            // 4606020 brings the zip code looked up from the address.
            if (msg.what == AppState.GetZipCodeTask && !TextUtils.isEmpty((String) msg.obj)) {
                // Replaces whatever the user typed in the zip field with the looked-up value;
                // empty results are ignored.
                etZipCode.setText((String) msg.obj);
            }
            // Any reload reply closes the screen, so a successful update ends the activity once
            // the reload answers.
            if (msg.what == AppState.PostJSON_UserReloadDataTask) {
                finish();
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Name and email are required and stop submission when invalid; address, zip code and mobile
     * never block it and are sent as "" when their validator fails.
     */
    private void submitForm() {
        if (!validateName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        // The member id comes from the stored record, not from any field on screen.
        mUserVO.setMemberId(vo.getMemberId());
        mUserVO.setEmail(userEmail);
        mUserVO.setRealname(userName);
        // Null unless a date was picked on this screen, so an untouched birthday is not carried
        // over from the stored record.
        mUserVO.setBirthday(userBirthday);
        mUserVO.setBy("www.news.example");

        // validateAddress also starts another zip-code lookup here when the network is up.
        if (validateAddress()) {
            userAddress = etAddress.getText().toString().trim();
            mUserVO.setAddress(userAddress);
        } else {
            mUserVO.setAddress("");
        }

        if (validateZipCode()) {
            userZipCode = etZipCode.getText().toString().trim();
            mUserVO.setZipCode(userZipCode);
        } else {
            mUserVO.setZipCode("");
        }

        // A mobile that fails the format check is sent as "", not blocking the update; the error
        // label stays visible.
        if (validateMobile()) {
            userMobile = etMobile.getText().toString().trim();
            mUserVO.setMobile(userMobile);
        } else {
            mUserVO.setMobile("");
        }

        // Gson serializes the whole mUserVO, including the sex set by the spinner listener, and
        // the reply comes back through handler.
        if (App.isNetworkAvailable()) {
            Gson gson = new Gson();
            String jsonText = gson.toJson(mUserVO);
            PostJSON_UserUpdateDataTask task = new PostJSON_UserUpdateDataTask(
                    Activity_PersonSettings.this, handler, rootLayout);
            task.execute(AppController.getUserUpdateDataURL(), jsonText);
        } else {
            Toast.makeText(getApplicationContext(), R.string.network_failure,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty input hides the clear icon and shows the error; userName keeps its previous value in
     * that case.
     */
    private boolean validateName() {
        String user_name = etName.getText().toString().trim();
        if (user_name.isEmpty()) {
            imgDelete_Name.setVisibility(View.INVISIBLE);
            tvNameError.setVisibility(View.VISIBLE);
            tvNameError.setText("尚未輸入名稱");
            return false;
        } else {
            imgDelete_Name.setVisibility(View.VISIBLE);
            tvNameError.setVisibility(View.GONE);
        }
        userName = etName.getText().toString().trim();
        return true;
    }

    /**
     * Fails on empty input or when isValidEmail rejects it; the verification warning is hidden in
     * both outcomes.
     */
    private boolean validateEmail() {
        String user_email = etEmail.getText().toString().trim();
        if (user_email.isEmpty() || !MyAppDao.getInstance().isValidEmail(user_email)) {
            tvEmailError.setVisibility(View.VISIBLE);
            tvEmailError.setText(R.string.err_msg_email);
            tvEmailAuthError.setVisibility(View.GONE);
            return false;
        } else {
            tvEmailAuthError.setVisibility(View.GONE);
            tvEmailError.setVisibility(View.GONE);
        }
        userEmail = etEmail.getText().toString().trim();
        return true;
    }

    /**
     * Every call with non-empty text starts a GetZipCodeTask when the network is up. Through the
     * text watcher this means one lookup per edit, and each result writes into the zip field
     * through handler.
     */
    private boolean validateAddress() {
        String user_address = etAddress.getText().toString().trim();
        if (user_address.isEmpty()) {
            imgDelete_Address.setVisibility(View.INVISIBLE);
            return false;
        } else {
            imgDelete_Address.setVisibility(View.VISIBLE);
        }
        userAddress = etAddress.getText().toString().trim();

        if (App.isNetworkAvailable()) {
            GetZipCodeTask task = new GetZipCodeTask(handler);
            task.execute(AppController.getZipCodeURL(userAddress));
        }
        return true;
    }

    /**
     * Only checks for non-empty text; no format rule is applied to the zip code.
     */
    private boolean validateZipCode() {
        String user_zipcode = etZipCode.getText().toString().trim();
        if (user_zipcode.isEmpty()) {
            imgDelete_ZipCode.setVisibility(View.INVISIBLE);
            return false;
        } else {
            imgDelete_ZipCode.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Returns false both for empty input, with the error hidden, and for input not matching
     * MyAppDao's mobileFormat, with the error shown; submitForm treats both as "".
     */
    private boolean validateMobile() {
        String user_mobile = etMobile.getText().toString().trim();
        if (user_mobile.isEmpty()) {
            imgDelete_Mobile.setVisibility(View.INVISIBLE);
            tvMobileError.setVisibility(View.GONE);
            return false;
        } else {
            imgDelete_Mobile.setVisibility(View.VISIBLE);
        }

        String mobileNumber = etMobile.getText().toString().trim();

        if (!mobileNumber.matches(MyAppDao.getInstance().mobileFormat)) {
            tvMobileError.setVisibility(View.VISIBLE);
            tvMobileError.setText("輸入格式錯誤");
            return false;
        } else {
            tvMobileError.setVisibility(View.GONE);
        }

        userMobile = etMobile.getText().toString().trim();
        return true;
    }

    /**
     * Copies each non-null field into its view. Each setText fires that field's text watcher, so
     * validation, and for the address a zip lookup, runs while the form fills.
     */
    public void setUserVo(UserVO vo) {
        if (vo.getRealname() != null) {
            etName.setText(vo.getRealname());
        }
        if (vo.getEmail() != null) {
            etEmail.setText(vo.getEmail());
        }
        if (vo.getBirthday() != null) {
            tvBirthday.setText(vo.getBirthday());
        }
        if (vo.getAddress() != null) {
            etAddress.setText(vo.getAddress());
        }
        if (vo.getZipCode() != null) {
            etZipCode.setText(vo.getZipCode());
        }
        if (vo.getMobile() != null) {
            etMobile.setText(vo.getMobile());
        }
        if ("M".equals(vo.getSex()) || "F".equals(vo.getSex())) {
            // "M" selects position 0 and "F" position 1.
            spinnerGender.setSelection((vo.getSex().equals("M") ? 0 : 1));
        }
        // "N" shows the inline warning and a dialog asking the user to verify by email.
        if (vo.getEmailAuth().equals("N")) {
            tvEmailAuthError.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_PersonSettings.this
                    , R.style.AppCompatAlertDialogStyle);
            builder.setTitle("系統提示");
            builder.setMessage("請到您的信箱進行Email驗證");
            builder.setPositiveButton("OK", null);
            builder.show();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker hands over a zero-based month, which goes unchanged to setDateFormat for both
        // the label and the value sent.
        tvBirthday.setText(MyAppDao.getInstance().setDateFormat(year, month, day));
        userBirthday = MyAppDao.getInstance().setDateFormat(year, month, day);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the validator that matches the watched field after each edit; the zip-code field has a
     * watcher but no case, so edits there trigger nothing.
     */
    private class ValidateTextWatch implements TextWatcher {
        private View view;

        public ValidateTextWatch(View view) {
            this.view = view;
        }

        @SuppressLint("SetTextI18n")

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etName:
                    validateName();
                    break;
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etAddress:
                    validateAddress();
                    break;
                case R.id.etMobile:
                    validateMobile();
                    break;
            }
        }
    }

    /**
     * Reads vo.getMark(), so it must run after vo is loaded, and it must run before setUserVo,
     * which writes into the views created here.
     */
    private void initialComponent() {
        setContentView(R.layout.activity_personsettings);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // The toolbar's back icon closes the screen without saving, like the cancel button.
        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgUserAvatar = (CircleImageView) findViewById(R.id.imgUserAvatar);
        imgUserAvatar.setOnClickListener(this);
        // The remote avatar is requested only when mark is not null or empty. The
        // member_headshot_364 image covers both loading and failure.
        if(!TextUtils.isEmpty(vo.getMark())){
        // A new ImageLoader with its own cache is made on each call; the headshot placeholder is
        // shown until the URL loads.
        ImageLoader imageLoader = new ImageLoader(MyApp.getmQueue(getApplicationContext()), new VolleyLruCache());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgUserAvatar,
                R.mipmap.member_headshot_364,
                R.mipmap.member_headshot_364);
        imageLoader.get(vo.getMark(), listener);}

        genderArrary = getResources().getStringArray(R.array.gender);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Activity_PersonSettings.this,
                R.layout.activity_user_register_spinner_row,
                genderArrary) {

            // When the selected position equals getCount(), it is the hidden last entry, so its
            // text is cleared and shown as a white hint instead.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                if (position == getCount()) {
                    ((TextView) v.findViewById(R.id.tvItem)).setText("");
                    ((TextView) v.findViewById(R.id.tvItem)).setHint(getItem(getCount()));
                    ((TextView) v.findViewById(R.id.tvItem)).setHintTextColor(Color.parseColor("#ffffff"));
                }
                return v;
            }

            // Hides the last array entry from the list; with three entries, positions 0 and 1 are
            // choices and position 2 is the hint.
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerGender = (Spinner) findViewById(R.id.spinnerGender);
        spinnerGender.setAdapter(adapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "M" and position 1 maps to "F". The hidden last index sets
                // nothing.
                if (position < parent.getCount()) {
                    mUserVO.setSex(position == 0 ? "M" : "F");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts on the hidden hint entry; setUserVo later moves the selection to 0 or 1 when the
        // stored sex is "M" or "F".
        spinnerGender.setSelection(adapter.getCount());

        etName = (EditText) findViewById(R.id.etName);
        // The watcher validates on every edit, and the focus listener clears focus when the field
        // is left.
        etName.addTextChangedListener(new ValidateTextWatch(etName));
        etName.setOnFocusChangeListener(this);
        imgDelete_Name = (ImageView) findViewById(R.id.imgDelete_Name);
        imgDelete_Name.setOnClickListener(this);
        tvNameError = (TextView) findViewById(R.id.tvNameError);

        etEmail = (EditText) findViewById(R.id.etEmail);
        etEmail.addTextChangedListener(new ValidateTextWatch(etEmail));
        etEmail.setOnFocusChangeListener(this);
        imgDelete_Email = (ImageView) findViewById(R.id.imgDelete_Email);
        imgDelete_Email.setOnClickListener(this);
        tvEmailError = (TextView) findViewById(R.id.tvEmailError);

        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvBirthday.setOnClickListener(this);

        // Address and zip code get watchers and clear icons but no focus listener.
        etAddress = (EditText) findViewById(R.id.etAddress);
        etAddress.addTextChangedListener(new ValidateTextWatch(etAddress));
        imgDelete_Address = (ImageView) findViewById(R.id.imgDelete_Address);
        imgDelete_Address.setOnClickListener(this);

        etZipCode = (EditText) findViewById(R.id.etZipCode);
        etZipCode.addTextChangedListener(new ValidateTextWatch(etZipCode));
        imgDelete_ZipCode = (ImageView) findViewById(R.id.imgDelete_ZipCode);
        imgDelete_ZipCode.setOnClickListener(this);

        etMobile = (EditText) findViewById(R.id.etMobile);
        etMobile.addTextChangedListener(new ValidateTextWatch(etMobile));
        imgDelete_Mobile = (ImageView) findViewById(R.id.imgDelete_Mobile);
        imgDelete_Mobile.setOnClickListener(this);
        tvMobileError = (TextView) findViewById(R.id.tvMobileError);

        // Both buttons route to onClick: OK runs submitForm and cancel finishes the activity.
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);

        btnCancelUpdate = (Button) findViewById(R.id.btnCancelUpdate);
        btnCancelUpdate.setOnClickListener(this);
    }
}
