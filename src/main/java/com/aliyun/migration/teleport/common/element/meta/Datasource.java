/*
 * A named source described by string properties. AbstractReader sets a null operaterType to AUTO
 * when an endpoint property is present.
 */
package com.aliyun.migration.teleport.common.element.meta;

import java.util.Map;

import lombok.Data;

@Data
public class Datasource {
    private String name;
    private Map<String, String> properties;
    private OperaterType operaterType;

    public enum OperaterType {
        AUTO, MANUAL
    }
}
