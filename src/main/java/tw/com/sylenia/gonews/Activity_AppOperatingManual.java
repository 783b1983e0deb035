/*
 * Shows a fixed text resource in a text view, and the toolbar's navigation button closes the
 * activity.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import tw.com.sylenia.ctitvnews.R;

/**
 * App操作手冊: the manual text of strings_manual.xml under a toolbar with back.
 */
public class Activity_AppOperatingManual extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain toolbar and tvManual, because both are cast and used without
        // null checks.
        setContentView(R.layout.activity_app_operating_manual);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvManual)).setText(R.string.app_operating_manual);
    }
}
