/*
 * Holds the app's local storage and shared helper methods behind one lazily built instance. The
 * user and the app info are stored as Gson JSON text in SQLite, keyed by member id and by a fixed
 * id 1. Categories are stored as rows and read back as master entries, each carrying its detail
 * entries. Saving new app info clears both category tables, so categories must be saved after it;
 * reading returns them in the order they were saved. The remaining methods are independent helpers
 * for dates, text checks, images, files, dialogs and YouTube ids.
 */
package tw.com.sylenia.gonews.mvc;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AbstractAppDAO;
import tw.com.sylenia.gonews.framework.DBHelper;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.AppInfoVO;
import tw.com.sylenia.gonews.vo.CategoryDetailVO;
import tw.com.sylenia.gonews.vo.CategoryMasterVO;
import tw.com.sylenia.gonews.vo.GalleryImageVO;
import tw.com.sylenia.gonews.vo.UserVO;

/**
 * Stores the user, the app info and the categories in SQLite, plus the app's UI and file helpers.
 */
public class MyAppDao extends AbstractAppDAO {

    private static MyAppDao instance;
    /**
     * Group 1 is the run of word characters and hyphens after v=, youtu.be/ or /embed/, so a
     * following & or ? ends it.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");
    private final Gson gson = new Gson();

    /** 台灣手機號碼 */
    public String mobileFormat = "09\\d{8}";

    /**
     * synchronized, so two threads cannot both build the instance; the database helper is attached
     * once, right after construction.
     */
    public static synchronized MyAppDao getInstance() {
        if (instance == null) {
            instance = new MyAppDao();
            instance.init(new MyDBHelper(MyApp.getAppContext()));
        }
        return instance;
    }

    private static class MyDBHelper extends DBHelper {
        MyDBHelper(Context context) {
            super(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The user and appinfo rows each hold a whole object as JSON, while categories are
            // split into columns. category_detail is unique per (firstCode, id), so one detail id
            // can appear under several masters.
            db.execSQL("CREATE TABLE user (memberId TEXT PRIMARY KEY, json TEXT)");
            db.execSQL("CREATE TABLE appinfo (id INTEGER PRIMARY KEY, json TEXT)");
            db.execSQL("CREATE TABLE category_master (id INTEGER UNIQUE, code TEXT, name TEXT)");
            db.execSQL("CREATE TABLE category_detail (id INTEGER, name TEXT, firstName TEXT, firstCode TEXT, UNIQUE (firstCode, id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops all four tables and recreates them, so the stored user and
            // app info are lost along with the categories.
            for (String table : new String[]{"user", "appinfo", "category_master", "category_detail"})
                db.execSQL("DROP TABLE IF EXISTS " + table);
            onCreate(db);
        }
    }

    // *****************************************************
    // * DAO
    // *****************************************************
    public void createOrUpdate_User(UserVO vo) {
        ContentValues values = new ContentValues();
        values.put("memberId", vo.getMemberId());
        values.put("json", gson.toJson(vo));
        // replace deletes any row with the same memberId before inserting, so the whole JSON is
        // overwritten, not merged.
        getDbhelper().getWritableDatabase().replace("user", null, values);
    }

    public UserVO getUser_by_memberId(String memberId) {
        try (Cursor c = getDbhelper().getReadableDatabase().rawQuery("SELECT json FROM user WHERE memberId = ?", new String[]{memberId})) {
            // Returns null when no row matches.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), UserVO.class) : null;
        }
    }

    /**
     * The app info carries the whole category list, so a new one starts the category tables afresh
     * and the categories saved after it keep the server's order.
     */
    public void createOrUpdate_AppInfo(AppInfoVO vo) {
        SQLiteDatabase db = getDbhelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("json", gson.toJson(vo));
        db.replace("appinfo", null, values);
        // The category tables are cleared after the app info is written, so categories must be
        // saved after this call or the category list reads back empty.
        db.delete("category_master", null, null);
        db.delete("category_detail", null, null);
    }

    public void createOrUpdate_CategoryMaster(CategoryMasterVO vo) {
        ContentValues values = new ContentValues();
        values.put("id", vo.getId());
        values.put("code", vo.getCode());
        values.put("name", vo.getName());
        // On a duplicate id, replace deletes the old row and inserts a new one with a new rowid,
        // so that master moves to the end of the saved order.
        getDbhelper().getWritableDatabase().replace("category_master", null, values);
    }

    public void createOrUpdate_CategoryDetail(CategoryDetailVO vo) {
        ContentValues values = new ContentValues();
        values.put("id", vo.getId());
        values.put("name", vo.getName());
        values.put("firstName", vo.getFirstName());
        values.put("firstCode", vo.getFirstCode());
        // The unique key is (firstCode, id): the same id under another firstCode adds a row, while
        // the same pair replaces the old row and moves it last.
        getDbhelper().getWritableDatabase().replace("category_detail", null, values);
    }

    public AppInfoVO getAppInfoVO() {
        try (Cursor c = getDbhelper().getReadableDatabase().rawQuery("SELECT json FROM appinfo WHERE id = ?", new String[]{"1"})) {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), AppInfoVO.class) : null;
        }
    }

