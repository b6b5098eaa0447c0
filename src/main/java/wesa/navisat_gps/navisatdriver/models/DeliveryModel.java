/*
 * Holds one delivery record as it travels as JSON. Each private field is bound by @SerializedName
 * to an upper-case key, so Gson reads and writes the fields directly. The key strings decide the
 * wire format; the Java field names and accessor names do not. The no-argument constructor serves
 * deserialization, and the all-field constructor lets code build a record by hand. Accessors read
 * or overwrite one field each without checks, and dates, coordinates and timestamps stay as raw
 * strings, leaving any parsing to callers.
 */
package wesa.navisat_gps.navisatdriver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mutable holder with no validation or derived values. It inherits Object's identity-based equals
 * and hashCode, so two instances decoded from the same JSON text compare as unequal.
 */
public class DeliveryModel {

    @SerializedName("ID")
    @Expose
    private int id;
    /**
     * Date values are stored exactly as the payload sends them: no format is parsed or checked
     * here, and a missing key leaves null. Any comparison or display must parse the string first.
     */
    @SerializedName("DATE_CREATED")
    @Expose
    private String dateCreated;
    @SerializedName("DATE_UPDATED")
    @Expose
    private String dateUpdated;
    @SerializedName("USER_CREATED")
    @Expose
    private int userCreated;
    @SerializedName("USER_UPDATED")
    @Expose
    private int userUpdated;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * The order number is a String rather than an int, so leading zeros or letters in the payload
     * value survive unchanged.
     */
    @SerializedName("ORDER_NUMBER")
    @Expose
    private String orderNumber;
    /**
     * Weight, dimensions and rate are whole numbers. If the payload sends a fractional value such
     * as 2.5, Gson throws a syntax exception instead of truncating to 2. The whole record then
     * fails to decode, not just this field.
     */
    @SerializedName("WEIGHT")
    @Expose
    private int weight;
    @SerializedName("HEIGHT")
    @Expose
    private int height;
    @SerializedName("WIDTH")
    @Expose
    private int width;
    @SerializedName("LENGTH")
    @Expose
    private int length;
    @SerializedName("RATE")
    @Expose
    private int rate;
    /**
     * These id fields are plain integers with no link to the matching name or code strings further
     * down. The id and its name stay consistent only if whoever fills the record keeps them so.
     */
    @SerializedName("PACKAGE_TYPE_ID")
    @Expose
    private int packageTypeId;
    @SerializedName("DELIVERY_TYPE_ID")
    @Expose
    private int deliveryTypeId;
    @SerializedName("CUSTOMER_ID")
    @Expose
    private int customerId;
    @SerializedName("ORGANIZATION_ID")
    @Expose
    private int organizationId;
    @SerializedName("CURRENCY_ID")
    @Expose
    private int currencyId;
    @SerializedName("RA_ID")
    @Expose
    private int raId;
    /**
     * Kept as an int rather than a boolean, so whatever numeric values the payload uses pass
     * through unchanged.
     */
    @SerializedName("PUBLISH")
    @Expose
    private int publish;
    @SerializedName("DELIVERY_TYPE_NAME")
    @Expose
    private String deliveryTypeName;
    @SerializedName("PACKAGE_TYPE_NAME")
    @Expose
    private String packageTypeName;
    @SerializedName("CURRENCY_CODE")
    @Expose
    private String currencyCode;
    /**
     * The annotation value must match the payload key exactly as it is spelled. Renaming the Java
     * field is harmless, but editing this string breaks the mapping silently, leaving the field at
     * 0.
     */
    @SerializedName("CONSIGNEMENT_ID")
    @Expose
    private int consignementId;
    @SerializedName("PICKUP_GEOFENCE_ID")
    @Expose
    private int pickupGeofenceId;
    @SerializedName("EXPECTED_PICKUP_DATE")
    @Expose
    private String expectedPickupDate;
    @SerializedName("ACTUAL_PICKUP_DATE")
    @Expose
    private String actualPickupDate;
    @SerializedName("PICKUP_COUNTRY")
    @Expose
    private String pickupCountry;
    @SerializedName("PICKUP_CITY")
    @Expose
    private String pickupCity;
    @SerializedName("PICKUP_STREET")
    @Expose
    private String pickupStreet;
    @SerializedName("PICKUP_ADDRESS")
    @Expose
    private String pickupAddress;
    @SerializedName("PICKUP_LOCATION_NAME")
    @Expose
    private String pickupLocationName;
    /**
     * Coordinates arrive as strings, so callers must convert them before doing any arithmetic. For
     * example, Double.parseDouble("33.89") gives 33.89, but it throws on null, which is what a
     * missing key leaves here.
     */
    @SerializedName("PICKUP_LATITUDE")
    @Expose
    private String pickupLatitude;
    @SerializedName("PICKUP_LONGITUDE")
    @Expose
    private String pickupLongitude;
    /**
     * The delivery block mirrors the pickup block above field for field: an int geofence id,
     * address parts as strings, and string coordinates with the same parsing needs.
     */
    @SerializedName("DELIVERY_GEOFENCE_ID")
    @Expose
    private int deliveryGeofenceId;
    @SerializedName("DELIVERY_COUNTRY")
    @Expose
    private String deliveryCountry;
    @SerializedName("DELIVERY_CITY")
    @Expose
    private String deliveryCity;
    @SerializedName("DELIVERY_STREET")
    @Expose
    private String deliveryStreet;
    @SerializedName("DELIVERY_ADDRESS")
    @Expose
    private String deliveryAddress;
    @SerializedName("DELIVERY_LOCATION_NAME")
    @Expose
    private String deliveryLocationName;
    @SerializedName("DELIVERY_LATITUDE")
    @Expose
    private String deliveryLatitude;
    @SerializedName("DELIVERY_LONGITUDE")
    @Expose
    private String deliveryLongitude;
    /**
     * The expected and actual delivery dates are independent strings. Nothing here requires the
     * actual date to be set, or to follow the expected one.
     */
    @SerializedName("EXPECTED_DELIVERY_DATE")
    @Expose
    private String expectedDeliveryDate;
    @SerializedName("ACTUAL_DELIVERY_DATE")
    @Expose
    private String actualDeliveryDate;
    /**
     * The mission, vehicle and driver ids default to 0 when absent, the same as every other int
     * field.
     */
    @SerializedName("MISSION_ID")
    @Expose
    private int missionId;
    @SerializedName("VEHICLE_ID")
    @Expose
    private int vehicleId;
    @SerializedName("DRIVER_ID")
    @Expose
    private int driverId;
    /**
     * The last known position is three strings plus a string timestamp. None of them is parsed or
     * cross-checked against the pickup or delivery coordinates.
     */
    @SerializedName("LAST_LOCATION_NAME")
    @Expose
    private String lastLocationName;
    @SerializedName("LAST_LATITUDE")
    @Expose
    private String lastLatitude;
    @SerializedName("LAST_LONGITUDE")
    @Expose
    private String lastLongitude;
    @SerializedName("LAST_LOCATION_TIMESTAMP")
    @Expose
    private String lastLocationTimestamp;
    /**
     * An int sequence value taken as given. Nothing here enforces uniqueness among records, or
     * that values start at any number.
     */
    @SerializedName("DELIVERY_ORDER")
    @Expose
    private int deliveryOrder;
    @SerializedName("GENESIS_TERMINUS")
    @Expose
    private int genesisTerminus;
    @SerializedName("SIGNATURE_PATH")
    @Expose
    private String signaturePath;
    /**
     * Status is a bare int. Neither the setter nor deserialization restricts it to a set of
     * allowed values, so an unexpected code is stored as is.
     */
    @SerializedName("STATUS")
    @Expose
    private int status;
    @SerializedName("CONSIGNMENT_NAME")
    @Expose
    private String consignmentName;
    @SerializedName("VEHICLE_REGISTRATION")
    @Expose
    private String vehicleRegistration;
    @SerializedName("DRIVER_NAME")
    @Expose
    private String driverName;
    /**
     * Declared as Object, so Gson fills it through its generic mapping. A JSON string becomes a
     * String, a number becomes a Double (7 turns into 7.0), an object becomes a Map, an array
     * becomes a List, and null stays null. Callers must check the runtime type before casting.
     */
    @SerializedName("PICKUP_GEOFENCE_NAME")
    @Expose
    private Object pickupGeofenceName;
    /**
     * The center coordinate has the same untyped handling. Whether it arrives as text, a number,
     * an object or an array decides which Java type the getter returns.
     */
    @SerializedName("PICKUP_GEOFENCE_CENTER_COORD")
    @Expose
    private Object pickupGeofenceCenterCoord;
    @SerializedName("DELIVERY_GEOFENCE_NAME")
    @Expose
    private Object deliveryGeofenceName;
    @SerializedName("DELIVERY_GEOFENCE_CENTER_COORD")
    @Expose
    private Object deliveryGeofenceCenterCoord;
    @SerializedName("CUSTOMER_NAME")
    @Expose
    private String customerName;

