/*
 * One task of a workflow with its script, database type, timeout and priority. children holds the
 * downstream node objects themselves, so the graph appears both here and as RelationPackage edges
 * on Workflow. The int fields are 0 when never set.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class WorkflowNode {
    private String projectId;
    private String projectName;
    private String nodeId;
    private String nodeName;
    private String owner;
    private String description;
    private String nodeType;
    private String script;
    private String dbType;
    private Recurrence state;
    private int timeout;
    private int priority;
    private String version;
    private Map<String, Object> paramMap;
    private List<WorkflowNode> children;

    public enum Recurrence {
        NORMAL, SKIP
    }
}
