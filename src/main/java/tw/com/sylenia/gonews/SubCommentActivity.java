/*
 * Shows the replies under one main comment and lets a logged-in user add a reply. onCreate reads
 * the news id and the main comment from the Intent, then fetches page 0 of replies bounded by
 * commentTime. The first response becomes treeCommentInfoVO and builds the adapter, and later
 * pages are appended to its comment list whenever the endless scroll listener asks for them.
 * Tapping the comment box opens login or SendCommentActivity. The text that comes back is posted,
 * the server's returned list replaces treeCommentInfoVO, and the caller is given the main
 * comment's position and the new total count.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comscore.Analytics;

import java.util.Date;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.activity.base.BaseActivity;
import tw.com.sylenia.gonews.adapter.SubCommentAdapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.listener.EndlessRecyclerOnScrollListener;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.GetTreeCommentTask;
import tw.com.sylenia.gonews.task.PostJSONAddSubTreeCommentTask;
import tw.com.sylenia.gonews.vo.PageInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;

public class SubCommentActivity extends BaseActivity {

    public static final String BUNDLE_STRING_SCREEN_NAME = "BUNDLE_STRING_SCREEN_NAME";
    public static final String BUNDLE_STRING_TITLE = "BUNDLE_STRING_TITLE";
    public static final String BUNDLE_STRING_NEWS_ID = "BUNDLE_STRING_NEWS_ID";
    /**
     * The stored key text differs from the constant's name, so senders and readers must both use
     * the constant rather than retyping the string.
     */
    public static final String BUNDLE_SERIALIZABLE_COMMENT_DATA = "BUNDLE_STRING_COMMENT_DATA";
    public static final String BUNDLE_INT_MAIN_COMMENT_POSITION = "BUNDLE_INT_MAIN_COMMENT_POSITION";
    public static final String BUNDLE_LONG_TOTAL_COMMENT_COUNT = "BUNDLE_LONG_TOTAL_COMMENT_COUNT";

    private String screenName;
    private String title;
    private String newsId;
    /**
     * Parent of every reply fetched or posted here; its comment id goes into both request URLs, so
     * it must be present in the Intent.
     */
    private TreeCommentVO mainTreeComment;
    /**
     * Only echoed back in the result Intent so the caller can find its row; it is 0 when the extra
     * is absent.
     */
    private int mainCommentPosition = 0;

    /**
     * Time bound sent with every page request so that later pages line up with the first; it
     * starts as the creation time and is reset after a successful post.
     */
    private long commentTime;

    private RecyclerView recyclerView;

    /**
     * Stays null until the first successful fetch, and the fetch handler uses that null to tell
     * the first page from a following one; while a page loads, its list ends with a null
     * placeholder.
     */
    private TreeCommentInfoVO treeCommentInfoVO;

    /**
     * Recreated by each layoutRecyclerView call; the handlers always notify the current instance.
     */
    private SubCommentAdapter subCommentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_commect_activity);
        // Extras must be read before the request below, because the URL is built from newsId and
        // mainTreeComment.
        getExtras();
        initRecyclerView();
        layoutContentView();
        // Dismissed by hideLoading in the fetch handler, on success and failure alike.
        showLoading();
        commentTime = new Date().getTime();
        // Page indexes start at 0, and the next page is requested as pageIndex + 1.
        requestGetTreeCommentTask(0, commentTime);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with notifyExitForeground in onPause so the analytics library sees each
        // foreground span.
        Analytics.notifyEnterForeground();
    }


    @Override
    public void onPause() {
        super.onPause();

        Analytics.notifyExitForeground();
    }

    private void layoutContentView() {
        EditText commentBottomView_commentEditText = (EditText) findViewById(R.id.commentBottomView_commentEditText);
        commentBottomView_commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap only opens login and returns, so the user must tap the box
                // again afterwards to write a reply.
                if (!App.getLoginState(SubCommentActivity.this)) {
                    startActivity(new Intent(SubCommentActivity.this, LoginForResultActivity.class));
                    return;
                }
                // The written text comes back through onActivityResult, which posts it as a reply.
                Intent intent = new Intent(SubCommentActivity.this, SendCommentActivity.class);
                // request code for sending a comment
                startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
            }
        });
    }

    private void getExtras() {
        screenName = getIntent().getStringExtra(BUNDLE_STRING_SCREEN_NAME);
        title = getIntent().getStringExtra(BUNDLE_STRING_TITLE);
        newsId = getIntent().getStringExtra(BUNDLE_STRING_NEWS_ID);
        mainTreeComment = (TreeCommentVO) getIntent().getSerializableExtra(BUNDLE_SERIALIZABLE_COMMENT_DATA);
        mainCommentPosition = getIntent().getIntExtra(BUNDLE_INT_MAIN_COMMENT_POSITION, 0);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.subCommentActivity_recyclerView);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // relayout of its own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void requestGetTreeCommentTask(int pageIndex, long time) {
        // Built on the calling UI thread's looper, so the task's result is handled on the main
        // thread where views and the list can be touched.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == AppState.GetTreeCommentTask) {
                    hideLoading();
                    if (msg.obj != null) {
                        if (treeCommentInfoVO == null){
                            treeCommentInfoVO = (TreeCommentInfoVO) msg.obj;
                            layoutRecyclerView();
                        }else {
                            TreeCommentInfoVO nextTreeCommentInfoVO = (TreeCommentInfoVO) msg.obj;
                            // The page info is replaced so isHaveNextPage sees the new index; with
                            // pageCount 3, page 1 arrives, 1 + 1 < 3 allows page 2, and after page
                            // 2 loading stops.
                            treeCommentInfoVO.setPageInfo(nextTreeCommentInfoVO.getPageInfo());
                            // drop the loading placeholder added in onLoadMore
                            treeCommentInfoVO.getComments().remove(treeCommentInfoVO.getComments().size() - 1);
                            // A null or empty next page still leaves the placeholder removed and
                            // simply adds nothing.
                            if (nextTreeCommentInfoVO.getComments() != null && nextTreeCommentInfoVO.getComments().size() > 0) {
                                treeCommentInfoVO.getComments().addAll(nextTreeCommentInfoVO.getComments());
                            }
                            SubCommentActivity.this.subCommentAdapter.notifyDataSetChanged();
                        }

                        // Runs after every successful page so the count follows the server's
                        // latest totalCount.
                        layoutTotalCommentCountTextView();
                    } else {
                        // drop the loading placeholder added in onLoadMore
                        if (treeCommentInfoVO != null && !treeCommentInfoVO.getComments().isEmpty()
                                && treeCommentInfoVO.getComments().get(treeCommentInfoVO.getComments().size() - 1) == null) {
                            // The null check on the last entry means only a placeholder is
                            // removed, never a real reply, and nothing happens before the first
                            // page exists.
                            treeCommentInfoVO.getComments().remove(treeCommentInfoVO.getComments().size() - 1);
                            SubCommentActivity.this.subCommentAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(SubCommentActivity.this, "Server Error!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
        String url = AppController.getTreeCommentList(newsId, mainTreeComment.getCommentId(), pageIndex, time);
        new GetTreeCommentTask(handler).execute(url);
    }

    private void layoutTotalCommentCountTextView() {
        TextView textView = (TextView) findViewById(R.id.commentBottomView_commentCountTextView);
        // Displays totalCount from the current page info; each call also replaces the tap listener
        // below.
        textView.setText(String.valueOf(treeCommentInfoVO.getPageInfo().getTotalCount()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Builds a new adapter over whatever list treeCommentInfoVO holds now. It runs on the first
     * page and again after each post replaces that list, and replaces the previous scroll listener.
     */
    private void layoutRecyclerView() {
        subCommentAdapter = new SubCommentAdapter(this, mainTreeComment, treeCommentInfoVO);

        recyclerView.setAdapter(subCommentAdapter);

        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Refreshing canLoading on every trigger stops the listener once the last page is
                // loaded.
                setCanLoading(isHaveNextPage(treeCommentInfoVO.getPageInfo()));
                if (!isHaveNextPage(treeCommentInfoVO.getPageInfo())) {
                    return;
                }
                // A null entry serves as the loading placeholder; the fetch handler removes it
                // when the page result arrives.
                treeCommentInfoVO.getComments().add(null);
                subCommentAdapter.notifyDataSetChanged();

                // Later pages reuse the same commentTime as the first, so the pages share one time
                // bound.
                requestGetTreeCommentTask((int) (treeCommentInfoVO.getPageInfo().getPageIndex() + 1), commentTime);
            }
        };
        endlessRecyclerOnScrollListener.setCanLoading(isHaveNextPage(treeCommentInfoVO.getPageInfo()));
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    private void requestAddSubTreeCommentTask(String sub_content) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Closes the dialog opened in onActivityResult before the post was sent.
                hideLoadingDialog();
                if (msg.obj != null) {
                    // The post response replaces the whole list instead of being appended, which
                    // is why the adapter and scroll listener are rebuilt below.
                    SubCommentActivity.this.treeCommentInfoVO = (TreeCommentInfoVO) msg.obj;
                    EditText commentEditText = (EditText)findViewById(R.id.commentBottomView_commentEditText);
                    commentEditText.setText("");
                    layoutTotalCommentCountTextView();
                    if (treeCommentInfoVO.getComments().size() > 0){
                        // The newest reply's creation time becomes the bound for later page
                        // requests; an empty list keeps the previous bound.
                        commentTime = treeCommentInfoVO.getComments().get(0).getCreated();
                    }
                    layoutRecyclerView();

                    Intent
                            mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The caller gets the main comment's position and the new total so it can
                    // update that comment's reply count.
                    mBundle.putInt(BUNDLE_INT_MAIN_COMMENT_POSITION, mainCommentPosition);
                    mBundle.putLong(BUNDLE_LONG_TOTAL_COMMENT_COUNT, treeCommentInfoVO.getPageInfo().getTotalCount());
                    mIntent.putExtras(mBundle);

                    // This only records the result; it reaches the caller when this activity
                    // finishes.
                    setResult(RESULT_OK, mIntent);

                    sendGoogleAnalytics();
                } else {
                    Toast.makeText(SubCommentActivity.this, "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        String url = AppController.postTreeComment();
        // The member id is read from the stored user record that matches the logged-in member id.
        String member_id = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId();
        String comment_parent_id = (mainTreeComment.getCommentId());
        String content = sub_content;
        String news_id = newsId;
        // The task takes its arguments in this order: URL, news id, member id, parent comment id,
        // then content.
        new PostJSONAddSubTreeCommentTask(this, handler).execute(url, news_id, member_id, comment_parent_id, content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result carries no extras and is ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        switch (requestCode) {
            case AppState.REQUEST_CODE_SEND_COMMENT:
                // Reads the reply text under this literal key, which the sending screen must use
                // when it returns the text.
                String commentContent = (String) data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
                showLoadingDialog();
                requestAddSubTreeCommentTask(commentContent);
                break;
        }
    }

    /**
     * pageIndex counts from 0 against pageCount, so index 1 of 2 pages yields false; null page
     * info also yields false, which turns loading off.
     */
    protected boolean isHaveNextPage(PageInfoVO pageInfoVO) {
        if (pageInfoVO == null) {
            return false;
        }
        if (pageInfoVO.getPageIndex() + 1 < pageInfoVO.getPageCount()) {
            return true;
        } else {
            return false;
        }
    }

    private void sendGoogleAnalytics() {
        // screenName must not be null here, since a switch on a null String throws; any value
        // other than these two sends nothing.
        switch (screenName) {
            case "\u65b0\u805e\u5167\u9801":
                GTManager.getInstance().sendNewsDetailScreenView(title);
                break;
            case "\u8996\u983b\u5167\u9801":
                GTManager.getInstance().sendVideoDetailScreenView(title);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog a pending post left open before the window is torn down.
        hideLoadingDialog();
        super.onDestroy();
    }
}
