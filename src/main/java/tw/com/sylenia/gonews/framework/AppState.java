/*
 * Gathers the app's shared constants in one class: update-progress flags, HTTP-style and server
 * status codes, member error codes, task identifiers, screen and permission request codes, and
 * image format names. AppException switches on the error codes to choose its default messages and
 * title. Values are not unique across groups, and a few repeat inside the same kind of use. A bare
 * integer therefore does not always say which constant produced it. Callers have to know which
 * group a value came from.
 */
package tw.com.sylenia.gonews.framework;

public class AppState {
	/**
	 * Update progress runs through 1000, 1001 and 1002, kept apart from the 0/1 load modes below.
	 */
	public static final int FINISH_UPDATE = 1002;
	public static final int UPDATELOAD = 1;
	public static final int NEWLOAD = 0;
	
	public static final int START_UPDATE = 1000;
	public static final int UPDATEING = 1001;
	/**
	 * Update-availability results use the 6000 range, so they do not collide with the progress
	 * codes.
	 */
	public static final int NO_UPDATE_AVAILABLE = 6001;
	public static final int NEW_UPDATE_AVAILABLE = 6000;
	
	
	/**
	 * NULL and NEWLOAD are both 0, and SUCCESS and UPDATELOAD are both 1, so these values only
	 * make sense in context.
	 */
	public static final int NULL = 0;
	public static final int SUCCESS = 1;
	
	/**
	 * Client-side error codes below 200; AppException gives 100 the same text as GENERAL_ERROR.
	 */
	public static final int GENERAL_ERROR_SOCKETTIMEOUTEXCEPTION = 100;
	public static final int GENERAL_ERROR_NULL_DATA = 102;
	
	public static final int LOGIN_WEIXIN_OK =213;
	

	/**
	 * These reuse well-known HTTP status numbers (200, 400, 401, 403, 500, 501, 503) alongside
	 * non-standard ones such as 419 and 203.
	 */
	public static final int OK = 200;
	public static final int UNAUTHORIZED = 401;
	public static final int BAD_REQUEST = 400;
	public static final int AUTH_TIMEOUT = 419;
	public static final int ACCESS_DENINE = 403;
	public static final int GENERAL_ERROR = 500;
	public static final int GENERAL_ERROR_API= 901;
	public static final int UNAUTHORIZED_ACESSS= 203;
	public static final int SERVICE_ERROR = 503;
	public static final int NETWORK_ERROR = 501;
	/**
	 * Four-digit codes, so they cannot be confused with the three-digit HTTP-style values above.
	 */
	public static final int TASK_CANCEL = 5031;
	public static final int JSONPARES_ERROR = 5032;

	
	/**
	 * Equal to GENERAL_ERROR_API, so a Java switch cannot list both as cases, and either one
	 * resolves to the same AppException text.
	 */
	public static final int INVALID_PARAM = 901;

	
	//Task_ID
	public static final int GetLatestnewsnTask = 46060011;
	/**
	 * Task identifiers are compared only by value, so any two with the same number are
	 * indistinguishable to a handler.
	 */
	public static final int GetNextNewsnTask= 46060021;
	public static final int GetOneNewTask= 46060031;
	public static final int GetCategoryTask= 46060042;
	public static final int GetVideoProgramTask= 46060043;
	public static final int GetLatestVideonTask= 46060061;
	public static final int GetPastVideonTask= 46060071;
	
	
	/**
	 * Small request codes that tell the results of different screens apart.
	 */
	public static final int REQUESTCODE_FRAGMENT_PUSHLIST = 10;
	public static final int REQUESTCODE_FRAGMENT_EVENTLIST = 11;
	public static final int REQUESTCODE_FRAGMENT_SECOND_NEWS = 15;
	public static final int REQUESTCODE_FRAGMENT_SECOND_VIDEO = 20;

	
	/**
	 * Plain string tags for image kinds, compared as text rather than as codes.
	 */
	public static final String IMAGE_FORMAT_JPEG = "jpeg";
	public static final String IMAGE_FORMAT_GIF = "gif";
	public static final String IMAGE_FORMAT_PNG = "png";
	public static final String IMAGE_FORMAT_SECTION = "section";
	
	/**
	 * These equal PostJSON_UserLoginTask (4606011) and PostJSON_UserRegisterTask (4606010), so a
	 * handler switching on task id cannot tell them apart.
	 */
	public static final int GetTreeCommentTask = 4606011;
	public static final int GetMainTreeCommentTask = 4606010;

