/*
 * Tests the dolphinv2 reader on the export folder under the test resources, with the reader
 * created the way the host creates it through Host. The tests check that registration maps the
 * keyword to Dolphinv2Reader and that read converts datasources, functions, workflows, nodes,
 * relations and triggers. They also check that read leaves its result on the task context.
 * preCheck must fail with PRE_CHECK_ERROR for a folder without projects, and with MANUAL set an
 * endpoint must not stop the folder from being read.
 */
package com.aliyun.migration.workflow.migration.dsv2;

import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.Workflow;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowNode;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowTrigger;
import com.aliyun.migration.workflow.migration.common.spi.BwmPluginRegisterSupervisor;
import com.aliyun.migration.workflow.migration.dsv2.module.Dolphinv2Reader;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Dolphinv2ReaderFileTest {

    @Test
    void registrationRecordsTheReaderTheHostCreates() throws Exception {
        // newReader runs registration first, so REGISTRY is already filled when the next line
        // queries it.
        Reader reader = Host.newReader();
        assertEquals(Dolphinv2Reader.class.getName(), BwmPluginRegisterSupervisor.REGISTRY.get("dolphinv2-reader"));
        assertInstanceOf(Dolphinv2Reader.class, reader);
    }

    @Test
    void readConvertsTheExportAndLeavesItOnTheContext() throws Exception {
        TaskContext taskContext = Host.context("source-file-path", Host.EXPORT);
        WorkflowProjectPackage result = Host.newReader().init(taskContext).read();

        // read must store on the context the very object it returns, not a copy.
        assertSame(result, taskContext.getWorkflowProjectPackage());
        assertEquals("1001", result.getWorkflowProject().getProjectId());
        assertEquals("jdbc:mysql://db:3306", result.getDatasources().get(0).getCustomProperties().get("address"));
        // A datasource that has no extra properties keeps a null map rather than an empty one.
        assertNull(result.getDatasources().get(1).getCustomProperties());
        assertEquals("HIVE UDF", result.getFunctions().get(0).getType());

        // Collectors.toMap throws IllegalStateException on a duplicate key, so workflow names
        // here, and node ids below, must be unique in the export.
        Map<String, Workflow> workflows = result.getWorkflowList().stream()
            .collect(Collectors.toMap(Workflow::getWorkflowName, Function.identity()));
        Workflow etl = workflows.get("etl");
        Map<String, WorkflowNode> nodes = etl.getWorkflowNodes().stream()
            .collect(Collectors.toMap(WorkflowNode::getNodeId, Function.identity()));
        WorkflowNode load = nodes.get("2001");
        assertEquals("select * from orders", load.getScript());
        assertEquals("MYSQL", load.getDbType());
        assertEquals(2, load.getPriority());
        // The two children of node 2001 carry different states, so both Recurrence values are
        // covered.
        assertEquals(WorkflowNode.Recurrence.SKIP, nodes.get("2002").getState());
        assertEquals(WorkflowNode.Recurrence.NORMAL, nodes.get("2003").getState());
        // List equality depends on order, and @Data equals compares every field, children
        // included, so the check is by value and order rather than by identity.
        assertEquals(Arrays.asList(nodes.get("2002"), nodes.get("2003")), load.getChildren());
        // Each relation is rendered as from->to; both start at 2001, matching the two children
        // checked above, in the same order.
        assertEquals(Arrays.asList("2001->2002", "2001->2003"), etl.getNodeRelations().stream()
            .map(x -> x.getFrom() + "->" + x.getTo()).collect(Collectors.toList()));
        // The process definition's release state is kept in the workflow's customProperties.
        assertEquals("ONLINE", etl.getCustomProperties().get("releaseState"));

        WorkflowTrigger trigger = etl.getTriggers().get(0);
        assertEquals(ZoneId.of("Asia/Shanghai"), trigger.getTimezone());
        // The start time is a zone-less LocalDateTime, with the zone held separately in the
        // timezone field.
        assertEquals(LocalDateTime.of(2024, 1, 1, 8, 0), trigger.getStartTime());
        // A workflow without relations must get an empty list, not null, because isEmpty is called
        // on it.
        assertTrue(workflows.get("report").getNodeRelations().isEmpty());
        List<WorkflowTrigger> noSchedule = workflows.get("report").getTriggers();
        // Even without a schedule, the report workflow gets exactly one trigger, and that
        // trigger's cron is null.
        assertEquals(1, noSchedule.size());
        assertNull(noSchedule.get(0).getCron());
    }

    @Test
    void preCheckNeedsAProjectInTheFolder() throws Exception {
        TaskContext export = Host.context("source-file-path", Host.EXPORT);
        assertTrue(Host.newReader().init(export).preCheck(export.getReaderDatasource()).isSuccess());

        TaskContext missingFolder = Host.context("source-file-path", "no/such/folder");
        // A folder that does not exist must not make preCheck throw; it returns a failure carrying
        // the code name and the message key.
        Response missing = Host.newReader().init(missingFolder).preCheck(missingFolder.getReaderDatasource());
        assertFalse(missing.isSuccess());
        assertEquals("PRE_CHECK_ERROR", missing.getErrCode());
        assertEquals("not.find.the.projects", missing.getErrMessage());
    }

    @Test
    void manualTypeReadsTheFolderEvenWithAnEndpoint() throws Exception {
        // An endpoint on its own would make AbstractReader set AUTO, but it does so only while the
        // type is null. Setting MANUAL before init therefore keeps the folder as the source.
        TaskContext taskContext = Host.context("source-file-path", Host.EXPORT, "endpoint", "http://127.0.0.1:1");
        taskContext.getReaderDatasource().setOperaterType(Datasource.OperaterType.MANUAL);
        assertTrue(Host.newReader().init(taskContext).preCheck(taskContext.getReaderDatasource()).isSuccess());
    }

    @Test
    void projectListHasTheExportsProject() throws Exception {
        List<WorkflowProject> projects = Host.newReader().init(Host.context("source-file-path", Host.EXPORT)).getProjectList();
        // The export holds exactly one project, with code 1001 and name demo.
        assertEquals(1, projects.size());
        assertEquals("1001", projects.get(0).getProjectId());
        assertEquals("demo", projects.get(0).getName());
    }
}
