/*
 * Settings screen with three rows bound by ButterKnife: one opens the operating manual, one opens
 * the app rating through MyAppDao, and one chooses the text size. The text size is read and
 * written through App's shared-preference helpers as one of the labels in textSizeArray.
 * tvTextSize shows the current label. The list dialog marks the stored label's index in map, and
 * its adapter reads map to check one radio button. showTextSizeSettingsDialog is a three-button
 * variant that highlights the label currently shown in tvTextSize.
 */
package tw.com.sylenia.gonews.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.HashMap;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_AppOperatingManual;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.DisplayUtil;
import tw.com.sylenia.gonews.vo.AppInfoVO;

public class Fragment_Settings extends Fragment {
    /**
     * Both views are assigned by ButterKnife.bind in onCreateView and are null before that.
     */
    @BindView(R.id.tvTextSize)
    TextView tvTextSize;
    @BindView(R.id.tvAppInfo)
    TextView tvAppInfo;
    AppInfoVO appInfoVo;
    /**
     * Captured in onCreate; the three-button dialog uses it for colours and sp-to-pixel
     * conversion.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Used only to decide whether the version name is shown.
        appInfoVo = MyAppDao.getInstance().getAppInfoVO();
        // Read before the view exists and written into tvTextSize in onViewCreated.
        textSize = App.getSharedPre_TextSize(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must happen here, before onViewCreated touches tvTextSize.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTextSize.setText(textSize);
        // The version name appears only when app info is available; otherwise the text is blank.
        tvAppInfo.setText(appInfoVo != null ? MyAppDao.getAppVersionName(getActivity()) : "");
    }

    /**
     * A single handler for the three rows, dispatched by view id.
     */
    @OnClick({R.id.relatvieTextSetttins, R.id.relatvieGoToGoogleStore, R.id.relatvieAppOperation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relatvieAppOperation:
                startActivity(new Intent(getActivity(), Activity_AppOperatingManual.class));//App操作手冊
                break;
            case R.id.relatvieGoToGoogleStore:
                MyAppDao.getInstance().openAppRating(getActivity());//前往評鑑
                break;
            case R.id.relatvieTextSetttins:
                showTextSizeSettingsDialogWithListView();//字體大小設定
                break;
        }
    }

    String textSize;
    /**
     * Index of the selected size mapped to a marker value; only the presence of a key matters, and
     * clearing before each put keeps at most one entry.
     */
    private HashMap<Integer, Integer> map = new HashMap<>();
    private void showTextSizeSettingsDialogWithListView() {
        // Inflated without a parent because the dialog supplies one through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.alertdialog_newtextsize_item_two, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setView(view).create();
        // Re-read so the dialog reflects the stored value. Example: a stored "大" matches index 2,
        // so map becomes {2=100}. With no match, the previous entry stays.
        textSize = App.getSharedPre_TextSize(getActivity());
        for (int i = 0, len = textSizeArray.length; i < len; i++) {
            if (textSizeArray[i].equals(textSize)) {
                map.clear();
                map.put(i, 100);
                break;
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        final AlertDialogListViewAdapter alertDialogListViewAdapter = new AlertDialogListViewAdapter(getActivity(), textSizeArray);
        listView.setAdapter(alertDialogListViewAdapter);
        // The tap moves the marker, persists the label, redraws the rows, updates the settings
        // text and closes the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                map.clear();
                map.put(position, 100);
                App.setSharedPre_TextSize(textSizeArray[position]);
                alertDialogListViewAdapter.notifyDataSetChanged();
                tvTextSize.setText(textSizeArray[position]);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * The array order defines the indices used in map; the label itself is what gets stored.
     */
    String[] textSizeArray = {"小", "中", "大", "特大"};

    /**
     * getItem and getItemId return placeholders; row content comes from the array and check state
     * from the outer map.
     */
    class AlertDialogListViewAdapter extends BaseAdapter {
        Context context;
        ViewHolder holder;
        LayoutInflater inflater;
        String[] textSizeArray;

        public AlertDialogListViewAdapter(Context context, String[] textSizeArray) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.textSizeArray = textSizeArray;
        }

        public class ViewHolder {
            TextView tvTextSize;
            RadioButton radioBtn;
        }

        @Override
        public int getCount() {
            return textSizeArray.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call and replaced by the tagged one when a row is
            // recycled.
            holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alertdialog_newtextsize_item_two_adapteritem, null);
                holder.tvTextSize = (TextView) convertView.findViewById(R.id.tvTextSize);
                holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTextSize.setText(textSizeArray[position]);
            // Checked only for the position that has an entry in map.
            holder.radioBtn.setChecked((map.get(position) == null) ? false : true);
            return convertView;
        }
    }

    @SuppressWarnings("deprecation")
    private void showTextSizeSettingsDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.alertdialog_newtextsize_item, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle("字體大小")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setView(view).create();
        ImageView img_s_view = (ImageView) view.findViewById(R.id.imgSmall);
        ImageView img_m_view = (ImageView) view.findViewById(R.id.imgMedium);
        ImageView img_l_view = (ImageView) view.findViewById(R.id.imgLarge);

        img_s_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Changesettings) {
                tvTextSize.setText("小");
                App.setSharedPre_TextSize("小");
                alertDialog.dismiss();
            }
        });

        img_m_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Changesettings) {
                tvTextSize.setText("中");
                App.setSharedPre_TextSize("中");
                alertDialog.dismiss();
            }
        });

        img_l_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Changesettings) {
                tvTextSize.setText("大");
                App.setSharedPre_TextSize("大");
                alertDialog.dismiss();
            }
        });

        TextDrawable img_s, img_m, img_l;
        // This local shadows the field and comes from the displayed text, not from preferences.
        String textSize = tvTextSize.getText().toString().trim();

        if (textSize.equals("小")) {
            img_s = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 16))
                    .endConfig().buildRound("小", ContextCompat.getColor(context, R.color.text_color_selected));
        } else {
            img_s = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 16))
                    .endConfig().buildRound("小", ContextCompat.getColor(context, R.color.primaryColor));
        }

        if (textSize.equals("中")) {
            img_m = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 18))
                    .endConfig().buildRound("中", ContextCompat.getColor(context, R.color.text_color_selected));
        } else {
            img_m = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 18))
                    .endConfig().buildRound("中", ContextCompat.getColor(context, R.color.primaryColor));
        }

        if (textSize.equals("大")) {
            img_l = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 22))
                    .endConfig().buildRound("大", ContextCompat.getColor(context, R.color.text_color_selected));
        } else {
            img_l = TextDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.spTopx(context, 22))
                    .endConfig().buildRound("大", ContextCompat.getColor(context, R.color.primaryColor));
        }

        img_s_view.setBackground(img_s);
        img_m_view.setBackground(img_m);
        img_l_view.setBackground(img_l);

        alertDialog.show();
    }
}
