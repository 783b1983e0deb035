/*
 * Groups one page of listing data: the now and past long values and the total page count, which
 * Gson maps by key, plus a category object and two lists of Master_listVO entries. Every field is
 * public and also has a getter and setter.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MasterVO implements Serializable {

	private static final long serialVersionUID = 7684594873990388633L;
	
	@SerializedName("now")
	public Long now;
	@SerializedName("past")
	public Long past;
	@SerializedName("totalPages")
	public Integer totalPages;
	public Master_CatVO master_catVO;
	/**
	 * Both lists hold Master_listVO; one is named for image news and the other for the general
	 * list.
	 */
	public List<Master_listVO> aList_MasterVO_imgNewsList;
 
	public List<Master_listVO> aList_MasterVO_list;
 
	public Long getNow() {
		return now;
	}
	public void setNow(Long now) {
		this.now = now;
	}
	public Long getPast() {
		return past;
	}
	public void setPast(Long past) {
		this.past = past;
	}
	public Integer getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}
	public Master_CatVO getMaster_catVO() {
		return master_catVO;
	}
	public void setMaster_catVO(Master_CatVO master_catVO) {
		this.master_catVO = master_catVO;
	}
	public List<Master_listVO> getaList_MasterVO_imgNewsList() {
		return aList_MasterVO_imgNewsList;
	}
	public void setaList_MasterVO_imgNewsList(List<Master_listVO> aList_MasterVO_imgNewsList) {
		this.aList_MasterVO_imgNewsList = aList_MasterVO_imgNewsList;
	}
	public List<Master_listVO> getaList_MasterVO_list() {
		return aList_MasterVO_list;
	}
	public void setaList_MasterVO_list(List<Master_listVO> aList_MasterVO_list) {
		this.aList_MasterVO_list = aList_MasterVO_list;
	}
	 
}
