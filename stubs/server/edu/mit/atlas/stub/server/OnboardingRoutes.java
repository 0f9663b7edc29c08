/*
 * STAND-IN: the onboarding service (/onboarding-v1/...). Categories and tasks are stored as an
 * administrator (or a test) posts them; a task targets audiences, and a user sees the tasks of the
 * audiences they belong to. A user's answers make up their track, with progress and overdue flags
 * computed from them. Document tasks point (meta.path) at a document set,
 * /onboarding-v1/documents/{setId}: a student's upload task and an approver's approval task name
 * the same set. Uploads go to signed URLs that this stand-in serves under /stub-s3/.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds categories, tasks, audience memberships, answers, document sets and uploads in concurrent
 * maps that tests fill through the public methods or the routes. Each task a user reads is a copy
 * with that user's answer attached as track, plus an overdue flag (due date past and not done), so
 * stored tasks never carry a track. The track route groups visible tasks by category in due-date
 * order and totals progress as integer percentages. It then sorts categories by order, and only
 * categories with stored meta appear, so tasks in any other category are left out. A document set
 * is created on first access with a limit of three PDFs, and putting documents issues fresh
 * /stub-s3/ keys that upload accepts only once issued.
 */
public class OnboardingRoutes implements StubServer.Routes {

    /** What a task that the user has not done yet carries (the track screen lists these). */
    private static final String NOT_COMPLETED = "Not Completed";

    /** Category name to its meta: order, icon, primaryColor, secondaryColor. */
    private final Map<String, ObjectNode> categories = new ConcurrentHashMap<>();
    /** Task id to the task as posted (TaskDto shape, without track). */
    private final Map<String, ObjectNode> tasks = new ConcurrentHashMap<>();
    /** User to the audiences they belong to. */
    private final Map<String, Set<String>> audiences = new ConcurrentHashMap<>();
    /** User + "/" + task id to the answer's action and when it was given. */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** Document set id to its documents. */
    private final Map<String, ObjectNode> documents = new ConcurrentHashMap<>();
    /** Signed-upload key to the bytes put there (null until uploaded). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("GET", "/onboarding-v1/validations/hasSession", this::hasSession);
        server.route("GET", "/onboarding-v1/track", this::track);
        server.route("PUT", "/onboarding-v1/track/([^/]+)", this::answer);
        server.route("GET", "/onboarding-v1/tasks", this::allTasks);
        server.route("POST", "/onboarding-v1/tasks", this::createTask);
        server.route("GET", "/onboarding-v1/tasks/([^/]+)", this::getTask);
        server.route("DELETE", "/onboarding-v1/tasks/([^/]+)", this::deleteTask);
        server.route("PUT", "/onboarding-v1/task/([^/]+)", this::updateTask);
        server.route("POST", "/onboarding-v1/categories", this::putCategory);
        server.route("POST", "/onboarding-v1/audiences/([^/]+)/members", this::addMember);
        server.route("GET", "/onboarding-v1/documents/([^/]+)", this::getDocuments);
        server.route("PUT", "/onboarding-v1/documents/([^/]+)", this::putDocuments);
        server.route("POST", "/onboarding-v1/documents/([^/]+)", this::approveDocuments);
        server.route("PUT", "/stub-s3/([^/]+)", this::upload);
        server.route("GET", "/stub-s3/([^/]+)", this::download);
    }

    /** The URL a document task's action names (its meta.path). */
    public String documentsUrl(String setId) {
        return server.apiUrl + "/onboarding-v1/documents/" + setId;
    }

    public JsonNode documents(String setId) {
        return documents.get(setId);
    }

    public String answerOf(String user, String taskId) {
        String[] a = answers.get(user + "/" + taskId);
        return a == null ? NOT_COMPLETED : a[0];
    }

    private boolean sees(String user, JsonNode task) {
        Set<String> mine = audiences.getOrDefault(user, Set.of());
        for (JsonNode a : task.path("targetAudiences"))
            if (mine.contains(a.asText())) return true;
        return false;
    }

    private static boolean done(String action) {
        return !action.equalsIgnoreCase(NOT_COMPLETED) && !action.equalsIgnoreCase("Not Answered");
    }

    private ObjectNode withTrack(String user, ObjectNode task) {
        ObjectNode t = task.deepCopy();
        String[] a = answers.get(user + "/" + t.path("id").asText());
        String action = a == null ? NOT_COMPLETED : a[0];
        ObjectNode answer = StubServer.JSON.createObjectNode().put("text", action).put("action", action);
        t.set("track", StubServer.JSON.createObjectNode().<ObjectNode>set("answer", answer)
                .put("updatedDate", a == null ? null : a[1]));
        String due = t.path("dueDate").asText("");
        t.put("overdue", !due.isEmpty() && !done(action) && LocalDate.parse(due).isBefore(LocalDate.now()));
        return t;
    }

