/*
 * Builds an EventVO by hand from a Gson JsonObject and picks which keys to read based on whether
 * recPhoto is present.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 
 * 利用adapter的方式來處理 recPhoto 或 actPhoto 都對應到同一個照片欄位的狀況
 * 
 * 
 */
public class EventVO_Deserializer_old implements JsonDeserializer<EventVO> {
	@Override
	public EventVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		EventVO eventVO = new EventVO();

		JsonObject jobject = json.getAsJsonObject();
		JsonElement jElem = null;

		// If recPhoto exists, uuid and doneDate are read; otherwise actPhoto supplies the photo
		// and duration is read. actId and name are read in both cases. A missing required key
		// makes get return null, and the getAsString call on it then throws a
		// NullPointerException.
		jElem = jobject.get("recPhoto");
		if (jElem == null) {
			jElem = jobject.get("actPhoto");
			eventVO.setDuration(jobject.get("duration").getAsString());
		} else {
			eventVO.setUuid(jobject.get("uuid").getAsString());
			eventVO.setDoneDate(jobject.get("doneDate").getAsString());
		}
		eventVO.setActid(jobject.get("actId").getAsString());
		eventVO.setName(jobject.get("name").getAsString());
		eventVO.setEventPhotoVO((ContentVO) context.deserialize(jElem, ContentVO.class));

		return eventVO;
	}
}
