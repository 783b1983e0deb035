/*
 * Holds one event record that Gson maps from JSON through @SerializedName, including nested
 * ContentVO photos and an EventUserVO for the actor. Three JSON keys differ from the field names:
 * actPhoto fills eventPhotoVO, recPhoto fills recPhotoVO, and actor fills eventUserVO. Every other
 * field is a String, so dates, duration, status and sequence number are kept as text and are not
 * parsed here.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活動資訊的VO
 * 
 */
public class EventVO implements Serializable {
	@SerializedName("uuid")
	String uuid;
	@SerializedName("actId")
	String actId;
	@SerializedName("name")
	String name;
	@SerializedName("duration")
	String duration;
	@SerializedName("doneDate")
	String doneDate;
	/**
	 * Under plain Gson mapping only actPhoto lands here. EventVO_Deserializer_old instead puts
	 * either actPhoto or recPhoto into this same field and never sets recPhotoVO.
	 */
	@SerializedName("actPhoto")
	ContentVO eventPhotoVO;
	@SerializedName("recPhoto")
	ContentVO recPhotoVO;
	@SerializedName("noBingoText")
	String noBingoText;
	
	@SerializedName("actor")
	EventUserVO eventUserVO;
	@SerializedName("status")
	String status;
	@SerializedName("introText")
	String introText;
	@SerializedName("memoText")
	String memoText;
	@SerializedName("sequenceNo")
	String sequenceNo;
	private static final long serialVersionUID = 7839753091812291116L;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	/**
	 * The accessors are named getActid and setActid, while the field and the JSON key are spelled
	 * actId.
	 */
	public String getActid() {
		return actId;
	}
	public void setActid(String actid) {
		this.actId = actid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDoneDate() {
		return doneDate;
	}
	public void setDoneDate(String doneDate) {
		this.doneDate = doneDate;
	}
	public ContentVO getEventPhotoVO() {
		return eventPhotoVO;
	}
	public void setEventPhotoVO(ContentVO eventPhotoVO) {
		this.eventPhotoVO = eventPhotoVO;
	}
	public ContentVO getRecPhotoVO() {
		return recPhotoVO;
	}
	public void setRecPhotoVO(ContentVO recPhotoVO) {
		this.recPhotoVO = recPhotoVO;
	}
	public EventUserVO getEventUserVO() {
		return eventUserVO;
	}
	public void setEventUserVO(EventUserVO eventUserVO) {
		this.eventUserVO = eventUserVO;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIntroText() {
		return introText;
	}
	public void setIntroText(String introText) {
		this.introText = introText;
	}
	public String getMemoText() {
		return memoText;
	}
	public void setMemoText(String memoText) {
		this.memoText = memoText;
	}
	public String getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public String getNoBingoText() {
		return noBingoText;
	}
	public void setNoBingoText(String noBingoText) {
		this.noBingoText = noBingoText;
	}
	
}
