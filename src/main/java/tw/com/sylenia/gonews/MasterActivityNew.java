/*
 * Runs the main screen: a toolbar, a navigation drawer and a content frame whose fragment follows
 * the drawer selection. onCreate reads the intent extras, builds the drawer item list from
 * categories, optional programs and a settings entry, then inflates the views, fills the drawer
 * menu and adds the first news fragment. It then syncs the login state into the drawer header and
 * may forward a push payload to an article or video screen. Drawer taps map menu ids to fragments,
 * recolor icons and commit the swap after a short delay, or defer it to onResume when state is
 * already saved. Back presses reset the drawer highlight to the first item, and both back presses
 * and resumes refresh the header.
 */
package tw.com.sylenia.gonews;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_Bidding;
import tw.com.sylenia.gonews.fragment.Fragment_EventList;
import tw.com.sylenia.gonews.fragment.Fragment_First_News;
import tw.com.sylenia.gonews.fragment.Fragment_First_Program;
import tw.com.sylenia.gonews.fragment.Fragment_First_Video;
import tw.com.sylenia.gonews.fragment.Fragment_PersonMaster;
import tw.com.sylenia.gonews.fragment.Fragment_ProfileNew;
import tw.com.sylenia.gonews.fragment.Fragment_PushList_New;
import tw.com.sylenia.gonews.fragment.Fragment_Settings;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.CategoryMasterVO;
import tw.com.sylenia.gonews.vo.DrawerItem;
import tw.com.sylenia.gonews.vo.UserVO;
import tw.com.sylenia.gonews.vo.VideoProgramDetailVO;
import tw.com.sylenia.gonews.vo.VideoProgramVO;

/**
 * Implements View.OnClickListener only for the drawer header cover, which setNavViewHeaderView
 * registers.
 */
