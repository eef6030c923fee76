// The base of the cost rows: the department (01 power, 02 water, 03 gas).
package com.lanriro.leshan.entity.responses;

public class BaseCostEntity {

    private String dept;

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
