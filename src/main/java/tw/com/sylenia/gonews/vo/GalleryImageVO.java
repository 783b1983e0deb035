/*
 * Holds a picked image's path, display name, size and MIME type, all as strings with getters and
 * setters. Size is a String, so callers must parse it before any numeric comparison.
 */
package tw.com.sylenia.gonews.vo;

import java.io.Serializable;

// A picked image, filled from MediaStore columns (MyAppDao.getRealPathFromURI2)
public class GalleryImageVO implements Serializable {

	private static final long serialVersionUID = 1L;
	String path;
	String display_name;
	String size;
	String mime_type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMime_type() {
		return mime_type;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
}
