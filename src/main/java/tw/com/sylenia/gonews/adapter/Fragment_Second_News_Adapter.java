/*
 * Feeds a RecyclerView with one category's news items, optionally headed by an auto-scrolling
 * slider of featured items, with ad rows mixed in. refresh_NewnVO replaces the data and
 * refreshLoadMore appends a page. imgNewsListCount is set only by refresh_NewnVO; when it is
 * non-zero, adapter position 0 is the slider and every other position maps to aList_NewnVO_list at
 * position - 1. getItemViewType picks a layout from the item's server type, whether it has an
 * image URL, its position and the category name, and caches any chosen ad type on the item so the
 * row keeps one view type. Clicks open the detail activity through the owning fragment and send a
 * tracking event.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdSize;
import com.taiwanmobile.pt.adp.view.TWMAdView;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.taiwanmobile.pt.adp.view.TWMNativeAd;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_NewDetail_New;
import tw.com.sylenia.gonews.fragment.Fragment_Second_News_NoSlider;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.AutoScrollViewPager;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

/**
 * Wherever this class casts context to Activity (native ads, TWM banners, the delayed ad load),
 * the context must really be an Activity.
 */
public class Fragment_Second_News_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also used to inflate layouts, read resources and build ad views.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owner fragment. Detail pages are started from it so that their results come back to the
     * fragment's onActivityResult.
     */
    private Fragment_Second_News_NoSlider fragment_second_news_noSlider;
    /**
     * Latest page data. Its category name drives layout choice, hit-count display and tracking
     * labels. It is replaced on every full refresh but not on load-more.
     */
    private MasterVO masterVO;
    /**
     * Size of the slider list from the last full refresh. Non-zero means position 0 is the slider
     * header and every item lookup shifts by one. Load-more never changes it.
     */
    private int imgNewsListCount = 0;
    private int pos;

    /**
     *  View Holder
     * */
    private RecommendNewViewHolder recommendNewViewHolder;
    /**
     * Each of these holds only the last holder of its kind that was bound, overwritten on every
     * bind. The bind code reads them right after assigning them.
     */
    private ImageAndTextViewHolder imageAndTextViewHolder;
    private SmallImageAndTextViewHolder smallImageAndTextViewHolder;
    private TextViewHolder textViewHolder;
    private VideoImageViewHolder videoImageViewHolder;
    private VideoSmallImageViewHolder videoSmallImageViewHolder;

    /**
     * View type ids. Only the server types 1, 2, 4 and 5 get special handling in setItemViewType;
     * types 4 and 5 resolve to one of the two-digit ad ids below.
     */
    public static final int ITEM_TYPE_RECOMMEND = 0; //上方指定推薦新聞，非廣告
    public static final int ITEM_TYPE_IMAGE = 1;   //大張照片加單行標題文字
    public static final int ITEM_TYPE_SMALLIMAGE = 2;  //小張照片加單行標題文字
    public static final int ITEM_TYPE_TEXT = 3;    //純文字標題文字
    public static final int ITEM_TYPE_ADVIEW = 4;  // 廣告
    public static final int ITEM_TYPE_BANNER_ADVIEW = 5; // 廣告 Banner

    /**
     * Video variants of the image layouts, chosen when the server type is 2.
     */
    public static final int ITEM_TYPE_IMAGE_VIDEO = 11;
    public static final int ITEW_TYPE_SMALLIMAGE_VIDEO = 12;

    /**
     * Ad ids combine the server type with a network digit. Type 4 maps adNumber 1 to 41 and
     * adNumber 2 to 42. Type 5 prepends "5" to a random digit, so a digit of 1 gives 51.
     */
    public static final int ITEM_TYPE_AD_TAMEDIA = 41; // 廣告
    public static final int ITEM_TYPE_AD_ADMOB = 42; // 廣告
    public static final int ITEM_TYPE_BANNER_AD_TAMEDIA = 51; // 廣告 Banner
    public static final int ITEM_TYPE_BANNER_AD_ADMOB = 52; // 廣告 Banner

    /**
     * Every item from all loaded pages, ads included, in display order. Adapter positions index
     * into it, shifted by one when the slider is present.
     */
    public ArrayList<Master_listVO> aList_NewnVO_list;  //一般新聞列表
    /**
     * Slider items from the last full refresh, handed to the slider's pager adapter on each bind.
     */
    private ArrayList<Master_listVO> aList_NewnVO_imgNewsList;  //圖輪新聞列表
    /**
     * Slider items followed by the non-ad items of every loaded page, with types 4 and 5 removed.
     * It is serialized into the detail-page bundle.
     */
    public ArrayList<Master_listVO> aList_NewnVO_filterlist;
    private String masterCategory_Name;
    private String[] goolge_dfp;
    /**
     * Only the most recently created native ad. AdNativeViewHolder clicks are forwarded to it.
     */
    private TWMNativeAd twmNativeAd;

    /**
     * All lists start empty and imgNewsListCount starts at 0, so getItemCount is 0 until
     * refresh_NewnVO is called.
     */
    public Fragment_Second_News_Adapter(Context context, Fragment_Second_News_NoSlider fragment_second_news_noSlider, String masterCategory_Name, MasterVO masterVO) {
        this.context = context;
        this.fragment_second_news_noSlider = fragment_second_news_noSlider;
        this.inflater = LayoutInflater.from(context);
        this.masterCategory_Name = masterCategory_Name;
        this.masterVO = masterVO;
        aList_NewnVO_imgNewsList = new ArrayList<>();
        aList_NewnVO_list = new ArrayList<>();
        aList_NewnVO_filterlist = new ArrayList<>();
        goolge_dfp = context.getResources().getStringArray(R.array.goolge_dfp);
    }

    /**
     *  更新新聞
     * */
    public void refresh_NewnVO(MasterVO masterVO) {
        // Full reload. All three lists are cleared before refilling so earlier pages do not
        // remain. notifyDataSetChanged rebinds everything because the header row may appear or
        // vanish.
        this.masterVO = masterVO;
        aList_NewnVO_list.clear();
        aList_NewnVO_list.addAll(this.masterVO.getaList_MasterVO_list());

        aList_NewnVO_imgNewsList.clear();
        aList_NewnVO_imgNewsList.addAll(this.masterVO.getaList_MasterVO_imgNewsList());

        // A page with an empty slider list turns the header row off, so getItemCount and getItem
        // stop shifting positions by one.
        imgNewsListCount = aList_NewnVO_imgNewsList.size();

        aList_NewnVO_filterlist.clear();
        aList_NewnVO_filterlist.addAll(this.masterVO.getaList_MasterVO_imgNewsList());
        // Appending at size() keeps the slider items first. For example, 3 slider items plus 10
        // page items of which 2 are ads give a filter list of 11.
        aList_NewnVO_filterlist.addAll(aList_NewnVO_filterlist.size(), filterADList(this.masterVO));

        this.notifyDataSetChanged();
    }

    /**
     *  加載更多
     * */
    public void refreshLoadMore(MasterVO masterVO) {
        // The old size is taken before appending, so it is the list index of the first new item.
        int index = aList_NewnVO_list.size();
        aList_NewnVO_list.addAll(index, masterVO.getaList_MasterVO_list());
        // Ads are filtered out of the new page before it joins the filter list, matching what
        // refresh_NewnVO builds.
        aList_NewnVO_filterlist.addAll(aList_NewnVO_filterlist.size(), filterADList(masterVO));

        // imgNewsListCount != 0 => 第一個有 Header
        int insertCount = imgNewsListCount == 0 ? index : index + 1;
        // With a header, the first appended item sits at adapter position index + 1 because the
        // slider takes position 0. Without a header, it sits at index.
        notifyItemRangeInserted(insertCount, masterVO.getaList_MasterVO_list().size());
    }

    /**
     *  過濾 type == 4 or 5
     * */
    public ArrayList<Master_listVO> filterADList(MasterVO masterVO) {
        // Keeps input order. Each item's type must be non-null because equals is called on it.
        // Types are compared as strings, so exactly "4" and "5" are dropped and anything else,
        // including "04", is kept.
        ArrayList<Master_listVO> al = new ArrayList<>();
        for (Master_listVO vo : masterVO.getaList_MasterVO_list()) {
            String type = vo.getType();
            if (!type.equals(String.valueOf(ITEM_TYPE_ADVIEW)) && !type.equals(String.valueOf(ITEM_TYPE_BANNER_ADVIEW))) {
                al.add(vo);
            }
        }
        return al;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty url means no image, which makes setItemViewType fall back to the text layout
        // for types 1 and 2.
        String url = "";
        Master_listVO listVO = null;
        int type = ITEM_TYPE_RECOMMEND;
        // With a slider, position 0 has no list item, so listVO stays null and the slider type is
        // returned. Other positions go through getItem, which subtracts one.
        if (imgNewsListCount != 0) {
            //第一頁
            if (position != 0) {
                listVO = (Master_listVO) getItem(position);
                // Only the first content entry's URL counts. A null or empty content list yields
                // an empty url.
                url = (listVO.getaList_ContentVO() != null && listVO.getaList_ContentVO().size() > 0) ? listVO.getaList_ContentVO().get(0).getUrl() : "";
            }
            // setItemViewType receives the adapter position, header included, so with a slider the
            // first news item is laid out as position 1.
            type = listVO != null ? setItemViewType(listVO, position, url) : ITEM_TYPE_RECOMMEND;
        } else {
            listVO = (Master_listVO) getItem(position);
            url = (listVO.getaList_ContentVO() != null && listVO.getaList_ContentVO().size() > 0) ? listVO.getaList_ContentVO().get(0).getUrl() : "";
            type = setItemViewType(listVO, position, url);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One extra row for the slider header. For example, 20 items give 21 rows with a slider
        // and 20 without.
        return imgNewsListCount == 0 ? aList_NewnVO_list.size() : aList_NewnVO_list.size() + 1;
    }

    public Object getItem(int position) {
        // Returns null for the slider header. Other positions map to the list at position - 1 with
        // a slider, or at position without one. Out-of-range positions throw from ArrayList.get.
        return imgNewsListCount != 0 ? (position == 0 ? null : aList_NewnVO_list.get(position - 1)) : aList_NewnVO_list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one layout. Types not listed fall through to the plain text
        // layout after the switch.
        switch (viewType) {
            //頂部圖輪
            case ITEM_TYPE_RECOMMEND:
                return new RecommendNewViewHolder(inflater.inflate(R.layout.fragment_second_news_slider_adapter_recommendnew, parent, false));
            //大圖加文字
            case ITEM_TYPE_IMAGE:
                return new ImageAndTextViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_imagetext2, parent, false));
            //小圖加文字
            case ITEM_TYPE_SMALLIMAGE:
                return new SmallImageAndTextViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_smallimge2, parent, false));
            //純文字
            case ITEM_TYPE_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_text, parent, false));

            case ITEM_TYPE_AD_TAMEDIA:
            case ITEM_TYPE_AD_ADMOB:
            case ITEM_TYPE_BANNER_AD_TAMEDIA:
            case ITEM_TYPE_BANNER_AD_ADMOB:
                // All four ad ids build the same Google AdView banner through initGoogleAdView,
                // whichever network the id names, and the banner starts loading as it is created.
                // Every value reaching the inner switch returns, so control never continues into
                // the video case below.
                Log.i(" -- ", "Create ViewHolder, typeNum = " + viewType);
                switch (viewType) {
                    case ITEM_TYPE_AD_TAMEDIA:
                    case ITEM_TYPE_AD_ADMOB:
                        return new AdBannerViewHolder(initGoogleAdView());
                    case ITEM_TYPE_BANNER_AD_TAMEDIA:
                    case ITEM_TYPE_BANNER_AD_ADMOB:
                        return new AdBannerViewHolder(initGoogleAdView());
                }

            case ITEM_TYPE_IMAGE_VIDEO:
                return new VideoImageViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_imagetext_video2, parent, false));

            case ITEW_TYPE_SMALLIMAGE_VIDEO:
                return new VideoSmallImageViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_smallimage_video2, parent, false));

            default:
                break;
        }
        // Reached for any view type not handled above.
        return new TextViewHolder(inflater.inflate(R.layout.fragment_second_news_noslider_adapter_text, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int posistion) {
        /****頂部圖輪****/
        if (imgNewsListCount != 0 && posistion == 0) {
            // Slider row, only when a header exists and this is position 0. A new pager adapter is
            // built on every bind from the current slider list, so a rebind after a full refresh
            // shows the new slider items.
            if (holder instanceof RecommendNewViewHolder) {

                final Fragment_Second_News_NoSlider_ViewPager_Adapter adapter = new Fragment_Second_News_NoSlider_ViewPager_Adapter(context, aList_NewnVO_imgNewsList);
                recommendNewViewHolder = (RecommendNewViewHolder) holder;

                recommendNewViewHolder.viewPager.setAdapter(adapter);
                // Pages advance every 3000 ms, and auto scroll is restarted on every bind.
                recommendNewViewHolder.viewPager.setInterval(3000);
                recommendNewViewHolder.viewPager.startAutoScroll();

                recommendNewViewHolder.viewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(AutoScrollViewPager view, int position) {
                        // The pager adapter's view type for the page picks the detail label: 0 is
                        // a news page and 1 is a video page. Any other type does nothing.
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                initalIntentToNewDetailPage(aList_NewnVO_imgNewsList.get(position), "新聞內頁_從熱推列表");
                                sendGoogleAnalytics("新聞列表_點擊熱推新聞", aList_NewnVO_imgNewsList.get(position).getTitle());
                                break;
                            case 1:
                                initalIntentToNewDetailPage(aList_NewnVO_imgNewsList.get(position), "視頻內頁_從新聞熱推列表");
                                sendGoogleAnalytics("新聞列表_點擊熱推新聞", aList_NewnVO_imgNewsList.get(position).getTitle());
                                break;
                        }
                    }
                });
                recommendNewViewHolder.viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch stops auto scroll until the row is bound again. Returning
                        // false leaves the event to the pager, so swipes and page clicks still
                        // work.
                        recommendNewViewHolder.viewPager.stopAutoScroll();
                        return false;
                    }
                });
            }
        } else if (holder instanceof AdNativeViewHolder) {

            // Native ad rows are filled asynchronously by initTAMediaNativeAd rather than from
            // list data.
            Master_listVO listVO = (Master_listVO) getItem(posistion);
            Log.i(" -- ", "Bind ViewHolder, typeNum = " + listVO.getTypeAdNumber());
            initTAMediaNativeAd(holder, listVO, posistion);
        }
        /****其它部分的新聞****/
        else {
            // Everything else goes to setHolderData, including AdBannerViewHolder rows. Those rows
            // match none of its branches; their ad already started loading when the holder was
            // created.
            setHolderData(holder, (Master_listVO) getItem(posistion), posistion);
        }
    }

    /**
     * Waits one second on a background thread, then hops to the UI thread, where views may be
     * touched, and loads whichever ad view is the container's first child, TWM or Google. Any
     * other child is left alone. An interrupted sleep is ignored and the load still happens; the
     * hop casts context to Activity.
     */
    private void startToLoadAd(final RelativeLayout adLayout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View childView = adLayout.getChildAt(0);
                        if (childView instanceof TWMAdView) {
                            TWMAdView twmAdView = (TWMAdView) childView;
                            twmAdView.loadAd(new TWMAdRequest());
                        }
                        else if (childView instanceof AdView) {
                            AdView adView = (AdView) childView;
                            adView.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Decides the layout from the server type string. Types 1 and 2 depend on image presence,
     * position and category. Types 4 and 5 resolve to an ad id and store it on the item. Any other
     * type, such as 3, gets plain text.
     */
    private int setItemViewType(Master_listVO listVO, int position, String url) {

        int typeNum = ITEM_TYPE_RECOMMEND;

        switch (listVO.getType()) {
            //大張照片加單行標題文字
            case "1":
            case "2":
                /****有圖片網址****/
                if (!TextUtils.isEmpty(url)) {
                    // Position 0 (reachable only without a slider) and positions above 28 use a
                    // cycle of 5: remainders 1 to 3 get the small layout, 0 and 4 the large one.
                    // For example, 30 is large, 31 to 33 are small and 34 is large. Type 2 swaps
                    // in the video variant of the same size.
                    if (position == 0 || position > 28) {
                        int row = (position % 5);
                        typeNum = (row < 4 && row != 0) ? listVO.getType().equals("1") ? ITEM_TYPE_SMALLIMAGE : ITEW_TYPE_SMALLIMAGE_VIDEO :
                                listVO.getType().equals("1") ? ITEM_TYPE_IMAGE : ITEM_TYPE_IMAGE_VIDEO;
                    } else if (masterVO.getMaster_catVO().getName().
                            equals("精選")
                            || masterVO.getMaster_catVO().getName().
                            equals("熱門")) {
                        // In the 精選 and 熱門 categories, positions 1 to 28 ignore the video type.
                        // Positions 1 to 4 are large. After that a cycle of 6 applies: remainders
                        // 0 to 3 are small, 4 and 5 are large. For example, 10 is large and 12 is
                        // small.
                        if (position < 5) {
                            typeNum = ITEM_TYPE_IMAGE;
                        } else {
                            int row = (position % 6);
                            typeNum = (row < 4 && row != 4 && row != 5) ? ITEM_TYPE_SMALLIMAGE : ITEM_TYPE_IMAGE;
                        }
                    }


                    else {
                        // Other categories use the same cycle of 6 for positions 1 to 28, with
                        // type 2 getting the video layouts. For example, 3 is small, 5 is large
                        // and 6 is small.
                        int row = (position % 6);
                        typeNum = (row < 4 && row != 4 && row != 5) ? listVO.getType().equals("1") ? ITEM_TYPE_SMALLIMAGE : ITEW_TYPE_SMALLIMAGE_VIDEO :
                                listVO.getType().equals("1") ? ITEM_TYPE_IMAGE : ITEM_TYPE_IMAGE_VIDEO;
                    }

                }
                /****文字排列****/
                else {
                    // No image URL means the text layout, regardless of position or of type 2.
                    typeNum = ITEM_TYPE_TEXT;
                }
                break;
            case "4":
                // Zero means no ad network has been chosen for this item yet. Storing the choice
                // on the item keeps the row's view type stable across later getItemViewType calls
                // and rebinds. If getAdNumber returns neither 1 nor 2, nothing is stored and
                // typeNum stays ITEM_TYPE_RECOMMEND.
                if (listVO.getTypeAdNumber() == 0) {
                    int adNum = App.getInstance().getAdNumber();
                    Log.i(" -- ", "adNum = " + adNum);
                    switch (adNum) {
                        case 1:
                            typeNum = ITEM_TYPE_AD_TAMEDIA;
                            listVO.setTypeAdNumber(typeNum);
                            break;
                        case 2:
                            typeNum = ITEM_TYPE_AD_ADMOB;
                            listVO.setTypeAdNumber(typeNum);
                            break;
                    }
                } else {
                    typeNum = listVO.getTypeAdNumber();
                }
                break;
            case "5":
                if (listVO.getTypeAdNumber() == 0) {
                    // The random network digit is appended to "5", so a digit of 2 gives 52. It is
                    // cached on the item like type 4, so the row is not re-randomized each time
                    // RecyclerView asks for its type.
                    typeNum = Integer.parseInt("5" + App.getInstance().getRandomAdNumber());
                    Log.i(" -- ", "typeNum = " + typeNum);
                    listVO.setTypeAdNumber(typeNum);
                } else {
                    typeNum = listVO.getTypeAdNumber();
                }
                break;
            default:
                // Covers type 3 and any unrecognized type string.
                typeNum = ITEM_TYPE_TEXT;
                break;
        }
        return typeNum;
    }

    /**
     * 顯示資料
     */
    private void setHolderData(RecyclerView.ViewHolder holder, final Master_listVO listVO, final int posistion) {
        // Each branch fills one holder kind. The hit count shows "0" when the item has none, and
        // the count views are turned on only in the 熱門 category.
        if (holder instanceof ImageAndTextViewHolder) {
            imageAndTextViewHolder = (ImageAndTextViewHolder) holder;
            imageAndTextViewHolder.tvTitle.setText(listVO.getTitle());
            if(masterVO.getMaster_catVO().getName().equals("熱門")){
                imageAndTextViewHolder.imgWatch.setVisibility(View.VISIBLE);
                imageAndTextViewHolder.tvWatch.setVisibility(View.VISIBLE);
                imageAndTextViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
            }
            App.getInstance().setImgSrc(imageAndTextViewHolder.imgSrc, listVO.getSrctitle()); //設定來源圖示


            imageAndTextViewHolder.tvSrcTitle.setText(listVO.getSrctitle());

             /****設定新聞圖片****/
            if (listVO.getaList_ContentVO().size() > 0) {
                // Assumes the content list is non-null. An empty list leaves the image view
                // showing whatever it had. GIFs go through Glide as animated images with the
                // source data cached on disk; other images use Universal Image Loader with the
                // app's shared display options.
                if (!listVO.getaList_ContentVO().get(0).getType().equals("gif")) {
                    ImageLoader.getInstance().displayImage(listVO.getaList_ContentVO().get(0).getUrl(), imageAndTextViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
                } else {
                    Glide.with(imageAndTextViewHolder.img.getContext())
                            .load(Uri.parse(listVO.getaList_ContentVO().get(0).getUrl()))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageAndTextViewHolder.img);
                }
            }

        } else if (holder instanceof SmallImageAndTextViewHolder) {
            smallImageAndTextViewHolder = (SmallImageAndTextViewHolder) holder;
            smallImageAndTextViewHolder.tvTitle.setText(listVO.getTitle());
            if(masterVO.getMaster_catVO().getName().equals("熱門")){
                smallImageAndTextViewHolder.imgWatch.setVisibility(View.VISIBLE);
                smallImageAndTextViewHolder.tvWatch.setVisibility(View.VISIBLE);
                smallImageAndTextViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
            }
            App.getInstance().setImgSrc(smallImageAndTextViewHolder.imgSrc, listVO.getSrctitle()); //設定來源圖示

            smallImageAndTextViewHolder.tvSrcTitle.setText(listVO.getSrctitle());

            /****設定新聞圖片****/
            if (listVO.getaList_ContentVO().size() > 0) {
                if (!listVO.getaList_ContentVO().get(0).getType().equals("gif")) {
                    ImageLoader.getInstance().displayImage(listVO.getaList_ContentVO().get(0).getUrl(), smallImageAndTextViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
                } else {
                    Glide.with(smallImageAndTextViewHolder.img.getContext())
                            .load(Uri.parse(listVO.getaList_ContentVO().get(0).getUrl()))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(smallImageAndTextViewHolder.img);
                }
            }

        } else if (holder instanceof TextViewHolder) {

            textViewHolder = (TextViewHolder) holder;
            textViewHolder.tvTitle.setText(listVO.getTitle());
            if(masterVO.getMaster_catVO().getName().equals("熱門")){
                textViewHolder.imgWatch.setVisibility(View.VISIBLE);
                textViewHolder.tvWatch.setVisibility(View.VISIBLE);
                textViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
                textViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
            }else{
                // INVISIBLE keeps the count's space in the text row outside 熱門.
                textViewHolder.tvWatch.setVisibility(View.INVISIBLE);
            }



            App.getInstance().setImgSrc(textViewHolder.imgSrc, listVO.getSrctitle()); //設定來源圖示
            textViewHolder.tvSrcTitle.setText(listVO.getSrctitle());

        } else if (holder instanceof AdNativeViewHolder) {
            // The native ad's fields come from the Master_listVO built in initTAMediaNativeAd. The
            // source icon is looked up by the fixed label 廣告, and the picture is that item's first
            // content URL.
            AdNativeViewHolder adViewHolder = (AdNativeViewHolder) holder;
            adViewHolder.tvTitle.setText(listVO.getTitle());
            App.getInstance().setImgSrc(adViewHolder.imgSrc, "廣告"); //設定來源圖示
            adViewHolder.tvSrcTitle.setText(listVO.getSrctitle());
            ImageLoader.getInstance().displayImage(listVO.getaList_ContentVO().get(0).getUrl(), adViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());

        } else if (holder instanceof VideoImageViewHolder) {
            videoImageViewHolder = (VideoImageViewHolder) holder;
            // The video layouts check for a null content list before loading the cover.
            if (listVO.getaList_ContentVO() != null && listVO.getaList_ContentVO().size() > 0) {
                if (!listVO.getaList_ContentVO().get(0).getType().equals("gif")) {
                    ImageLoader.getInstance().displayImage(listVO.getaList_ContentVO().get(0).getUrl(), videoImageViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
                } else {
                    Glide.with(videoImageViewHolder.img.getContext())
                            .load(Uri.parse(listVO.getaList_ContentVO().get(0).getUrl()))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(videoImageViewHolder.img);
                }
            }
            videoImageViewHolder.tvTitle.setText(listVO.getTitle());
            App.getInstance().setImgSrc(videoImageViewHolder.imgSrc, listVO.getSrctitle()); //設定來源圖示
            videoImageViewHolder.tvSrcTitle.setText(listVO.getSrctitle());
            if(masterVO.getMaster_catVO().getName().equals("熱門")){
                videoImageViewHolder.imgWatch.setVisibility(View.VISIBLE);
                videoImageViewHolder.tvWatch.setVisibility(View.VISIBLE);
                videoImageViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
            }
            // The listener is replaced on every bind. It captures the bind-time position and reads
            // the item afresh when clicked.
            videoImageViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Master_listVO listVO = (Master_listVO) getItem(posistion);
                    initalIntentToNewDetailPage(listVO, "視頻內頁_從新聞一般列表");
                    sendGoogleAnalytics("新聞列表_點擊一般新聞", listVO.getTitle());
                }
            });
        } else if (holder instanceof VideoSmallImageViewHolder) {
            videoSmallImageViewHolder = (VideoSmallImageViewHolder) holder;
            if (listVO.getaList_ContentVO()!= null && listVO.getaList_ContentVO().size() > 0) {
                if (!listVO.getaList_ContentVO().get(0).getType().equals("gif")) {
                    ImageLoader.getInstance().displayImage(listVO.getaList_ContentVO().get(0).getUrl(), videoSmallImageViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
                } else {
                    Glide.with(videoSmallImageViewHolder.imgCover.getContext())
                            .load(Uri.parse(listVO.getaList_ContentVO().get(0).getUrl()))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(videoSmallImageViewHolder.imgCover);
                }
            }
            videoSmallImageViewHolder.tvVideoTitle.setText(listVO.getTitle());
            // Here the source icon and label come from the first author instead of srctitle. A
            // missing or empty author array gives an empty string.
            App.getInstance().setImgSrc(videoSmallImageViewHolder.imgSrc, (listVO.getAuthors() != null && listVO.getAuthors().length > 0) ? listVO.getAuthors()[0] : ""); //設定來源圖示
            videoSmallImageViewHolder.tvSourceLink.setText((listVO.getAuthors() != null && listVO.getAuthors().length > 0) ? listVO.getAuthors()[0] : "");
            if(masterVO.getMaster_catVO().getName().equals("熱門")){
                // Inside 熱門 only the count text is set. Outside it, the count is made invisible
                // and its icon is removed from the layout.
                videoSmallImageViewHolder.tvWatch.setText(listVO.getHit() != null ? listVO.getHit() + "" : "0");
            }else {
                videoSmallImageViewHolder.tvWatch.setVisibility(View.INVISIBLE);
                videoSmallImageViewHolder.imgWatch.setVisibility(View.GONE);
            }


            videoSmallImageViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Master_listVO listVO = (Master_listVO) getItem(posistion);
                    initalIntentToNewDetailPage(listVO, "視頻內頁_從新聞一般列表");
                    sendGoogleAnalytics("新聞列表_點擊一般新聞", listVO.getTitle());
                }
            });
        }
    }

    /**
     * Requests one TWM native ad for a row. On success, the ad's JSON fields are copied into a
     * fresh Master_listVO and bound through setHolderData. On failure, the row is switched to the
     * AdMob type and rebound, so getItemViewType returns the cached 42 and a Google banner holder
     * takes its place.
     */
    private void initTAMediaNativeAd(final RecyclerView.ViewHolder holder, final Master_listVO listItem, final int posistion) {
        // 宣告Native ad 物件
        String adUnitId = context.getString(R.string.twm_native_ad_unit_id);
        // Overwrites the shared field, so only the newest native ad receives clicks from
        // AdNativeViewHolder.
        twmNativeAd = new TWMNativeAd((Activity) context, adUnitId);
        // 注入TWMAdViewListener 如果不實作的話則可以忽略
        twmNativeAd.setAdListener(new TWMAdViewListener() {
            @Override
            public void onReceiveAd(TWMAd ad) {
                JSONObject nativeAdContent = twmNativeAd.getNativeAdContent();
                // 準備放入顯示的資料
                Master_listVO vo = new Master_listVO();
                try {
                    vo.setTitle(nativeAdContent.getString("LONGSUBJECT"));
                    // Only the first line of BODY, split on LF or CRLF, becomes the source text.
                    String[] bodyLines = nativeAdContent.getString("BODY").split("\\r?\\n");
                    if (bodyLines.length > 0) {
                        vo.setSrctitle(bodyLines[0]);
                    }

                    List<ContentVO> contentList = new ArrayList<>();
                    ContentVO contentVO = new ContentVO();
                    // All backslashes are removed from the icon URL before it becomes the item's
                    // only content entry.
                    contentVO.setUrl(nativeAdContent.getString("ICONSQUARE").replace("\\", ""));
                    contentList.add(contentVO);

                    vo.setaList_ContentVO(contentList);
                } catch (JSONException e) {
                    // A missing key stops filling at that point, and the partly filled item is
                    // still bound below.
                    e.printStackTrace();
                }
                // Position 0 is passed, but the native ad branch of setHolderData does not read
                // the position.
                setHolderData(holder, vo, 0);
            }

            @Override
            public void onDismissScreen(TWMAd ad) {

            }

            @Override
            public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                // Changing the cached type and notifying makes RecyclerView ask getItemViewType
                // again and create a banner holder at this position.
                listItem.setTypeAdNumber(ITEM_TYPE_AD_ADMOB);
                notifyItemChanged(posistion);
            }

            @Override
            public void onLeaveApplication(TWMAd ad) {

            }

            @Override
            public void onPresentScreen(TWMAd ad) {
            }
        });
        //開始抓取Ad內容
        twmNativeAd.loadAd(new TWMAdRequest());
    }

    /**
     * Builds a white, full-width container offset by the divider height and holding a centered TWM
     * smart banner. If that banner fails, it is destroyed and the same container is refilled with
     * a Google banner, which is then loaded again after startToLoadAd's one-second delay.
     */
    private RelativeLayout initTAMediaAdView() {
        final RelativeLayout adLayout = new RelativeLayout(context);
        adLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.recyclerview_dividerline_height), 0, 0);
        adLayout.setLayoutParams(layoutParams);

        final TWMAdView twmAdView = new TWMAdView((Activity) context, TWMAdSize.SMART_BANNER,
                context.getString(R.string.twm_banner_ad_unit_id));
        adLayout.addView(twmAdView);
        RelativeLayout.LayoutParams twmLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        twmLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        twmAdView.setLayoutParams(twmLayoutParams);
        twmAdView.setAdListener(new TWMAdViewListener() {
            @Override
            public void onReceiveAd(TWMAd ad) {
                Log.i(" -- ", "TAMedia Banner Ad");
            }

            @Override
            public void onDismissScreen(TWMAd ad) {

            }

            @Override
            public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                twmAdView.destroy();
                RelativeLayout layout = initGoogleAdView(adLayout);

                startToLoadAd(layout);
            }

            @Override
            public void onLeaveApplication(TWMAd ad) {

            }

            @Override
            public void onPresentScreen(TWMAd ad) {
            }
        });

        return adLayout;
    }

    private RelativeLayout initGoogleAdView() {
        return initGoogleAdView(null);
    }

    /**
     * With null, builds a new white container with a divider-height top margin. With an existing
     * container, removes its children so the Google banner replaces whatever was there.
     */
    private RelativeLayout initGoogleAdView(RelativeLayout googleAdLayout) {

        if (googleAdLayout == null) {
            googleAdLayout = new RelativeLayout(context);
            googleAdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.recyclerview_dividerline_height), 0, 0);
            googleAdLayout.setLayoutParams(layoutParams);
        } else {
            googleAdLayout.removeAllViews();
            Log.i(" -- ", "換成 Google AD");
        }

        AdView googleAd = new AdView(context);
        // The dimension resource is in pixels but AdSize takes dp, so the value is divided by
        // density and rounded. For example, 151 px at density 1.5 gives 100.67, rounded to 101.
        int bannerHeight = (int) context.getResources().getDimension(R.dimen.img_news_small_size);
        bannerHeight = (int) ((bannerHeight / context.getResources().getDisplayMetrics().density) + 0.5f);
        // Width -1 is the library's full-width value, so the banner spans the container and only
        // the height is fixed.
        googleAd.setAdSize(new AdSize(-1, bannerHeight));
        googleAd.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        googleAd.setLayoutParams(adParams);
        googleAdLayout.addView(googleAd);
        // Loading starts immediately, so callers get a banner that is already requesting an ad.
        googleAd.loadAd(new AdRequest.Builder().build());

        return googleAdLayout;
    }

    /**
     * Builds a PublisherAdView banner in a white full-width container with no top margin. Height
     * is 120 dp, or 180 when App.getDeviceSize() returns 4, with the standard banner size offered
     * as an alternative. Unlike the other overload, it does not start a load.
     */
    private RelativeLayout initGoogleAdView(int adView_id) {

        RelativeLayout googleAdLayout = new RelativeLayout(context);
        googleAdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        googleAdLayout.setLayoutParams(layoutParams);

        PublisherAdView googleAd = new PublisherAdView(context);
        googleAd.setId(R.id.googleAd_id);

        int bannerHeight = 120;
        switch (App.getDeviceSize()) {
            case 4:
                bannerHeight = 180;
                break;
        }
        googleAd.setAdSizes(new AdSize(-1, bannerHeight), AdSize.BANNER);

        switch (adView_id) {
            case 6:
            case 12:
            case 18:
            case 24:
            case 30:
            case 36:
                googleAd.setAdUnitId("/YOUR_NETWORK_CODE/YOUR_AD_UNIT_ID");
                break;
            default:
                googleAd.setAdUnitId("/YOUR_NETWORK_CODE/YOUR_AD_UNIT_ID");
                break;
        }
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        googleAd.setLayoutParams(adParams);
        googleAdLayout.addView(googleAd);

        return googleAdLayout;
    }

    /**
     * Starting from the fragment with request code 15 delivers the result to the fragment rather
     * than to the activity.
     */
    private void initalIntentToNewDetailPage(Master_listVO listVO, String viewName) {
        Intent intent = new Intent(context, Activity_NewDetail_New.class);
        intent.putExtras(setBundleNewsToActivity_NewDetail_New(listVO, viewName));
        fragment_second_news_noSlider.startActivityForResult(intent, 15);
    }

    private Bundle setBundleNewsToActivity_NewDetail_New(Master_listVO vo, String viewName) {
        Bundle bundle = new Bundle();
        bundle.putString("NEW_ID", vo.getId());
        bundle.putString("MASTERCATEGORY_NAME", masterCategory_Name);
        // The whole filter list and the slider count go into the bundle. The list must be
        // serializable and grows with every loaded page.
        bundle.putSerializable("FIST_NEWS_PAGE_FILTER_LIST", aList_NewnVO_filterlist);            //序列化藉由blundle, intent傳遞
        bundle.putString("CATEGORY_NAME", viewName);
        bundle.putInt("IMGNEWSLISTCOUNT", imgNewsListCount);
        return bundle;
    }

    private void sendGoogleAnalytics(String event, String data) {
        // Only the two listed event names are sent, each through a different GTManager call
        // labelled 新聞列表_ plus the current category name. Any other name is ignored.
        switch (event) {
            case "新聞列表_點擊熱推新聞":
                GTManager.getInstance().sendNewsClickHotRecommendListEvent("新聞列表_" + masterVO.getMaster_catVO().getName(), data);
                break;
            case "新聞列表_點擊一般新聞":
                GTManager.getInstance().sendNewsClickListEvent("新聞列表_" + masterVO.getMaster_catVO().getName(), data);
                break;
        }
    }

    /**
     * Reads ANDROID_ID and returns its hashed hex form. Returns null when the setting is missing
     * or the lookup throws; the exception is logged.
     */
    private String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (deviceId != null) {
                deviceId = convertToMD5ID(deviceId);
                return deviceId;
            }
            return deviceId;
        } catch (Exception e) {
            Log.e("getDeviceId", e.getMessage(), e);
            return deviceId;
        }
    }

    private String convertToMD5ID(String androidId) {

        if (androidId == null) {
            return null;
        }

        try {
            // Create MD5 Hash
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset.
            md.update(androidId.getBytes());
            byte messageDigest[] = md.digest();
            // Signum 1 keeps the value non-negative, but toString(16) drops leading zeros, so the
            // loop pads back to 32 hex characters. For example, a digest whose first byte is 0x0a
            // yields 31 characters and gets one 0 prepended.
            BigInteger number = new BigInteger(1, messageDigest);
            androidId = number.toString(16);
            while (androidId.length() < 32) {
                androidId = "0" + androidId;
            }
            return androidId;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    //圖輪
    public class RecommendNewViewHolder extends RecyclerView.ViewHolder {

        /**
         * Auto-scrolling pager inside the slider row's layout.
         */
        private AutoScrollViewPager viewPager;

        public RecommendNewViewHolder(View view) {
            super(view);
            viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
        }
    }

    //ITEM_TYPE_IMAGE (大圖加文字)
    public class ImageAndTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView img;
        ImageView imgSrc;
        ImageView imgWatch;


        public ImageAndTextViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvWatch = (TextView) view.findViewById(R.id.tvWatch);

            tvSrcTitle = (TextView) view.findViewById(R.id.tvSrcTitle);

            img = (ImageView) view.findViewById(R.id.img);
            imgSrc = (ImageView) view.findViewById(R.id.imgSrc);
            imgWatch = (ImageView) view.findViewById(R.id.imgWatch);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, so clicks stay correct after
            // rows are inserted above. getItem then removes the slider offset.
            Master_listVO listVO = (Master_listVO) getItem(getAdapterPosition());
            initalIntentToNewDetailPage(listVO, "新聞內頁_從一般列表");
            sendGoogleAnalytics("新聞列表_點擊一般新聞", listVO.getTitle());
        }
    }

    //ITEM_TYPE_SMALLIMAGE (小圖加文字)
    public class SmallImageAndTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView img;
        ImageView imgSrc;
        ImageView imgWatch;


        public SmallImageAndTextViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvWatch = (TextView) view.findViewById(R.id.tvWatch);

            tvSrcTitle = (TextView) view.findViewById(R.id.tvSrcTitle);

            img = (ImageView) view.findViewById(R.id.img);
            imgSrc = (ImageView) view.findViewById(R.id.imgSrc);
            imgWatch = (ImageView) view.findViewById(R.id.imgWatch);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Master_listVO listVO = (Master_listVO) getItem(getAdapterPosition());
            // Uses the same detail label as slider clicks but the general-list tracking event.
            initalIntentToNewDetailPage(listVO, "新聞內頁_從熱推列表");
            sendGoogleAnalytics("新聞列表_點擊一般新聞", listVO.getTitle());
        }
    }

    //ITEM_TYPE_TEXT (純文字)
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView imgSrc;
        ImageView imgWatch;

        public TextViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvWatch = (TextView) view.findViewById(R.id.tvWatch);
            tvSrcTitle = (TextView) view.findViewById(R.id.tvSrcTitle);

            imgSrc = (ImageView) view.findViewById(R.id.imgSrc);
            imgWatch = (ImageView) view.findViewById(R.id.imgWatch);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Master_listVO listVO = (Master_listVO) getItem(getAdapterPosition());
            initalIntentToNewDetailPage(listVO, "新聞內頁_從熱推列表");
            sendGoogleAnalytics("新聞列表_點擊一般新聞", listVO.getTitle());
        }
    }

    //    ITEM_TYPE_IMAGE_VIDEO 大圖加文字，跳頁到video
    public class VideoImageViewHolder extends RecyclerView.ViewHolder {

        View mainLayout;
        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView img;
        ImageView imgSrc;
        ImageView imgWatch;

        public VideoImageViewHolder(View view) {
            super(view);

            // The whole row is the click target; its listener is set in setHolderData.
            mainLayout = view;
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvWatch = (TextView) view.findViewById(R.id.tvWatch);
            tvSrcTitle = (TextView) view.findViewById(R.id.tvSrcTitle);
            img = (ImageView) view.findViewById(R.id.img);
            imgSrc = (ImageView) view.findViewById(R.id.imgSrc);
            imgWatch = (ImageView) view.findViewById(R.id.imgWatch);
        }
    }

    //    ITEW_TYPE_SMALLIMAGE_VIDEO 小圖加影片符號，跳頁到video
    public class VideoSmallImageViewHolder extends RecyclerView.ViewHolder {

        View mainLayout;
        ImageView imgCover;
        ImageView imgSrc;
        ImageView imgWatch;
        TextView tvVideoTitle;
        TextView tvSourceLink;
        TextView tvWatch;

        public VideoSmallImageViewHolder(View view) {
            super(view);

            mainLayout = view;
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            // In this layout the source icon is the imgPerson view.
            imgSrc = (ImageView) view.findViewById(R.id.imgPerson);
            imgWatch = (ImageView) view.findViewById(R.id.imgWatch);
            tvVideoTitle = (TextView) view.findViewById(R.id.tvVideoTitle);
            tvSourceLink = (TextView) view.findViewById(R.id.tvSourceLink);
            tvWatch = (TextView) view.findViewById(R.id.tvWatch);
        }
    }

    //    圖片 ad
    public class AdBannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item view is the ad container built by initGoogleAdView; there are no fields to
         * bind.
         */
        public AdBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    //    Native ad
    public class AdNativeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView img;
        ImageView imgSrc;
        ImageView imgWatch;

        public AdNativeViewHolder(View itemView) {
            super(itemView);

            // The local imgSrc shows the tap-gesture icon. The field is then assigned the same
            // view, so setHolderData can later replace that icon with the 廣告 source image.
            ImageView imgSrc = (ImageView) itemView.findViewById(R.id.imgSrc);
            imgSrc.setImageResource(R.mipmap.gesture_tap_42);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvWatch = (TextView) itemView.findViewById(R.id.tvWatch);
            tvSrcTitle = (TextView) itemView.findViewById(R.id.tvSrcTitle);
            img = (ImageView) itemView.findViewById(R.id.img);
            this.imgSrc = (ImageView) itemView.findViewById(R.id.imgSrc);
            imgWatch = (ImageView) itemView.findViewById(R.id.imgWatch);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Null until a native ad has been created; until then a tap does nothing.
            if (twmNativeAd != null) {
                // 當UI介面有被點擊到時，請呼叫這個方法
                twmNativeAd.handleClick();
            }
        }
    }
}
