/*
 * One edge from one id to another, built with Lombok's builder. NODE is the only relation type.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class RelationPackage {
    private String from;
    private String to;
    private ReType reType;

    public enum ReType {
        NODE
    }
}
