/*
 * Holds one named rule with a description and a key, parsed by Gson from snake_case JSON keys. It
 * can be passed in a Parcel as three strings.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Rule implements Parcelable {

    public static final Creator<Rule> CREATOR = new Creator() {
        public final Rule createFromParcel(Parcel parcel) {
            return new Rule(parcel);
        }

        public final Rule[] newArray(int i) {
            return new Rule[i];
        }
    };
    @SerializedName("rule_name")
    public String ruleName;
    @SerializedName("rule_description")
    public String ruleDescription;
    @SerializedName("rule_key")
    private String ruleKey;


    /**
     * The key is read first although it is declared last, matching writeToParcel; name and
     * description follow in that order.
     */
    protected Rule(Parcel in) {
        this.ruleKey = in.readString();
        this.ruleName = in.readString();
        this.ruleDescription = in.readString();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ruleKey);
        parcel.writeString(this.ruleName);
        parcel.writeString(this.ruleDescription);

    }

}