    /**
     * Gson uses this constructor to create an instance and then sets fields reflectively. Any key
     * absent from the payload keeps the Java default, which is 0 for ints and null for references.
     */
    public DeliveryModel() {
    }

    /**
     * Assigns all 62 arguments by position, in field declaration order. Many neighbouring
     * parameters share a type, such as weight, height, width and length. Swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public DeliveryModel(int id, String dateCreated, String dateUpdated, int userCreated, int userUpdated, String description, String orderNumber, int weight, int height, int width, int length, int rate, int packageTypeId, int deliveryTypeId, int customerId, int organizationId, int currencyId, int raId, int publish, String deliveryTypeName, String packageTypeName, String currencyCode, int consignementId, int pickupGeofenceId, String expectedPickupDate, String actualPickupDate, String pickupCountry, String pickupCity, String pickupStreet, String pickupAddress, String pickupLocationName, String pickupLatitude, String pickupLongitude, int deliveryGeofenceId, String deliveryCountry, String deliveryCity, String deliveryStreet, String deliveryAddress, String deliveryLocationName, String deliveryLatitude, String deliveryLongitude, String expectedDeliveryDate, String actualDeliveryDate, int missionId, int vehicleId, int driverId, String lastLocationName, String lastLatitude, String lastLongitude, String lastLocationTimestamp, int deliveryOrder, int genesisTerminus, String signaturePath, int status, String consignmentName, String vehicleRegistration, String driverName, Object pickupGeofenceName, Object pickupGeofenceCenterCoord, Object deliveryGeofenceName, Object deliveryGeofenceCenterCoord, String customerName) {
        super();
        this.id = id;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
        this.userCreated = userCreated;
        this.userUpdated = userUpdated;
        this.description = description;
        this.orderNumber = orderNumber;
        this.weight = weight;
        this.height = height;
        this.width = width;
        this.length = length;
        this.rate = rate;
        this.packageTypeId = packageTypeId;
        this.deliveryTypeId = deliveryTypeId;
        this.customerId = customerId;
        this.organizationId = organizationId;
        this.currencyId = currencyId;
        this.raId = raId;
        this.publish = publish;
        this.deliveryTypeName = deliveryTypeName;
        this.packageTypeName = packageTypeName;
        this.currencyCode = currencyCode;
        this.consignementId = consignementId;
        this.pickupGeofenceId = pickupGeofenceId;
        this.expectedPickupDate = expectedPickupDate;
        this.actualPickupDate = actualPickupDate;
        this.pickupCountry = pickupCountry;
        this.pickupCity = pickupCity;
        this.pickupStreet = pickupStreet;
        this.pickupAddress = pickupAddress;
        this.pickupLocationName = pickupLocationName;
        this.pickupLatitude = pickupLatitude;
        this.pickupLongitude = pickupLongitude;
        this.deliveryGeofenceId = deliveryGeofenceId;
        this.deliveryCountry = deliveryCountry;
        this.deliveryCity = deliveryCity;
        this.deliveryStreet = deliveryStreet;
        this.deliveryAddress = deliveryAddress;
        this.deliveryLocationName = deliveryLocationName;
        this.deliveryLatitude = deliveryLatitude;
        this.deliveryLongitude = deliveryLongitude;
        this.expectedDeliveryDate = expectedDeliveryDate;
        this.actualDeliveryDate = actualDeliveryDate;
        this.missionId = missionId;
        this.vehicleId = vehicleId;
        this.driverId = driverId;
        this.lastLocationName = lastLocationName;
        this.lastLatitude = lastLatitude;
        this.lastLongitude = lastLongitude;
        this.lastLocationTimestamp = lastLocationTimestamp;
        this.deliveryOrder = deliveryOrder;
        this.genesisTerminus = genesisTerminus;
        this.signaturePath = signaturePath;
        this.status = status;
        this.consignmentName = consignmentName;
        this.vehicleRegistration = vehicleRegistration;
        this.driverName = driverName;
        this.pickupGeofenceName = pickupGeofenceName;
        this.pickupGeofenceCenterCoord = pickupGeofenceCenterCoord;
        this.deliveryGeofenceName = deliveryGeofenceName;
        this.deliveryGeofenceCenterCoord = deliveryGeofenceCenterCoord;
        this.customerName = customerName;
    }

    /**
     * Accessor names are upper-case forms of the keys rather than bean-style names. Gson ignores
     * these methods and works on the fields, so renaming an accessor never changes the JSON.
     */
    public int getID() {
        return id;
    }

