// Stand-in for the album web API and its login server, which cannot be had here: a small working
// server on okhttp's MockWebServer, holding accounts, albums, elements and shares in memory.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves the login call under /auth/ and the web API under /webapi/. Accounts come from sign-up or
 * from {@link #addAccount}; albums and elements from the test's own calls. Every sec/ call needs
 * "Authorization: imemut &lt;token&gt;" with a token that login gave out. The subscription profile is
 * billing: it answers unpaid (Canceled, paid through yesterday) unless {@link #setSubscription} is
 * called.
 */
public class WebApiServer extends Dispatcher {
    static final String STATUS_UNPAID = "Canceled";

    static class Account {
        String email;
        String password;
        String uuid = UUID.randomUUID().toString();
        String status = STATUS_UNPAID;
        String profileType = "Free";
        Instant paidThrough = Instant.now().minus(1, ChronoUnit.DAYS);
        boolean deleted;
        final Map<Long, Map<String, Object>> albums = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> elements = new LinkedHashMap<>();
    private final Map<Long, byte[]> media = new LinkedHashMap<>();
    private long nextId = 1;
    private volatile CountDownLatch laterPages = new CountDownLatch(0);

    public WebApiServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        return this;
    }

    public void stop() throws IOException {
        releaseLaterPages();
        server.shutdown();
    }

    public String authUrl() {
        return server.url("/auth/").toString();
    }

    public String webapiUrl() {
        return server.url("/webapi/").toString();
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public synchronized void addAccount(String email, String password) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        accounts.put(email, account);
    }

    public synchronized void setSubscription(String email, String status, Instant paidThrough) {
        accounts.get(email).status = status;
        accounts.get(email).paidThrough = paidThrough;
    }

    public synchronized void setDeleted(String email, boolean deleted) {
        accounts.get(email).deleted = deleted;
    }

    /** Adds an album to the account and returns its id. */
    public synchronized long addAlbum(String email, String title) {
        Map<String, Object> album = new LinkedHashMap<>();
        long id = nextId++;
        album.put("id", id);
        album.put("title", title);
        album.put("displayOrder", accounts.get(email).albums.size());
        accounts.get(email).albums.put(id, album);
        elements.put(id, new ArrayList<>());
        return id;
    }

    /**
     * Adds a "photo" or "video" to the album and returns its id. Its media, thumbnail and download
     * URLs lie on this server, which serves them from the bytes that {@link #setMedia} gives.
     */
    public synchronized long addElement(long albumId, String elementType, String title, int displayOrder, double duration) {
        Map<String, Object> element = new LinkedHashMap<>();
        long id = nextId++;
        String media = server.url("/media/" + id + ("video".equals(elementType) ? ".mp4" : ".jpg")).toString();
        element.put("id", id);
        element.put("customCollectionId", albumId);
        element.put("elementType", elementType);
        element.put("title", title);
        element.put("displayOrder", displayOrder);
        element.put("duration", duration);
        element.put("srcMediaUrl", media);
        element.put("thumbnail", server.url("/media/" + id + "_thumb.jpg").toString());
        element.put("createDate", Instant.now().toString());
        Map<String, String> sizes = new LinkedHashMap<>();
        sizes.put("PHOTO_MEDIUM", "photo".equals(elementType) ? media : null);
        element.put("resolutions", sizes);
        Map<String, String> downloads = new LinkedHashMap<>();
        downloads.put("PHOTO_ORIGINAL", media);
        element.put("downloads", downloads);
        elements.get(albumId).add(element);
        return id;
    }

    /** Keeps the element's media, as an upload would; its media and thumbnail URLs serve these bytes. */
    public synchronized void setMedia(long elementId, byte[] content) {
        media.put(elementId, content);
    }

    /** Pages after the first are built when asked for but held back until release, as on a slow network. */
    public void holdLaterPages() {
        laterPages = new CountDownLatch(1);
    }

    public void releaseLaterPages() {
        laterPages.countDown();
    }

    public synchronized boolean hasAlbum(long id) {
        return elements.containsKey(id);
    }

    public synchronized boolean hasElement(long id) {
        return findElement(id) != null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        MockResponse response = answer(request);
        String offset = request.getRequestUrl().queryParameter("offset");
        if (offset != null && !offset.equals("0")) laterPages.await();
        return response;
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        if (path.equals("/auth/userToken") && method.equals("POST")) {
            return login(url.queryParameter("email"), url.queryParameter("password"));
        }
        if (path.equals("/webapi/pub/v1/signup") && method.equals("POST")) {
            return signup(gson.fromJson(request.getBody().readUtf8(), JsonObject.class));
        }
        if (path.matches("/media/\\d+(_thumb)?\\.(jpg|mp4)")) {
            long id = Long.parseLong(path.replaceAll("^/media/(\\d+).*", "$1"));
            byte[] content = findElement(id) == null ? null : media.get(id);
            return content == null ? error(404, "No media") : new MockResponse().setBody(new Buffer().write(content));
        }
        if (!path.startsWith("/webapi/sec/")) {
            return error(404, "Not found");
        }
        String authorization = request.getHeader("Authorization");
        Account account = authorization == null || !authorization.startsWith("imemut ") ? null
                : tokens.get(authorization.substring("imemut ".length()));
        if (account == null) {
            return error(401, "Not logged in");
        }
        String[] parts = path.substring("/webapi/sec/v1/".length()).split("/");
        String call = method + " " + String.join("/", parts).replaceAll("^ccs/\\d+/", "ccs/{id}/");
        switch (call) {
            case "GET ccs":
                return page(albumsWithStats(account), url, "title");
            case "GET ccs/{id}/cces": {
                long albumId = Long.parseLong(parts[1]);
                if (!account.albums.containsKey(albumId)) return error(404, "No such album");
                return page(elements.get(albumId), url, "displayOrder");
            }
            case "GET profile":
                return json(200, customer(account));
            case "GET subscription/profile":
                return json(200, subscription(account));
            case "PUT share/ccs":
            case "PUT share/cces":
                return share(account, parts[1], gson.fromJson(request.getBody().readUtf8(), long[].class));
            case "DELETE ccs":
            case "DELETE cces":
                return delete(account, parts[0], gson.fromJson(request.getBody().readUtf8(), long[].class));
            default:
                return error(404, "Not found");
        }
    }

    private MockResponse login(String email, String password) {
        Account account = accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            return error(401, "Invalid email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("customerUuid", account.uuid);
        body.put("token", token);
        return json(200, body);
    }

    private MockResponse signup(JsonObject request) {
        if (request == null || !request.has("email") || !request.has("password")) {
            return error(400, "Email and password are required");
        }
        String email = request.get("email").getAsString();
        if (accounts.containsKey(email)) {
            // The API answers an existing email with 200 and an errorMessage.
            return json(200, message("An account with this email already exists"));
        }
        addAccount(email, request.get("password").getAsString());
        return json(200, new LinkedHashMap<>());
    }

    private List<Map<String, Object>> albumsWithStats(Account account) {
        List<Map<String, Object>> albums = new ArrayList<>();
        for (Map<String, Object> album : account.albums.values()) {
            List<Map<String, Object>> items = elements.get((Long) album.get("id"));
            Map<String, Object> stats = new LinkedHashMap<>();
            long photos = items.stream().filter(e -> "photo".equals(e.get("elementType"))).count();
            stats.put("numPhotos", photos);
            stats.put("numClips", items.stream().filter(e -> "video".equals(e.get("elementType"))).count());
            stats.put("numElements", items.size());
            List<Object> thumbnails = new ArrayList<>();
            for (int i = 0; i < Math.min(4, items.size()); i++) thumbnails.add(items.get(i).get("thumbnail"));
            Map<String, Object> withStats = new LinkedHashMap<>(album);
            withStats.put("stats", stats);
            withStats.put("thumbnails", thumbnails);
            albums.add(withStats);
        }
        return albums;
    }

    /** One page of all items, sorted by the sort field and direction; ids lists all of them. */
    @SuppressWarnings("unchecked")
    private MockResponse page(List<Map<String, Object>> all, HttpUrl url, String defaultSort) {
        String sort = url.queryParameter("sort") == null ? defaultSort : url.queryParameter("sort");
        Comparator<Map<String, Object>> order = Comparator.comparing(item -> (Comparable<Object>) item.get(sort),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<Map<String, Object>> sorted = new ArrayList<>(all);
        sorted.sort("desc".equals(url.queryParameter("sortDir")) ? order.reversed() : order);
        int offset = url.queryParameter("offset") == null ? 0 : Integer.parseInt(url.queryParameter("offset"));
        int max = url.queryParameter("max") == null ? 50 : Integer.parseInt(url.queryParameter("max"));
        int from = Math.min(offset, sorted.size());
        int to = (int) Math.min((long) from + max, sorted.size());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("count", sorted.size());
        body.put("ids", sorted.stream().map(item -> item.get("id")).toArray());
        body.put("max", max);
        body.put("offset", offset);
        body.put("results", sorted.subList(from, to));
        return json(200, body);
    }

    private Map<String, Object> customer(Account account) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("customerUuid", account.uuid);
        body.put("email", account.email);
        body.put("deleted", account.deleted);
        return body;
    }

    private Map<String, Object> subscription(Account account) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("subscriptionStatus", account.status);
        body.put("subscriptionProfileType", account.profileType);
        body.put("digitizingThroughDate", account.paidThrough.toString());
        return body;
    }

    private MockResponse share(Account account, String kind, long[] ids) {
        List<String> titles = new ArrayList<>();
        for (long id : ids) {
            Map<String, Object> item = kind.equals("ccs") ? account.albums.get(id) : ownedElement(account, id);
            if (item == null) return error(404, "No such item: " + id);
            titles.add(String.valueOf(item.get("title")));
        }
        long id = nextId++;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", id);
        body.put("title", String.join(", ", titles));
        body.put("shareUrl", server.url("/share/" + kind + "/" + id).toString());
        body.put("shortUrl", server.url("/s/" + Long.toString(id, 36)).toString());
        return json(200, body);
    }

    private MockResponse delete(Account account, String kind, long[] ids) {
        for (long id : ids) {
            if ((kind.equals("ccs") ? account.albums.get(id) : ownedElement(account, id)) == null) {
                return error(404, "No such item: " + id);
            }
        }
        for (long id : ids) {
            if (kind.equals("ccs")) {
                account.albums.remove(id);
                elements.remove(id);
            } else {
                Map<String, Object> element = findElement(id);
                elements.get((Long) element.get("customCollectionId")).remove(element);
            }
        }
        return new MockResponse().setResponseCode(204);
    }

    private Map<String, Object> ownedElement(Account account, long id) {
        Map<String, Object> element = findElement(id);
        return element != null && account.albums.containsKey((Long) element.get("customCollectionId")) ? element : null;
    }

    private Map<String, Object> findElement(long id) {
        for (List<Map<String, Object>> items : elements.values()) {
            for (Map<String, Object> element : items) {
                if ((Long) element.get("id") == id) return element;
            }
        }
        return null;
    }

    private static Map<String, Object> message(String errorMessage) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errorMessage", errorMessage);
        return body;
    }

    private MockResponse error(int code, String errorMessage) {
        return json(code, message(errorMessage));
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(body));
    }
}
