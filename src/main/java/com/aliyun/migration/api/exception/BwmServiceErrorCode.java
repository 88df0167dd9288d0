/*
 * Error codes whose code string is the constant's own name.
 */
package com.aliyun.migration.api.exception;

public enum BwmServiceErrorCode {
    PRE_CHECK_ERROR;

    public String getCode() {
        return name();
    }
}
