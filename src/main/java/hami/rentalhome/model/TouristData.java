/*
 * Holds seven typed option lists and sixteen label strings, all under JSON keys beginning with
 * "tourist", each bound by Gson from its annotated key. As a Parcelable it writes the lists first,
 * each element through its own writeToParcel, then the labels; the parcel constructor rebuilds
 * them in that same order using each element type's CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TouristData implements Parcelable {

    @SerializedName("touristProvideType")
    public ArrayList<ProvideType> provideTypes;

    @SerializedName("touristTourType")
    public ArrayList<TourType> tourTypes;

    /**
     * The keys here read "touristVihicleType" and "touristVihicleTypeLabel"; changing that
     * spelling in the annotations would stop Gson from filling these fields from the same data.
     */
    @SerializedName("touristVihicleType")
    public ArrayList<VehicleType> vehicleTypes;

    @SerializedName("touristDurationOfType")
    public ArrayList<DurationType> durationTypes;

    @SerializedName("touristItemNeeds")
    public ArrayList<ItemNeed> itemNeeds;

    @SerializedName("touristEvidence")
    public ArrayList<Evidence> evidences;

    /**
     * Entries here are rebuilt with Option2.CREATOR like the other lists, so Option2 has to supply
     * a matching Parcelable creator.
     */
    @SerializedName("touristCountRemain")
    public ArrayList<Option2> countRemains;


    @SerializedName("touristProvideTypeLabel")
    public String provideTypeLabel;

    @SerializedName("touristTourTypeLabel")
    public String tourTypeLabel;

    @SerializedName("touristVihicleTypeLabel")
    public String vehicleTypeLabel;

    @SerializedName("touristDurationOfTypeLabel")
    public String durationTypeLabel;

    @SerializedName("touristDateStartLabel")
    public String dateStartLabel;

    @SerializedName("touristNameFaLabel")
    public String nameFaLabel;

    @SerializedName("touristDateStartTimeLabel")
    public String dateStartTimeLabel;

    @SerializedName("touristDateEndLabel")
    public String dateEndLabel;

    @SerializedName("touristPriceAdultLabel")
    public String priceAdultLabel;

    @SerializedName("touristPriceChildLabel")
    public String priceChildLabel;

    @SerializedName("touristDescriptionLabel")
    public String descriptionLabel;

    @SerializedName("touristEvidenceLabel")
    public String evidenceLabel;

    @SerializedName("touristDateEndTimeLabel")
    public String dateEndTimeLabel;

    @SerializedName("touristItemNeedsLabel")
    public String itemNeedsLabel;

    @SerializedName("touristPersonsLabel")
    public String personsLabel;

    @SerializedName("touristIsInsuranceLabel")
    public String isInsuranceLabel;


    /**
     * createTypedArrayList returns null when writeTypedList was given a null list, so a list
     * absent from the JSON stays null after a round trip rather than becoming empty. Each call
     * needs the creator of the type written at that position; swapping two lines would parse one
     * type's bytes as another.
     */
    protected TouristData(Parcel in) {
        provideTypes = in.createTypedArrayList(ProvideType.CREATOR);
        tourTypes = in.createTypedArrayList(TourType.CREATOR);
        vehicleTypes = in.createTypedArrayList(VehicleType.CREATOR);
        durationTypes = in.createTypedArrayList(DurationType.CREATOR);
        itemNeeds = in.createTypedArrayList(ItemNeed.CREATOR);
        evidences = in.createTypedArrayList(Evidence.CREATOR);
        countRemains = in.createTypedArrayList(Option2.CREATOR);

        // Labels follow the lists, read in the exact order writeToParcel lists them.
        provideTypeLabel = in.readString();
        tourTypeLabel = in.readString();
        vehicleTypeLabel = in.readString();
        durationTypeLabel = in.readString();
        dateStartLabel = in.readString();
        nameFaLabel = in.readString();
        dateStartTimeLabel = in.readString();
        dateEndLabel = in.readString();
        priceAdultLabel = in.readString();
        priceChildLabel = in.readString();
        descriptionLabel = in.readString();
        evidenceLabel = in.readString();
        dateEndTimeLabel = in.readString();
        itemNeedsLabel = in.readString();
        personsLabel = in.readString();
        isInsuranceLabel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes a length and then each element, so every list goes out before any
     * label, as the constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(provideTypes);
        dest.writeTypedList(tourTypes);
        dest.writeTypedList(vehicleTypes);
        dest.writeTypedList(durationTypes);
        dest.writeTypedList(itemNeeds);
        dest.writeTypedList(evidences);
        dest.writeTypedList(countRemains);
        dest.writeString(provideTypeLabel);
        dest.writeString(tourTypeLabel);
        dest.writeString(vehicleTypeLabel);
        dest.writeString(durationTypeLabel);
        dest.writeString(dateStartLabel);
        dest.writeString(nameFaLabel);
        dest.writeString(dateStartTimeLabel);
        dest.writeString(dateEndLabel);
        dest.writeString(priceAdultLabel);
        dest.writeString(priceChildLabel);
        dest.writeString(descriptionLabel);
        dest.writeString(evidenceLabel);
        dest.writeString(dateEndTimeLabel);
        dest.writeString(itemNeedsLabel);
        dest.writeString(personsLabel);
        dest.writeString(isInsuranceLabel);
    }

    public static final Creator<TouristData> CREATOR = new Creator<TouristData>() {
        @Override
        public TouristData createFromParcel(Parcel in) {
            return new TouristData(in);
        }

        @Override
        public TouristData[] newArray(int size) {
            return new TouristData[size];
        }
    };
}
