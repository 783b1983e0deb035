/*
 * A serializable list item read by Gson. Most fields have getters only, while title, srctitle, the
 * content list and typeAdNumber can also be set.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Master_listVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	String id;
	@SerializedName("type")
	String type;
	@SerializedName("title")
	String title;
	@SerializedName("srctitle")
	String srctitle;
	@SerializedName("srclink")
	String srclink;
	/**
	 * created and hit are boxed, so they are null when missing and need a null check before
	 * unboxing.
	 */
	@SerializedName("created")
	Long created;
	@SerializedName("hit")
	Integer hit;
	@SerializedName("authors")
	String[] authors;
	/**
	 * Gson fills this list from either imgContents or contents, and writes it back under
	 * imgContents.
	 */
	@SerializedName(value = "imgContents", alternate = {"contents"})
	List<ContentVO> aList_ContentVO;
	// client only: ad slot number given by the list adapter
	int typeAdNumber;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrctitle() {
		return srctitle;
	}

	public void setSrctitle(String srctitle) {
		this.srctitle = srctitle;
	}

	public String getSrclink() {
		return srclink;
	}

	public Long getCreated() {
		return created;
	}

	public Integer getHit() {
		return hit;
	}

	public String[] getAuthors() {
		return authors;
	}

	public List<ContentVO> getaList_ContentVO() {
		return aList_ContentVO;
	}

	public void setaList_ContentVO(List<ContentVO> aList_ContentVO) {
		this.aList_ContentVO = aList_ContentVO;
	}

	public int getTypeAdNumber() {
		return typeAdNumber;
	}

	public void setTypeAdNumber(int typeAdNumber) {
		this.typeAdNumber = typeAdNumber;
	}
}
