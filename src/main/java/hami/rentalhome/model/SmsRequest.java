/*
 * Extends BaseResponse with the sendSmsId string read from the JSON reply.
 */
package hami.rentalhome.model;

import com.google.gson.annotations.SerializedName;

public class SmsRequest extends BaseResponse {

    @SerializedName("sendSmsId")
    public String sendSmsId;
}
