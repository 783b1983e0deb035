/*
 * Turns a news or video item into Facebook link-share content that points at the server's share
 * page for the item id and quotes the item's title.
 */
package tw.com.sylenia.gonews.mvc;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

/**
 * Builds the Facebook share content (the item's web share link, quoted with its title).
 */
public class FacebookControl
{
    private static FacebookControl instance;

    /**
     * Lazily creates one shared instance; the class holds no other state.
     */
    public static FacebookControl getInstance()
    {
        if (instance == null)
        {
            instance = new FacebookControl();
        }
        return instance;
    }

    public ShareLinkContent getShareLinkContent(Object object)
    {
        String url = null;
        String title = null;
        // The share address is the shared-news or shared-video base plus the id, and the base's
        // trailing slash separates the two.
        if (object instanceof New_OneVO)
        {
            url = AppController.getSharedNewURL() + ((New_OneVO) object).getId();
            title = ((New_OneVO) object).getTitle();
        }
        else if (object instanceof Video_OneVO)
        {
            url = AppController.getSharedVideoURL() + ((Video_OneVO) object).getId();
            title = ((Video_OneVO) object).getTitle();
        }
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(title)
                .build();
    }
}