    /**
     * Setters store the argument exactly as given, with no range or null check. A negative weight,
     * a zero id or a null string is accepted and later serialized.
     */
    public void setID(int id) {
        this.id = id;
    }

    public String getDATECREATED() {
        return dateCreated;
    }

    public void setDATECREATED(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDATEUPDATED() {
        return dateUpdated;
    }

    public void setDATEUPDATED(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getUSERCREATED() {
        return userCreated;
    }

    public void setUSERCREATED(int userCreated) {
        this.userCreated = userCreated;
    }

    public int getUSERUPDATED() {
        return userUpdated;
    }

    public void setUSERUPDATED(int userUpdated) {
        this.userUpdated = userUpdated;
    }

    public String getDESCRIPTION() {
        return description;
    }

    public void setDESCRIPTION(String description) {
        this.description = description;
    }

    public String getORDERNUMBER() {
        return orderNumber;
    }

    public void setORDERNUMBER(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Returns the stored whole number. It is 0 both when the payload sent 0 and when the key was
     * missing.
     */
    public int getWEIGHT() {
        return weight;
    }

    public void setWEIGHT(int weight) {
        this.weight = weight;
    }

    public int getHEIGHT() {
        return height;
    }

    public void setHEIGHT(int height) {
        this.height = height;
    }

    public int getWIDTH() {
        return width;
    }

    public void setWIDTH(int width) {
        this.width = width;
    }

    public int getLENGTH() {
        return length;
    }

    public void setLENGTH(int length) {
        this.length = length;
    }

    public int getRATE() {
        return rate;
    }

    public void setRATE(int rate) {
        this.rate = rate;
    }

    public int getPACKAGETYPEID() {
        return packageTypeId;
    }

    public void setPACKAGETYPEID(int packageTypeId) {
        this.packageTypeId = packageTypeId;
    }

    public int getDELIVERYTYPEID() {
        return deliveryTypeId;
    }

    public void setDELIVERYTYPEID(int deliveryTypeId) {
        this.deliveryTypeId = deliveryTypeId;
    }

    public int getCUSTOMERID() {
        return customerId;
    }

    public void setCUSTOMERID(int customerId) {
        this.customerId = customerId;
    }

    public int getORGANIZATIONID() {
        return organizationId;
    }

    public void setORGANIZATIONID(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getCURRENCYID() {
        return currencyId;
    }

    public void setCURRENCYID(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getRAID() {
        return raId;
    }

    public void setRAID(int raId) {
        this.raId = raId;
    }

    public int getPUBLISH() {
        return publish;
    }

    public void setPUBLISH(int publish) {
        this.publish = publish;
    }

    public String getDELIVERYTYPENAME() {
        return deliveryTypeName;
    }

    public void setDELIVERYTYPENAME(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public String getPACKAGETYPENAME() {
        return packageTypeName;
    }

    public void setPACKAGETYPENAME(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }

    public String getCURRENCYCODE() {
        return currencyCode;
    }

    public void setCURRENCYCODE(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * This getter and its setter keep the same spelling as the annotation key. Code elsewhere that
     * calls them must use this exact name.
     */
    public int getCONSIGNEMENTID() {
        return consignementId;
    }

    public void setCONSIGNEMENTID(int consignementId) {
        this.consignementId = consignementId;
    }

    public int getPICKUPGEOFENCEID() {
        return pickupGeofenceId;
    }

    public void setPICKUPGEOFENCEID(int pickupGeofenceId) {
        this.pickupGeofenceId = pickupGeofenceId;
    }

    public String getEXPECTEDPICKUPDATE() {
        return expectedPickupDate;
    }

    public void setEXPECTEDPICKUPDATE(String expectedPickupDate) {
        this.expectedPickupDate = expectedPickupDate;
    }

    public String getACTUALPICKUPDATE() {
        return actualPickupDate;
    }

    public void setACTUALPICKUPDATE(String actualPickupDate) {
        this.actualPickupDate = actualPickupDate;
    }

    public String getPICKUPCOUNTRY() {
        return pickupCountry;
    }

    public void setPICKUPCOUNTRY(String pickupCountry) {
        this.pickupCountry = pickupCountry;
    }

    public String getPICKUPCITY() {
        return pickupCity;
    }

    public void setPICKUPCITY(String pickupCity) {
        this.pickupCity = pickupCity;
    }

    public String getPICKUPSTREET() {
        return pickupStreet;
    }

    public void setPICKUPSTREET(String pickupStreet) {
        this.pickupStreet = pickupStreet;
    }

    public String getPICKUPADDRESS() {
        return pickupAddress;
    }

    public void setPICKUPADDRESS(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPICKUPLOCATIONNAME() {
        return pickupLocationName;
    }

    public void setPICKUPLOCATIONNAME(String pickupLocationName) {
        this.pickupLocationName = pickupLocationName;
    }

    /**
     * Returns the raw coordinate text or null. Parse it, and handle the null case, before using it
     * as a number.
     */
    public String getPICKUPLATITUDE() {
        return pickupLatitude;
    }

    public void setPICKUPLATITUDE(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPICKUPLONGITUDE() {
        return pickupLongitude;
    }

    public void setPICKUPLONGITUDE(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public int getDELIVERYGEOFENCEID() {
        return deliveryGeofenceId;
    }

    public void setDELIVERYGEOFENCEID(int deliveryGeofenceId) {
        this.deliveryGeofenceId = deliveryGeofenceId;
    }

    public String getDELIVERYCOUNTRY() {
        return deliveryCountry;
    }

    public void setDELIVERYCOUNTRY(String deliveryCountry) {
        this.deliveryCountry = deliveryCountry;
    }

    public String getDELIVERYCITY() {
        return deliveryCity;
    }

    public void setDELIVERYCITY(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDELIVERYSTREET() {
        return deliveryStreet;
    }

    public void setDELIVERYSTREET(String deliveryStreet) {
        this.deliveryStreet = deliveryStreet;
    }

    public String getDELIVERYADDRESS() {
        return deliveryAddress;
    }

    public void setDELIVERYADDRESS(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDELIVERYLOCATIONNAME() {
        return deliveryLocationName;
    }

    public void setDELIVERYLOCATIONNAME(String deliveryLocationName) {
        this.deliveryLocationName = deliveryLocationName;
    }

    public String getDELIVERYLATITUDE() {
        return deliveryLatitude;
    }

    public void setDELIVERYLATITUDE(String deliveryLatitude) {
        this.deliveryLatitude = deliveryLatitude;
    }

    public String getDELIVERYLONGITUDE() {
        return deliveryLongitude;
    }

    public void setDELIVERYLONGITUDE(String deliveryLongitude) {
        this.deliveryLongitude = deliveryLongitude;
    }

    public String getEXPECTEDDELIVERYDATE() {
        return expectedDeliveryDate;
    }

    public void setEXPECTEDDELIVERYDATE(String expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    /**
     * Returns the actual delivery date string, which stays null until some payload or setter
     * supplies it.
     */
    public String getACTUALDELIVERYDATE() {
        return actualDeliveryDate;
    }

    public void setACTUALDELIVERYDATE(String actualDeliveryDate) {
        this.actualDeliveryDate = actualDeliveryDate;
    }

    public int getMISSIONID() {
        return missionId;
    }

    public void setMISSIONID(int missionId) {
        this.missionId = missionId;
    }

    public int getVEHICLEID() {
        return vehicleId;
    }

    public void setVEHICLEID(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getDRIVERID() {
        return driverId;
    }

    public void setDRIVERID(int driverId) {
        this.driverId = driverId;
    }

    public String getLASTLOCATIONNAME() {
        return lastLocationName;
    }

    public void setLASTLOCATIONNAME(String lastLocationName) {
        this.lastLocationName = lastLocationName;
    }

    public String getLASTLATITUDE() {
        return lastLatitude;
    }

    public void setLASTLATITUDE(String lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    public String getLASTLONGITUDE() {
        return lastLongitude;
    }

    public void setLASTLONGITUDE(String lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    /**
     * The timestamp is returned as text, so its time zone and format are whatever the producer
     * used.
     */
    public String getLASTLOCATIONTIMESTAMP() {
        return lastLocationTimestamp;
    }

    public void setLASTLOCATIONTIMESTAMP(String lastLocationTimestamp) {
        this.lastLocationTimestamp = lastLocationTimestamp;
    }

    public int getDELIVERYORDER() {
        return deliveryOrder;
    }

    public void setDELIVERYORDER(int deliveryOrder) {
        this.deliveryOrder = deliveryOrder;
    }

    public int getGENESISTERMINUS() {
        return genesisTerminus;
    }

    public void setGENESISTERMINUS(int genesisTerminus) {
        this.genesisTerminus = genesisTerminus;
    }

    public String getSIGNATUREPATH() {
        return signaturePath;
    }

    public void setSIGNATUREPATH(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    /**
     * Returns the stored status code unchanged. Callers that branch on it must handle values they
     * do not recognise.
     */
    public int getSTATUS() {
        return status;
    }

    public void setSTATUS(int status) {
        this.status = status;
    }

    public String getCONSIGNMENTNAME() {
        return consignmentName;
    }

    public void setCONSIGNMENTNAME(String consignmentName) {
        this.consignmentName = consignmentName;
    }

    public String getVEHICLEREGISTRATION() {
        return vehicleRegistration;
    }

    public void setVEHICLEREGISTRATION(String vehicleRegistration) {
        this.vehicleRegistration = vehicleRegistration;
    }

    public String getDRIVERNAME() {
        return driverName;
    }

    public void setDRIVERNAME(String driverName) {
        this.driverName = driverName;
    }

    /**
     * Returns whatever Gson or a setter stored, which may be a String, a Double, a Map, a List or
     * null. An unchecked cast to String throws ClassCastException when the payload sent a number.
     */
    public Object getPICKUPGEOFENCENAME() {
        return pickupGeofenceName;
    }

    /**
     * Accepts any object. When the record is written back, Gson serializes it by its runtime type,
     * so a Map goes out as a JSON object and a Double as a number.
     */
    public void setPICKUPGEOFENCENAME(Object pickupGeofenceName) {
        this.pickupGeofenceName = pickupGeofenceName;
    }

    public Object getPICKUPGEOFENCECENTERCOORD() {
        return pickupGeofenceCenterCoord;
    }

    public void setPICKUPGEOFENCECENTERCOORD(Object pickupGeofenceCenterCoord) {
        this.pickupGeofenceCenterCoord = pickupGeofenceCenterCoord;
    }

    public Object getDELIVERYGEOFENCENAME() {
        return deliveryGeofenceName;
    }

    public void setDELIVERYGEOFENCENAME(Object deliveryGeofenceName) {
        this.deliveryGeofenceName = deliveryGeofenceName;
    }

    /**
     * Like the other geofence accessors, this returns an untyped value whose shape depends
     * entirely on the payload that filled it.
     */
    public Object getDELIVERYGEOFENCECENTERCOORD() {
        return deliveryGeofenceCenterCoord;
    }

    public void setDELIVERYGEOFENCECENTERCOORD(Object deliveryGeofenceCenterCoord) {
        this.deliveryGeofenceCenterCoord = deliveryGeofenceCenterCoord;
    }

    public String getCUSTOMERNAME() {
        return customerName;
    }

    /**
     * Overwrites without checks like the other setters. If null is stored, a default Gson instance
     * omits the key from the output, and writes it as null only if built with serializeNulls.
     */
    public void setCUSTOMERNAME(String customerName) {
        this.customerName = customerName;
    }

}
