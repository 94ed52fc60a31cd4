package android.common.json;

import android.common.exception.ApplicationException;
import android.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry for JSON helper. A full JSON object tree with it's children will be
 * created when parsing the string to {@link JSONObject}.
 */
public class JsonUtility {

    private static final String MODULE_TAG = JsonUtility.class.getSimpleName();

    /**
     * Create JSONObject with string.
     * 
     * @param string
     *            String to parse.
     * @return An instance of {@link JSONObject}
     * @throws ApplicationException
     *             When parse failed.
     */
    public static JSONObject parse(String string) {

        try {
            JSONObject object = new JSONObject(string);
            return object;
        } catch (JSONException e) {
            Logger.error(MODULE_TAG, "Failed to parse json object." + string, e);
            throw new ApplicationException(MODULE_TAG, "Failed to parse json object.", e);
        }
    }
}