    private static ObjectNode progress(int count, int answered) {
        return StubServer.JSON.createObjectNode().put("taskCount", count).put("taskAnswerCount", answered)
                .put("taskCompletePercentage", count == 0 ? 0 : answered * 100 / count);
    }

    private StubServer.Response hasSession(StubServer.Request r) {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        boolean any = tasks.values().stream().anyMatch(t -> sees(user, t));
        return StubServer.Response.ok(Map.of("result", any));
    }

    private StubServer.Response track(StubServer.Request r) {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        Map<String, ArrayNode> byCategory = new LinkedHashMap<>();
        int count = 0, answered = 0;
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode t : tasks.values()) if (sees(user, t)) mine.add(withTrack(user, t));
        mine.sort(Comparator.comparing(t -> t.path("dueDate").asText("")));
        for (ObjectNode t : mine) {
            byCategory.computeIfAbsent(t.path("category").asText(), k -> StubServer.JSON.createArrayNode()).add(t);
        }
        ArrayNode cats = StubServer.JSON.createArrayNode();
        for (Map.Entry<String, ObjectNode> c : categories.entrySet()) {
            ArrayNode ts = byCategory.getOrDefault(c.getKey(), StubServer.JSON.createArrayNode());
            int n = ts.size(), a = 0;
            boolean overdue = false;
            for (JsonNode t : ts) {
                if (done(t.path("track").path("answer").path("action").asText())) a++;
                overdue |= t.path("overdue").asBoolean();
            }
            count += n;
            answered += a;
            ObjectNode cat = StubServer.JSON.createObjectNode();
            cat.put("name", c.getKey());
            cat.put("order", c.getValue().path("order").asInt());
            cat.put("overdue", overdue);
            cat.set("meta", c.getValue().deepCopy().without("order"));
            cat.set("progress", progress(n, a));
            cat.set("tasks", ts);
            cats.add(cat);
        }
        List<JsonNode> sorted = new ArrayList<>();
        cats.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt(c -> c.path("order").asInt()));
        ObjectNode track = StubServer.JSON.createObjectNode();
        track.set("progress", progress(count, answered));
        track.set("categories", StubServer.JSON.createArrayNode().addAll(sorted));
        return StubServer.Response.ok(track);
    }

    private StubServer.Response answer(StubServer.Request r) throws Exception {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        ObjectNode task = tasks.get(r.group(1));
        if (task == null || !sees(user, task)) return StubServer.Response.error(404, "No such task");
        String action = r.json().path("answer").asText("");
        if (action.isEmpty()) return StubServer.Response.error(400, "answer missing");
        answers.put(user + "/" + r.group(1), new String[]{action, LocalDate.now().toString()});
        return StubServer.Response.ok(withTrack(user, task));
    }

    private StubServer.Response allTasks(StubServer.Request r) {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        ArrayNode out = StubServer.JSON.createArrayNode();
        for (ObjectNode t : tasks.values()) if (sees(user, t)) out.add(withTrack(user, t));
        return StubServer.Response.ok(out);
    }

    private StubServer.Response getTask(StubServer.Request r) {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        ObjectNode t = tasks.get(r.group(1));
        if (t == null || !sees(user, t)) return StubServer.Response.error(404, "No such task");
        return StubServer.Response.ok(withTrack(user, t));
    }

    /** Stores a task (TaskDto shape); a missing id gets a fresh one. */
    public ObjectNode putTask(ObjectNode t) {
        if (!t.hasNonNull("id")) t.put("id", UUID.randomUUID().toString());
        t.remove("track");
        tasks.put(t.get("id").asText(), t);
        return t;
    }

    private StubServer.Response createTask(StubServer.Request r) throws Exception {
        if (r.user() == null) return StubServer.Response.error(401, "The incoming token has expired");
        return StubServer.Response.json(201, putTask((ObjectNode) r.json()));
    }

    private StubServer.Response updateTask(StubServer.Request r) throws Exception {
        if (r.user() == null) return StubServer.Response.error(401, "The incoming token has expired");
        ObjectNode t = (ObjectNode) r.json();
        t.put("id", r.group(1));
        return StubServer.Response.ok(putTask(t));
    }

    private StubServer.Response deleteTask(StubServer.Request r) {
        if (r.user() == null) return StubServer.Response.error(401, "The incoming token has expired");
        if (tasks.remove(r.group(1)) == null) return StubServer.Response.error(404, "No such task");
        return StubServer.Response.empty(204);
    }

    /** Stores a category: {name, order, icon, primaryColor, secondaryColor}. */
    public void putCategory(String name, int order, String icon, String primary, String secondary) {
        categories.put(name, StubServer.JSON.createObjectNode().put("order", order).put("icon", icon)
                .put("primaryColor", primary).put("secondaryColor", secondary));
    }

    private StubServer.Response putCategory(StubServer.Request r) throws Exception {
        JsonNode c = r.json();
        putCategory(c.path("name").asText(), c.path("order").asInt(), c.path("icon").asText(),
                c.path("primaryColor").asText(), c.path("secondaryColor").asText());
        return StubServer.Response.empty(201);
    }

    public void addMember(String audience, String user) {
        audiences.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(audience);
    }

    private StubServer.Response addMember(StubServer.Request r) throws Exception {
        addMember(r.group(1), r.json().path("user").asText());
        return StubServer.Response.empty(201);
    }

    private ObjectNode documentsOf(String setId) {
        return documents.computeIfAbsent(setId, k -> StubServer.JSON.createObjectNode()
                .put("onboardingTaskId", setId).put("enabled", true).put("completed", false)
                .put("documentCountLimit", 3).put("status", "P").put("statusComment", (String) null)
                .<ObjectNode>set("acceptedDocumentContentTypes", StubServer.JSON.createArrayNode().add("application/pdf"))
                .set("documents", StubServer.JSON.createArrayNode()));
    }

    private StubServer.Response getDocuments(StubServer.Request r) {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        return StubServer.Response.ok(documentsOf(r.group(1)));
    }

    /** Stores the named documents, each with a fresh signed URL to put its bytes to. */
    private StubServer.Response putDocuments(StubServer.Request r) throws Exception {
        if (r.user() == null) return StubServer.Response.error(401, "The incoming token has expired");
        ObjectNode docs = documentsOf(r.group(1));
        JsonNode sent = r.json().path("documents");
        if (sent.size() > docs.path("documentCountLimit").asInt())
            return StubServer.Response.error(400, "Too many documents");
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (JsonNode d : sent) {
            String key = UUID.randomUUID().toString();
            uploads.put(key, new byte[0]);
            list.add(StubServer.JSON.createObjectNode().put("fileName", d.path("fileName").asText())
                    .put("fileType", d.path("fileType").asText()).put("contentType", d.path("contentType").asText())
                    .put("status", "P").put("s3SignedUrl", server.apiUrl + "/stub-s3/" + key));
        }
        docs.set("documents", list);
        docs.put("status", "P");
        return StubServer.Response.ok(docs);
    }

    /** An approver's decision on a user's documents: {status: "A"|"R", statusComment}. */
    private StubServer.Response approveDocuments(StubServer.Request r) throws Exception {
        String user = r.user();
        if (user == null) return StubServer.Response.error(401, "The incoming token has expired");
        JsonNode b = r.json();
        String status = b.path("status").asText();
        if (!status.equals("A") && !status.equals("R")) return StubServer.Response.error(400, "status must be A or R");
        ObjectNode docs = documentsOf(r.group(1));
        docs.put("status", status);
        docs.put("statusComment", b.path("statusComment").asText(null));
        docs.put("completed", status.equals("A"));
        for (JsonNode d : docs.path("documents")) ((ObjectNode) d).put("status", status);
        return StubServer.Response.ok(docs);
    }

    /**
     * Any PUT to an issued key is accepted with no signature or expiry check, unlike an S3
     * presigned URL, which is signed for its request and stops working when it expires.
     */
    private StubServer.Response upload(StubServer.Request r) {
        if (!uploads.containsKey(r.group(1))) return StubServer.Response.error(403, "Signature does not match");
        uploads.put(r.group(1), r.body);
        return StubServer.Response.empty(200);
    }

    /**
     * The bytes always come back as application/pdf, and an issued key that has not been uploaded
     * yet gives an empty 200 body. S3 instead returns the Content-Type stored with the object and
     * has no object before the first PUT.
     */
    private StubServer.Response download(StubServer.Request r) {
        byte[] b = uploads.get(r.group(1));
        if (b == null) return StubServer.Response.error(404, "NoSuchKey");
        return StubServer.Response.bytes(b, "application/pdf");
    }
}
