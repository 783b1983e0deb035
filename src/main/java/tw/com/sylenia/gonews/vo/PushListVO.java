/*
 * Serializable record of one pushed article. Gson maps each private field from the JSON key named
 * in its @SerializedName, such as Sent_time or ArticleID. The constructor fills all nine mapped
 * fields, and plain getters and setters follow.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PushListVO implements Serializable {
	private static final String TAG = "PushListModel";
	
	private static final long serialVersionUID = -4732001355311157717L;
	
	/**
	 * The JSON keys differ in case (uid, Sent_time, CategoryID), and Gson matches them exactly, so
	 * a key spelled any other way leaves its field null.
	 */
	@SerializedName("uid")
	private String mUid;
	
	@SerializedName("Sent_time")
	private String mSentTime;
	
	@SerializedName("ArticleID")
	private String mArticleID;
	
	@SerializedName("CategoryID")
	private String mCategoryID;
	
	@SerializedName("Category")
	private String mCategory;
	
	@SerializedName("Title")
	private String mTitle;
	
	@SerializedName("Source")
	private String mSource;
	
	@SerializedName("SourceImg")
	private String mSourceImg;
	
	@SerializedName("url")
	private String mUrl;
	
	/**
	 * The parameter order does not follow the field order: title comes fifth and category sixth.
	 * Swapped arguments still compile and store each value in the other field.
	 */
	public PushListVO(String inUid, String inSentTime, String inArticleID , String inCategoryID
			, String inTitle , String inCategory , String inSource
			, String inSourceImg , String inUrl )
	{
		mUid = inUid;
		mSentTime = inSentTime;
		mArticleID = inArticleID;
		mCategoryID = inCategoryID;
		mCategory = inCategory;
		mTitle = inTitle;
		mSource = inSource;
		mSourceImg = inSourceImg;
		mUrl = inUrl;
	}

	public void setUid(String inUid)
	{
		this.mUid = inUid;
	}
	
	public String getUid()
	{
		return this.mUid;
	}
			
	public void setSentTime(String inSentTime)
	{
		this.mSentTime = inSentTime;
	}
	
	public String getSentTime()
	{
		return this.mSentTime;
	}
		
	public void setArticleID(String inArticleID)
	{
		this.mArticleID = inArticleID;
	}
	
	public String getArticleID()
	{
		return this.mArticleID;
	}
	
	public void setCategoryID(String inCategoryID)
	{
		this.mCategoryID = inCategoryID;
	}
	
	public String getCategoryID()
	{
		return this.mCategoryID;
	}	
	
	public void setCategory(String inCategory)
	{
		this.mCategory = inCategory;
	}
	
	public String getCategory()
	{
		return this.mCategory;
	}	
		
	public void setTitle(String inTitle)
	{
		this.mTitle = inTitle;
	}
	
	public String getTitle()
	{
		return this.mTitle;
	}
		
	public void setSource(String inSource)
	{
		this.mSource = inSource;
	}
	
	public String getSource()
	{
		return this.mSource;
	}		
	
	public void setSourceImg(String inSourceImg)
	{
		this.mSourceImg = inSourceImg;
	}
	
	public String getSourceImg()
	{
		return this.mSourceImg;
	}
	
	public void setUrl(String inUrl)
	{
		this.mUrl = inUrl;
	}
	
	public String getUrl()
	{
		return this.mUrl;
	}	
		
	public List<PushListVO> mList_PushListVO ;


}
