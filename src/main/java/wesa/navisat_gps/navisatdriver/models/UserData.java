/*
 * Carries the account and profile fields of one user as Gson binds them from a JSON object, with
 * each field tied to its key through SerializedName. Numeric keys land in int fields. Everything
 * else, including account status and type, groups and permissions, lands in plain Strings that are
 * stored without parsing. There is no logic beyond construction and field access, so any meaning
 * of these codes is applied by whatever code reads them.
 */
package wesa.navisat_gps.navisatdriver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("ORGANIZATION_NAME")
    @Expose
    private String organizationName;

    /**
     * An int field stays 0 when its key is absent or null in the JSON, so 0 cannot be told apart
     * from a missing value. A non-numeric string under one of these keys makes Gson throw a
     * JsonSyntaxException.
     */
    @SerializedName("PARTY_INFO_ID")
    @Expose
    private int partyInfoId;

    @SerializedName("ACCOUNT_MODE")
    @Expose
    private int accountMode;

    @SerializedName("ACCOUNT_STATUS")
    @Expose
    private String accountStatus;

    @SerializedName("ACCOUNT_TYPE")
    @Expose
    private String accountType;

    @SerializedName("USER_ID")
    @Expose
    private int userId;

    @SerializedName("USERNAME")
    @Expose
    private String username;

    @SerializedName("EMAIL")
    @Expose
    private String email;

    @SerializedName("STAKEHOLDER_ID")
    @Expose
    private int stakeholderId;

    @SerializedName("RA_ID")
    @Expose
    private int raId;

    @SerializedName("USER_TYPE")
    @Expose
    private int userType;

    @SerializedName("USER_TYPE_2")
    @Expose
    private int userType2;

    @SerializedName("ACTIVATED")
    @Expose
    private int activated;

    /**
     * The JSON key is matched case-sensitively and exactly as spelled here, independent of the
     * field name.
     */
    @SerializedName("INNITIAL_LOGIN")
    @Expose
    private int initialLogin;

    /**
     * Kept as one raw string; nothing here splits it into separate groups.
     */
    @SerializedName("USER_GROUPS")
    @Expose
    private String userGroups;

    @SerializedName("FIRSTNAME")
    @Expose
    private String firstName;

    @SerializedName("LASTNAME")
    @Expose
    private String lastName;

    @SerializedName("SMS_TEL")
    @Expose
    private String smsTel;

    @SerializedName("FCM_DEVICE_TOKEN")
    @Expose
    private String fcmDeviceToken;

    @SerializedName("LINKED_USER_ID")
    @Expose
    private int linkedUserId;

    @SerializedName("LINKED_USER_TABLE_NAME")
    @Expose
    private String linkedUserTableName;

    /**
     * These two keys are lower case while the others are upper case. Gson matches keys
     * case-sensitively, so a payload using PERMISSIONS or ACCESS_TYPE would leave these at null
     * and 0.
     */
    @SerializedName("permissions")
    @Expose
    private String permissions;

    @SerializedName("access_type")
    @Expose
    private int accessType;


    /**
     * Gson calls this no-argument constructor and then sets fields by reflection. Fields absent
     * from the JSON therefore keep Java defaults: null for strings and 0 for ints.
     */
    public UserData() {
    }

    /**
     * Takes all 23 fields positionally in declaration order. Many neighbouring arguments share a
     * type, such as the six ints from stakeholderId through initialLogin, so swapped arguments
     * still compile.
     */
    public UserData(String organizationName, int partyInfoId, int accountMode, String accountStatus, String accountType, int userId, String username, String email, int stakeholderId, int raId, int userType, int userType2, int activated, int initialLogin, String userGroups, String firstName, String lastName, String smsTel, String fcmDeviceToken, int linkedUserId, String linkedUserTableName, String permissions, int accessType) {
        this.organizationName = organizationName;
        this.partyInfoId = partyInfoId;
        this.accountMode = accountMode;
        this.accountStatus = accountStatus;
        this.accountType = accountType;
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.stakeholderId = stakeholderId;
        this.raId = raId;
        this.userType = userType;
        this.userType2 = userType2;
        this.activated = activated;
        this.initialLogin = initialLogin;
        this.userGroups = userGroups;
        this.firstName = firstName;
        this.lastName = lastName;
        this.smsTel = smsTel;
        this.fcmDeviceToken = fcmDeviceToken;
        this.linkedUserId = linkedUserId;
        this.linkedUserTableName = linkedUserTableName;
        this.permissions = permissions;
        this.accessType = accessType;
    }

    /**
     * Accessor names copy the upper-case JSON keys, but Gson ignores accessors. Renaming one
     * changes nothing in parsing, while editing a SerializedName key does.
     */
    public String getORGANIZATIONNAME() {
        return organizationName;
    }

    public void setORGANIZATIONNAME(String organizationName) {
        this.organizationName = organizationName;
    }

    public int getPARTYINFOID() {
        return partyInfoId;
    }

    public void setPARTYINFOID(int partyInfoId) {
        this.partyInfoId = partyInfoId;
    }

    public int getACCOUNTMODE() {
        return accountMode;
    }

    public void setACCOUNTMODE(int accountMode) {
        this.accountMode = accountMode;
    }

    public String getACCOUNTSTATUS() {
        return accountStatus;
    }

    public void setACCOUNTSTATUS(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getACCOUNTTYPE() {
        return accountType;
    }

    public void setACCOUNTTYPE(String accountType) {
        this.accountType = accountType;
    }

    public int getUSERID() {
        return userId;
    }

    public void setUSERID(int userId) {
        this.userId = userId;
    }

    public String getUSERNAME() {
        return username;
    }

    public void setUSERNAME(String username) {
        this.username = username;
    }

    public String getEMAIL() {
        return email;
    }

    public void setEMAIL(String email) {
        this.email = email;
    }

    public int getSTAKEHOLDERID() {
        return stakeholderId;
    }

    public void setSTAKEHOLDERID(int stakeholderId) {
        this.stakeholderId = stakeholderId;
    }

    public int getRAID() {
        return raId;
    }

    public void setRAID(int raId) {
        this.raId = raId;
    }

    public int getUSERTYPE() {
        return userType;
    }

    public void setUSERTYPE(int userType) {
        this.userType = userType;
    }

    public int getUSERTYPE2() {
        return userType2;
    }

    public void setUSERTYPE2(int userType2) {
        this.userType2 = userType2;
    }

    public int getACTIVATED() {
        return activated;
    }

    public void setACTIVATED(int activated) {
        this.activated = activated;
    }

    /**
     * Named after the JSON key INNITIAL_LOGIN rather than after the field, like the other
     * upper-case accessors.
     */
    public int getINNITIALLOGIN() {
        return initialLogin;
    }

    public void setINNITIALLOGIN(int initialLogin) {
        this.initialLogin = initialLogin;
    }

    public String getUSERGROUPS() {
        return userGroups;
    }

    public void setUSERGROUPS(String userGroups) {
        this.userGroups = userGroups;
    }

    public String getFIRSTNAME() {
        return firstName;
    }

    public void setFIRSTNAME(String firstName) {
        this.firstName = firstName;
    }

    public String getLASTNAME() {
        return lastName;
    }

    public void setLASTNAME(String lastName) {
        this.lastName = lastName;
    }

    public String getSMSTEL() {
        return smsTel;
    }

    public void setSMSTEL(String smsTel) {
        this.smsTel = smsTel;
    }

    public String getFCMDEVICETOKEN() {
        return fcmDeviceToken;
    }

    public void setFCMDEVICETOKEN(String fcmDeviceToken) {
        this.fcmDeviceToken = fcmDeviceToken;
    }

    public int getLINKEDUSERID() {
        return linkedUserId;
    }

    public void setLINKEDUSERID(int linkedUserId) {
        this.linkedUserId = linkedUserId;
    }

    public String getLINKEDUSERTABLENAME() {
        return linkedUserTableName;
    }

    public void setLINKEDUSERTABLENAME(String linkedUserTableName) {
        this.linkedUserTableName = linkedUserTableName;
    }

    /**
     * This pair and the accessType pair follow their lower-case keys and use camel case, so
     * callers must use these names and not upper-case forms.
     */
    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

}
