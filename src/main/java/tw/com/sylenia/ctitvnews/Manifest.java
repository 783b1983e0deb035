/*
 * Exposes the name of the C2D_MESSAGE permission as a constant for code that refers to it.
 */
package tw.com.sylenia.ctitvnews;

public final class Manifest { 
	public static final class permission {
		public static final String C2D_MESSAGE="tw.com.sylenia.gonews.permission.C2D_MESSAGE";
	}
}
