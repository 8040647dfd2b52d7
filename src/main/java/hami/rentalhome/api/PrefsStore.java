/*
 * Reads and writes app state in the private SharedPreferences file "MyPrefs": the session id, the
 * stored user JSON, ticket and call flags, SMS fields, an install id and the initial config JSON.
 * Each accessor opens the file afresh from the held Context and swallows exceptions. Writes then
 * do nothing, and string getters return null on error but their default (usually "") when a key is
 * missing. The user and config JSON are turned back into model objects with Gson on every read.
 */
package hami.rentalhome.api;

import android.content.Context;
import android.content.SharedPreferences;

import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.UserInfoResult;

public final class PrefsStore {

    /**
     * Context used for every getSharedPreferences call; it is public and reassignable, so each
     * call uses whatever Context it holds at that moment.
     */
    public Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }

    public final String getSessionId() {

        try {
            // Defaults to null rather than "", so a missing session and a failed read look the
            // same to the caller.
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("ci_session", null);
        }
        catch (Exception e) {
            return null;
        }

    }

    public final void saveUserJson(String json) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userJson", json);
            // commit() writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        }
        catch (Exception e) {

        }

    }


    public final Boolean isLoggedIn() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Login is inferred solely from a non-empty "userJson", so saving "" through
            // saveUserJson reads as logged out.
            String user = sharedPreferences.getString("userJson", "");

            if (user.length() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public final void setTicketStatus(String status) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // String.valueOf turns a null status into the text "null", so the key is always
            // written as a string.
            editor.putString("ticketStatus", String.valueOf(status));
            editor.commit();
        }
        catch (Exception e) {

        }

    }

    public final UserInfoResult getUser() {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String userJson = sharedPreferences.getString("userJson", "");

            final com.google.gson.Gson gson = new com.google.gson.Gson();
            // With no stored user the input is "", for which Gson returns null; malformed JSON
            // throws and also yields null.
            return gson.fromJson(userJson, UserInfoResult.class);

        }
        catch (Exception e) {
            return null;
        }
    }

    public final String getSmsId() {

        try {
            // A missing key gives "" and a failed read gives null, so callers must handle both.
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("sendSmsId", "");
        }
        catch (Exception e) {
            return null;
        }

    }

    public final String getSmsMobile() {

        try {
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("sendSmsMobile", "");
        }
        catch (Exception e) {
            return null;
        }

    }


    public final void setFirstRun() {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stores true while isFirstRun defaults to false, so isFirstRun returns true only
            // after setFirstRun has been called.
            editor.putBoolean("isfirst", true);
            editor.commit();
        }
        catch (Exception e) {

        }

    }

    public final boolean isFirstRun() {

        try {
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isfirst", false);
        }
        catch (Exception e) {
            return false;
        }

    }

    public final String getTicketStatus() {

        try {
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("ticketStatus", "");
        }
        catch (Exception e) {
            return null;
        }

    }

    public final void setCallStatus() {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // setCallStatus and clearCallStatus toggle the same "CallStatus" flag that
            // isCallStatus reads.
            editor.putBoolean("CallStatus", true);
            editor.commit();
        }
        catch (Exception e) {

        }

    }

    public final String getCallStatusId() {

        try {
            // Reads "CallStatusID", a key separate from the boolean "CallStatus" flag.
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("CallStatusID", "");
        }
        catch (Exception e) {
            return null;
        }

    }

    public final void clearCallStatus() {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("CallStatus", false);
            editor.commit();
        }
        catch (Exception e) {

        }

    }

    public final boolean isCallStatus() {

        try {

            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("CallStatus", false);

        }
        catch (Exception e) {
            return false;
        }

    }

    public final String getTourCallStatusId() {

        try {

            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("tourCallStatusID", "");

        }
        catch (Exception e) {
            return null;
        }

    }

    public final void clearTourCallStatus() {

        try {

            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Within this class the key is only set to false; isTourCallStatus reads it with a
            // false default.
            editor.putBoolean("tourCallStatus", false);
            editor.commit();

        }
        catch (Exception e) {

        }

    }

    public final boolean isTourCallStatus() {

        try {

            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("tourCallStatus", false);

        }
        catch (Exception e) {
            return false;
        }

    }

    public final String getInstallId() {

        try {
            return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("installId", "");
        }
        catch (Exception e) {
            return null;
        }

    }

    public final ResultWrapper getInitialConfig() {

        try {

            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String initialConfigJson = sharedPreferences.getString("initialConfig", "");
            final com.google.gson.Gson gson = new com.google.gson.Gson();

            // Takes the same empty-string-to-null path as getUser; ReverseGeocoder dereferences
            // this result inside its try, so an absent config surfaces there as a caught
            // exception.
            return gson.fromJson(initialConfigJson, ResultWrapper.class);

        }
        catch (Exception e) {
            return null;
        }
    }

}
