// Stand-in for a DolphinScheduler 2.x resource file entry.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.process;

import lombok.Data;

@Data
public class ResourceInfo {
    private int id;
    private String fullName;
    private String type;
    private String res;
}
