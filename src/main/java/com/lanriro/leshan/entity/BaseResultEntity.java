package com.lanriro.leshan.entity;

/**
 *This class describes the result of  return's  base entity
 */

public class BaseResultEntity {
    // returns error code
    public static final  String SUCCESS = "lsdl0000" ; //success
    /**
     * Codes are compared as exact strings, so changing a value breaks any client or server side
     * that matches on it; SUCCESS above is the only code meaning the call went through.
     */
    public static final  String QUERY_FAILURE = "lsdl0001" ; //Key query failed
    public static final  String INTERFACE_CLOSE = "lsdl0002" ; //interface shut down for repair
    public static final  String NOT_TRADE_TIME = "lsdl0003" ; //Transaction is not open
    public static final  String MESSAGE_NOT_CONFORMITY = "lsdl0004" ; //Message parsing failed
    public static final  String MARGIN_DEFICIENCY = "lsdl0005" ; //insufficient balance
    public static final  String CHARGING_UNIT_WRONG = "lsdl0006" ; //charge error
    /**
     * The second group of digits groups codes by area: 0xxx general, 1xxx payment and reversal,
     * 3xxx card purchase and anti-write, 4xxx validation files, 5xxx phone and third party, 9xxx
     * account state.
     */
    public static final  String PAYMENT_FAILURE = "lsdl1001" ; //payment failed
    public static final  String PAYMENT_OWE_NOT_CONFORMITY = "lsdl1002" ; //amount paid and owed inconsistent
    public static final  String NO_PAYMENT_RECORDS = "lsdl1005" ; //historical records of online payment did not inquiry
    public static final  String NOR_PERSISTING_USER = "lsdl1006" ; //Join the list of non-payment users
    public static final  String REVERSAL_PAYMENT_NOT_EQUAL = "lsdl1007" ; //payment reverse and paid inconsistent.
    public static final  String REVERSAL_NOT_AGAIN = "lsdl1008" ; //Repeat sending reversal
    public static final  String REVERSAL_FAILUER = "lsdl1009" ; //payment reverse failed
    public static final  String INVOICE_PRINTED = "lsdl1010" ; //Payment has been made and invoices have been printed, and refunds are not supported
    public static final  String NOT_PRINTE_NO_RECORDS = "lsdl1011" ; //No corresponding print records
    public static final  String NO_TRADE_RECORDS = "lsdl1012" ; //historical records of non-transactional users
    public static final  String CERTIFICATE_FAILURE = "lsdl3001" ; //certification failed
    public static final  String ENCIPHER_FAILURE = "lsdl3002" ; //encryption failed
    public static final  String USER_WRONG = "lsdl3003" ; //user errors
    public static final  String PURCHASE_NUMBER_WRONG = "lsdl3004" ; //purchase number error
    public static final  String ANTI_WRITE_DATA_WRONG = "lsdl3005" ; //prevent write data abnormal
    public static final  String GET_CERTIFICATION_INFORMATION_FAILURE = "lsdl3006" ; //authentication information failed
    public static final  String GET_CARD_INFORMATION_FAILURE = "lsdl3007" ; //failed to get card information
    public static final  String PARAMS_INFORMATION_WRONG = "lsdl3008" ; //incoming parameter information error
    public static final  String PURCHASE_AMOUNT_WRONG = "lsdl3009" ; //purchase amount information error
    public static final  String SURE_PURCHASE_NUMBER_WRONG = "lsdl3010" ; //make sure the number of purchases is incorrect
    public static final  String RETURN_COUNT_WRONG = "lsdl3011" ; //return number error
    public static final  String REWRITE_PURCHASE_NUMBER_WRONG = "lsdl3012" ; //number of purchases written is incorrect
    public static final  String REWRITE_ANTI_WRITE_NUMBER_WRONG = "lsdl3013" ; //number of anti-writing write time is not corresponding
    /**
     * Numbering skips lsdl3014, so codes are not contiguous and must not be derived by arithmetic
     * on the suffix.
     */
    public static final  String EXSIT_ANTI_WRITE_MSG = "lsdl3015" ; //obtains the remote anti-write data
    public static final  String REVERSAL_PRUCHASE_NUMBER_WRONG = "lsdl3016" ; //reverse transaction number error
    public static final  String REVERSAL_PURCHASE_AMOUNT_WRONG = "lsdl3017" ; //reverse purchase amount error
    public static final  String PHONE_NUMBER_NOT_EXSIT = "lsdl5001" ; //phone number does not exist
    public static final  String USER_NO_OWE = "lsdl5002" ; //user no arrears
    public static final  String DATE_FORMAT_WRONG = "lsdl5003" ; //date format error
    public static final  String THIRD_VERIFY_WRONG = "lsdl5004" ; //third party validation error
    public static final  String CHECKING_NOT_EXSIT = "lsdl4001" ; //validation file does not exist
    public static final  String CHAEKING_EXSIT_WRONG_DATA = "lsdl4002" ; //validation file data wrong
    public static final  String NOTICE_FILE_NOT_EXSIT = "lsdl4003" ; //notice file does not exist
    public static final  String CHANGEFEE_FILE_NOT_EXSIT = "lsdl4004" ; //change file does not exist
    public static final  String CHANGEFEE_FAILURE = "lsdl4005" ; //change file operation failed
    public static final  String CARD_NUMBER_NOT_EXSIT = "lsdl9001" ; //account number does not exist
    public static final  String CARD_LOSS_REPORTING = "lsdl9002" ; //card loss report
    public static final  String CARD_LOGOUT = "lsdl9003" ; // Eﬀective logoff
    /**
     * Despite the name, this code is about settlement being refused when the validation file is
     * absent.
     */
    public static final  String NUMBER_NOT = "lsdl9004" ; //validation file does not exist and does not allow settlement transactions
    public static final  String NUMBER_NOT_COLLECTION = "lsdl9005" ; //the number of validation files is not consistent and does not allow for clearing transactions
    public static final  String NOT_PAYMENT_PRESTORE = "lsdl9006" ; //no prepayment
    /**
     * Catch-all code for any failure not covered by a more specific constant.
     */
    public static final  String OTHER_CAUSES_WRONG = "lsdl9999" ; //Other reasons for error

   /**
    * Fields are left null until set, so callers must handle a missing no or return code.
    */
   private String no ;
   private String retrunCode ;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * The getter and setter keep the misspelled name, so any JSON mapping by property name uses
     * "retrunCode".
     */
    public String getRetrunCode() {
        return retrunCode;
    }

    public void setRetrunCode(String retrunCode) {
        this.retrunCode = retrunCode;
    }
}
