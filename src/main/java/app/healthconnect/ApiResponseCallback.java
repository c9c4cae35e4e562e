/*
 * Handles the HTTP responses of three kinds of request made for MainActivity, choosing the
 * handling by the mode fixed at construction: 0 for health data, 1 for push registration and any
 * other value for the login-status check. Each branch tests isOk first, then isSuccess together
 * with isStatus903 to turn push registration off, and otherwise reads the JSON body. The
 * health-data and push branches scan a "messages" array and post a ToastRunnable to the UI thread
 * when the last fieldName seen is "app". The login branch stores the permitted host list in shared
 * preferences and turns push registration on or off. JSON errors leave onResponse unchecked
 * through sneakyThrow.
 */
package app.healthconnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.filedownload.HttpResponse;
import app.filedownload.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseCallback implements ResponseCallback {
    /**
     * Chooses the branch in onResponse: 0 and 1 have their own handling, and every other value
     * falls to the login-status branch.
     */
    public final int mode;
    /**
     * Receives every side effect: the push-registration flag, registerPush, loginStatusRequested,
     * the toast, and the "settings" preferences reached through its base context.
     */
    public final MainActivity activity;

    public ApiResponseCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A null response is ignored in every mode. A response that is neither OK nor successful does
     * nothing more in mode 0; mode 1 logs an error, and the login branch clears
     * loginStatusRequested.
     */
    @Override
    public final void onResponse(HttpResponse response) {
        try {
            JSONObject parseJson;
            // The index is declared once for both message loops; only one branch runs per call, so
            // it starts at 0 each time.
            int index = 0;
            int mode = this.mode;
            MainActivity mainActivity = this.activity;
            switch (mode) {
                case 0:
                    if (response != null) {
                        if (response.isOk()) {
                            Log.d("PHR_IF", "request HealthData:Response Success");
                            return;
                        } else if (response.isSuccess()) {
                            // Status 903 is handled as logged out: push registration is switched
                            // off and the body is never read.
                            if (response.isStatus903()) {
                                mainActivity.setPushRegistrationEnabled(false);
                                Log.d("PHR_IF", "response requestHealthData:ログアウト状態");
                                return;
                            } else if ((parseJson = response.parseJson()) != null) {
                                Log.d("PHR_IF", "response requestHealthData:" + parseJson);
                                // getJSONArray throws JSONException if "messages" is missing or is
                                // not an array, and that exception leaves onResponse through
                                // sneakyThrow.
                                JSONArray jSONArray = parseJson.getJSONArray("messages");
                                Log.d("PHR_IF", "requestHealthData messages:" + jSONArray);
                                // The text is held in an ObjectRef that the ToastRunnable shares;
                                // the loop finishes before the runnable is posted, so the last
                                // message is the one shown.
                                ObjectRef message = new ObjectRef();
                                message.element = "";
                                int length = jSONArray.length();
                                // fieldName changes only for entries whose fieldName is present
                                // and non-null, while message always ends as the last entry's
                                // text. For example, [{fieldName:"app",message:"A"},{message:"B"}]
                                // keeps "app" and shows "B", and an empty array leaves both empty
                                // and shows nothing.
                                String fieldName = "";
                                while (index < length) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                                    Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                                    if (!jSONObject.isNull("fieldName")) {
                                        fieldName = jSONObject.getString("fieldName");
                                        Intrinsics.checkNotNullExpressionValue(fieldName, "getString(...)");
                                        Log.d("PHR_IF", "requestHealthData fieldName:" + fieldName);
                                    }
                                    // getString throws if an entry has no "message", which ends
                                    // the whole scan.
                                    String message2 = jSONObject.getString("message");
                                    Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
                                    message.element = message2;
                                    Log.d("PHR_IF", "requestHealthData message:" + message2);
                                    index++;
                                }
                                // Only messages addressed to the app are shown
                                if (Intrinsics.areEqual(fieldName, "app")) {
                                    // Posted through runOnUiThread so the toast is made on the
                                    // activity's UI thread, whichever thread delivered the
                                    // response; ToastRunnable mode 0 is used.
                                    mainActivity.runOnUiThread(new ToastRunnable(mainActivity, message, 0));
                                    return;
                                }
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 1:
                    if (response != null) {
                        if (response.isOk()) {
                            Log.d("PHR_IF", "request PushInfo:Response Success");
                            return;
                        } else {
                            // Runs the same message scan as mode 0, but over the registerPush
                            // body, and the toast uses ToastRunnable mode 1.
                            if (response.isSuccess()) {
                                if (response.isStatus903()) {
                                    mainActivity.setPushRegistrationEnabled(false);
                                    Log.d("PHR_IF", "response registerPush:ログアウト状態");
                                    return;
                                }
                                // Unlike the path below, a body that does not parse returns here
                                // without the error log.
                                JSONObject parseJson2 = response.parseJson();
                                if (parseJson2 == null) {
                                    return;
                                }
                                Log.d("PHR_IF", "response registerPush:" + parseJson2);
                                JSONArray jSONArray2 = parseJson2.getJSONArray("messages");
                                Log.d("PHR_IF", "responsePush messages:" + jSONArray2);
                                ObjectRef message3 = new ObjectRef();
                                message3.element = "";
                                int length2 = jSONArray2.length();
                                String fieldName2 = "";
                                while (index < length2) {
                                    JSONObject jSONObject2 = jSONArray2.getJSONObject(index);
                                    Intrinsics.checkNotNullExpressionValue(jSONObject2, "getJSONObject(...)");
                                    if (!jSONObject2.isNull("fieldName")) {
                                        fieldName2 = jSONObject2.getString("fieldName");
                                        Intrinsics.checkNotNullExpressionValue(fieldName2, "getString(...)");
                                        Log.d("PHR_IF", "registerPush fieldName:" + fieldName2);
                                    }
                                    String message4 = jSONObject2.getString("message");
                                    Intrinsics.checkNotNullExpressionValue(message4, "getString(...)");
                                    message3.element = message4;
                                    Log.d("PHR_IF", "registerPush message:" + message4);
                                    index++;
                                }
                                if (Intrinsics.areEqual(fieldName2, "app")) {
                                    mainActivity.runOnUiThread(new ToastRunnable(mainActivity, message3, 1));
                                }
                            }
                            // Logged for any non-OK response that did not return at the 903 or
                            // parse checks, including one whose toast was just posted.
                            Log.d("PHR_IF", "request PushInfo:Response Error");
                            return;
                        }
                    } else {
                        return;
                    }
                // Any mode other than 0 and 1 handles login status. The host list is saved before
                // the OK and 903 checks, so a successful body that carries status 903 still
                // updates it.
                default:
                    if (response != null) {
                        if (response.isSuccess()) {
                            JSONObject parseJson3 = response.parseJson();
                            if (parseJson3 != null) {
                                Log.d("PHR_IF", "response LoginStatusAPI:" + parseJson3);
                                // Any exception while reading result or permitHostList is
                                // swallowed so the status checks below still run. An absent key
                                // just skips the save.
                                try {
                                    if (parseJson3.has("result")) {
                                        JSONObject jSONObject3 = parseJson3.getJSONObject("result");
                                        if (jSONObject3.has("permitHostList")) {
                                            JSONArray jSONArray3 = jSONObject3.getJSONArray("permitHostList");
                                            Log.d("PHR_IF", "LoginStatusAPI permitHostList:" + jSONArray3);
                                            Context baseContext = mainActivity.getBaseContext();
                                            Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                                            Intrinsics.checkNotNull(jSONArray3);
                                            // The array's JSON text is stored under
                                            // "PermitHostList" in the "settings" file with mode 0,
                                            // which is Context.MODE_PRIVATE. apply updates memory
                                            // at once and writes to disk in the background.
                                            SharedPreferences.Editor editor = baseContext.getSharedPreferences("settings", 0).edit();
                                            editor.putString("PermitHostList", jSONArray3.toString());
                                            editor.apply();
                                        }
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }
                        // Checked before the 903 test, so an OK response never reaches that test.
                        if (response.isOk()) {
                            Log.d("PHR_IF", "request LoginStatusAPI:ログイン状態");
                            mainActivity.setPushRegistrationEnabled(true);
                            mainActivity.registerPush();
                            return;
                        }
                        if (response.isSuccess() && response.isStatus903()) {
                            mainActivity.setPushRegistrationEnabled(false);
                            Log.d("PHR_IF", "response LoginStatusAPI:ログアウト状態");
                            return;
                        }
                        // Reached when the response is not OK and not a successful 903, for
                        // example on a failed status.
                        mainActivity.loginStatusRequested = false;
                        Log.d("PHR_IF", "request LoginStatusAPI:Response Error");
                        return;
                    }
                    return;
            }
        } catch (JSONException e) {
            // The callback declares no checked exceptions, so rethrow unchanged
            throw sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call, and the cast is erased, so the checked
     * exception is thrown without wrapping. The return type only lets the caller write throw; the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
