/*
 * Gson-mapped detail record of one video item. It holds scalar fields, tag and author arrays,
 * nested ContentVO, RelsVO and FeelScaleVO lists, and the item's comments as a TreeCommentInfoVO.
 * Every field is public and also has a plain getter and setter, so Gson fills it by reflection and
 * callers may use either form.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Video_OneVO implements Serializable {

	private static final long serialVersionUID = -8796079064580476791L;

	
	/**
	 * Numbers use boxed types, so a key missing from the JSON leaves null rather than zero;
	 * callers unboxing created, bcopr, hit or feelsum must check for null first.
	 */
	@SerializedName("id")
	public String id;
    
    @SerializedName("created")
    public Long created;
    
    @SerializedName("bcopr")
    public Integer bcopr;
    
    @SerializedName("benable")
    public Integer benable;
    
    @SerializedName("title")
    public String title;
    
    @SerializedName("intro")
    public String intro;
   
    @SerializedName("homesite")
    public String homesite;
    
    @SerializedName("srclink")
    public String srclink;
    
    @SerializedName("srctitle")
    public String srctitle;
    
    @SerializedName("hit")
    public Integer hit;
    
    /**
     * authors maps to an array while htags maps to a List, though both come from JSON arrays of
     * strings.
     */
    @SerializedName("authors")
    public String[] authors;
    
    @SerializedName("htags")
    public List<String> htags;
    
    /**
     * contents and imgContents both become ContentVO lists, kept in the JSON array's order.
     */
    @SerializedName("contents")
    public List<ContentVO> aList_ContentVO;
    
    @SerializedName("imgContents")
    public List<ContentVO> aList_ContentVO_Img;
    
    @SerializedName("rels")
    public List<RelsVO> aList_RelsVO;
    
    /**
     * feelscales, feelsum and feelingId are separate keys that Gson fills one by one, so the list
     * and the totals are never checked against each other.
     */
    @SerializedName("feelscales")
    public List<FeelScaleVO> aList_FeelScaleVO;
    
    @SerializedName("feelsum")
    public Integer feelsum;
    
    @SerializedName("feelingId")
    public Integer feelingId;
    
    /**
     * cmtInfo nests a TreeCommentInfoVO, so the comments and their pageInfo arrive inside the same
     * object as the item.
     */
    @SerializedName("cmtInfo")
    public TreeCommentInfoVO treeCommentInfoVO;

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
    
    public String getIntro() {
 	   return intro;
    }
 
    public void setIntro(String intro) {
 	   this.intro = intro;
    }
 
    public List<String> getHtags() {
 	   return htags;
    }
 
    public void setHtags(List<String>  htags) {
 	   this.htags = htags;
    }
 
    /**
     * Returns the stored array itself, so a caller that writes into it also changes this object's
     * authors.
     */
    public String [] getAuthors() {
 	   return authors;
    }
 
    public void setAuthors(String [] authors) {
 	   this.authors = authors;
    }
 
    public String getHomesite() {
 	   return homesite;
    }
 
    public void setHomesite(String homesite) {
 	   this.homesite = homesite;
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
    
    /**
     * The list getters likewise return the stored list, not a copy.
     */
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
   
}
