/*
 * Sends WeChat requests through the shared API from MyApp: an OAuth login request, and a web page
 * share for a news or video item. A share links to the item's shared URL from AppController plus
 * its id, uses the item title as its title, and uses the first section text or the intro as its
 * description. The thumbnail is loaded through Universal Image Loader from the first non-section
 * content entry's URL, or is the launcher icon when there is no URL. With a URL, the request is
 * sent from the loader callback, after shareWeixinMessage has returned. The class is a lazily
 * created singleton with no other state.
 */
package tw.com.sylenia.gonews.mvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class WeixinControl
{
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APPSECRET = "YOUR_WEIXIN_APP_SECRET";

    public static final String WEXIN_SCOPE_BASE = "snsapi_base";
    public static final String WEIXIN_SCOPE_USERINFO = "snsapi_userinfo";

    private static WeixinControl instance;


    // 只有在第一次呼叫此方法時，才會為 instance 物件分配記憶體
    public static WeixinControl getInstance()
    {
        if (instance == null)
        {
            instance = new WeixinControl();
        }

        return instance;
    }


    // constant
    private static final int THUMB_SIZE = 150;


    // for weixin login
    public void loginWeixin()
    {
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The literal matches WEIXIN_SCOPE_USERINFO, and state is the current time in milliseconds
        // as a decimal string.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        MyApp.getIWXAPIInstance().sendReq(req);
    }


    // for weixin share
    public void shareWeixinMessage(final Context context, final Object obj, final int flag)
    {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        final WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);

        // Both stay null unless an entry is found. A null url leads to the icon path below, and a
        // null section becomes a null description.
        String section = null;
        String url = null;

        if(obj instanceof New_OneVO)
        {
            New_OneVO new_OneVO = (New_OneVO) obj;
            List<ContentVO> list_ContentVO = new_OneVO.getaList_ContentVO();

            // The first "section" entry gives the description, and a separate loop finds the first
            // non-section entry for the thumbnail, so the two can be in any order in the list.
            for(ContentVO contentVO : list_ContentVO)
            {
                if (contentVO.getType().equals("section"))
                {
                    section = contentVO.getContent();
                    break;
                }
            }

            for(ContentVO contentVO : list_ContentVO)
            {
                if (!contentVO.getType().equals("section"))
                {
                    url = contentVO.getUrl();
                    break;
                }
            }

            wxWebpageObject.webpageUrl = AppController.getSharedNewURL()+new_OneVO.getId();
            wxMediaMessage.title = new_OneVO.getTitle();
            wxMediaMessage.description = section;
        }
        else
        {
            Video_OneVO video_OneVO = (Video_OneVO) obj;

            // For videos the intro is the description, and only the thumbnail URL is searched for
            // in the content list.
            section = video_OneVO.getIntro();
            List<ContentVO> list_ContentVO = video_OneVO.getaList_ContentVO();

            for(ContentVO contentVO : list_ContentVO)
            {
                if (!contentVO.getType().equals("section"))
                {
                    url = contentVO.getUrl();
                    break;
                }
            }

            wxWebpageObject.webpageUrl = AppController.getSharedVideoURL()+video_OneVO.getId();
            wxMediaMessage.title = video_OneVO.getTitle();
            wxMediaMessage.description = section;
        }

        // The icon is prepared before the branch and used when there is no image URL or it fails to load.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        final Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();

        // With a URL, sending waits for the image loader. The request goes out on a successful
        // load, and if loading fails it goes out with the prepared icon.
        if(!TextUtils.isEmpty(url))
        {
            // The requested 150 by 150 size matches THUMB_SIZE, which is used for the icon
            // fallback.
            ImageLoader.getInstance().loadImage(url, new ImageSize(150, 150), new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The callback uses the message, flag and icon captured from the enclosing
                    // call, which is why those locals are final.
                    wxMediaMessage.setThumbImage(loadedImage);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // transaction is the current time in milliseconds as a string, and flag is
                    // passed on unchanged as the scene.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMediaMessage;
                    req.scene = flag;

                    MyApp.getIWXAPIInstance().sendReq(req);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Reuses the success path with the icon thumbnail, so a failed load still
                    // sends exactly one request.
                    onLoadingComplete(imageUri, view, bmp);
                }
            });
        }
        else
        {
            // Without an image URL the request is sent at once, before the method returns.
            wxMediaMessage.setThumbImage(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            req.scene = flag;

            MyApp.getIWXAPIInstance().sendReq(req);
        }
    }


}
