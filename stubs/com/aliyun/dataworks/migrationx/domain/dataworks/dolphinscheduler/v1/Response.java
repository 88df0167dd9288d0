// Stand-in for a DolphinScheduler API answer: {"code","msg","data"}.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1;

import lombok.Data;

@Data
public class Response<T> {
    private int code;
    private String msg;
    private T data;
}
