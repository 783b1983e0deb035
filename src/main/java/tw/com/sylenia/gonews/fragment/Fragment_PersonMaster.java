/*
 * Shows the logged-in member's profile page. It looks up the member record by the stored login
 * member id, fills in the name and avatar, and sends three buttons to change-password, settings
 * and logout. The record is loaded in onCreate and reloaded in onResume, which also copies the
 * name and avatar onto the hosting MasterActivityNew's own views and may expand its app bar.
 * Logout clears the login state, replaces the content with Fragment_ProfileNew after emptying the
 * back stack, and asks the activity to refresh its drawer cover. The host must be a
 * MasterActivityNew, since the code casts getActivity() to it and the cast throws for any other
 * activity.
 */
package tw.com.sylenia.gonews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_ChangePassword;
import tw.com.sylenia.gonews.Activity_PersonSettings;
import tw.com.sylenia.gonews.MasterActivityNew;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.UserVO;

public class Fragment_PersonMaster extends Fragment implements View.OnClickListener{

    private View fistLineView;
    private CircleImageView imgUserAvatar;
    private TextView tvUserName;
    private Button btnMemberSettings;
    private Button btnMemberChangePassword;
    private Button btnLogout;
    private LinearLayout linearMemberSettings, linearChangePassword, linearLogout;

    /**
     * Member record for the current login; when the DAO returns null, onViewCreated and onResume
     * leave the views at their layout defaults.
     */
    private UserVO vo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before any view exists so onViewCreated can fill the views at once.
        vo  = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_personmaster ,container , false);

        imgUserAvatar= (CircleImageView) view.findViewById(R.id.imgUserAvatar);
        tvUserName = (TextView)view.findViewById(R.id.tvUserName);
        btnMemberChangePassword= (Button)view.findViewById(R.id.btnMemberChangePassword);
        btnMemberChangePassword.setOnClickListener(this);
        btnMemberSettings = (Button)view.findViewById(R.id.btnMemberSettings);
        btnMemberSettings.setOnClickListener(this);
        btnLogout= (Button)view.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (vo != null) {
            tvUserName.setText(vo.getRealname());
            btnMemberChangePassword.setVisibility(vo.account.contains("@") ? View.VISIBLE : View.GONE);
            checkUserMarkSetToUserAvatar(vo.getMark());
        }
    }

    /**
     * Treats mark as an image URL. A non-empty mark is fetched through Volley, with the default
     * headshot shown while loading and on error. A null or empty mark shows the default headshot
     * directly.
     */
    private void checkUserMarkSetToUserAvatar(String mark){
        if(!TextUtils.isEmpty(mark)) {
            // Each call builds its own ImageLoader with a new VolleyLruCache, so this cache is not
            // shared with other calls.
            ImageLoader mImageLoader = new ImageLoader(MyApp.getmQueue(getActivity()),
                    new VolleyLruCache());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgUserAvatar,
                    R.mipmap.member_headshot_364, R.mipmap.member_headshot_364);
            mImageLoader.get(vo.getMark(), listener);
        }else{
            imgUserAvatar.setImageResource(R.mipmap.member_headshot_364);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMemberChangePassword:
                Intent chPwdIntent = new Intent(getActivity() , Activity_ChangePassword.class);
                startActivity(chPwdIntent);
                break;
            case R.id.btnMemberSettings:
                Intent mIntent = new Intent(getActivity() , Activity_PersonSettings.class);
                startActivity(mIntent);
                break;
            case R.id.btnLogout:
                // Cleared before the Login.xml check, so it is reset even when that file is
                // absent.
                MyApp.setWeixinUserVO_MemberID("");
                // Builds the app's shared_prefs path from the parent of the files directory. Login
                // state is cleared and the profile fragment shown only if Login.xml exists there.
                File sharedFolder = new File(getActivity().getFilesDir().getParentFile().getPath()
                        +"/shared_prefs");
                File sharedFile = new File(sharedFolder ,"Login.xml");
                if(sharedFile.exists()) {
                    App.setLoginState_MemberId(false, "");

                    final Fragment_ProfileNew fpn = new Fragment_ProfileNew();
                    FragmentTransaction transaction = ((MasterActivityNew) getActivity()).getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.frameLayout_content, fpn, fpn.getClass().getSimpleName());
                    transaction.addToBackStack(fpn.getClass().getSimpleName());
                    ((MasterActivityNew) getActivity()).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transaction.commit();
                }
                ((MasterActivityNew)getActivity()).checkLoginStateToChangeDrawerCover();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume, so changes to the stored member made while another screen was
        // in front show up here.
        vo = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity()));
        if (vo != null) {
            tvUserName.setText(vo.getRealname());
            if(!TextUtils.isEmpty(vo.getMark())){
                ImageLoader mImageLoader = new ImageLoader(MyApp.getmQueue(getActivity()), new VolleyLruCache());
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgUserAvatar,R.mipmap.member_headshot_364,R.mipmap.member_headshot_364);
                mImageLoader.get(vo.getMark(), listener);
                // A second listener loads the same URL into the activity's avatar view, so the
                // page and the activity header show the same image.
                ImageLoader.ImageListener imgMasterUserAvatar = ImageLoader.getImageListener(((MasterActivityNew) getActivity()).imgUserAvatar,
                        R.mipmap.member_headshot_364, R.mipmap.member_headshot_364);
                mImageLoader.get(vo.getMark(), imgMasterUserAvatar);

            }else {
                imgUserAvatar.setImageResource(R.mipmap.member_headshot_364);
                ((MasterActivityNew) getActivity()).imgUserAvatar.setImageResource(R.mipmap.member_headshot_364);
            }
            ((MasterActivityNew) getActivity()).tvUserName.setText(vo.getRealname());
            // Expands the app bar only when isAppBarCollapsed reports false.
            if (!isAppBarCollapsed())
                ((MasterActivityNew) getActivity()).appBarLayout.setExpanded(true);
        }
    }

    /**
     * Counts the bar as collapsed when its bottom edge (y plus height, truncated to int) equals
     * the toolbar height. For example, a 600px bar at y=-456 with a 144px toolbar gives 144 and
     * returns true, while y=0 gives 600 and returns false.
     */
    public boolean isAppBarCollapsed() {
        AppBarLayout mAppBarLayout = ((MasterActivityNew) getActivity()).appBarLayout;
        Toolbar mToolbar = ((MasterActivityNew) getActivity()).toolbar;
        return (int)(mAppBarLayout.getY() + mAppBarLayout.getHeight()) == mToolbar.getHeight();
    }
}
