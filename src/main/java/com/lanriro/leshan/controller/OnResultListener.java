// The listener interface of FragmentsController.
package com.lanriro.leshan.controller;

public interface OnResultListener {
    void notifyResult(Result result);
}
