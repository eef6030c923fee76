// The result handed to OnResultListener.
package com.lanriro.leshan.controller;

public class Result {

    private int flag;

    public Result(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
