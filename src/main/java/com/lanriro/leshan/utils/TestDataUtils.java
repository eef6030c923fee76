/*
 * Builds three hard-coded QueryPayEntity records through their setters and returns them in a new
 * list.
 */
package com.lanriro.leshan.utils;

import com.lanriro.leshan.entity.QueryPayEntity;

import java.util.ArrayList;

public class TestDataUtils {

    /**
     * Items are added newest cal_date first: June, then May, then April. The June record has no
     * late fee set, so its late_fee keeps whatever QueryPayEntity starts with.
     */
    public static ArrayList<QueryPayEntity> getPayEntities() {
        ArrayList<QueryPayEntity> list = new ArrayList<>();
        QueryPayEntity entity = new QueryPayEntity();
        entity.setCal_date("2016-05-02");
        entity.setLate_fee("12.23");
        entity.setSerial_num("N1236565");
        entity.setE_cost("100.00元");
        QueryPayEntity entity2 = new QueryPayEntity();
        entity2.setCal_date("2016-04-03");
        entity2.setLate_fee("18.36");
        entity2.setSerial_num("N1256323");
        entity2.setE_cost("200.00元");
        QueryPayEntity entity3 = new QueryPayEntity();
        entity3.setCal_date("2016-06-01");
        entity3.setSerial_num("N1256326");
        entity3.setE_cost("150.00元");
        list.add(entity3);
        list.add(entity);
        list.add(entity2);
        return list;
    }

}
