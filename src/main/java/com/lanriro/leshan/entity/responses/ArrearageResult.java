/*
 * Plain bean for one item of ArrearageResponse's qfList, holding seven Strings with the same names
 * as QueryPayEntity's but with no superclass, so values do not pass between the two types without
 * copying field by field.
 */
package com.lanriro.leshan.entity.responses;

/**
 * List's entities
 */

public class ArrearageResult {

         /**
          * All fields are Strings that start as null; amounts and dates are kept as given, with no
          * parsing, so comparing or summing them needs a conversion by the caller.
          */
         private  String addr;
         private  String cal_date;
         private  String e_cost;
         private  String late_fee;
         private  String z_cost;
         private  String e_quan;
         private  String serial_num;



    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCal_date() {
        return cal_date;
    }

    public void setCal_date(String cal_date) {
        this.cal_date = cal_date;
    }

    public String getE_cost() {
        return e_cost;
    }

    public void setE_cost(String e_cost) {
        this.e_cost = e_cost;
    }

    public String getLate_fee() {
        return late_fee;
    }

    public void setLate_fee(String late_fee) {
        this.late_fee = late_fee;
    }

    public String getZ_cost() {
        return z_cost;
    }

    public void setZ_cost(String z_cost) {
        this.z_cost = z_cost;
    }

    public String getE_quan() {
        return e_quan;
    }

    public void setE_quan(String e_quan) {
        this.e_quan = e_quan;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }
}
