/*
 * Builds every service endpoint by appending an operation name to one base URL, which is read from
 * a system property with a default.
 */
package com.lanriro.leshan.net;

public class Urls {


    // The system property leshan.base.url points the app at another host, such as a stand-in.
    public static final String BASE_URL = System.getProperty("leshan.base.url", "https://charge-service.example:2001/ChargeService2.asmx/");

    /**
     * All these constants are computed once when the class initializes, so setting the property
     * afterwards does not change them.
     */
    public static final String LOGIN = BASE_URL + "Login";

    public static final String ARRAGE_GET_STOP_LIST = BASE_URL + "GetStopNotice";
    public static final String ARRAGE_CHECK_PHONE = BASE_URL + "CheckPhoneNo";
    public static final String ARRAGE_GET_USER_COST = BASE_URL + "GetUserCostHis";
    public static final String ARRAGE_REGISTER = BASE_URL + "Register";
    public static final String ARRAGE_REQUERY = BASE_URL + "ArrearsInquiry";
    /**
     * Modify and reset go to two different operations, "ResetPwd" and "ResetPwd2", so they are not
     * interchangeable.
     */
    public static final String ARRAGE_MODIFY_PWD = BASE_URL + "ResetPwd";
    public static final String ARRAGE_RESET_PWD = BASE_URL + "ResetPwd2";
    public static final String ARRAGE_RESET_ADVANCE = BASE_URL + "Advance";


    public static final String ARRAGE_GET_NET_LIST = BASE_URL + "GetBusiness";

    public static final String LOGIN_MOBILE = BASE_URL + "GetUserList";
}
