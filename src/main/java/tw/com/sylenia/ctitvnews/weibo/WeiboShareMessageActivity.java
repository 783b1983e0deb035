/*
 * Shares a news or video item to Weibo and closes once the Weibo client reports back. onCreate
 * takes the serialized item from the "WEIBO_SHAREOBJECT" extra, collects its png, jpeg and gif
 * content entries, registers with the Weibo share API, and on a first launch loads the first
 * image, if any, before calling shareWeiboMultiMessage. That method builds text, image and webpage
 * parts, sends them with the saved access token, and resends after an authorization completes.
 * Results come in through onNewIntent or a recreated onCreate and end in onResponse.
 */
package tw.com.sylenia.ctitvnews.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.WeiboControl;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class WeiboShareMessageActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Not assigned anywhere in this class; onActivityResult forwards results to it only when it is
     * non-null.
     */
    public SsoHandler mSsoHandler;
    /**
     * Kept as a field so the image loader callbacks can still pass the item to
     * shareWeiboMultiMessage after onCreate has returned.
     */
    Object object;
    private IWeiboShareAPI  mWeiboShareAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibosharemessage);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // A missing key or any type other than the two below leaves the image list empty, so the
        // item is shared as text only.
        object = bundle.getSerializable("WEIBO_SHAREOBJECT");
        ArrayList<ContentVO> aList_ContentVO= new ArrayList<ContentVO>();
        if( object instanceof New_OneVO ){
            New_OneVO new_OneVO = (New_OneVO) object;
            for( ContentVO contentVO : new_OneVO.getaList_ContentVO() ){
                // A switch on a String compares with equals; "mp4" and unlisted types are skipped,
                // so videos never become the shared image.
                switch (contentVO.getType()){
                    case "png":
                    case "jpeg":
                    case "gif":
                        aList_ContentVO.add(contentVO);
                        break;
                    case "mp4":
                        break;
                }
            }
        }else if( object instanceof Video_OneVO ){
            Video_OneVO video_OneVO = (Video_OneVO) object;
            for( ContentVO contentVO : video_OneVO.getaList_ContentVO() ){
                switch (contentVO.getType()){
                    case "png":
                    case "jpeg":
                    case "gif":
                        aList_ContentVO.add(contentVO);
                        break;
                    case "mp4":
                        break;
                }
            }
        }
        // Created and registered before any share or response handling below, all of which goes
        // through this instance.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WeiboControl.WEIBO_APPKEY);
        mWeiboShareAPI.registerApp();

        // 有圖片時先載入第一張圖再分享，否則只分享文字
        if( savedInstanceState == null && aList_ContentVO.size() != 0 )
            ImageLoader.getInstance().loadImage(aList_ContentVO.get(0).getUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    shareWeiboMultiMessage(object, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    shareWeiboMultiMessage(object, null);
                }
            });
        else if( savedInstanceState == null )
            shareWeiboMultiMessage(object, null);

        if (savedInstanceState != null) {
            // On recreation the current intent is passed to handleWeiboResponse instead, so a
            // result it carries still reaches onResponse.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    /**
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data Intent are ignored.
        if (data != null) {
            if(null != mSsoHandler)
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * @see {@link Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so a later recreation in onCreate handles this newest
        // response rather than the original share request.
        setIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 接收微博客户端返回的分享结果。
     *
     * @see {@link IWeiboHandler.Response}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Only codes 0 to 2 are handled and each closes the activity, with a toast only on
            // success; any other code, or a null response, leaves it open.
            switch (baseResp.errCode) {
                case 0: // 分享成功
                    Toast.makeText(getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1: // 取消
                    finish();
                    break;
                case 2: // 失败
                    finish();
                    break;
            }
        }
    }

    public void shareWeiboMultiMessage(Object shareObject, Bitmap thumbBmp){
        final WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        // The text and webpage parts come from the shared item and the image part from the bitmap,
        // which is null when there was no image or loading failed.
        weiboMultiMessage.textObject = WeiboControl.getInstance().getTextObj(shareObject);
        weiboMultiMessage.imageObject = WeiboControl.getInstance().getImageObj(getApplicationContext(), thumbBmp);
        weiboMultiMessage.mediaObject = WeiboControl.getInstance().getWebpageObj(getApplicationContext(), shareObject);

        final SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction string identifies this request to the SDK and is taken from the current
        // time in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        // The redirect URL and scope list make up the OAuth request used when the user must
        // authorize while sending.
        AuthInfo authInfo = new AuthInfo(getApplicationContext(), WeiboControl.WEIBO_APPKEY, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        // With no saved token an empty string is passed rather than null.
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // After authorization the new token is parsed and saved, then the same request is
                // sent again through the overload that takes no auth details.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);

                mWeiboShareAPI.sendRequest(WeiboShareMessageActivity.this, request);
            }

            // Cancelling or an authorization error does nothing, so the activity stays open and no
            // share is sent.
            @Override
            public void onCancel() {

            }

            @Override
            public void onWeiboException(WeiboException e) {

            }
        });
    }
}
