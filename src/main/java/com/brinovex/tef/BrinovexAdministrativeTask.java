package com.brinovex.tef;

/**
 * Request data for a non-sale operation such as a cancellation or refund. BrinovexBundle sends it
 * as tef_request_type 2. Each field stays null or 0 until it is set.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BrinovexAdministrativeTask {

    private String administrativeCode;
    private String administrativePassword;
    // Sent as administrative_task with no range check, so any int is passed through.
    private int administrativeTask;
    private String id;
    // Sent as the tef_token extra. A null value becomes an empty string there.
    private String tefToken;

    /**
     * Get the administrative password of the merchant on the Brinovex Pay app.
     * @return String
     */
    public String getAdministrativePassword() {
        return administrativePassword;
    }

    /**
     * Sets the administrative password of the merchant on the Brinovex Pay app.
     * @param administrativePassword Password to access the administrative settings on Brinovex Pay.
     */
    public void setAdministrativePassword(String administrativePassword) {
        this.administrativePassword = administrativePassword;
    }

    /**
     * Get the administrative code for administrative communication with the Brinovex Pay.
     * @return String
     */
    public String getAdministrativeCode() {
        return administrativeCode;
    }

    /**
     * Sets the administrative code for administrative communication with the Brinovex Pay.
     * @param administrativeCode The code to access the Brinovex Pay administrative menu.
     */
    public void setAdministrativeCode(String administrativeCode) {
        this.administrativeCode = administrativeCode;
    }

    /**
     * Get the administrative task code to be performed.
     * @return int
     */
    public int getAdministrativeTask() {
        return administrativeTask;
    }

    /**
     * Sets the administrative task code to be performed.
     * @param value The Administrative task code to be performed.
     */
    public void setAdministrativeTask(int value) {
        administrativeTask = value;
    }

    /**
     * Get the id string.
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the local id string for communication between SDK and Merchant.
     * @param id String value.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the merchant token.
     * @param tefToken String value.
     */
    public void setTefToken(String tefToken) {
        this.tefToken = tefToken;
    }

    /**
     * Get the merchant token.
     * @return String
     */
    public String getTefToken() {
        return tefToken;
    }

}
