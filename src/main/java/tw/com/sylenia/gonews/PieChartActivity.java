/*
 * Shows percentage shares for six feelings. The total count and a serializable list of per-feeling
 * counts arrive as intent extras, PercentUtil turns them into a float array, and its first six
 * entries are written with a % suffix into six text views. A tap anywhere on the main layout, or
 * on the toolbar's close icon, ends the screen. The same slide animation pair runs when it opens
 * and when it closes.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.vo.FeelScaleVO;

public class PieChartActivity extends AppCompatActivity {
    public static final String BUNDLE_INT_FEEL_SUM = "BUNDLE_INT_FEEL_SUM";
    /**
     * Despite the STRING in its name, this key holds a Serializable ArrayList of FeelScaleVO.
     */
    public static final String BUNDLE_STRING_FEEL_SCALES = "BUNDLE_STRING_FEEL_SCALES";

    private int feelSum;
    private ArrayList<FeelScaleVO> feelScales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pie_chart);

        startActivityAnimation();
        initToolBar();
        getExtras();
        layoutMain();
    }

    /** 設定轉場動畫 */
    private void startActivityAnimation(){
        // Used both on open and after finish, so entering and leaving share one animation pair.
        overridePendingTransition(R.anim.slide_bottom, R.anim.slide_top);
    }

    /** 關閉按鈕 */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("");//toolbar上的標題
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon_close);//設定icon的圖片
    }

    /** 取得intent All Extras */
    private void getExtras() {
        // Falls back to 0 when the caller sent no total.
        feelSum = getIntent().getIntExtra(BUNDLE_INT_FEEL_SUM, 0);
        // The intent must carry extras, or getExtras() returns null and this line throws. The cast
        // is unchecked.
        feelScales = (ArrayList<FeelScaleVO>) getIntent().getExtras().getSerializable(BUNDLE_STRING_FEEL_SCALES);
    }


    /** 主Layout
     * getFeelScaleArray計算各百分比 feelSum(感受數) feelScales傳入的各感受數
     * */
    private void layoutMain() {
        findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The array must have at least six entries, since indexes 0 to 5 are read below.
        float[] feelScaleArray = PercentUtil.getFeelScaleArray(feelSum, feelScales);

        //統計結果欄位
        TextView emotionText1 = (TextView) findViewById(R.id.pieChart_emotionTextView1);
        TextView emotionText2 = (TextView) findViewById(R.id.pieChart_emotionTextView2);
        TextView emotionText3 = (TextView) findViewById(R.id.pieChart_emotionTextView3);
        TextView emotionText4 = (TextView) findViewById(R.id.pieChart_emotionTextView4);
        TextView emotionText5 = (TextView) findViewById(R.id.pieChart_emotionTextView5);
        TextView emotionText6 = (TextView) findViewById(R.id.pieChart_emotionTextView6);

        //統計結果的值
        emotionText1.setText(feelScaleArray[0] + "%");
        emotionText2.setText(feelScaleArray[1] + "%");
        emotionText3.setText(feelScaleArray[2] + "%");
        emotionText4.setText(feelScaleArray[3] + "%");
        emotionText5.setText(feelScaleArray[4] + "%");
        emotionText6.setText(feelScaleArray[5] + "%");
    }

    // *****************************************************
    // * Listeners
    // *****************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The close icon goes through onBackPressed, which finishes the activity and so plays the
        // closing animation in finish.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this animation pair replaces the default close
        // transition.
        startActivityAnimation();
    }
}
