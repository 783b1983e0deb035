/*
 * Base for data-access classes. It holds a DBHelper that is set through init and closed through
 * closeDB, and it provides static pruning of the on-disk cache. validateCache walks each subfolder
 * of the cache root and passes its surplus entries to purgeCache. purgeCache deletes the files
 * inside one entry and then the entry itself.
 */
package tw.com.sylenia.gonews.framework;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

public abstract class AbstractAppDAO {

	private static final String LOGTAG = AbstractAppDAO.class.getSimpleName(); 
		
	DBHelper dbhelper;
	
	public DBHelper getDbhelper() {
		return dbhelper;
	}

	public void init(DBHelper _dbhelper) {
		this.dbhelper = _dbhelper;
	}
	
	public void closeDB(){
		dbhelper.close();
	}
	
	/*
	 * 將cache內超過指定天數的檔案強迫刪除(以單一目錄最多的程度進行檔案清理)
	 */
	public static void validateCache(int days){
    	File rootDir = new File(App.getCacheDirPath());
    	if(rootDir.exists()){
    		String[] subdirs = rootDir.list();
    		// A null listing means the root could not be read, so nothing is pruned.
    		if(subdirs==null) return;
    		for(int i=0; i<subdirs.length; i++){
    			File branch = new File(App.getCacheDirPath() + subdirs[i]);
    			String[] leaves = branch.list();
    			// Folders with at most days entries are left untouched.
    			if(leaves==null||leaves.length<=days) continue;
    			// After sorting by name, every entry except the last days entries is purged. With
    			// days 1 and entries a, b, c, only c survives.
    			Arrays.sort(leaves);
    			for(int j=0; j < leaves.length-days; j++ ){
    				purgeCache(subdirs[i], leaves[j]);
    			}
    		}
    	}
	}
	
	/*
	 * 清除指定目錄內的檔案
	 */
	private static void purgeCache(String rootDir,String subDir){
		File dir = new File(App.getCacheDirPath() + rootDir+"/" +subDir);
		if (dir.exists()) {
			String[] toBeDeleted = dir.list();
			for (int i = 0; i < toBeDeleted.length; i++){
			    new File(dir, toBeDeleted[i]).delete();  
			    Log.d(LOGTAG, "purgeCache remove file ->" + toBeDeleted[i]);
    		}
			dir.delete();
		}
	}
	
}
