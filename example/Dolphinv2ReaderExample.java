/*
 * Runs the reader end to end the way a host would. Every BwmPluginRegisterSupervisor found by
 * ServiceLoader registers itself, and the class recorded under "dolphinv2-reader" is created
 * through its no-argument constructor. A datasource built from the command-line arguments is
 * placed on a new TaskContext, and the reader is then initialised, prechecked, read, asked for its
 * project list and closed, in that order.
 */
import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.workflow.migration.common.spi.BwmPluginRegisterSupervisor;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Does the host's part: registers the plug-ins, creates the reader and runs it on
 * {@code <export folder>} or {@code <endpoint> <token> <project>}.
 */
public class Dolphinv2ReaderExample {

    public static void main(String[] args) throws Exception {
        ServiceLoader.load(BwmPluginRegisterSupervisor.class).forEach(BwmPluginRegisterSupervisor::register);
        // If no plug-in registered this keyword, the lookup gives null and Class.forName(null)
        // throws NullPointerException.
        String className = BwmPluginRegisterSupervisor.REGISTRY.get("dolphinv2-reader");
        Reader reader = (Reader) Class.forName(className).getDeclaredConstructor().newInstance();

        Map<String, String> properties = new HashMap<>();
        if (args.length == 1) {
            properties.put("source-file-path", args[0]);
        } else {
            properties.put("endpoint", args[0]);
            properties.put("token", args[1]);
            properties.put("project", args[2]);
        }
        Datasource datasource = new Datasource();
        datasource.setName("example");
        datasource.setProperties(properties);
        TaskContext taskContext = new TaskContext();
        taskContext.setReaderDatasource(datasource);

        reader.init(taskContext);
        Response check = reader.preCheck(datasource);
        System.out.println("preCheck: " + check);
        // A failed check ends the process with status 1, so read, getProjectList and close run
        // only after a passing check.
        if (!check.isSuccess()) {
            System.exit(1);
        }
        System.out.println("read: " + reader.read());
        System.out.println("projects: " + reader.getProjectList());
        reader.close();
    }
}
