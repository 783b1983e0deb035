/*
 * Turns a news item (New_OneVO) or a video item (Video_OneVO) into Sina Weibo share payloads: a
 * text object, image objects, a webpage object and a video object. The text is the title plus an
 * excerpt cut at 100 characters. Images use a given bitmap, or the launcher icon scaled to a
 * THUMB_SIZE square. Two static fields are filled on first request and then reused: the
 * WeiboControl instance, and the share API, which is registered with the SDK once when it is
 * created. Where a method splits on type, anything that is not a New_OneVO takes the other branch,
 * and getWebpageObj and getVideoObj cast it to Video_OneVO.
 */
package tw.com.sylenia.gonews.mvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class WeiboControl
{
    /**
     * Filled by getInstance on its first call; it is public, so other code can also read or
     * replace it directly.
     */
    public static WeiboControl instance;
    /**
     * Created and registered by getIWeiboShareAPIInstance on its first call, then shared by every
     * later caller.
     */
    public static IWeiboShareAPI iWeiboShareAPI;

    public static final String WEIBO_APPKEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Comma-separated permission names joined into one string at compile time; nothing in this
     * class reads it.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
                                            + "friendships_groups_read,friendships_groups_write,"
                                            + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";

    /**
     * Side length in pixels of the square fallback thumbnail made from the launcher icon.
     */
    private static final int THUMB_SIZE = 150;


    public static WeiboControl getInstance()
    {
        if(instance == null)
        {
            instance = new WeiboControl();
        }


        return instance;
    }


    /**
     * The API is created with the context passed on the first call; later calls return the stored
     * API and ignore their context.
     */
    public static IWeiboShareAPI getIWeiboShareAPIInstance(Context context)
    {
        if (iWeiboShareAPI == null)
        {
            // registerApp runs only on this creation path, so registration happens once for as
            // long as the field stays set.
            iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WEIBO_APPKEY);

            // register sdk
            iWeiboShareAPI.registerApp();
        }

        return iWeiboShareAPI;
    }


    // get TextObj
    public TextObject getTextObj(Object obj)
    {
        // Builds the share text from the title, a blank line, an excerpt and a trailing blank
        // line, and puts it in a new TextObject.
        TextObject textObject = new TextObject();
        StringBuilder text = new StringBuilder();
        // Stays empty when the item has no "section" entry, and the text then holds the title, a
        // blank line and a bare "..." line.
        String section = "";

        if(obj instanceof New_OneVO)
        {
            New_OneVO new_OneVO = (New_OneVO) obj;
            List<ContentVO> list_ContentVO = new_OneVO.getaList_ContentVO();

            // Only the first "section" entry is used; the break skips any later ones.
            for(ContentVO contentVO : list_ContentVO)
            {
                if (contentVO.getType().equals("section"))
                {
                    section = contentVO.getContent();
                    break;
                }
            }

            text.append(new_OneVO.getTitle());                   // title
            text.append(System.getProperty("line.separator"));   // new line
            text.append(System.getProperty("line.separator"));   // new line

            // Length counts Java chars. Example: a 60-char section is kept whole with "..." on its
            // own line, while a 250-char section is cut to its first 100 chars with "..." attached
            // directly.
            if(section.length() <= 100)
            {
                text.append(section);                            // section content
                text.append(System.getProperty("line.separator"));   // new line
                text.append("...");
            }
            else
            {
                text.append(section.substring(0, 100));          // section content
                text.append("...");
            }
        }
        else if(obj instanceof Video_OneVO)
        {
            Video_OneVO video_OneVO = (Video_OneVO) obj;

            text.append(video_OneVO.getTitle());                 // title
            text.append(System.getProperty("line.separator"));   // new line
            text.append(System.getProperty("line.separator"));   // new line

            // The intro is included only for authors the view controller accepts; every other
            // video gets just "...." after the title.
            if(ViewControl.getInstance().checkAuthorIsWantGroup(video_OneVO.getAuthors()))
            {
                String intro = video_OneVO.getIntro();

                // Uses the same 100-char rule as the news section: a short intro is followed by
                // "..." on a new line, and a long one is cut with "..." attached.
                if(intro.length() <= 100)
                {
                    text.append(intro);                          // Intro content
                    text.append(System.getProperty("line.separator"));   // new line
                    text.append("...");
                }
                else
                {
                    text.append(intro.substring(0, 100));        // Intro content
                    text.append("...");
                }
            }
            else
            {
                text.append("....");
            }
        }

        // Both branches end with these two separators; for an object of neither type they are the
        // whole text.
        text.append(System.getProperty("line.separator"));   // new line
        text.append(System.getProperty("line.separator"));   // new line

        textObject.text = text.toString();

        return textObject;
    }


    // get ImageObj
    public ImageObject getImageObj(Context context, Bitmap bitmap)
    {
        ImageObject imageObject = new ImageObject();

        // A supplied bitmap goes to the SDK as it is, with no scaling.
        if(bitmap != null)
        {
            imageObject.setImageObject(bitmap);
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // The decoded icon is scaled to 150 by 150 and the decoded source is recycled
            // afterwards, so bmp is the bitmap handed to the SDK.
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

            bitmap.recycle();
            imageObject.setImageObject(bmp);                 // app icon
        }

        return imageObject;
    }


    /**
     * For a news item that has a non-section entry URL, the image is the bitmap the given
     * ImageView currently shows; the URL itself is not loaded. Videos always take the ImageView's
     * bitmap, and the drawable must be a BitmapDrawable for the cast.
     */
    private ImageObject getImageObj(Context context, Object obj, ImageView imageView)
    {
        ImageObject imageObject = new ImageObject();

        if(obj instanceof New_OneVO)
        {
            New_OneVO new_OneVO = (New_OneVO) obj;
            List<ContentVO> list_ContentVO = new_OneVO.getaList_ContentVO();
            String url = null;

            // The first non-section entry's URL only decides between the ImageView bitmap and the
            // icon.
            for(ContentVO contentVO : list_ContentVO)
            {
                if (!contentVO.getType().equals("section"))
                {
                    url = contentVO.getUrl();
                    break;
                }
            }

            if(!TextUtils.isEmpty(url))
            {
                imageObject.setImageObject(((BitmapDrawable)imageView.getDrawable()).getBitmap());
            }
            else
            {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

                bitmap.recycle();
                imageObject.setImageObject(bmp);                 // app icon
            }
        }
        else
        {
            imageObject.setImageObject(((BitmapDrawable)imageView.getDrawable()).getBitmap());
        }

        return imageObject;
    }


    // get WebpageObj
    public WebpageObject getWebpageObj(Context context, Object obj)
    {
        WebpageObject webpageObject = new WebpageObject();
        // The icon thumbnail is built on every call and used for both item types, so the webpage
        // object never gets the item's own image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();

        if(obj instanceof New_OneVO)
        {
            New_OneVO new_OneVO = (New_OneVO) obj;

            // actionUrl is the shared-link base from AppController with the item id appended; the
            // news and video branches differ only in which base they use.
            webpageObject.identify = new_OneVO.getId();
            webpageObject.title = "中天快點TV 報你知:";
            webpageObject.description = new_OneVO.getTitle();
            webpageObject.setThumbImage(bmp);
            webpageObject.actionUrl = AppController.getSharedNewURL()+new_OneVO.getId();
        }
        else
        {
            Video_OneVO video_OneVO = (Video_OneVO) obj;

            webpageObject.identify = video_OneVO.getId();
            webpageObject.title = "中天快點TV 報你知:";
            webpageObject.description = video_OneVO.getTitle();
            webpageObject.setThumbImage(bmp);
            webpageObject.actionUrl = AppController.getSharedVideoURL()+video_OneVO.getId();
        }

        return webpageObject;
    }


    // get VideoObj
    private VideoObject getVideoObj(Context context, Object obj)
    {
        // Expects a Video_OneVO, and the cast fails for any other object. Title and intro come
        // from the item, while the thumbnail is the launcher icon and the data URLs and duration
        // are fixed values.
        VideoObject videoObject = new VideoObject();
        Video_OneVO video_OneVO = (Video_OneVO) obj;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();

        videoObject.identify = video_OneVO.getId();
        videoObject.title = video_OneVO.getTitle();
        videoObject.description = video_OneVO.getIntro();
        videoObject.setThumbImage(bmp);
        // Uses the same shared video link that getWebpageObj builds for videos.
        videoObject.actionUrl = AppController.getSharedVideoURL()+video_OneVO.getId();
        videoObject.dataUrl = "www.youtube.com";
        videoObject.dataHdUrl = "www.youtube.com";
        videoObject.duration = 10;

        return videoObject;
    }
}
