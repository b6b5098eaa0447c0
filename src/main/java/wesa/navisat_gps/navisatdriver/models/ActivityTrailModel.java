/*
 * Holds one activity-trail entry as four strings that Gson fills from the JSON keys named in the
 * SerializedName annotations. Values are kept exactly as received, with no date parsing or checks.
 * The date is stored twice, as a raw value and as a formatted one, and the two are set
 * independently.
 */
package wesa.navisat_gps.navisatdriver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityTrailModel {

    @SerializedName("DATE_CREATED")
    @Expose
    private String dateCreated;

    @SerializedName("DATE_CREATED_FORMATTED")
    @Expose
    private String dateCreatedFormatted;

    @SerializedName("LOCATION_NAME")
    @Expose
    private String locationName;

    @SerializedName("DELIVERY_STATUS")
    @Expose
    private String deliveryStatus;

    public ActivityTrailModel() {
    }

    /**
     * All four arguments are Strings in field order, so swapped arguments still compile.
     */
    public ActivityTrailModel(String dateCreated, String dateCreatedFormatted, String locationName, String deliveryStatus) {
        this.dateCreated = dateCreated;
        this.dateCreatedFormatted = dateCreatedFormatted;
        this.locationName = locationName;
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Gson reads and writes the fields directly, not these accessors, so renaming a getter or
     * setter leaves the JSON mapping unchanged, while editing a SerializedName key changes it.
     */
    public String getDATECREATED() {
        return dateCreated;
    }

    public void setDATECREATED(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDATECREATEDFORMATTED() {
        return dateCreatedFormatted;
    }

    public void setDATECREATEDFORMATTED(String dateCreatedFormatted) {
        this.dateCreatedFormatted = dateCreatedFormatted;
    }

    public String getLOCATIONNAME() {
        return locationName;
    }

    public void setLOCATIONNAME(String locationName) {
        this.locationName = locationName;
    }

    public String getDELIVERYSTATUS() {
        return deliveryStatus;
    }

    public void setDELIVERYSTATUS(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
