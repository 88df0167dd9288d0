/*
 * Runs the reader against two DolphinSchedulerServer instances started once for the whole class,
 * each on a free port. One server serves the test export and the other serves an empty temporary
 * folder, and both are started with the token "secret". The tests check the three outcomes of
 * preCheck and that read first writes the project into a folder, then converts it.
 */
package com.aliyun.migration.workflow.migration.dsv2;

import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.sun.net.httpserver.HttpServer;
import standin.DolphinSchedulerServer;

import java.io.File;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Dolphinv2ReaderServerTest {

    private static HttpServer server;
    private static HttpServer emptyServer;

    @BeforeAll
    static void start(@TempDir Path emptyDir) throws Exception {
        // Port 0 lets the system choose a free port; context reads the actual port back from
        // getAddress.
        server = DolphinSchedulerServer.start(new File(Host.EXPORT), 0, "secret");
        emptyServer = DolphinSchedulerServer.start(emptyDir.toFile(), 0, "secret");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
        emptyServer.stop(0);
    }

    private static TaskContext context(HttpServer target, String token, String exportPath) {
        // The reader's API requests go under this /dolphinscheduler path.
        String endpoint = "http://127.0.0.1:" + target.getAddress().getPort() + "/dolphinscheduler";
        // The project "demo" matches the export's project. A null source-file-path is allowed
        // because HashMap accepts null values.
        return Host.context("endpoint", endpoint, "token", token, "project", "demo", "source-file-path", exportPath);
    }

    private static Response preCheck(TaskContext taskContext) throws Exception {
        return Host.newReader().init(taskContext).preCheck(taskContext.getReaderDatasource());
    }

    @Test
    void preCheckAsksTheServerForProjects() throws Exception {
        // The same server succeeds with the right token; the empty server gives
        // not.find.the.projects, and a wrong token gives detect.dolphinschedulev2.error.
        assertTrue(preCheck(context(server, "secret", null)).isSuccess());
        assertEquals("not.find.the.projects", preCheck(context(emptyServer, "secret", null)).getErrMessage());
        assertEquals("detect.dolphinschedulev2.error", preCheck(context(server, "wrong", null)).getErrMessage());
    }

    @Test
    void readExportsTheProjectAndConvertsIt(@TempDir Path exportDir) throws Exception {
        TaskContext taskContext = context(server, "secret", exportDir.toString());
        Reader reader = Host.newReader().init(taskContext);
        WorkflowProjectPackage result = reader.read();

        // Given both an endpoint and a folder, read writes the export into the folder, one
        // processDefinitions/<code>.json per project (1001 here), before converting it.
        assertTrue(new File(exportDir.toFile(), "processDefinitions/1001.json").isFile());
        assertEquals("demo", result.getWorkflowProject().getName());
        // The names are sorted so the check does not depend on the order in which workflows are
        // listed.
        assertEquals("[etl, report]", result.getWorkflowList().stream()
            .map(x -> x.getWorkflowName()).sorted().collect(Collectors.toList()).toString());
        assertEquals("demo", reader.getProjectList().get(0).getName());
    }
}
