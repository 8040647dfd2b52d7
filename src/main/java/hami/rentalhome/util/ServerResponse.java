/*
 * Turns a server reply body into a user-facing message and a code, acting on any alert flags it
 * carries. The message starts as the generic server-error string, is replaced by msg when present
 * and gets errorValidation messages appended line by line. Alerts may post notifications;
 * forceUpdate opens ForceUpdateActivity, finishes the affinity and stops parsing.
 */
package hami.rentalhome.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hami.rentalhome.R;
import hami.rentalhome.activity.ForceUpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse {
    public String message = "";
    /**
     * Stays 0 unless the body passes isValidJsonBody; then it becomes the code value, or empty
     * text if absent.
     */
    public String code = "0";
    Context context;

    public ServerResponse(Context context, String body) {
        this.context = context;
        message = context.getResources().getString(R.string.msgErrorServer);
        try {
            // Only braces are checked, so a body like x{y} passes and JSONObject then throws; the
            // catch keeps the generic message and code 0.
            if (isValidJsonBody(body)) {
                JSONObject jsonBody = new JSONObject(body);

                if (jsonBody.has("msg"))
                    message = jsonBody.optString("msg");

                code = jsonBody.optString("code");

                if (jsonBody.has("result")) {
                    // If result or alert is not an object, getJSONObject throws and parsing stops
                    // with what was read so far.
                    JSONObject result = jsonBody.getJSONObject("result");
                    if (result.has("alert")) {
                        JSONObject alert = result.getJSONObject("alert");
                        if (alert.has("notification") && alert.optBoolean("notification", false)) {
                            UpdateNotifier updateNotifier = new UpdateNotifier(context);
                            updateNotifier.showNotification(context.getString(R.string.app_name), alert.optString("notificationMsg"));
                        }
                        if (alert.has("update") && alert.optBoolean("update", false)) {
                            UpdateNotifier updateNotifier = new UpdateNotifier(context);
                            updateNotifier.showNotification(context.getString(R.string.app_name), alert.optString("updateMsg"));
                        }
                        if (alert.has("forceUpdate") && alert.optBoolean("forceUpdate", false)) {
                            Intent updateIntent = new Intent(context, ForceUpdateActivity.class);
                            // A missing updateLink throws here before the activity starts, so no
                            // redirect happens.
                            updateIntent.putExtra("updateLink", alert.getString("updateLink"));
                            updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The finishAffinity cast below needs context to be an Activity; a
                            // ClassCastException escapes the JSONException handler.
                            context.startActivity(updateIntent);
                            ((Activity) context).finishAffinity();
                            UpdateNotifier updateNotifier = new UpdateNotifier(context);
                            updateNotifier.showNotification(context.getString(R.string.app_name), alert.optString("forceUpdateMsg"));
                            // Skips the validation messages below.
                            return;
                        }
                    }
                }

                if (jsonBody.has("errorValidation")) {
                    // append each validation message ("field":"message") on its own line
                    String validationMsg = jsonBody.optJSONObject("errorValidation").toString();
                    // Example: {"email":"bad","phone":"short"} loses its braces, splits on
                    // quote-comma into "email":"bad and "phone":"short", and the text after each
                    // first colon, unquoted, adds lines bad and short.
                    String[] validations = validationMsg.replace("}", "").replace("{", "").split("\",");
                    for (int i = 0; i < validations.length; i++) {
                        String[] v = validations[i].split(":");
                        if (v.length > 1)
                            message += "\n" + v[1].replace("\"", "");
                    }
                }
            }
        } catch (JSONException e) {
            new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * True only for non-empty text containing both braces; null, empty or brace-free bodies give
     * false.
     */
    private boolean isValidJsonBody(String body) {
        try {
            if (body == null || body.equals(""))
                return false;
            if (body.contains("{") && body.contains("}"))
                return true;
        } catch (Exception ex) {
            new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
        return false;
    }
}
