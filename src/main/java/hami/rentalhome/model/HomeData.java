package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Home payload with locations, menu, hotel options, upload rules, province and city lists, alert,
 * rules, limits, app settings and tourist data.
 */
public class HomeData implements Parcelable {

    public static final Creator<HomeData> CREATOR = new Creator<HomeData>() {
        @Override
        public HomeData createFromParcel(Parcel in) {
            return new HomeData(in);
        }

        @Override
        public HomeData[] newArray(int size) {
            return new HomeData[size];
        }
    };

    /**
     * <i>لیست شهر و محل</i> <br>
     * نام پارامتر: {@code location}
     */
    @SerializedName("location")
    public ArrayList<Location2> locationList;

    /**
     * نام پارامتر: {@code userMenu}
     */
    @SerializedName("userMenu")
    public ArrayList<MenuItem> userMenuList;

    /**
     * <i>نوع های مختلف هتل در لیست رزرو</i><br>
     * نام پارامتر: {@code hotel}
     */
    @SerializedName("hotel")
    public HotelInfo3 hotel;

    /**
     * <i>رول های مربوط به بارگزاری مدارک</i><br>
     * نام پارامتر: {@code fileUploadRules}
     */
    @SerializedName("fileUploadRules")
    public FileUploadRules fileUploadRules;

    /**
     * نام پارامتر: {@code userInfo}
     */
    @SerializedName("userInfo")
    public UserInfo userInfo;

    /**
     * <i>لیست استانها و شهرهای هر استان</i><br>
     * نام پارامتر: {@code provinceCity}
     */
    @SerializedName("provinceCity")
    public ArrayList<City> provinceCityList;

    /**
     * <i>لیست استانها</i><br>
     * نام پارامتر: {@code province}
     */
    @SerializedName("province")
    public ArrayList<Province> provinceList;

    /**
     * نام پارامتر: {@code alert}
     */
    @SerializedName("alert")
    public VersionInfo alertInfo;

    /**
     * نام پارامتر: {@code rules}
     */
    @SerializedName("rules")
    public CallSettings rulesInfo;



    /**
     * <i>محدودیت های سطح یک کاربر</i><br>
     * نام پارامتر: {@code userLevel1}
     */
    @SerializedName("userLevel1")
    public LimitHolder userLevel1Info;

    /**
     * <i>تنظیمات پایه ای اپ</i><br>
     * نام پارامتر: {@code public}
     */
    @SerializedName("public")
    public AppConfig publicInfo;

    /**
     * نام پارامتر: {@code tourist}
     */
    @SerializedName("tourist")
    public TouristData touristInfo;

    /**
     * <i>محدودیت های جاری کاربر</i><br>
     * نام پارامتر: {@code user}
     */
    @SerializedName("user")
    public LimitWrapper userDetail;

    /**
     * Reads thirteen values in the exact order writeToParcel writes them. Lists use the typed list
     * calls and single objects use readParcelable. Changing either the kind of call or the order
     * on only one side corrupts every value after it.
     */
    protected HomeData(Parcel in) {
        // Typed lists store no class name, so the element CREATOR must match the type that was
        // written. A null list reads back as null.
        locationList = in.createTypedArrayList(Location2.CREATOR);
        userMenuList = in.createTypedArrayList(MenuItem.CREATOR);
        // writeParcelable stores the class name with the object, so each nested object may be null
        // and still round-trip.
        hotel = in.readParcelable(HotelInfo3.class.getClassLoader());
        fileUploadRules = in.readParcelable(FileUploadRules.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        provinceCityList = in.createTypedArrayList(City.CREATOR);
        provinceList = in.createTypedArrayList(Province.CREATOR);
        alertInfo = in.readParcelable(VersionInfo.class.getClassLoader());
        rulesInfo = in.readParcelable(CallSettings.class.getClassLoader());
        userLevel1Info = in.readParcelable(LimitHolder.class.getClassLoader());
        publicInfo = in.readParcelable(AppConfig.class.getClassLoader());
        touristInfo = in.readParcelable(TouristData.class.getClassLoader());
        userDetail = in.readParcelable(LimitWrapper.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(locationList);
        dest.writeTypedList(userMenuList);
        dest.writeParcelable(hotel, flags);
        dest.writeParcelable(fileUploadRules, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeTypedList(provinceCityList);
        dest.writeTypedList(provinceList);
        dest.writeParcelable(alertInfo, flags);
        dest.writeParcelable(rulesInfo, flags);
        dest.writeParcelable(userLevel1Info, flags);
        dest.writeParcelable(publicInfo, flags);
        dest.writeParcelable(touristInfo, flags);
        dest.writeParcelable(userDetail, flags);
    }
}
