/*
 * Lets the user search videos by keyword and shows the hits in a list. Typing changes three
 * things: the search icon inside the field, the clear button, and whether the search label can be
 * tapped. Tapping the label hides the keyboard, checks the network and runs GetSearchVideoTask
 * with a URL built from the trimmed text. The result comes back through handler, which passes a
 * non-empty list to the adapter or shows a toast when nothing matched.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Activity_Search_Video_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.GetSearchVideoTask;
import tw.com.sylenia.gonews.util.DividerLine;
import tw.com.sylenia.gonews.vo.VideosVO;

public class SearchActivity_Video extends Activity {


    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    // 圖片快取工具
    private ImageLoader mImageLoader = null;
    /**
     * Starts empty and is given to the adapter as its first data set; later results reach the
     * adapter through refreshData.
     */
    private ArrayList<VideosVO> arrayList;
    private TextView tvSearch;
    private EditText etSearch;
    private ImageView imgDelete;
    private RecyclerView recycleView;
    Activity_Search_Video_Adapter adapter;

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper
     * and handleMessage may touch views. Only messages whose what equals
     * AppState.GetSearchVideoTask carry a result list in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            // search video result
            if (msg.what == AppState.GetSearchVideoTask) {
                // obj must be an ArrayList of VideosVO; the generic cast is not checked at run
                // time.
                ArrayList<VideosVO> result = (ArrayList<VideosVO>) msg.obj;
                if(result.size() != 0){
                    tvSearch.setEnabled(true);
                    adapter.refreshData(result);

                }else{
                    // A duration of 0 equals Toast.LENGTH_SHORT. On an empty result the search
                    // label stays disabled here; it becomes tappable again when the text is
                    // edited.
                    Toast.makeText(getApplicationContext(),"查無資料，請重新輸入!",0).show();
                }
            } else {
                // a failed search
                tvSearch.setEnabled(true);
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 初始化圖片快取工具
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. It is set up once through MyAppDao if no
        // earlier screen has done so, then read again so the field holds the configured instance.
        if (!mImageLoader.isInited()) {
            MyAppDao.getInstance().initImageLoader(getApplicationContext());
            mImageLoader = ImageLoader.getInstance();
        }

        // Views are wired only after the image loader exists, because the adapter built there
        // takes it.
        initialComponent();


    }

    private void initialComponent() {
        setContentView(R.layout.activity_search_video);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // The back arrow sits inside the toolbar layout, so it is looked up on the toolbar view.
        ImageView imgOnBack = (ImageView) toolbar.findViewById(R.id.imgBack);
        imgOnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch = (EditText) findViewById(R.id.etSearch);
        imgDelete = (ImageView) findViewById(R.id.imgDelete);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the leading search icon, shows the clear button and enables
                // searching; empty text reverses all three. tvSearch is assigned further down,
                // which works because this only runs on later edits.
                if (s.toString().length() > 0) {
                    etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    imgDelete.setVisibility(View.VISIBLE);
                    tvSearch.setEnabled(true);

                } else {
                    etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.edittext_search, 0, 0, 0);
                    imgDelete.setVisibility(View.INVISIBLE);
                    tvSearch.setEnabled(false);
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged above, which restores the
                // empty-field state.
                etSearch.setText("");
            }
        });

        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before the network check, so it closes even when the
                // device is offline.
                etSearch.clearFocus();
                MyAppDao.getInstance().hideKeyboard(etSearch);

                if (App.isNetworkAvailable() == true) {
                    // Disabled while the request runs so repeated taps don't start parallel tasks.
                    // The result handler turns it back on, also after a failed search.
                    tvSearch.setEnabled(false);
                    // The query is trimmed before AppController builds the URL. Because the label
                    // is enabled by raw length, not trimmed length, a query of "   " gets here and
                    // is sent as an empty string.
                    new GetSearchVideoTask(SearchActivity_Video.this,handler).execute(AppController.getSerachVideoURL(etSearch.getText().toString().trim()));


                } else {
                    // When offline the label stays enabled, so the user can tap again to retry.
                    Toast.makeText(getApplicationContext(), "網路不穩，請重新確認網路狀態!", 0).show();
                }

            }
        });


        arrayList = new ArrayList<>();

        // recycler view的 Layout
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // recycler view的 item divider line
        DividerLine dividerLine = new DividerLine(1);
        // Divider thickness and color come from integer and color resources.
        dividerLine.setSize(getResources().getInteger(R.integer.news_recyclerview_dividerLine_height));
        dividerLine.setColor(ContextCompat.getColor(getApplicationContext(), R.color.news_recyclerview_dividerLine));

        recycleView = (RecyclerView) findViewById(R.id.recycler_view);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.addItemDecoration(dividerLine);

        // The adapter gets the application context, the empty list and the shared image loader;
        // after this, data changes only through refreshData in the handler.
        adapter = new Activity_Search_Video_Adapter(getApplicationContext(), arrayList, mImageLoader);
        recycleView.setAdapter(adapter);

    }


}
