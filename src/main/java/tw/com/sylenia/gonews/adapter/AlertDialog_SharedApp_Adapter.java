/*
 * Lists apps that can receive a share, one row per ResolveInfo, showing the label and icon of the
 * application that owns each matched activity. The constructor takes the inflater and
 * PackageManager from the context once. getView then either inflates a new row and stores its
 * ViewHolder in the row's tag, or reuses a recycled row's holder, and fills it from the
 * PackageManager. The fields holder, packageName and applicationInfo are shared scratch state that
 * every getView call overwrites.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;

public class AlertDialog_SharedApp_Adapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	ApplicationInfo applicationInfo;
	PackageManager packageManager;
	List<ResolveInfo> resolveInfoList;
	ViewHolder holder;
	String packageName;
	/**
	 * The list is stored as passed, so getCount and getItem always read the caller's current list.
	 */
	public AlertDialog_SharedApp_Adapter(Context context,List<ResolveInfo> resolveInfoList) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		packageManager=context.getPackageManager();
		this.resolveInfoList=resolveInfoList;
	}

	@Override
	public int getCount() {
		return resolveInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return resolveInfoList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on every call, but a recycled row replaces it with the one
		// from its tag, so it is only kept in the inflate branch.
		holder=new ViewHolder();
		if(convertView==null){
			convertView=inflater.inflate(R.layout.alertdialog_sharedapp_item, null);
			holder.imgShared=(ImageView)convertView.findViewById(R.id.imgShared);
			holder.tvShared=(TextView)convertView.findViewById(R.id.tvShared);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Label and icon come from the whole application, not the single activity, so two share
		// targets from one package show the same text and icon.
		packageName=resolveInfoList.get(position).activityInfo.packageName;
		try {
			applicationInfo=packageManager.getApplicationInfo(packageName, 0);
			CharSequence title=packageManager.getApplicationLabel(applicationInfo);
			Drawable imgIcon=packageManager.getApplicationIcon(applicationInfo);
			holder.tvShared.setText(title);
			holder.imgShared.setImageDrawable(imgIcon);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder{
		ImageView imgShared;
		TextView tvShared;
	}

}