	public static final int GetVideoTask = 4606008;
	public static final int GetPushListTask = 4606009;
	public static final int NEWDETAIL_NEW_REQUEST_CODE_SEND_COVADDIALOG = 6992;
	public static final int REQUEST_CODE_SEND_COVADDIALOG = 9592;
	public static final int REQUEST_CODE_SEND_COMMENT = 9595;

	
	public static final int REQUEST_PERMISSIONS_CAMERA_EXTERNAL_STORAGE = 21;
	public static final int REQUEST_PERMISSIONS_EXTERNAL_STORAGE = 22;
	
	public static final int PostJSON_UserRegisterTask= 4606010;
	public static final int PostJSON_UserLoginTask= 4606011;
	public static final int PostJSON_UserUpdateDataTask= 4606012;
	public static final int PostJSON_UserReloadDataTask= 4606013;
	public static final int PostJSON_UserChangePasswordTask= 4606014;
	public static final int PostJSON_UserForgetPassworkTask= 4606015;
	public static final int PostJSON_AddCommentTask= 4606017;
	public static final int PostJSON_EmotionVotedTask= 4606018;
	public static final int PostJSON_UserUpdatePhotoTask= 4606019;
	public static final int GetZipCodeTask =4606020;
	public static final int GetSearchNewsTask =4606021;
	public static final int GetSearchVideoTask =4606022;
	public static final int PostJSON_UserRegisterByFacebookTask =4606016;
	public static final int PostEventListTask = 4606030;
	/**
	 * Shares 4606023 with PostJSON_UpdatePushNotificationMappingTask on the next line.
	 */
	public static final int MSG_NEW_COVAD_TIMER = 4606023;
	public static final int PostJSON_UpdatePushNotificationMappingTask = 4606023;
	/**
	 * Eight-digit ids that extend their seven-digit base task numbers (4606016, 4606019) with one
	 * more digit.
	 */
	public static final int PostJSON_UserRegisterByWeiXinTask =46060163;
	public static final int PostJSON_UserUpdatePhotoGalleryTask =46060192;
	
	public static final int GetWeChatAcessTokenTask =4606024;
	public static final int GetWeChatUserInfoTask =4606025;
	
	
	//MEMBER LOGIN ERROR
	public static final int MEMBER_LOGIN_ERROR= 4030102;
	/**
	 * Member error codes begin with an HTTP-like 401 or 403, or with 901 for missing input;
	 * AppException has a message for each of them.
	 */
	public static final int MEMBER_LOGIN_ERROR_PASSWORD= 4030101;
	public static final int MEMBER_LOGIN_ERROR_EMAILNOTCONFIRM= 4010101;

	public static final int MEMBER_UPDATEDATE_ERROR= 4030301;
	public static final int MEMBER_RELOAD_Error_MEMEBERIDNOTEXIT= 4030601;
	public static final int MEMBER_UPDATEDATE_Error_USERPHOTO= 4030501;
	public static final int MEMBER_UPDATEDATE_Error_USERPHOTO_NULL= 9010201;
	
	/**
	 * Success codes with no AppException message, so an exception built from one without text has
	 * an empty message.
	 */
	public static final int MEMBER_UPDATEDATE_OK_ALL= 2000101;
	public static final int MEMBER_UPDATEDATE_OK_EMAIL= 2000102;
	
	public static final int MEMBER_REGISTER_ERROR_ACCOUNTEXIT= 4030201;
	public static final int MEMBER_REGISTER_ERROR_NOEMAILCONFIRM= 4010201;
	public static final int MEMBER_CHANGE_PASSWORD_ERROR_MEMEBERIDNOTEXIT= 4030401;
	public static final int MEMBER_CHANGE_PASSWORD_ERROR_OLDPASSWORD= 4030402;
	public static final int MEMBER_CHANGE_PASSWORD_ERROR_ANYNULL= 9010101;
	
	public static final int MEMBER_FORGETPASSWORD_ERROR_EMAILNOTCONFIRM= 4010301;
	public static final int MEMBER_FORGETPASSWORD_ERROR_EMAILNOTCONFIRM_CHANGED= 4030702;
	public static final int MEMBER_FORGETPASSWORD_ERROR_MEMEBERIDNOTEXIT= 4030701;


	/**
	 * Request codes for screen results, kept apart from the permission codes 21 and 22 above.
	 */
	public static final int REQUEST_CODE_EMOTION = 3333;
	public static final int REQUEST_CODE_SUB_COMMENT = 6666;
	public static final int REQUEST_CODE_LOGIN = 7777;
	public static final int REQUEST_CODE_SELECTEDGALLERY = 2323;

	
	/**
	 * Adjacent codes, so the two video-id results can be told apart when they come back.
	 */
	public static final int REQUEST_SEND_CURRENTVIDEO_YOUTUBEID2 = 12333;
	
	public static final int REQUEST_SEND_CURRENTVIDEO_YOUTUBEID = 12334;

}
