// Stand-in for the migration tool's DolphinScheduler 2.x API client: GETs under the endpoint,
// authenticated by the header "token".
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.DolphinSchedulerApi;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.DolphinSchedulerRequest;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.Response;
import com.aliyun.migrationx.common.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class DolphinSchedulerApiV2Service implements DolphinSchedulerApi {

    private final String endpoint;
    private final String token;

    public DolphinSchedulerApiV2Service(String endpoint, String token) {
        this.endpoint = endpoint;
        this.token = token;
    }

    @Override
    public Response<List<JsonObject>> queryAllProjectList(DolphinSchedulerRequest request) throws IOException {
        return get("projects/list", new TypeToken<List<JsonObject>>() {
        }.getType());
    }

    public <T> Response<T> get(String path, Type dataType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + path).openConnection();
        connection.setRequestProperty("token", token);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            Response<T> response = GsonUtils.defaultGson.fromJson(reader,
                TypeToken.getParameterized(Response.class, dataType).getType());
            if (response.getCode() != 0) {
                throw new IOException(path + ": " + response.getMsg());
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
