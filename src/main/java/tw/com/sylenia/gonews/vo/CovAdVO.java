/*
 * Describes one ad as four strings (an id, an image, a target and a video), which Gson maps from
 * the JSON keys adid, img, target and video. AppInfoVO and New_OneVO embed it as a nested object.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CovAdVO implements Serializable {

	private static final long serialVersionUID = -1351521747040333560L;
	@SerializedName("adid")
	String adid;
	@SerializedName("img")
	String img;
	@SerializedName("target")
	String target;
	@SerializedName("video")
	String video;

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
