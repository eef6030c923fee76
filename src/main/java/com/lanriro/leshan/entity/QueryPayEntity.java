/*
 * Holds seven String fields about one payment record as a plain bean on top of BaseCostEntity,
 * with no parsing or checks; GetUserCostResponse keeps a list of these.
 */
package com.lanriro.leshan.entity;

import com.lanriro.leshan.entity.responses.BaseCostEntity;

/**
 * The entity is used to store information about the payment of electricity fees
 */

public class QueryPayEntity extends BaseCostEntity {
    /**
     * Every field starts as null and stays a String, so a value such as cal_date is stored exactly
     * as given and any conversion is left to the caller.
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

    /**
     * Returns whatever String was last passed to setSerial_num, or null if the setter was never
     * called.
     */
    public String getSerial_num() {
        return serial_num;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }
}
