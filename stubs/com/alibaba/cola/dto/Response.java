// Stand-in for COLA's Response DTO: the success flag, error code and message a caller reads.
package com.alibaba.cola.dto;

import lombok.Data;

@Data
public class Response {

    private boolean success;
    private String errCode;
    private String errMessage;

    public static Response buildSuccess() {
        Response response = new Response();
        response.setSuccess(true);
        return response;
    }

    public static Response buildFailure(String errCode, String errMessage) {
        Response response = new Response();
        response.setErrCode(errCode);
        response.setErrMessage(errMessage);
        return response;
    }
}
