/*
 * Searches news by keyword. The search field's text is trimmed, made into a request URL by
 * AppController and fetched by GetSearchNewsTask, which is given the handler field to report back
 * through. Results go to the adapter of a RecyclerView. The search button is enabled only while
 * the field has text and is disabled while a request runs. The clear icon empties the field.
 * Without a network, a toast is shown instead of sending a request. The shared ImageLoader is
 * initialized on first use and passed to the adapter for the list images.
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
import tw.com.sylenia.gonews.adapter.Activity_Search_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.GetSearchNewsTask;
import tw.com.sylenia.gonews.util.DividerLine;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.NewsVO;

public class SearchActivity extends Activity {
	private ImageView imgDelete=null;
	private Toolbar toolbar=null;
	private RecyclerView recycleView=null;
	private ArrayList<NewsVO> arrayList=null;
	private LinearLayoutManager linearLayoutManager =null;
	private ProgressBarCircularIndeterminate progressView=null;
	private TextView tvSearch=null;
	private EditText etSearch=null;
	Activity_Search_Adapter adapter=null;
	private ImageLoader mImageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ImageLoader is a process-wide singleton, so it is set up only once and reused by later
		// screens.
		if (!ImageLoader.getInstance().isInited())
		{
			MyAppDao.getInstance().initImageLoader(getApplicationContext());
		}
		mImageLoader = ImageLoader.getInstance();

		initialComponent();
	}

	private void initialComponent(){
		setContentView(R.layout.activity_search);

		progressView= (ProgressBarCircularIndeterminate) findViewById(R.id.progressView);

		toolbar= (Toolbar) findViewById(R.id.app_bar);
		((ImageView) toolbar.findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		etSearch = (EditText) findViewById(R.id.etSearch);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);
		// The watcher uses tvSearch, which is only assigned further down. It runs only on later
		// edits, by which time the field is set.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With text, the search icon inside the field is replaced by the clear icon and
				// search is allowed. With an empty field, the icon returns and search is blocked.
				if(s.toString().length()>0){
					etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//刪除圖案
					imgDelete.setVisibility(View.VISIBLE);
					tvSearch.setEnabled(true);
				}else{
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.edittext_search, 0, 0, 0);//顯示搜尋圖案
					imgDelete.setVisibility(View.INVISIBLE);
					tvSearch.setEnabled(false);
				}
			}
		});
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text fires the watcher above, which hides this icon and disables
				// search.
				etSearch.setText("");
			}
		});
		tvSearch= (TextView) findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etSearch.clearFocus();
				// The spinner is shown before the network check and hidden again in the offline
				// branch.
				progressView.setVisibility(View.VISIBLE);
				MyAppDao.getInstance().hideKeyboard(etSearch);
				if (App.isNetworkAvailable()){
					// Disabled while the request runs to block duplicate searches. It is enabled
					// again by a non-empty result, a failed search or the next text change.
					tvSearch.setEnabled(false);
					GetSearchNewsTask task=new GetSearchNewsTask(SearchActivity.this,handler);
					// The keyword is trimmed first, so "  typhoon " is sent as "typhoon".
					task.execute(AppController.getSerachNewsURL(etSearch.getText().toString().trim()));
				}else {
					progressView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "網路不穩，請重新確認網路狀態!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The adapter gets this list at creation. Later results go through refreshData.
		arrayList= new ArrayList<>();
		linearLayoutManager=new LinearLayoutManager(getApplicationContext());
		DividerLine dividerLine = new DividerLine(1);
		// The divider's thickness and colour come from resources, so they can be changed without
		// touching this code.
		dividerLine.setSize(getResources().getInteger(R.integer.news_recyclerview_dividerLine_height));
		dividerLine.setColor(ContextCompat.getColor(getApplicationContext(), R.color.news_recyclerview_dividerLine));

		recycleView= (RecyclerView) findViewById(R.id.recycler_view);
		recycleView.setLayoutManager(linearLayoutManager);
		recycleView.addItemDecoration(dividerLine);
		// The application context is given to the adapter rather than the activity.
		adapter=new Activity_Search_Adapter(getApplicationContext(),arrayList,mImageLoader);
		recycleView.setAdapter(adapter);
	}

	/**
	 * Created on the UI thread, so results are handled there. Messages with what 4606021 carry
	 * results; any other one is a failed search.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 搜尋新聞完成
			if (msg.what== AppState.GetSearchNewsTask){
				progressView.setVisibility(View.GONE);//載入進度條消失
				ArrayList<NewsVO> result=null;
				result=(ArrayList<NewsVO>) msg.obj;
				// A result message must carry a non-null list, or size() throws. An empty list
				// only shows a toast, and the button stays disabled.
				if (result.size()!=0){
					tvSearch.setEnabled(true);
					// Passes the results to the adapter, which updates the shown list.
					adapter.refreshData(result);
				}else{
					Toast.makeText(getApplicationContext(), "查無資料，請重新輸入!", Toast.LENGTH_SHORT).show();
				}

			} else {
				// 搜尋失敗
				progressView.setVisibility(View.GONE);
				tvSearch.setEnabled(true);
			}
			// Returning false lets Handler.handleMessage run as well. Here that is the default,
			// which does nothing.
			return false;
		}
	});


}
