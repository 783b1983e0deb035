/*
 * Holds one drawer entry: a display name, a numeric id, a selected flag, and two image resource
 * ids, one for the normal state and one for the selected state. The constructor sets the name, id
 * and flag, and the image ids stay 0 until their setters are called.
 */
package tw.com.sylenia.gonews.vo;

public class DrawerItem {
	
	String ItemName;
	
	int ItemID; 
	
	boolean isSelected;
	
	int imgResID;
	int imgSelectResID;
	public DrawerItem(String itemName, int itemID, boolean isSelected) {
		ItemName = itemName;
		ItemID = itemID;
		this.isSelected = isSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getImgResID() {
		return imgResID;
	}

	public void setImgResID(int imgResID) {
		this.imgResID = imgResID;
	}

	public int getImgSelectResID() {
		return imgSelectResID;
	}

	public void setImgSelectResID(int imgSelectResID) {
		this.imgSelectResID = imgSelectResID;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

}
