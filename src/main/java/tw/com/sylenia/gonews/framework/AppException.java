/*
 * Carries an integer status code from AppState together with a user-facing message, and fills in a
 * default message from a fixed table when the caller gives none. Every constructor funnels into
 * init, which stores the code first and then resolves the text. getMessage adds the wrapped
 * cause's localized text, getAppMessage returns only the stored text, and getTitle picks one of
 * two titles from the code.
 */
package tw.com.sylenia.gonews.framework;

public class AppException extends Exception {

	private static final long serialVersionUID = 1936526908821998539L;

	/**
	 * Never null after construction: init replaces a null argument with the table text, and the
	 * table falls back to an empty string.
	 */
	private String msg = "";
	
	private int code = AppState.GENERAL_ERROR;
	/**
	 * Optional cause, set only by the three-argument constructor; getMessage reads it to decide
	 * whether to append cause text.
	 */
	Throwable orgE;

	public AppException(int code) {
		init(code, null);
	}

	public AppException(int code, String msg) {
		init(code, msg);
	}

	public AppException(int code, String msg, Throwable e) {
		this.orgE = e;
		init(code, msg);
	}

	public AppException(String msg) {
		init(AppState.GENERAL_ERROR, msg);
	}

	private void init(int code, String msg) {
		// The code must be stored before the lookup, because getMessageFromResource switches on
		// this field rather than on a parameter.
		this.code = code;
		this.msg = msg == null ? getMessageFromResource() : msg;
	}

	// Default user-facing message for the current code
	private String getMessageFromResource() {
		
		// The switch matches by value, so INVALID_PARAM (also 901) gets the GENERAL_ERROR_API
		// text. Several codes share the same text.
		switch (code) {

		case AppState.GENERAL_ERROR:
			return "系統維護中,請稍候重試!";

		case AppState.BAD_REQUEST:
			return "系統維護中,請稍候重試!";

		case AppState.GENERAL_ERROR_API:
			return "傳入格式錯誤";

		case AppState.AUTH_TIMEOUT:
			return "登入逾時";

		case AppState.UNAUTHORIZED_ACESSS:
			return "API未授權";

		case AppState.UNAUTHORIZED:
			return "此會員帳號已註冊，未驗證";

		case AppState.ACCESS_DENINE:
			return "此會員帳號已存在，不執行註冊程序";

		case AppState.NETWORK_ERROR:
			return "網路無法連線或發生錯誤";

		case AppState.SERVICE_ERROR:
			return "系統發生錯誤，請重新操作";

		case AppState.TASK_CANCEL:
			return "....<<< 取消執行Task >>>....";

		case AppState.JSONPARES_ERROR:
			return "Json Pasrse Error";
			
			
		case  AppState.GENERAL_ERROR_SOCKETTIMEOUTEXCEPTION:
			return "系統維護中,請稍候重試!";
			
		case AppState.GENERAL_ERROR_NULL_DATA:
			return "讀取資料發生錯誤,請稍候重試!";

		case AppState.MEMBER_LOGIN_ERROR:
			return "您輸入的帳號不存在，請重新輸入或註冊會員";

		case AppState.MEMBER_LOGIN_ERROR_EMAILNOTCONFIRM:
			return "您尚未認證Email，請先認證Email後再進行登入";

		case AppState.MEMBER_LOGIN_ERROR_PASSWORD:
			return "您輸入的密碼有誤，請重新登入";

		case AppState.MEMBER_REGISTER_ERROR_ACCOUNTEXIT:
			return "您輸入的帳號已是會員，請重新登入或用其他帳號註冊";

		case AppState.MEMBER_REGISTER_ERROR_NOEMAILCONFIRM:
			return "您輸入的帳號已經註冊，請至您的信箱驗證郵件後啟用此帳號";

		case AppState.MEMBER_UPDATEDATE_ERROR:
			return "系統無此帳號資料，請重新操作";

		case AppState.MEMBER_UPDATEDATE_Error_USERPHOTO:
			return "系統查無此帳號資料，請重新操作";

		case AppState.MEMBER_UPDATEDATE_Error_USERPHOTO_NULL:
			return "您未選擇新的頭像，請重新操作";

		case AppState.MEMBER_CHANGE_PASSWORD_ERROR_MEMEBERIDNOTEXIT:
			return "系統查無此帳號資料，請重新操作";

		case AppState.MEMBER_CHANGE_PASSWORD_ERROR_OLDPASSWORD:
			return "您輸入的原始密碼有誤，請重新操作";

		case AppState.MEMBER_CHANGE_PASSWORD_ERROR_ANYNULL:
			return "密碼欄位不可為空，請重新操作";

		case AppState.MEMBER_FORGETPASSWORD_ERROR_MEMEBERIDNOTEXIT:
			return "您輸入的帳號不存在，請重新輸入或註冊會員";

		case AppState.MEMBER_FORGETPASSWORD_ERROR_EMAILNOTCONFIRM:
			return "您尚未認證Email，請先認證Email後再重新操作";

		case AppState.MEMBER_FORGETPASSWORD_ERROR_EMAILNOTCONFIRM_CHANGED:
			return "您已變更Email，請先到您的信箱驗證Email後再重新操作";

		case AppState.MEMBER_RELOAD_Error_MEMEBERIDNOTEXIT:
			return "無會員資料";


		}
		// Codes missing from the table end here, for example SUCCESS (1) or
		// MEMBER_UPDATEDATE_OK_ALL, which give an empty message.
		return "";
	}

	@Override
	public String getMessage() {
		if (orgE != null) {
			// For example, msg "A" with a cause whose localized message is "B" gives "A \nB"; a
			// cause with a null message gives "A \nnull" through string concatenation.
			return msg + " \n" + orgE.getLocalizedMessage();
		}
		return msg;
	}

	public String getTitle() {
		// Only ACCESS_DENINE (403) gets the second title; every other code, including unknown
		// ones, gets the first.
		if ( code != AppState.ACCESS_DENINE)
			return "錯誤";
		else
			return "無權限";
	}

	public int getCode() {
		return code;
	}

	/**
	 * Unlike getMessage, this excludes the cause text, leaving only the caller's or the table's
	 * message.
	 */
	public String getAppMessage() {
		return msg;
	}
}