public class MasterActivityNew extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawLayout;
    private NavigationView navView;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ImageView imgUserName;
    private RelativeLayout linearCover;
    public CircleImageView imgUserAvatar;
    public TextView tvUserName;
    /**
     * Drawer entries in menu order; besides building the menu, it is walked after each selection
     * and on back press to reset icon and title colors.
     */
    private ArrayList<DrawerItem> dataList;

    private ArrayList<VideoProgramDetailVO> aList_VideoProgramDetail;
    /**
     * Maps a program id string to itself. It is created only when a VIDEOPROGRAMVO extra exists;
     * otherwise it stays null and the program branch omits PROGRAM_ID.
     */
    private HashMap<String, String> mHashMap_VideoProgram;

    private boolean loginStatus;
    private int program_Group_Id = 7;            //程式型総への GroupId 設定
    private int settings_Id = 99;                // 設定: apart from every category id


    private ArrayList<CategoryMasterVO> aList_categoryMaster;
    private Fragment fragment_First_News;
    /**
     * Fragment whose commit arrived after instance state was saved; onResume commits it and clears
     * it.
     */
    private Fragment pendingFragment;
    private UserVO userVO;
    private VideoProgramVO mVideoProgramVO;

    /**
     * Set only on SDK 21 and above, so it stays null on older devices.
     */
    public ActivityOptions masterActivityOptions;

    private String cy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the activity must be started with extras that
        // include CATEGORYMASTER_LIST.
        aList_categoryMaster = (ArrayList<CategoryMasterVO>) getIntent().getExtras().getSerializable("CATEGORYMASTER_LIST");
        cy = (String) getIntent().getExtras().getSerializable("APPINFO_CY");

        mVideoProgramVO = (VideoProgramVO) getIntent().getExtras().getSerializable("VIDEOPROGRAMVO");
        if (mVideoProgramVO != null) {
        	aList_VideoProgramDetail = (ArrayList<VideoProgramDetailVO>) mVideoProgramVO.getPrograms();
            mHashMap_VideoProgram = new HashMap<>();
        }
        

        // Order matters: the drawer list needs the categories and program map from above, the
        // views need the list, and the default fragment marks the first item of a menu that must
        // already exist.
        setNavItemFromCategoryFirstName();
        initialComponent();
        initialDefaultFragment();

        // SharedPreferences named Login are stored as shared_prefs/Login.xml in the app data
        // directory, the parent of the files directory.
        File fileFlag = new File(getApplicationContext().getFilesDir().getParentFile().getPath() + "/shared_prefs", "Login.xml"); // (API >= 24)

        // Runs before the header refresh, so a missing prefs file clears the login before the
        // header reads it.
        checkUserLoginStatus(fileFlag);
        checkLoginStateToChangeDrawerCover();

        if (getIntent().getExtras() != null) {
            Bundle filterBundle = null;
            Intent intent = null;

            String newsId = getIntent().getExtras().getString("id");
            String newsType = getIntent().getExtras().getString("newsType");
            String categoryName = getIntent().getExtras().getString("CATEGORY_NAME");
            String pushTitle = getIntent().getExtras().getString("PUSH_TITLE");

            // A normal launch carries no push id or type and stops here; the news fragment is
            // already in place.
            if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(newsType))
                return;
            filterBundle = new Bundle();

            // Type "1" opens the article detail and "2" the video screen, each with id, category
            // name and push title. Any other value starts nothing.
            switch (newsType) {
                //文章
                case "1":
                    intent = new Intent(this, Activity_NewDetail.class);
                    filterBundle.putString("id", newsId);
                    filterBundle.putString("CATEGORY_NAME", categoryName);
                    filterBundle.putString("PUSH_TITLE", pushTitle);
                    intent.putExtras(filterBundle);
                    startActivity(intent);
                    break;
                //影片
                case "2":
                    intent = new Intent(this, VideoActivity_Fourthn.class);
                    filterBundle.putString("id", newsId);
                    filterBundle.putString("CATEGORY_NAME", categoryName);
                    filterBundle.putString("PUSH_TITLE", pushTitle);
                    intent.putExtras(filterBundle);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Maps the chosen drawer item to a fragment, resets the colors of every other item, then swaps
     * the content after a delay. Ids 1, 2, 3, 4 and 6 are fixed sections, 7 is the program header,
     * 99 is settings, and any other id is treated as a program.
     */
    private void setFragmentFromSelectedNavItem(MenuItem menuItem) {

        Fragment fragment = null;

        //設定
        if (menuItem.getItemId() == settings_Id) {
            setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
            fragment = new Fragment_Settings();
        } else {
            switch (menuItem.getItemId()) {
                //首頁
                case 1:
                    setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
                    // Reuses the instance that initialDefaultFragment added under its simple class
                    // name instead of creating a new one.
                    fragment = getSupportFragmentManager().findFragmentByTag("Fragment_First_News");
                    break;
                //影音網
                case 2:
                    setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
                    fragment = new Fragment_First_Video();
                    Bundle bundle = new Bundle();
                    // Cases 2, 3, 6 and 4 read fixed positions 1, 2, 3 and 4 of the category list, so it
                    // must hold at least five entries in that order.
                    bundle.putSerializable("CATEGORY_DETAILLIST", (Serializable) aList_categoryMaster.get(1).getCats());
                    fragment.setArguments(bundle);
                    break;
                //推送網
                case 3:
                    setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
                    fragment = new Fragment_PushList_New();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("MASTERCATEGORY_NAME", aList_categoryMaster.get(2).getName());
                    fragment.setArguments(bundle2);
                    break;
                //活動訊息
                case 6:
                    setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
                    fragment = new Fragment_EventList();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("MASTERCATEGORY_NAME", aList_categoryMaster.get(3).getName());
                    fragment.setArguments(bundle3);
                    break;
                //競標
                case 4:
                    setMenuItemIconColor(menuItem, R.color.nav_icon_color_selected);
                    fragment = new Fragment_Bidding();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("MASTERCATEGORY_NAME", aList_categoryMaster.get(4).getName());
                    fragment.setArguments(bundle5);
                    break;
                //影音網的Groud Item，在這邊不會有點選動作
                case 7:
                    return;
                // Any other id is a program. For example, program id "101" becomes menu item 101,
                // and the map turns "101" back into PROGRAM_ID "101". Unlike the fixed sections,
                // the title is recolored here, not the icon.
                default:
                    setMenuItemTitleColor(menuItem, R.color.nav_program_txt_color);
                    fragment = new Fragment_First_Program();
                    Bundle bundle4 = new Bundle();
                    if (mHashMap_VideoProgram != null && !mHashMap_VideoProgram.isEmpty()) {
                    	String selectedId = String.valueOf(menuItem.getItemId());
                    	bundle4.putString("PROGRAM_ID",mHashMap_VideoProgram.get(selectedId));
                    }
                    bundle4.putString("PROGRAM_NAME", String.valueOf(menuItem.getTitle()));
                    fragment.setArguments(bundle4);
                    break;
            }
        }

        // Skips the chosen item and the header (7), which has its own colors. For example, after
        // choosing 2, items 1, 3, 4, 6, 99 and any program items go back to the plain icon color.
        for (DrawerItem vo : dataList) {
            if (vo.getItemID() != menuItem.getItemId() && vo.getItemID() != program_Group_Id) {
                MenuItem item = navView.getMenu().findItem(vo.getItemID());
                setMenuItemIconColor(item, R.color.nav_icon_color);
                // Only program ids have three or more digits, for example 101 but not 99, so only
                // program titles get their color reset.
                if (String.valueOf(item.getItemId()).length() >= 3) {
                    setMenuItemTitleColor(item, R.color.new_text_title);
                }
            }
        }

        Fragment fragmentForView = fragment;
        // Waits 350 ms on a worker thread, then commits on the UI thread, so the fragment swap
        // comes after closeDrawers starts below. The interrupt is ignored and only shortens the
        // wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Committing after onSaveInstanceState would throw IllegalStateException,
                        // so the fragment is kept for onResume instead.
                        if (getSupportFragmentManager().isStateSaved()) {
                            pendingFragment = fragmentForView;
                            return;
                        }
                        replaceFragment(fragmentForView);
                    }
                });
            }
        }).start();

        // Runs at once, before the delayed commit, so the checked state and drawer close happen
        // before the fragment changes.
        menuItem.setChecked(true);
        drawLayout.closeDrawers();
    }

    /**
     * Pops the whole back stack first, so at most one replaced entry stays above the first news
     * fragment, which was added without a back stack entry. The class simple name is used as both
     * the tag and the back stack name.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Fills the drawer header from the login state. A logged-in member missing from the local
     * store has their login cleared and is shown as a guest.
     */
    public void checkLoginStateToChangeDrawerCover() {
        boolean isLogin = App.getLoginState(getApplicationContext());
        if (isLogin) {
            userVO = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getApplicationContext()));
            tvUserName.setText(userVO == null ? "會員登入" : userVO.getRealname());
            imgUserName.setVisibility(userVO == null ? View.VISIBLE : View.GONE);
            // The fresh UserVO keeps userVO non-null for later reads even though no member is
            // loaded.
            if (userVO == null) {
                App.setLoginState_MemberId(false, "");
                userVO = new UserVO();
                imgUserAvatar.setImageResource(R.mipmap.member_headshot_364);
            } else {
                if (!TextUtils.isEmpty(userVO.getMark())) {
                    String url = userVO.getMark();
                    // The listener shows member_headshot_364 both while loading and if the mark
                    // URL fails.
                    ImageLoader imageLoader = new ImageLoader(MyApp.getmQueue(getApplicationContext()), new VolleyLruCache());
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgUserAvatar, R.mipmap.member_headshot_364, R.mipmap.member_headshot_364);
                    imageLoader.get(url, listener);
                } else
                    imgUserAvatar.setImageResource(R.mipmap.member_headshot_364);
            }
        } else {
            userVO = new UserVO();
            imgUserAvatar.setImageResource(R.mipmap.ic_launcher);
            tvUserName.setText("會員登入");
            imgUserName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing Login.xml means no stored login, so the state is forced to logged out before it is
     * cached in loginStatus.
     */
    private void checkUserLoginStatus(File file) {

        if (!file.exists())
            App.setLoginState_MemberId(false, "");

        loginStatus = App.getLoginState(getApplicationContext());
    }

    /**
     * Builds one drawer entry per category, in list order and keyed by category id, then appends
     * the programs and settings.
     */
    private void setNavItemFromCategoryFirstName() {
        dataList = new ArrayList<>();

        //加入新聞大類

        for (int i = 0; i < aList_categoryMaster.size(); i++) {
            // Each category uses its own id as the menu id; setFragmentFromSelectedNavItem expects
            // ids 1, 2, 3, 4 and 6 among them.
            dataList.add(new DrawerItem(aList_categoryMaster.get(i).getName(), aList_categoryMaster.get(i).getId(), false));
        }

        // Programs go under their group header (id 7), keyed by their three-digit ids.
        if (mVideoProgramVO != null) {
            if (aList_VideoProgramDetail != null && !aList_VideoProgramDetail.isEmpty()) {
                dataList.add(new DrawerItem("節目", program_Group_Id, false));
                for (VideoProgramDetailVO vo : aList_VideoProgramDetail) {
                    // Program ids must be numeric strings, or parseInt throws
                    // NumberFormatException. They also must not collide with category ids, 7 or
                    // 99.
                    dataList.add(new DrawerItem(vo.getName(), Integer.parseInt(vo.getId()), false));
                    mHashMap_VideoProgram.put(vo.getId(), vo.getId());
                }
            }
        }
        // Settings is always added last, after the categories and any programs.
        dataList.add(new DrawerItem("設定", settings_Id, false));

        Log.e("test", String.valueOf(aList_categoryMaster.size()));
    }

    @Override
    public void onClick(View v) {
        // Only the header cover is registered; logged-in users get the member page, others the
        // profile/login page, through the same back-stack-clearing replace.
        switch (v.getId()) {
            case R.id.linearCover:
                loginStatus = App.getLoginState(getApplicationContext());
                imgUserName.setVisibility(loginStatus ? View.GONE : View.VISIBLE);
                replaceFragment(loginStatus ? new Fragment_PersonMaster() : new Fragment_ProfileNew());
                drawLayout.closeDrawers();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the commit so the fragment is committed once.
        if (pendingFragment != null) {
            Fragment pending = pendingFragment;
            pendingFragment = null;
            replaceFragment(pending);
        }
        checkLoginStateToChangeDrawerCover();
    }

    @Override
    protected void onDestroy() {
        // Clears the image loader disk cache, then deletes two of the app's own cache directories
        // recursively.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "baobaonews/images");
        if (cacheDir != null)
            deleteFile(cacheDir);
        File cacheDir2 = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "快點報報");
        if (cacheDir2 != null)
            deleteFile(cacheDir2);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super pops the single back stack entry, or finishes the activity when the stack is
        // empty; the drawer is then reset to show the first item selected.
        super.onBackPressed();
        recoverNavViewToUnSelectedStates();
        setNavViewFirstItemSelectedStates();
        checkLoginStateToChangeDrawerCover();
        drawLayout.closeDrawers();
    }

    private void setNavViewFirstItemSelectedStates() {
        // Index 0 is the first category, since the menu is filled in dataList order.
        navView.getMenu().getItem(0).setChecked(true);
        setMenuItemIconColor(navView.getMenu().getItem(0), R.color.nav_icon_color_selected);
    }

    private void recoverNavViewToUnSelectedStates() {
        // Like the loop in setFragmentFromSelectedNavItem, but with no item skipped except the
        // header.
        for (DrawerItem idList : dataList) {
            if (idList.getItemID() != program_Group_Id) {
                MenuItem item = navView.getMenu().findItem(idList.getItemID());
                setMenuItemIconColor(item, R.color.nav_icon_color);
                if (String.valueOf(item.getItemId()).length() >= 3) {
                    setMenuItemTitleColor(item, R.color.new_text_title);
                }
            }
        }
    }

    //    ========================================================================設定 Toolbar 以及 Navigation Drawer 的 Item ====================================================================
    private void initialToolbar() {
        toolbar = getView(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Shows the up/hamburger slot that the drawer toggle drives; the title is hidden in favor
        // of the custom logo view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView img = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        // The search icon opens the video search while the video section is shown, else the news search.
        toolbar.findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search target is chosen at tap time from whatever fragment is in the content
                // frame, so it follows later swaps.
                startActivity(new Intent(MasterActivityNew.this, getSupportFragmentManager().findFragmentById(R.id.frameLayout_content) instanceof Fragment_First_Video ? SearchActivity_Video.class : SearchActivity.class));
            }
        });
        // Shared element transitions need API 21; the logo's transition name must match the one
        // used on the receiving screen.
        if (Build.VERSION.SDK_INT >= 21) {
            img.setTransitionName(getString(R.string.toolbar_logo_transition_name));
            masterActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, img, getString(R.string.toolbar_logo_transition_name));
        }
    }

    /**
     * Loops the view forever: bounce, then highlight, then a 1200 ms pause, then bounce again. It
     * is posted so the animations start on the UI thread after the current frame.
     */
    private void flipView(final ImageView view) {

        View rootView = getWindow().getDecorView();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                final Animation anim1 = AnimationUtils.loadAnimation(MasterActivityNew.this, R.anim.bounce);
                anim1.setInterpolator(new AccelerateDecelerateInterpolator());
                final Animation anim2 = AnimationUtils.loadAnimation(MasterActivityNew.this, R.anim.actionbar_highlight_2);
                anim2.setInterpolator(new AccelerateDecelerateInterpolator());

                view.setAnimation(anim1);
                anim1.startNow();

                anim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setAnimation(anim2);
                        anim2.startNow();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                anim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        // Restarting anim1 fires its end listener again, which keeps the cycle
                        // going with no stop condition.
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setAnimation(anim1);
                                anim1.startNow();
                            }
                        }, 1200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    private void initalNavigationView() {
        drawLayout = getView(R.id.drawLayout);
        navView = getView(R.id.navView);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // syncState right after setting the listener draws the hamburger for the current closed or
        // open state.
        drawLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        initNavViewMenu(dataList);
        setNavViewHeaderView(navView);
        setNavViewContent(navView);
    }

    private void initNavViewMenu(ArrayList<DrawerItem> dataList) {
        final Menu menu = navView.getMenu();                // 向 Navigation View 注入 menu and icon
        // Turns off NavigationView tinting so the bitmaps recolored by setMenuItemIconColor show
        // their own colors.
        navView.setItemIconTintList(null);
        DrawerItem vo;
        Log.i(" -- ", "MasterActivityNew.initNavViewMenu()");

        for (int i = 0, size = dataList.size(); i < size; i++) {
            vo = dataList.get(i);
            // The header uses group 7 and is not checkable. Three-digit program ids also join
            // group 7, and every other id gets a group of its own. The loop index i is the menu
            // order.
            if (vo.getItemID() == program_Group_Id) {
                menu.add(vo.getItemID(), vo.getItemID(), i, vo.getItemName()).setIcon(vo.getImgResID()).setCheckable(false);
            } else if (String.valueOf(vo.getItemID()).length() >= 3) {
                menu.add(program_Group_Id, vo.getItemID(), i, vo.getItemName()).setIcon(vo.getImgResID()).setCheckable(true);
            } else {
                menu.add(vo.getItemID(), vo.getItemID(), i, vo.getItemName()).setIcon(vo.getImgResID()).setCheckable(true);
            }
            setMenuItemStyle(menu.findItem(vo.getItemID()));
        }
    }

    /**
     * Only the header (7) gets the program title and icon colors; all others start with the plain
     * icon color.
     */
    private void setMenuItemStyle(MenuItem menuItem) {
        String itemId = String.valueOf(menuItem.getItemId());
        if (menuItem.getItemId() == 7) {
            setMenuItemTitleColor(menuItem, R.color.nav_program_txt_color);
            setMenuItemIconColor(menuItem, R.color.nav_program_icon_color);
        } else {
            setMenuItemIconColor(menuItem, R.color.nav_icon_color);
        }
    }

    private void setMenuItemTitleColor(MenuItem menuItem, int id) {
        SpannableString ss = new SpannableString(menuItem.getTitle());
        // Colors the whole title by spanning from 0 to its length.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, id)), 0, ss.length(), 0);
        menuItem.setTitle(ss);
    }

    private void setMenuItemIconColor(MenuItem menuItem, int colorId) {
        Drawable draw = menuItem.getIcon();
        if (!(draw instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable iconDrawable = (BitmapDrawable) draw;
        // Copies into a mutable ARGB_8888 bitmap, since a resource bitmap may be immutable and a
        // Canvas needs a mutable one.
        Bitmap icoBitMap = iconDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(icoBitMap);
        Paint paint = new Paint();
        int color = ContextCompat.getColor(this, colorId);
        paint.setColor(color);
        // SRC_IN keeps each pixel's alpha and replaces its color, so the icon shape stays and is
        // filled with the single color. Icons that are not BitmapDrawable, or null, return above
        // unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icoBitMap, 0, 0, paint);

        menuItem.setIcon(new BitmapDrawable(getResources(), icoBitMap));
    }

    private void setNavViewHeaderView(NavigationView navView) {
        // Caches the header views that checkLoginStateToChangeDrawerCover updates later.
        View headerView = navView.getHeaderView(0);
        linearCover = getInnerView(headerView, R.id.linearCover);
        imgUserAvatar = getInnerView(headerView, R.id.imgUserAvatar);
        imgUserName = getInnerView(headerView, R.id.imgUserName);
        tvUserName = getInnerView(headerView, R.id.tvUserName);
        linearCover.setOnClickListener(this);
    }

    private void setNavViewContent(NavigationView navView) {
        // OnNavigationItemSelectedListener，用於監聽 Navigation 選中事件
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                setFragmentFromSelectedNavItem(menuItem);
                return true;
            }
        });
    }

    /**
     * Adds, without a back stack entry, the first news fragment built from category 0's sub-list,
     * so the category list must not be empty.
     */
    private void initialDefaultFragment() {
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        fragment_First_News = new Fragment_First_News();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY_DETAILLIST", (Serializable) aList_categoryMaster.get(0).getCats());
        // The COVADVO extra is forwarded only when present.
        if (getIntent().getExtras().getSerializable("COVADVO") != null)
            bundle.putSerializable("COVADVO", (Serializable) getIntent().getExtras().getSerializable("COVADVO"));

        // IS_COME_FORM_PUSH is set only when PUSH_TITLE exists; it is true if the title is
        // non-empty.
        if (getIntent().getExtras().getString("PUSH_TITLE") != null)
            bundle.putBoolean("IS_COME_FORM_PUSH", !TextUtils.isEmpty(getIntent().getExtras().getString("PUSH_TITLE")));

        fragment_First_News.setArguments(bundle);
        fragTrans.add(R.id.frameLayout_content, fragment_First_News, fragment_First_News.getClass().getSimpleName());

        fragTrans.commit();

        // Marks the first drawer item as current to match the fragment just added.
        navView.getMenu().getItem(0).setChecked(true);
        setMenuItemIconColor(navView.getMenu().getItem(0), R.color.nav_icon_color_selected);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle handles the hamburger tap first; any other item falls through to the default
        // handling.
        return actionBarDrawerToggle.onOptionsItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    /**
     * Needs to synchronize the state of Navigation Drawer indicator/toggle after onRestoreInstanceState()
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        actionBarDrawerToggle.syncState();
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Needs to pass any configuration changes to Navigation Drawer indicator/toggle
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Unchecked cast: a wrong type for the id fails with ClassCastException at the call site.
     */
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private <T extends View> T getInnerView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 刪除快取檔案
     */
    private void deleteFile(File file) {
        // Deletes depth-first, because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, and then only the delete is tried.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files)
                    deleteFile(f);
        }
        file.delete();
    }

    private void initialComponent() {
        // The layout must be set before the toolbar and drawer look up their views; initialToolbar
        // must run first because the drawer toggle uses the toolbar.
        setContentView(R.layout.activity_masternew);
        appBarLayout = getView(R.id.appBarLayout);
        initialToolbar();
        initalNavigationView();
    }
}
