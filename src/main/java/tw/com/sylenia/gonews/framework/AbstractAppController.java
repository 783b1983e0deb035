/*
 * Base for controllers that report events to an Android Handler as Message codes and can trigger
 * cache pruning with the app's retention count.
 */
package tw.com.sylenia.gonews.framework;

import android.os.Handler;
import android.os.Message;

public abstract class AbstractAppController {
	
	private Handler mListener;

	public void setListener(Handler mListener) {
		this.mListener = mListener;
	}
	
	public void notifyListener(int what){
		Message msg = new Message();
		msg.what = what;
		notifyListener(msg);
	}
	
	public void notifyListener(Message msg){
		// With no handler set, the message is dropped.
		if(this.mListener!=null)
			this.mListener.sendMessage(msg);
	}

	public void validateCache() {
		AbstractAppDAO.validateCache(App.CACHE_DAYS);
	}
	
}
