/*
 * Gson deserializer that builds a MasterVO from a response object. It reads the top-level now,
 * past and totalPages values, then takes the first element of the top-level list array and reads
 * its cat object and two nested arrays, imgNewsList and list. Nested parts go back through the
 * context, so any adapters registered for Master_CatVO or Master_listVO still apply.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NewnVO_Deserializer implements JsonDeserializer<MasterVO> {

	@Override
	public MasterVO deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		JsonObject jobject = json.getAsJsonObject();

		// A TypeToken subclass keeps the generic element type, which a plain List.class would
		// lose, so each array element becomes a Master_listVO.
		Type type_MasterListVO = new TypeToken<List<Master_listVO>>() {
		}.getType();

		// Only index 0 of the top-level list is read: an empty array throws, and any later
		// elements are ignored.
		Master_CatVO oMaster_CatVO = (Master_CatVO) context.deserialize(jobject
				.get("list").getAsJsonArray().get(0).getAsJsonObject()
				.get("cat"), Master_CatVO.class);

		List<Master_listVO> aList_Master_listVO = (List<Master_listVO>) context
				.deserialize(jobject.get("list").getAsJsonArray().get(0)
						.getAsJsonObject().get("imgNewsList"),
						type_MasterListVO);

		List<Master_listVO> aList_Master_listVO2 = (List<Master_listVO>) context
				.deserialize(jobject.get("list").getAsJsonArray().get(0)
						.getAsJsonObject().get("list"), type_MasterListVO);

		MasterVO mMasterVO = new MasterVO();

		mMasterVO.setNow(jobject.get("now").getAsLong());

		mMasterVO.setPast(jobject.get("past").getAsLong());

		mMasterVO.setTotalPages(jobject.get("totalPages").getAsInt());

		mMasterVO.setMaster_catVO(oMaster_CatVO);

		mMasterVO.setaList_MasterVO_imgNewsList(aList_Master_listVO);

		mMasterVO.setaList_MasterVO_list(aList_Master_listVO2);

		return mMasterVO;
	}

}