    public ArrayList<CategoryMasterVO> getCategoryMasterVOList() {
        SQLiteDatabase db = getDbhelper().getReadableDatabase();
        ArrayList<CategoryMasterVO> list = new ArrayList<>();
        // rowid order is save order, which after createOrUpdate_AppInfo is the order the
        // categories were saved in.
        try (Cursor c = db.rawQuery("SELECT id, code, name FROM category_master ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                CategoryMasterVO master = new CategoryMasterVO();
                master.setId(c.getInt(0));
                master.setCode(c.getString(1));
                master.setName(c.getString(2));
                ArrayList<CategoryDetailVO> cats = new ArrayList<>();
                // Details are linked to a master when their firstCode equals the master's code,
                // with one query per master. A master with no details gets an empty list, never
                // null.
                try (Cursor d = db.rawQuery("SELECT id, name, firstName, firstCode FROM category_detail WHERE firstCode = ? ORDER BY rowid", new String[]{master.getCode()})) {
                    while (d.moveToNext()) {
                        CategoryDetailVO detail = new CategoryDetailVO();
                        detail.setId(d.getInt(0));
                        detail.setName(d.getString(1));
                        detail.setFirstName(d.getString(2));
                        detail.setFirstCode(d.getString(3));
                        cats.add(detail);
                    }
                }
                master.setCats(cats);
                list.add(master);
            }
        }
        return list;
    }

    // *****************************************************
    // * UI helpers
    // *****************************************************
    public String getTimeFormat(long time) {
        // Formatted in the device's default time zone, so the same instant prints differently in
        // different zones.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN).format(new Date(time));
    }

    public CharSequence getSpannableString(String text) {
        SpannableString spannable = new SpannableString(text);
        // The underline covers the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading onto text inserted at either end.
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void initImageLoader(Context context) {
        // Images are cached on disk under this folder inside the app's own cache directory, with
        // no size limit.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "baobaonews/images");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(initImageLoader_DisplayOption())
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    public DisplayImageOptions initImageLoader_DisplayOption() {
        // Images are kept in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4
        // of ARGB_8888, halving bitmap memory but dropping transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 英文及數字組合 */
    public boolean isAlNum(String text) {
        // The two lookaheads require at least one ASCII letter and one digit, and the body allows
        // nothing else. abc123 passes; abcdef, abc_12 and empty text fail.
        return text.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+");
    }

    public void loadImage_by_Volley(Context context, ImageView imageView, String url) {
        ImageLoader imageLoader = new ImageLoader(MyApp.getmQueue(context), new VolleyLruCache());
        // The member headshot placeholder shows both while loading and when the load fails.
        imageLoader.get(url, ImageLoader.getImageListener(imageView, R.mipmap.member_headshot_364, R.mipmap.member_headshot_364));
    }

    public void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public String readRaw_Policy(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end, then decodes the bytes as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure yields empty text instead of an exception.
            return "";
        }
    }

    public interface AlerDialogInterface {
        void positiveButton();

        void negativeButton();
    }

    public void createAlerDialog(Context context, String title, String message, String positiveText, String negativeText, final AlerDialogInterface listener) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveButton();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeButton();
                    }
                })
                .show();
    }

    // *****************************************************
    // * Images and files
    // *****************************************************
    public File createImageFile() throws IOException {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        // createTempFile puts random digits between the prefix (IMG_ plus the time to the second)
        // and .jpg, so two calls in the same second still get different files. If
        // getExternalFilesDir returns null, the system temp folder is used.
        return File.createTempFile(name, ".jpg", MyApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** Decodes the photo scaled down to about 512 px on its longer side. */
    public Bitmap createNewCamerBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the size. Example: 4000x3000 gives 4000/512 = 7; the decoder
        // treats this as the power of two below it, 4, so the bitmap comes out 1000x750. Below
        // 1024 px the factor is 1, and an unreadable file reports sizes of -1, which max also
        // turns into 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 512);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Any failure opening the URI gives null, and decodeStream also returns null for data
            // it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public String saveSelectedImageToSDcard(Bitmap bitmap) {
        // The file is written to the app's internal cache directory and named by the current
        // milliseconds.
        File file = new File(MyApp.getAppContext().getCacheDir(), "selected_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, because the IOException is only printed.
        return file.getPath();
    }

    public GalleryImageVO getRealPathFromURI2(Context context, Uri uri) {
        GalleryImageVO vo = new GalleryImageVO();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = context.getContentResolver().query(uri, columns, null, null, null)) {
            // A null cursor or no matching row leaves every field of the returned object unset.
            if (c != null && c.moveToFirst()) {
                vo.setPath(c.getString(0));
                vo.setDisplay_name(c.getString(1));
                vo.setSize(c.getString(2));
                vo.setMime_type(c.getString(3));
            }
        }
        return vo;
    }

    public String readableFileSize(long size) {
        // Zero and negative sizes return early, since their logarithm is undefined.
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the largest power of 1024 not above the size. 1536 gives log 1536 /
        // log 1024 ≈ 1.06, so index 1, and 1536/1024 prints as 1.5 KB. 1023 gives index 0 and
        // prints 1,023 B.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** month0 is 0-based, as the date picker gives it; the text is yyyy-MM-dd. */
    public String setDateFormat(int year, int month0, int day) {
        // month0 0 prints as 01 and month0 11 as 12; the parts are zero-padded to widths of 4, 2
        // and 2.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month0 + 1, day);
    }

    public static String getAppVersionName(Context context) {
        return MyApp.getInstance().getVersionName(context);
    }

    /** The YouTube id of a watch?v=, youtu.be/ or /embed/ link; any other text is returned as it is. */
    public static String getSrcLinkString_for_YoutubeVideioID(String srclink) {
        // A null link is matched as empty text, finds nothing and is returned unchanged as null.
        Matcher m = YOUTUBE_ID.matcher(srclink == null ? "" : srclink);
        return m.find() ? m.group(1) : srclink;
    }
}
