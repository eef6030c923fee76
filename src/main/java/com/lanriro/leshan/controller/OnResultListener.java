// Stands in for the missing listener interface of FragmentsController.
package com.lanriro.leshan.controller;

public interface OnResultListener {
    void notifyResult(Result result);
}
