/*
 * Replacement server: uploads. get-token hands out an upload token; "upload" takes a form upload
 * (token, key, file) the way the app's upload helper sends it, keeps the file and serves it under
 * img/<key> (the app's image host setting points there).
 */
package videoserver;

import com.google.gson.JsonObject;

import java.util.UUID;

final class FileEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;

        server.route("index.php/user/user-info/get-token", req -> {
            String token = UUID.randomUUID().toString();
            store.memo.put("upload:" + token, "1");
            JsonObject bean = new JsonObject();
            bean.addProperty("key", token);
            return bean;
        });

        server.route("upload", req -> {
            if (store.memo.get("upload:" + req.get("token")) == null) {
                throw new VideoServer.ApiError("上传凭证无效");
            }
            String key = req.require("key", "缺少文件名");
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                throw new VideoServer.ApiError("缺少文件");
            }
            server.page("img/" + key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            return answer;
        });
    }
}
