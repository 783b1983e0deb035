/*
 * Preference keys and the local broadcast action shared by push registration code.
 */
package tw.com.sylenia.gonews.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String SENT_TOKEN_KEY = "sentTokenKEY";

}
