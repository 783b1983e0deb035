/*
 * Builds the sharing UI for news and video items and supplies small view helpers used across
 * screens. showSharedAppDialogWithListView inflates a share dialog whose buttons first check that
 * the target app is installed. They then pass the item to LINE through an explicit send intent, to
 * Facebook through the SDK share dialog, to WeChat through WeixinControl, or to a Weibo share
 * activity. Items arrive as a plain Object, and every builder branches on New_OneVO versus
 * Video_OneVO, so any other type yields an intent or text without item content. One lazily created
 * instance keeps the dialog's activity in activityGlobal, which the click handlers read when
 * tapped; other helpers map stored text-size labels to sizes, build filtered share intents and
 * load avatars through Volley.
 */
package tw.com.sylenia.gonews.mvc;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.ctitvnews.weibo.WeiboShareMessageActivity;
import tw.com.sylenia.gonews.Activity_NewDetail;
import tw.com.sylenia.gonews.Activity_NewDetail_New;
import tw.com.sylenia.gonews.ReadMoreActivity;
import tw.com.sylenia.gonews.VideoActivity_Fourthn;
import tw.com.sylenia.gonews.VideoActivity_Third_New;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.CustomVolleyRequest;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class ViewControl
{
    /**
     * Permission groups for camera plus storage, and for storage alone, kept as arrays in the form
     * a runtime permission request takes.
     */
    public static String[] PERMISSIONS_CAMERA_EAD_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static String[] PERMISSIONS_READ_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Name of the no-argument method that getMethod looks up by reflection after a WeChat share.
     * The target is found only through this string, so renaming that method on the host class
     * makes the lookup fail with nothing but a debug log.
     */
    private final String CALLMETHODNAME_FOR_SHOWLOADINGADIALOG = "showLoadingaDialog" ;

    /**
     * Activity the share dialog's click handlers act on. It is set by
     * showSharedAppDialogWithListView and read later, when a button is tapped, so every caller of
     * the single instance shares it.
     */
    Activity activityGlobal;
    private static ViewControl instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; because of
     * that, an activityGlobal stored by one screen is still visible to the next.
     */
    public static ViewControl getInstance()
    {
        if (instance == null)
        {
            instance = new ViewControl();
        }

        return instance;
    }

    /**
     * Row heights for the larger layout variant. Each has a counterpart in the normal set below
     * with the same suffix; for example the recommended master-news row is 320 here and 220 there.
     */
    public static final int LAYOUTHEIGHT_LARGE_DETAILNEWREADMORE = 165;
    public static final int LAYOUTHEIGHT_LARGE_DETAILVIDEOREADMORE = 200;
    public static final int LAYOUTHEIGHT_LARGE_MASTERNEWS_RECOMMEND = 320;
    public static final int LAYOUTHEIGHT_LARGE_MASTERNEWS_IMAGE = 320;
    public static final int LAYOUTHEIGHT_LARGE_MASTERNEWS_SMALLIMAGE = 180;
    public static final int LAYOUTHEIGHT_LARGE_MASTERNEWS_TEXT = 180;
    public static final int LAYOUTHEIGHT_LARGE_MASTERNEWS_AD = 125;

    /**
     * Normal-variant heights, matched to the large set above by suffix; each one is smaller than
     * its large counterpart.
     */
    public static final int LAYOUTHEIGHT_NORMAL_DETAILNEWREADMORE = 110;
    public static final int LAYOUTHEIGHT_NORMAL_DETAILVIDEOREADMORE = 140;
    public static final int LAYOUTHEIGHT_NORMAL_MASTERNEWS_RECOMMEND = 220;
    public static final int LAYOUTHEIGHT_NORMAL_MASTERNEWS_IMAGE = 200;
    public static final int LAYOUTHEIGHT_NORMAL_MASTERNEWS_SMALLIMAGE = 120;
    public static final int LAYOUTHEIGHT_NORMAL_MASTERNEWS_TEXT = 120;
    public static final int LAYOUTHEIGHT_NORMAL_MASTERNEWS_AD = 90;

    /**
     * Shows a transparent dialog of share targets for a news or video item. fragment may be null;
     * it only decides where the loading-dialog method is looked up after a WeChat share. Every
     * handler dismisses the dialog, whether the share was started or a not-installed toast was
     * shown.
     */
    public void showSharedAppDialogWithListView(Activity activityThis, Fragment fragment,final Object object)
    {
        // Inflated with no parent, so the layout root's own layout_* attributes are ignored; the
        // dialog supplies the container through setView.
        final View dialoglayout = LayoutInflater.from(activityThis).inflate(R.layout.alertdialog_sharedapp_new, null);

        final AlertDialog dialog = new AlertDialog.Builder(activityThis, R.style.AppCompatAlertDialogStyle_Transparent).setView(dialoglayout).create();

        // Only these five activity types update activityGlobal. Callers must pass one of them, or
        // the handlers act on whatever activity an earlier call stored.
        if (activityThis instanceof Activity_NewDetail_New)
        {
            activityGlobal = (Activity_NewDetail_New) activityThis;
        }
        else if(activityThis instanceof Activity_NewDetail)
        {
            activityGlobal = (Activity_NewDetail) activityThis;
        }
        else if(activityThis instanceof VideoActivity_Third_New)
        {
            activityGlobal = (VideoActivity_Third_New) activityThis;
        }
        else if(activityThis instanceof VideoActivity_Fourthn)
        {
            activityGlobal = (VideoActivity_Fourthn) activityThis;
        }
        else if(activityThis instanceof ReadMoreActivity)
        {
            activityGlobal = (ReadMoreActivity) activityThis;
        }

        // LINE: after the package check, launches the explicit send intent built by
        // setSharedLineAppIntent(Object), whose text holds the title, a shortened intro and the
        // link.
        dialoglayout.findViewById(R.id.linearLine).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyApp.getInstance();
                if (ViewControl.appInstalledOrNot(activityGlobal, "jp.naver.line.android"))
                {
                    activityGlobal.startActivity(setSharedLineAppIntent(object));
                }
                else
                {
                    Toast.makeText(activityGlobal, "您尚未安裝LINE App,無法進行分享!", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        // Facebook: shows the SDK ShareDialog on activityGlobal, with link content built by
        // FacebookControl from the same item.
        dialoglayout.findViewById(R.id.linearFacebook).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyApp.getInstance();
                if (ViewControl.appInstalledOrNot(activityGlobal, "com.facebook.katana"))
                {
                    ShareDialog shareDialog = new ShareDialog(activityGlobal);
                    shareDialog.show(FacebookControl.getInstance().getShareLinkContent(object));
                }
                else
                {
                    Toast.makeText(activityGlobal, "您尚未安裝Facebook App,無法進行分享!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // Fetched once when the dialog is built and captured by both WeChat handlers, which use it
        // only to check that the app is installed.
        final IWXAPI mIWXAPI = MyApp.getIWXAPIInstance() ;

        dialoglayout.findViewById(R.id.rbtnWXSceneSession).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mIWXAPI.isWXAppInstalled())
                {
                    // 0: share to a WeChat chat session
                    WeixinControl.getInstance().shareWeixinMessage(activityGlobal,object,0);

                    if(fragment!=null)
                    {
                        // Calls the loading-dialog method reflectively on the fragment when one
                        // was given, otherwise on the activity. Lookup failures are only logged,
                        // so the share already handed to WeixinControl is not affected.
                        getMethod(fragment,CALLMETHODNAME_FOR_SHOWLOADINGADIALOG);
                    }
                    else
                    {
                        getMethod(activityGlobal,CALLMETHODNAME_FOR_SHOWLOADINGADIALOG);
                    }
                }
                else
                {
                    Toast.makeText(activityGlobal, "您尚未安裝微信App,無法進行分享!", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        // Timeline variant of the handler above; it is the same apart from the scene value passed
        // on.
        dialoglayout.findViewById(R.id.rbtnWXSceneTimeline).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mIWXAPI.isWXAppInstalled())
                {
                    // 1: share to the WeChat timeline
                    WeixinControl.getInstance().shareWeixinMessage(activityGlobal,object,1);

                    if(fragment!=null)
                    {
                        getMethod(fragment,CALLMETHODNAME_FOR_SHOWLOADINGADIALOG);
                    }
                    else
                    {
                        getMethod(activityGlobal,CALLMETHODNAME_FOR_SHOWLOADINGADIALOG);
                    }
                }
                else
                {
                    Toast.makeText(activityGlobal, "您尚未安裝微信App,無法進行分享!", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        // Weibo: install status comes from the Weibo share API created for activityGlobal, and the
        // share itself is delegated to WeiboShareMessageActivity.
        dialoglayout.findViewById(R.id.linearWeibo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (WeiboControl.getIWeiboShareAPIInstance(activityGlobal).isWeiboAppInstalled())
                {
                    setWeiboShareMessage(activityGlobal,object);
                }
                else
                {
                    Toast.makeText(activityGlobal, "您尚未安裝微博App,無法進行分享!", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts WeiboShareMessageActivity with the item serialized under the key WEIBO_SHAREOBJECT.
     * Only the two value types go into the bundle; for anything else the activity still starts but
     * receives no share object.
     */
    public void setWeiboShareMessage(Activity activity,Object object)
    {
        Intent intent = new Intent(activity, WeiboShareMessageActivity.class);
        Bundle bundle = new Bundle();

        if(object instanceof New_OneVO)
        {
            bundle.putSerializable("WEIBO_SHAREOBJECT", (New_OneVO)object);
        }
        else if(object instanceof Video_OneVO)
        {
            bundle.putSerializable("WEIBO_SHAREOBJECT", (Video_OneVO)object);
        }

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info, where a
     * NameNotFoundException means it is absent. Despite the parameter name, uri must be a package
     * name, as the share handlers pass.
     */
    public static boolean appInstalledOrNot(Context context, String uri)
    {
        PackageManager pm = context.getPackageManager();

        boolean app_installed;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false; // App doesn't exists
        }

        return app_installed;
    }

    /**
     * Maps a stored size label to a fixed size: the four labels give 16, 18, 22 and 24, and any
     * unknown label gives 18, the same as the medium label. A null label throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public float setTextSizeFloat(String textSize)
    {
        float textSizefloat;
        switch (textSize)
        {
            case "小":
                textSizefloat = 16;
                break;
            case "中":
                textSizefloat = 18;
                break;
            case "大":
                textSizefloat = 22;
                break;
            case "特大":
                textSizefloat = 24;
                break;
            //未設定預設值為中
            default:
                textSizefloat = 18;
                break;
        }

        return textSizefloat;
    }

    /**
     * Same label mapping as setTextSizeFloat, but it reads body-text dimensions from resources, so
     * values follow the device's resource qualifiers, and getDimension returns pixels. Unknown
     * labels fall back to the medium dimension, and null throws.
     */
    public float setTextSizeFloat2(Context context, String myreadtextsize)
    {
        float textSize;
        switch (myreadtextsize)
        {
            case "小":
                textSize = context.getResources().getDimension(R.dimen.new_content_text_small_size);
                break;

            case "中":
                textSize = context.getResources().getDimension(R.dimen.new_content_text_medium_size);
                break;

            case "大":
                textSize = context.getResources().getDimension(R.dimen.new_content_text_large_size);
                break;

            case "特大":
                textSize = context.getResources().getDimension(R.dimen.new_content_text_morelarge_size);
                break;

            //未設定預設中間值
            default:
                textSize = context.getResources().getDimension(R.dimen.new_content_text_medium_size);
                break;
        }

        return textSize;
    }

    /**
     * Title counterpart of setTextSizeFloat2, reading the new_title_text_* dimensions with the
     * same medium fallback.
     */
    public float setTitleTextSizeFloat(Context context, String myreadtextsize)
    {
        float textSize;
        switch (myreadtextsize)
        {
            case "小":
                textSize = context.getResources().getDimension(R.dimen.new_title_text_small_size);
                break;

            case "中":
                textSize = context.getResources().getDimension(R.dimen.new_title_text_medium_size);
                break;

            case "大":
                textSize = context.getResources().getDimension(R.dimen.new_title_text_large_size);
                break;

            case "特大":
                textSize = context.getResources().getDimension(R.dimen.new_title_text_morelarge_size);
                break;

            //未設定預設中間值
            default:
                textSize = context.getResources().getDimension(R.dimen.new_title_text_medium_size);
                break;
        }

        return textSize;
    }

    /**
     * Counterpart of setTextSizeFloat2 for the new_imgcontent_text_* dimensions, with the same
     * medium fallback for unknown labels.
     */
    public float setImageTextSizeFloat(Context context, String myreadtextsize)
    {
        float textSize;
        switch (myreadtextsize)
        {
            case "小":
                textSize = context.getResources().getDimension(R.dimen.new_imgcontent_text_small_size);
                break;

            case "中":
                textSize = context.getResources().getDimension(R.dimen.new_imgcontent_text_medium_size);
                break;

            case "大":
                textSize = context.getResources().getDimension(R.dimen.new_imgcontent_text_large_size);
                break;

            case "特大":
                textSize = context.getResources().getDimension(R.dimen.new_imgcontent_text_morelarge_size);
                break;

            //未設定預設中間值
            default:
                textSize = context.getResources().getDimension(R.dimen.new_imgcontent_text_medium_size);
                break;
        }

        return textSize;
    }

    /**
     * Builds a plain-text send intent aimed straight at LINE's chat-selection activity, so the
     * system chooser is skipped. The caller must first check that LINE is installed, as the dialog
     * handler does, or startActivity cannot resolve the component and throws
     * ActivityNotFoundException.
     */
    public Intent setSharedLineAppIntent(Object object)
    {
        final Intent intentLINEApp = new Intent();
        intentLINEApp.setClassName("jp.naver.line.android","jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
        intentLINEApp.setAction(Intent.ACTION_SEND);
        intentLINEApp.setType("text/plain");

        String shareContent = setSharedLINEAppContent(object);
        intentLINEApp.putExtra(Intent.EXTRA_TEXT,shareContent);

        return  intentLINEApp;
    }

    /**
     * Composes the shared text as title, blank line, summary, blank line and item link, followed
     * by a fixed footer with download links for the iOS and Android apps. Lines are joined with
     * the platform line separator, not a literal newline.
     */
    public String setSharedLINEAppContent(Object object)
    {
        StringBuilder stringBuilder = new StringBuilder();

        if(object instanceof New_OneVO)
        {
            New_OneVO vo = (New_OneVO)object;
            stringBuilder.append(vo.getTitle());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(System.getProperty("line.separator"));

            // The summary is the content of the first ContentVO whose type is "section"; if there
            // is none, introText stays empty and the summary is just a blank line.
            List<ContentVO> contentVOList = vo.getaList_ContentVO();
            String introText = "";
            int contentLength ;
            for (ContentVO itemVO : contentVOList)
            {
                if (itemVO.getType().equals("section"))
                {
                    introText = itemVO.getContent();
                    break;
                }
            }

            // Truncates to 90 characters plus "..." once the text reaches 90. A 120-character
            // intro becomes its first 90 characters and "...", exactly 90 characters keeps all 90
            // and still gets "...", and 50 characters pass through unchanged.
            contentLength = introText.length() < 90 ? introText.length() : 90;

            introText = introText.length() < 90 ? introText : introText.substring(0, contentLength) + "...";
            stringBuilder.append(introText);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(System.getProperty("line.separator"));

            stringBuilder.append(AppController.getSharedNewURL()).append(vo.getId());
        }
        else if(object instanceof Video_OneVO)
        {
            Video_OneVO vo = (Video_OneVO) object;
            stringBuilder.append(vo.getTitle());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(System.getProperty("line.separator"));

            // A video intro is shown only when the first author matches a known group; otherwise a
            // "...." placeholder stands in for the summary.
            if (checkAuthorIsWantGroup(vo.getAuthors()))
            {
                stringBuilder.append(vo.getIntro());
                stringBuilder.append(System.getProperty("line.separator"));
                stringBuilder.append(System.getProperty("line.separator"));
            }
            else
            {
                stringBuilder.append("....");
                stringBuilder.append(System.getProperty("line.separator"));
                stringBuilder.append(System.getProperty("line.separator"));
            }

            stringBuilder.append(AppController.getSharedVideoURL());
            stringBuilder.append(vo.getId());
        }

        // The footer is appended for any object, so an object of neither type yields only the
        // footer.
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("下載 中天快點TV App(iOS版)");
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("https://itunes.apple.com/tw/app/kuai-dian-bao-bao/id897851125?mt=8");
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("下載 中天快點TV App(Android版)");
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("https://play.google.com/store/apps/details?id=tw.com.sylenia.ctitvnews&hl=zh-TW");
        return stringBuilder.toString();
    }

    /**
     * True only when the array is non-empty and its first element contains one of the five
     * keywords as a substring, and later authors are ignored. For example, an author name that
     * starts with "中天" and continues with more text matches, while an empty array returns false. A
     * null array or a null first element throws.
     */
    public boolean checkAuthorIsWantGroup(String[] authorName)
    {
        String[] myAuthor = {"中天", "快點", "中視", "我愛康熙", "時報"};

        if(authorName.length<=0)
        {
            return false;
        }
        else
        {
            for(String item:myAuthor)
            {
                if(authorName[0].contains(item))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Invokes a no-argument method by name on an activity. The lookup uses getDeclaredMethod on
     * the immediate superclass of the runtime class, so the method must be declared there, not on
     * the activity's own class or higher up. Missing methods, exceptions thrown by the method and
     * access failures are logged under Dev_Watch and swallowed.
     */
    private void getMethod(Activity activity,String callMethodName)
    {
        try
        {
            Method clickMethod = activity.getClass().getSuperclass().getDeclaredMethod(callMethodName);

            if(clickMethod == null)
            {
                return;
            }

            clickMethod.invoke(activity);
        }
        catch (NoSuchMethodException e)
        {
            Log.d("Dev_Watch", "NoSuchMethodException : " + callMethodName);
        }
        catch (InvocationTargetException e)
        {
            Log.d("Dev_Watch", "InvocationTargetException : " + callMethodName);
        }
        catch (IllegalAccessException e)
        {
            Log.d("Dev_Watch", "IllegalAccessException : " + callMethodName);
        }
    }

    /**
     * Fragment overload, with the same superclass-only lookup and the same logging of failures.
     */
    private void getMethod(Fragment fragment,String callMethodName)
    {
        try
        {
            Method clickMethod = fragment.getClass().getSuperclass().getDeclaredMethod(callMethodName);

            if(clickMethod == null)
            {
                return;
            }

            clickMethod.invoke(fragment);
        }
        catch (NoSuchMethodException e)
        {
            Log.d("Dev_Watch", "NoSuchMethodException : " + callMethodName);
        }
        catch (InvocationTargetException e)
        {
            Log.d("Dev_Watch", "InvocationTargetException : " + callMethodName);
        }
        catch (IllegalAccessException e)
        {
            Log.d("Dev_Watch", "IllegalAccessException : " + callMethodName);
        }
    }

    /**
     * Builds a send intent for one entry from a package query, targeting its exact component. The
     * text depends on the target: Facebook packages get only the item link, the LINE chat picker
     * and WeChat's share activity get the title, the link and a sign-off line, and any other
     * target gets no text.
     */
    public Intent setFilterSharedAppIntent(Context context,ResolveInfo itemResolveInfo,Object object)
    {
        String packageName = itemResolveInfo.activityInfo.packageName;
        String className = itemResolveInfo.activityInfo.name;
        String shareSimpleText = null;

        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // contains matches any package whose name includes this word, while the two later branches
        // compare full class names.
        if (packageName.contains("facebook"))
        {
            if(object instanceof New_OneVO)
            {
                shareSimpleText = AppController.getSharedNewURL() + ((New_OneVO) object).getId();
            }
            else if(object instanceof Video_OneVO)
            {
                shareSimpleText = AppController.getSharedVideoURL() + ((Video_OneVO) object).getId();
            }

            intent.putExtra(Intent.EXTRA_TEXT, shareSimpleText);
        }
        else if (className.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"))
        {
            String shareSimpleURL = null;

            if(object instanceof New_OneVO)
            {
                shareSimpleURL =  AppController.getSharedNewURL() + ((New_OneVO) object).getId();
                shareSimpleText = ((New_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";
            }
            else if(object instanceof Video_OneVO)
            {
                shareSimpleURL =  AppController.getSharedVideoURL() + ((Video_OneVO) object).getId();
                shareSimpleText = ((Video_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";
            }

            // Sets the same component already set above, so the target stays the same.
            intent.setClassName(packageName, "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
            intent.putExtra(Intent.EXTRA_TEXT, shareSimpleText);
        }
        else if(className.equals("com.tencent.mm.ui.tools.ShareImgUI"))
        {
            String shareSimpleURL = null;

            if(object instanceof New_OneVO)
            {
                shareSimpleURL =  AppController.getSharedNewURL() + ((New_OneVO) object).getId();
                shareSimpleText = ((New_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";
            }
            else if(object instanceof Video_OneVO)
            {
                shareSimpleURL =  AppController.getSharedVideoURL() + ((Video_OneVO) object).getId();
                shareSimpleText = ((Video_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";
            }

            intent.putExtra(Intent.EXTRA_TEXT, shareSimpleText);
        }

        // Also limits the intent to the package; the explicit component already decides which
        // activity receives it.
        intent.setPackage(packageName);

        return intent;
    }

    /**
     * Queries every activity that accepts a plain-text send and keeps a subset. Through the nested
     * checks, an entry is added only when its activity class is LINE's chat-selection activity, so
     * the list is empty when LINE is absent.
     */
    public List<ResolveInfo> getMatchSharedAppHashMapList(Context context)
    {
        List<ResolveInfo> result = new ArrayList<>();

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        if (!list.isEmpty())
        {
            for (ResolveInfo itemResolveInfo : list)
            {
                String packageName = itemResolveInfo.activityInfo.packageName;
                String className = itemResolveInfo.activityInfo.name;
                if (packageName.contains("com.facebook.katana") || itemResolveInfo.activityInfo.name.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity") || itemResolveInfo.activityInfo.name.equals("com.tencent.mm.ui.tools.ShareImgUI"))
                {
                    if (!(packageName.contains("com.twitter.android") && !itemResolveInfo.activityInfo.parentActivityName.equals("com.twitter.android.MainActivity")))
                    {
                        if (className.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"))
                        {
                            result.add(itemResolveInfo);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Loads an avatar URL into a CircleImageView through the shared Volley ImageLoader, showing
     * the same headshot image while loading and on error. A null or empty path returns early and
     * leaves the view's current image in place.
     */
    public void loadImage_by_Volley(Context context, CircleImageView imageView, String mediaPath)
    {
        if(TextUtils.isEmpty(mediaPath))return;
        ImageLoader imageLoader=CustomVolleyRequest.getInstance(context).getImageLoader();
        imageLoader.get(mediaPath, ImageLoader.getImageListener(imageView, R.mipmap.member_headshot_364, R.mipmap.member_headshot_364));
    }

    /**
     * Variant of the LINE intent that sends only the item link as EXTRA_TEXT; news items also set
     * their title as EXTRA_SUBJECT. For an object of neither type the text extra is null.
     */
    public Intent setSharedLineAppIntent(Context context, Object object)
    {
        final Intent intent = new Intent();
        intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String shareSimpleURL = null;

        if (object instanceof New_OneVO)
        {
            intent.putExtra(Intent.EXTRA_SUBJECT, ((New_OneVO) object).getTitle());
            shareSimpleURL = AppController.getSharedNewURL() + ((New_OneVO) object).getId();
            String shareSimpleText = ((New_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";

        }
        else if (object instanceof Video_OneVO)
        {
            shareSimpleURL = AppController.getSharedVideoURL() + ((Video_OneVO) object).getId();
            String shareSimpleText = ((Video_OneVO) object).getTitle() + "\n" + shareSimpleURL + "\n\nshared from 快點報報 App";
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareSimpleURL);

        return intent;
    }
}
