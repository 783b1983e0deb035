/*
 * Holds the app information payload that Gson fills from JSON, with @SerializedName binding the
 * keys catlist, ver, cy, remoteIp and initCovAdVO to fields of the same names. The category list
 * is private and reached from other classes through its accessors, while the other fields are
 * public and can also be read directly.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppInfoVO implements Serializable {
	private static final long serialVersionUID = -405040329711495866L;
	@SerializedName("catlist")
	private List<CategoryMasterVO> catlist;
	@SerializedName("ver")
	public String ver;
	@SerializedName("cy")
	public String cy;
	@SerializedName("remoteIp")
	public String remoteIp;
	/**
	 * Nested object parsed as a CovAdVO, using that class's own key mappings.
	 */
	@SerializedName("initCovAdVO")
	public CovAdVO initCovAdVO;
	public List<CategoryMasterVO> getCatlist() {
		return catlist;
	}
	public void setCatlist(List<CategoryMasterVO> catlist) {
		this.catlist = catlist;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getCy() {
		return cy;
	}
	public void setCy(String cy) {
		this.cy = cy;
	}
	public String getRemoteIp() {
		return remoteIp;
	}
	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}
	public CovAdVO getInitCovAdVO() {
		return initCovAdVO;
	}
	public void setInitCovAdVO(CovAdVO initCovAdVO) {
		this.initCovAdVO = initCovAdVO;
	}
	 

}
