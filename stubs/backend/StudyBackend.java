/*
 * Serves an in-memory JSON API on the loopback address: one synchronized handler logs each request
 * into requests, parses the body, and route picks registration, login, task statistics, or task
 * list, create, update, delete and status by method and path. Login hands out a random token, and
 * every other route finds the user by the "token" header or answers 401. Every answer, errors
 * included, is sent with HTTP status 200, and only the JSON code field tells success from failure;
 * nothing outlives the process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's two backend hosts (news-api.example: users and task statistics;
 * study.example: tasks), which can't be had here. It keeps everything in memory and answers every
 * request with JSON {"code", "msg", "data"}, code 200 on success. The study endpoints and the
 * statistics want the login token in the "token" header.
 */
public final class StudyBackend {

    private static final class User {
        final String password;
        final String nickname;
        final Map<Long, Map<String, Object>> tasks = new LinkedHashMap<>();

        User(String password, String nickname) {
            this.password = password;
            this.nickname = nickname;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> usersByToken = new HashMap<>();
    private long nextTaskId = 1;
    /** Every request served, as "METHOD path", in order. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at port, or at a free port when port is 0. */
    public StudyBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's news.backend setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        JsonObject answer;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("token"), body);
        } catch (RuntimeException e) {
            answer = answer(400, "请求格式错误", null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, String token, JsonObject body) {
        if (method.equals("POST") && path.equals("/api/user/register")) {
            String username = text(body, "username");
            String password = text(body, "password");
            if (username.isEmpty() || password.isEmpty()) {
                return answer(400, "用户名和密码不能为空", null);
            }
            if (users.containsKey(username)) {
                return answer(409, "用户名已存在", null);
            }
            users.put(username, new User(password, username));
            return answer(200, "注册成功", null);
        }
        if (method.equals("POST") && path.equals("/api/user/login")) {
            String username = text(body, "username");
            User user = users.get(username);
            if (user == null || !user.password.equals(text(body, "password"))) {
                return answer(401, "用户名或密码错误", null);
            }
            String newToken = UUID.randomUUID().toString();
            usersByToken.put(newToken, username);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", newToken);
            data.put("username", username);
            data.put("nickname", user.nickname);
            return answer(200, "登录成功", data);
        }
        User user = token != null && usersByToken.containsKey(token) ? users.get(usersByToken.get(token)) : null;
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        if (method.equals("GET") && path.equals("/api/ad/taskStats")) {
            long completed = user.tasks.values().stream().filter(task -> Boolean.TRUE.equals(task.get("completed"))).count();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", user.tasks.size());
            data.put("completed", completed);
            return answer(200, "ok", data);
        }
        if (path.equals("/api/study/tasks")) {
            if (method.equals("GET")) {
                return answer(200, "ok", new ArrayList<>(user.tasks.values()));
            }
            if (method.equals("POST")) {
                long id = nextTaskId++;
                Map<String, Object> task = new LinkedHashMap<>();
                task.put("id", id);
                task.put("completed", false);
                write(task, body);
                user.tasks.put(id, task);
                return answer(200, "任务已创建", task);
            }
        }
        String[] parts = path.split("/");
        // /api/study/tasks/{id} and /api/study/tasks/{id}/status
        if (parts.length >= 5 && path.startsWith("/api/study/tasks/")) {
            Map<String, Object> task;
            try {
                task = user.tasks.get(Long.parseLong(parts[4]));
            } catch (NumberFormatException e) {
                task = null;
            }
            if (task == null) {
                return answer(404, "任务不存在", null);
            }
            if (parts.length == 5 && method.equals("PUT")) {
                write(task, body);
                return answer(200, "任务已更新", task);
            }
            if (parts.length == 5 && method.equals("DELETE")) {
                user.tasks.remove((Long) task.get("id"));
                return answer(200, "任务已删除", null);
            }
            if (parts.length == 6 && parts[5].equals("status") && method.equals("POST")) {
                JsonElement completed = body.get("completed");
                if (completed == null || !completed.isJsonPrimitive()) {
                    return answer(400, "缺少完成状态", null);
                }
                task.put("completed", completed.getAsBoolean());
                return answer(200, "状态已更新", task);
            }
        }
        return answer(404, "接口不存在", null);
    }

    private static void write(Map<String, Object> task, JsonObject body) {
        for (String key : List.of("title", "goalName", "note", "repeatLabel")) {
            task.put(key, text(body, key));
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject answer(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", gson.toJsonTree(data));
        return answer;
    }

    /** Runs the backend by itself: java backend.StudyBackend [port]. */
    public static void main(String[] args) throws IOException {
        StudyBackend backend = new StudyBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.baseUrl());
    }
}
