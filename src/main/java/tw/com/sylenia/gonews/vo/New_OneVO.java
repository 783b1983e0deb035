/*
 * Holds one news article as Gson maps it from JSON, with @SerializedName on every field. Besides
 * the scalar fields, it nests ContentVO lists for contents and imgContents, a FeelScaleVO list, a
 * RelsVO list, a TreeCommentInfoVO and a CovAdVO ad. The keys contents, imgContents, feelscales,
 * cmtInfo and rels are renamed to the aList_ and treeCommentInfoVO fields.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class New_OneVO implements Serializable {

	private static final long serialVersionUID = -6886121490858554121L;
	@SerializedName("id")
	public String id;
	@SerializedName("created")
	public Long created;
	@SerializedName("title")
	public String title;
	/**
	 * htags is a JSON array of strings and authors is a JSON array read into a String[]. Both stay
	 * null when the key is absent, and their getters return the same instances held here.
	 */
	@SerializedName("htags")
	public List<String> htags;
	@SerializedName("authors")
	public String[] authors;
	/**
	 * bcopr, benable and hit are boxed Integer values, so a missing key leaves null rather than 0,
	 * and any unboxing of them needs a null guard.
	 */
	@SerializedName("bcopr")
	public Integer bcopr;
	@SerializedName("benable")
	public Integer benable;
	@SerializedName("hit")
	public Integer hit;
	@SerializedName("contents")
	public List<ContentVO> aList_ContentVO;
	@SerializedName("srclink")
	public String srclink;
	@SerializedName("srctitle")
	public String srctitle;
	/**
	 * feelsum and feelingId are boxed in the same way, so either can be null when the JSON omits
	 * it.
	 */
	@SerializedName("feelsum")
	public Integer feelsum;
	@SerializedName("feelingId")
	public Integer feelingId;
	@SerializedName("feelscales")
	public List<FeelScaleVO> aList_FeelScaleVO;
	/**
	 * The cmtInfo object is parsed into a TreeCommentInfoVO using that class's own mappings.
	 */
	@SerializedName("cmtInfo")
	public TreeCommentInfoVO treeCommentInfoVO;
	@SerializedName("rels")
	public List<RelsVO> aList_RelsVO;
	@SerializedName("imgContents")
	public List<ContentVO> aList_ContentVO_Img;
	/**
	 * The ad reuses the CovAdVO type that AppInfoVO holds as initCovAdVO.
	 */
	@SerializedName("ad")
	public CovAdVO ad;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getHtags() {
		return htags;
	}

	public void setHtags(List<String> htags) {
		this.htags = htags;
	}

	public String[] getAuthors() {
		return authors;
	}

	public void setAuthors(String[] authors) {
		this.authors = authors;
	}

	public Integer getBcopr() {
		return bcopr;
	}

	public void setBcopr(Integer bcopr) {
		this.bcopr = bcopr;
	}

	public Integer getBenable() {
		return benable;
	}

	public void setBenable(Integer benable) {
		this.benable = benable;
	}

	public Integer getHit() {
		return hit;
	}

	public void setHit(Integer hit) {
		this.hit = hit;
	}

	public List<RelsVO> getaList_RelsVO() {
		return aList_RelsVO;
	}

	public void setaList_RelsVO(List<RelsVO> aList_RelsVO) {
		this.aList_RelsVO = aList_RelsVO;
	}

	public List<ContentVO> getaList_ContentVO() {
		return aList_ContentVO;
	}

	public void setaList_ContentVO(List<ContentVO> aList_ContentVO) {
		this.aList_ContentVO = aList_ContentVO;
	}

	public List<ContentVO> getaList_ContentVO_Img() {
		return aList_ContentVO_Img;
	}

	public void setaList_ContentVO_Img(List<ContentVO> aList_ContentVO_Img) {
		this.aList_ContentVO_Img = aList_ContentVO_Img;
	}

	public String getSrclink() {
		return srclink;
	}

	public void setSrclink(String srclink) {
		this.srclink = srclink;
	}

	public String getSrctitle() {
		return srctitle;
	}

	public void setSrctitle(String srctitle) {
		this.srctitle = srctitle;
	}

	public Integer getFeelsum() {
		return feelsum;
	}

	public void setFeelsum(Integer feelsum) {
		this.feelsum = feelsum;
	}

	public Integer getFeelingId() {
		return feelingId;
	}

	public void setFeelingId(Integer feelingId) {
		this.feelingId = feelingId;
	}

	public List<FeelScaleVO> getaList_FeelScaleVO() {
		return aList_FeelScaleVO;
	}

	public void setaList_FeelScaleVO(List<FeelScaleVO> aList_FeelScaleVO) {
		this.aList_FeelScaleVO = aList_FeelScaleVO;
	}

	public TreeCommentInfoVO getTreeCommentInfoVO() {
		return treeCommentInfoVO;
	}

	public void setTreeCommentInfoVO(TreeCommentInfoVO treeCommentInfoVO) {
		this.treeCommentInfoVO = treeCommentInfoVO;
	}

	public CovAdVO getAd() {
		return ad;
	}

	public void setAd(CovAdVO ad) {
		this.ad = ad;
	}
}
