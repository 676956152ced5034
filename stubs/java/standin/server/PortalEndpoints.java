/*
 * Part of the backend stand-in (see StubServer): the endpoints of the member portal API (Retrofit, app.portal.example; alert and web URLs on portal.example)
 * that the app calls, each working from its request on in-memory state.
 */
package standin.server;

import static standin.server.Store.arr;
import static standin.server.Store.bool;
import static standin.server.Store.digits;
import static standin.server.Store.error;
import static standin.server.Store.obj;
import static standin.server.Store.objects;
import static standin.server.Store.ok;
import static standin.server.Store.status;
import static standin.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.server.StubServer.Request;
import standin.server.StubServer.Response;

/**
 * Holds only static route handlers and the JSON builders they share; the private constructor keeps
 * it from being created. All state lives in the one Store the server carries, so every handler
 * reads and changes the same members, alerts and verification records.
 */
final class PortalEndpoints {
    private PortalEndpoints() {}

    /** Portal web pages a sign-in is redirected to while the member holds the role (the login answer's "redirect"). */
    static final Map<String, String> WEB_STEPS = Map.of(
            "/app/accept-terms", "ROLE_PORTAL_NEEDS_TERMS",
            "/app/two-factor", "ROLE_PORTAL_TWO_FACTOR_REQUIRED",
            "/app/change-password", "ROLE_PORTAL_SMS_CHANGE_PASSWORD");

    /**
     * Every handler here works on the server's single Store. Routes wrapped in portalAuthed or
     * authed receive the signed-in member record m, while plain lambdas see only the request and
     * must look the member up themselves, as logout and the messages route do.
     */
    static void register(StubServer server) {
        Store s = server.store;
        // Sign-in: the EPS authentication service sends JSON, the portal's Retrofit login (unused) form fields.
        server.on("POST", "/app/login/v2", r -> login(s, Store.body(r)));
        server.on("GET", "/logout", r -> {
            // Without a session there is no member and nothing to end, but the same 200 answer
            // still goes out, so signing out twice does not fail.
            JsonObject m = s.signedIn(r);
            if (m != null) s.endSessions(str(m, "username"));
            return ok(obj("message", "You have signed out."));
        });
        server.on("GET", "/app/navigation", s.portalAuthed((r, m) -> ok(navigation(s, m))));
        // Served without a session straight from the content, so every caller gets the same array.
        server.on("GET", "/app/messages/custom", r -> ok(s.content.get("customMessages")));
        // signedIn may give no member here; statusMessages then answers an empty array instead of
        // an error.
        server.on("GET", "/app/messages", r -> ok(statusMessages(s, s.signedIn(r))));
        both(server, "GET", "/app/dashboard", (r, m) -> ok(dashboard(s, m)));

        // Alerts: the list, and the URLs each alert carries (content marks it read, map, delete).
        both(server, "GET", "/app/notifications/json", (r, m) -> {
            JsonArray list = new JsonArray();
            // Each stored alert is rebuilt by alertJson, so the list carries the content, map and
            // delete URLs the app follows next, not the stored objects themselves.
            for (JsonObject a : objects(m.getAsJsonArray("alerts"))) list.add(alertJson(m, a));
            return ok(list);
        });
        server.on("GET", "/app/notifications/{kind}/view/{sub}/{type}/{id}", s.portalAuthed((r, m) -> {
            // alert() only searches the caller's own alerts and also requires the path's
            // subscriber segment to be the caller's subscriber number.
            JsonObject a = alert(m, r.path);
            if (a == null) return error(404, "No such alert.");
            // Opening the content is what marks an alert read: the stored flag flips, so later
            // lists, unreadAlerts and the dashboard header count it as read.
            a.addProperty("isUnread", false);
            return Store.html(str(a, "title"), str(a, "content"));
        }));
        server.on("GET", "/app/notifications/{kind}/map/{sub}/{type}/{id}", s.portalAuthed((r, m) -> {
            JsonObject a = alert(m, r.path);
            // Alerts without a "map" property answer 404, matching alertJson, which gives them an
            // empty mapContentUrl.
            return a == null || !a.has("map") ? error(404, "This alert has no map.") : ok(a.get("map"));
        }));
        server.on("POST", "/app/notifications/{kind}/delete/{sub}/{type}/{id}", s.portalAuthed((r, m) -> {
            JsonObject a = alert(m, r.path);
            if (a == null) return error(404, "No such alert.");
            if (!bool(a, "isDeletable")) return error(403, "This alert cannot be deleted.");
            // Deletability is checked first; removal drops the first element of the member's array
            // equal to this alert object.
            m.getAsJsonArray("alerts").remove(a);
            return ok(obj("success", true, "message", "Alert deleted."));
        }));

        // Enrollment: form, user id check, membership check, plans, submit, identity checks.
        server.on("GET", "/app/enrollment/{subtype}", r -> {
            // The plan's type number is the path's last segment; a non-numeric segment becomes -1
            // through intOf, and a plan the store does not return answers 404.
            JsonObject subtype = s.subtype(intOf(lastSegment(r.path)));
            return subtype == null ? error(404, "Unknown plan.") : ok(enrollmentForm(s, subtype));
        });
        server.on("POST", "/user/exists", r -> {
            String userId = r.query.getOrDefault("userId", "").trim();
            // A missing userId query counts as empty. Example: "" gives "Enter a user ID." and a
            // null token; an unused id gives a null errorText and a fresh random UUID token.
            String problem = userId.isEmpty() ? "Enter a user ID."
                    : s.member(userId) != null ? "This user ID is already taken. Please choose another." : null;
            return ok(obj("errorText", problem, "token", problem == null ? UUID.randomUUID().toString() : null));
        });
        server.on("POST", "/app/member-validation", r -> memberValidation(s, r.query.getOrDefault("memberNumber", "")));
        server.on("GET", "/app/product-selection", r -> ok(productSelection(s)));
        server.on("POST", "/app/enrollment/submit/{subtype}", r -> submitEnrollment(s, intOf(lastSegment(r.path)), Store.body(r)));
        both(server, "GET", "/app/enrollment/verification", (r, m) ->
                Store.hasRole(m, Store.ROLE_PENDING_AUTH) ? ok(newVerification(s, m, 1)) : error(409, "Your identity is already verified."));
        // Any host other than app.portal.example is treated as the EPS library, which changes how
        // a failed answer is handled in submitVerification.
        both(server, "POST", "/app/enrollment/verification/submission", (r, m) -> submitVerification(s, m, Store.body(r), !r.host.equals("app.portal.example")));
        server.on("POST", "/app/passive-authentication/verification", s.portalAuthed((r, m) -> passiveAuth(m, Store.body(r))));

        // Web steps a sign-in can be sent through first (login extras): the page, and its form that clears the step's role.
        for (Map.Entry<String, String> step : WEB_STEPS.entrySet()) {
            server.on("GET", step.getKey(), s.portalAuthed((r, m) -> Store.html("Before you continue", "Please complete this step to continue to your dashboard.")));
            server.on("POST", step.getKey(), s.portalAuthed((r, m) -> {
                JsonObject form = Store.body(r);
                if (step.getKey().endsWith("change-password")) {
                    String password = str(form, "password");
                    // Needs at least 8 characters, a digit, and a change from the stored password.
                    // Example: "abcdefg1" passes, "abcdefgh" fails for lack of a digit.
                    if (password.length() < 8 || !password.matches(".*[0-9].*") || password.equals(str(m, "password"))) {
                        return Store.html("Choose another password", "Use 8 to 15 characters with a number, different from the old one.");
                    }
                    m.addProperty("password", password);
                    // On success both the bad-password role and, below, the step's own role are
                    // cleared.
                    Store.setRole(m, "ROLE_PORTAL_BAD_PASSWORD", false);
                } else if (!bool(form, "accept") && !bool(form, "confirm")) {
                    // Any other step needs a true "accept" or "confirm" field; declining sends the
                    // browser to logout and leaves the step's role in place.
                    return new Response(302, "").header("Location", "https://portal.example/logout?cause=manual");
                }
                Store.setRole(m, step.getValue(), false);
                // The redirect target is the /dashboard page registered just below.
                return new Response(302, "").header("Location", "https://portal.example/dashboard");
            }));
        }
        server.on("GET", "/dashboard", s.portalAuthed((r, m) -> Store.html("Dashboard", "Welcome back, " + str(m, "firstName") + ".")));

        // Dark-web monitoring pages (DFM).
        server.on("GET", "/api/dfm/is-dfm", s.portalAuthed((r, m) -> ok(obj("isDFM", bool(m, "dfm")))));
        server.on("POST", "/api/dfm/get-url", s.portalAuthed((r, m) -> {
            // Members whose record lacks the dfm flag get 403 before the request body is read.
            if (!bool(m, "dfm")) return error(403, "Dark web monitoring is not part of your plan.");
            String type = str(Store.body(r), "type");
            JsonObject urls = s.content.getAsJsonObject("dfmUrls");
            // A bearer token of kind "user" is preferred; otherwise the token behind the session
            // cookie supplies the session id appended to the page URL.
            Store.Token t = s.token(r, "user") != null ? s.token(r, "user") : s.bySessionCookie(r);
            // Only types listed in the content's dfmUrls are served; any other type answers 400
            // naming it.
            return urls.has(type) ? ok(obj("url", str(urls, type) + "?session=" + t.sessionId)) : error(400, "Unknown page type: " + type);
        }));
    }

    /**
     * A path both backends serve: the EPS services (any host) answer 401 without a session, the portal's REST API
     * (app.portal.example) redirects to its login page.
     */
    private static void both(StubServer server, String method, String path, Store.MemberEndpoint endpoint) {
        // Registered without a host, so it answers on any host, with the 401 behaviour of authed.
        server.on(method, path, server.store.authed(endpoint));
        // The same path again, bound to the portal host and wrapped in portalAuthed, which
        // redirects to the login page instead of answering 401.
        server.on(method, "app.portal.example", path, server.store.portalAuthed(endpoint));
    }

    // ---- sign-in ----

    static Response login(Store s, JsonObject body) {
        // The username is trimmed before lookup but the password is compared exactly as sent.
        String username = str(body, "_username").trim();
        String password = str(body, "_password");
        JsonObject m = s.member(username);
        // An unknown user gets the same message as a wrong password, and no failure is counted
        // because there is no record to key it on.
        if (m == null) return status(401, obj("message", "The user name or password is incorrect.", "accountLocked", false));
        // Failures are counted under the stored username, so every spelling that s.member resolves
        // to this record shares one counter.
        String key = str(m, "username");
        // A locked account answers 403 before the password is compared, so even the right password
        // is refused while the flag is set.
        if (bool(m, "_accountLocked")) return locked(s);
        if (!str(m, "password").equals(password)) {
            // merge starts the count at 1 or adds 1. Example: with maxFailedLogins 3, the first
            // two wrong passwords answer 401 and the third sets the lock and answers 403.
            int failures = s.failedLogins.merge(key, 1, Integer::sum);
            if (failures >= s.maxFailedLogins) {
                m.addProperty("_accountLocked", true);
                return locked(s);
            }
            return status(401, obj("message", "The user name or password is incorrect.", "accountLocked", false));
        }
        // A good password clears the failure count, so later mistakes start from zero again.
        s.failedLogins.remove(key);
        return Store.session(s.loginAnswer(m, null));
    }

    private static Response locked(Store s) {
        // The support phone is sent empty when self-service unlock is on and as the configured
        // number otherwise.
        return status(403, obj("message", "Your account is locked after too many attempts.", "accountLocked", true, "supportPhone", s.selfServiceUnlock ? "" : s.supportPhone));
    }

    // ---- home ----

    static JsonObject navigation(Store s, JsonObject m) {
        // Copied so that removing menu items for one member never changes the shared content other
        // members are served.
        JsonObject nav = s.content.getAsJsonObject("navigation").deepCopy();
        // Pages of services outside the member's plan are left out of the menu.
        if (!bool(m, "creditService")) {
            JsonArray menu = nav.getAsJsonArray("menu");
            // Without the credit service, every menu item whose type_id starts with "credit" is
            // dropped.
            for (JsonObject item : objects(menu)) if (str(item, "type_id").startsWith("credit")) menu.remove(item);
        }
        return nav;
    }

    static JsonArray statusMessages(Store s, JsonObject m) {
        JsonArray out = new JsonArray();
        if (m == null) return out;
        // The concurrent-session flag is only read when the record has it; when true, two messages
        // are added, a header and its text.
        if (m.has("_concurrentSession") && bool(m, "_concurrentSession")) {
            out.add(obj("type", "concurrentSessionHeader", "message", "Signed in elsewhere"));
            out.add(obj("type", "concurrentSessionCopy", "message", "Your account was signed in on another device; that session has ended."));
        }
        // The credit-lock notice needs both a "Locked" status and the credit service.
        if ("Locked".equals(str(m, "lockStatus")) && bool(m, "creditService")) {
            out.add(obj("type", "info", "message", "Your Experian credit file is locked."));
        }
        int unread = unreadAlerts(m);
        // Example: 1 unread gives "You have 1 unread alert."; 3 gives "You have 3 unread alerts.".
        if (unread > 0) out.add(obj("type", "alert", "message", "You have " + unread + " unread alert" + (unread == 1 ? "." : "s.")));
        return out;
    }

    static int unreadAlerts(JsonObject m) {
        int unread = 0;
        for (JsonObject a : objects(m.getAsJsonArray("alerts"))) if (bool(a, "isUnread")) unread++;
        return unread;
    }

    static JsonObject dynamicHeader(Store s, JsonObject m) {
        int unread = unreadAlerts(m);
        float completion = profileCompletion(s, m).get("completion").getAsFloat();
        // Unread alerts take precedence, then a profile under 100%, then the all-clear. Example:
        // no unread alerts and 62.5% completion gives "Your profile is 63% complete." since
        // Math.round rounds half up.
        JsonObject sub = unread > 0
                ? obj("message", "You have " + unread + " unread alert" + (unread == 1 ? "" : "s") + ".", "mobileActionText", "View alerts", "mobileAction", "alerts", "messageId", "unread-alerts")
                : completion < 100 ? obj("message", "Your profile is " + Math.round(completion) + "% complete.", "mobileActionText", "Add information", "mobileAction", "profile", "messageId", "profile-completion")
                : obj("message", "Everything looks good.", "mobileActionText", null, "mobileAction", null, "messageId", "all-clear");
        // The sections carry "order" values 0 to 5; this header is 0 and always present.
        return obj("order", 0, "data", obj("header", "Welcome back, " + str(m, "firstName"), "subheader", sub));
    }

    static JsonObject dashboard(Store s, JsonObject m) {
        JsonObject texts = s.content.getAsJsonObject("dashboard");
        JsonObject d = obj("dynamicHeader", dynamicHeader(s, m), "educationCenter", obj("order", 4, "data", s.content.get("articles")));
        JsonObject scores = m.getAsJsonObject("scores");
        // The credit score and score factor sections (orders 1 and 2) appear only with the credit
        // service and at least one stored score.
        if (bool(m, "creditService") && scores.size() > 0) {
            // Every bureau key is present (null when the member has no score there): the EPS library's model needs them.
            JsonObject data = obj("header", str(texts, "creditHeader"), "scoreType", "Vantage30", "icon", str(texts, "creditIcon"), "lastUpdated", null,
                    "Experian", null, "Equifax", null, "TransUnion", null);
            for (Map.Entry<String, JsonElement> e : scores.entrySet()) {
                // Each stored bureau object replaces its null placeholder.
                data.add(e.getKey(), e.getValue());
                // Overwritten on each pass, so lastUpdated ends as the scoreDate of the last
                // bureau in the scores object's order.
                data.addProperty("lastUpdated", str(e.getValue().getAsJsonObject(), "scoreDate"));
            }
            d.add("creditScore", obj("order", 1, "data", data));
            d.add("scoreFactors", obj("order", 2, "data", obj("factors", m.get("scoreFactors"))));
        }
        JsonObject mon = texts.getAsJsonObject("monitoring");
        // Which catalog services count as active comes from the member's plan, not from the member
        // record.
        JsonArray plan = s.subtype(m).getAsJsonArray("services");
        JsonArray active = new JsonArray(), inactive = new JsonArray();
        // Copied because the plan's service locations are appended to it below.
        JsonArray locations = mon.getAsJsonArray("locations").deepCopy();
        for (JsonObject svc : objects(s.catalog.getAsJsonArray("services"))) {
            // Every catalog service lands in exactly one of the active or inactive lists; only
            // active ones add a monitored location.
            if (!plan.contains(svc.get("serviceId"))) {
                inactive.add(svc.get("serviceName"));
            } else {
                active.add(svc.get("serviceName"));
                locations.add(obj("id", str(svc, "location"), "name", str(svc, "serviceName")));
            }
        }
        d.add("identityMonitoring", obj("order", 3, "data", obj("icon", str(mon, "icon"), "containerTitle", str(mon, "containerTitle"),
                "summaryHeader", str(mon, "summaryHeader"), "summaryContent", str(mon, "summaryContent"),
                "monitoredLocationsHeader", str(mon, "monitoredLocationsHeader"), "callToActionText", str(mon, "callToActionText"),
                "unreadAlertCount", unreadAlerts(m), "countedMonitoredElements", m.getAsJsonArray("elements").size(),
                "activeServices", active, "inactiveServices", inactive, "bundleServices", locations)));
        // Copied because the completion figures are added into it.
        JsonObject profile = texts.getAsJsonObject("profile").deepCopy();
        profile.add("profileCompletion", profileCompletion(s, m));
        d.add("yourProfile", obj("order", 5, "data", profile));
        return d;
    }

    /** Completion in percent, overall and per category, from the member's monitored elements and social accounts. */
    static JsonObject profileCompletion(Store s, JsonObject m) {
        JsonObject categories = new JsonObject();
        JsonArray optOut = m.getAsJsonArray("optOutElements");
        int done = 0, total = 0;
        for (Map.Entry<String, JsonElement> c : s.content.getAsJsonObject("profileCategories").entrySet()) {
            int cDone = 0, cTotal = 0;
            for (JsonElement type : c.getValue().getAsJsonArray()) {
                // Opted-out types count toward neither the done nor the total figure.
                if (optOut.contains(type)) continue;
                cTotal++;
                if (hasElement(m, type.getAsString())) cDone++;
            }
            // Example: a category of 4 types with 1 opted out and 2 present gives 2 of 3, about
            // 66.7%; a category with nothing left after opt-outs counts as 100%.
            categories.add(c.getKey(), obj("completeCount", cDone, "completion", cTotal == 0 ? 100f : 100f * cDone / cTotal, "totalCount", cTotal));
            done += cDone;
            total += cTotal;
        }
        // The overall figure comes from the summed counts, not an average: categories at 1 of 1
        // and 0 of 3 give 25%, not 50%.
        return obj("completion", total == 0 ? 100f : 100f * done / total, "categories", categories, "optOutElements", optOut.deepCopy());
    }

    static boolean hasElement(JsonObject m, String type) {
        // A type counts as present if any monitored element has it or any social account's
        // providerName equals it.
        for (JsonObject e : objects(m.getAsJsonArray("elements"))) if (str(e, "type").equals(type)) return true;
        for (JsonObject a : objects(m.getAsJsonArray("social"))) if (str(a, "providerName").equals(type)) return true;
        return false;
    }

    // ---- alerts ----

    static JsonObject alertJson(JsonObject m, JsonObject a) {
        // The key is subscriberNumber/notificationType/notificationId, the three segments alert()
        // reads back from the URL paths built here.
        String kind = str(a, "type"), key = str(m, "subscriberNumber") + "/" + str(a, "notificationType") + "/" + str(a, "notificationId");
        return obj("subscriberNumber", str(m, "subscriberNumber"), "notificationId", str(a, "notificationId"), "notificationType", str(a, "notificationType"),
                "dateTime", str(a, "dateTime"), "title", str(a, "title"), "type", kind, "provider", str(a, "provider"), "serviceName", str(a, "serviceName"),
                "isUnread", bool(a, "isUnread"), "isDeletable", bool(a, "isDeletable"), "alerts", new JsonArray(),
                "contentUrl", "/notifications/" + kind + "/view/" + key, "deleteUrl", "/notifications/" + kind + "/delete/" + key,
                "markAsReadUrl", "/notification/" + kind + "/read/" + key, "mapContentUrl", a.has("map") ? "/notifications/" + kind + "/map/" + key : "",
                "readAlertIcon", "/images/alerts/read.png", "unreadAlertIcon", "/images/alerts/unread.png");
    }

    /** The member's alert named by a path ending in {kind}/{action}/{sub}/{type}/{id}, or null. */
    static JsonObject alert(JsonObject m, String path) {
        // Trailing slashes are stripped first. Example: "/app/notifications/x/view/42/breach/7"
        // gives "42" as the subscriber, "breach" as the type and "7" as the id.
        String[] p = path.replaceAll("/+$", "").split("/");
        int n = p.length;
        if (n < 4 || !p[n - 3].equals(str(m, "subscriberNumber"))) return null;
        for (JsonObject a : objects(m.getAsJsonArray("alerts"))) {
            // An alert matches only when both its id and its type equal the path's segments.
            if (str(a, "notificationId").equals(p[n - 1]) && str(a, "notificationType").equals(p[n - 2])) return a;
        }
        return null;
    }

    // ---- enrollment ----

    static JsonObject enrollmentForm(Store s, JsonObject subtype) {
        boolean billing = bool(subtype, "billing");
        JsonObject enrollment = s.content.getAsJsonObject("enrollment");
        JsonArray pages = new JsonArray(), elements = new JsonArray();
        // Pages and elements flagged "billing" appear only for plans that bill; the rest appear
        // for every plan.
        for (JsonObject p : objects(enrollment.getAsJsonArray("pages"))) if (billing || !bool(p, "billing")) pages.add(p);
        for (JsonObject e : objects(enrollment.getAsJsonArray("elements"))) if (billing || !bool(e, "billing")) elements.add(e);
        return obj("pages", pages, "elements", elements, "terms", s.content.get("terms"), "privacy", s.content.get("enrollmentPrivacy"));
    }

    static Response memberValidation(Store s, String raw) {
        // The number is normalised by digits before it is looked up in the catalog's memberNumbers
        // map.
        String number = digits(raw);
        JsonElement type = s.catalog.getAsJsonObject("memberNumbers").get(number);
        // A blank or unknown number still answers 200, with valid 0 and the error text for the app
        // to show.
        if (number.isEmpty() || type == null) {
            return ok(obj("valid", 0, "errorText", "We could not find that membership number. Please check it and try again."));
        }
        JsonObject subtype = s.subtype(type.getAsInt());
        // Only the plan's own services are listed here (all is false).
        return ok(obj("valid", 1, "errorText", null, "typeNumber", subtype.get("typeNumber"), "name", str(subtype, "name"),
                "description", str(subtype, "shortDescription"), "services", services(s, subtype, false),
                "frequency", str(subtype, "frequency"), "price", str(subtype, "price")));
    }

    /** The catalog's services as plan listings: all of them with "available" flags, or only the plan's. */
    static JsonArray services(Store s, JsonObject subtype, boolean all) {
        JsonArray out = new JsonArray();
        JsonArray included = subtype.getAsJsonArray("services");
        for (JsonObject svc : objects(s.catalog.getAsJsonArray("services"))) {
            boolean in = included.contains(svc.get("serviceId"));
            // In the listing mode only the plan's services pass; in the "all" mode every catalog
            // service is listed and marked with "available".
            if (!all && !in) continue;
            JsonObject o = obj("sortNumber", svc.get("sortNumber"), "name", str(svc, "serviceName"), "microDescription", str(svc, "microDescription"),
                    "shortDescription", str(svc, "shortDescription"), "longDescription", str(svc, "longDescription"));
            if (all) o.addProperty("available", in);
            out.add(o);
        }
        return out;
    }

    static JsonObject productSelection(Store s) {
        JsonArray bundles = new JsonArray();
        for (JsonObject b : objects(s.catalog.getAsJsonArray("bundles"))) {
            JsonArray prices = new JsonArray();
            JsonObject first = null;
            for (JsonElement t : b.getAsJsonArray("subtypes")) {
                JsonObject st = s.subtype(t.getAsInt());
                // A bundle's service listing comes from its first subtype, while prices are listed
                // for every subtype.
                if (first == null) first = st;
                prices.add(obj("Frequency", str(st, "frequency"), "Price", str(st, "price"), "TypeNumber", st.get("typeNumber")));
            }
            bundles.add(obj("name", str(b, "name"), "order", b.get("order"), "price", prices, "isFeatured", b.get("isFeatured"),
                    "isCalloutIncluded", b.get("isCalloutIncluded"), "services", services(s, first, true)));
        }
        return obj("bundles", bundles, "callToAction", s.catalog.get("productSelectionCallToAction"));
    }

    static Response submitEnrollment(Store s, int typeNumber, JsonObject body) {
        JsonObject subtype = s.subtype(typeNumber);
        if (subtype == null) return status(400, obj("message", "This plan is not available."));
        List<JsonObject> errors = new ArrayList<>();
        // Checks the same filtered element list the form shows, so billing-only fields are
        // required only on billing plans.
        for (JsonObject e : objects(enrollmentForm(s, subtype).getAsJsonArray("elements"))) {
            String id = str(e, "id");
            String problem = check(e, body.get(id));
            if (problem != null) errors.add(obj("field", id, "message", problem));
        }
        for (String id : new String[] {"user_id", "email_address", "ssn", "password"}) {
            // A confirm_ field is compared only when the body has one.
            if (body.has("confirm_" + id) && !str(body, "confirm_" + id).equals(str(body, id))) errors.add(obj("field", id, "message", "The two entries do not match."));
        }
        if (bool(subtype, "billing") && body.has("expiration_year")) {
            LocalDate now = LocalDate.now();
            int year = intOf(str(body, "expiration_year")), month = intOf(str(body, "expiration_month"));
            // The month must be 1 to 12 and not before the current month. Example: during June of
            // year Y, an expiry of Y/5 fails while Y/6 passes.
            if (month < 1 || month > 12 || year < now.getYear() || year == now.getYear() && month < now.getMonthValue()) {
                errors.add(obj("field", "expiration_year", "message", "This card has expired."));
            }
        }
        String userId = str(body, "user_id").trim();
        // The user id is checked again at submit, since the /user/exists answer may be stale by
        // then.
        if (!userId.isEmpty() && s.member(userId) != null) errors.add(obj("field", "user_id", "message", "This user ID is already taken."));
        // All problems are gathered first and returned together as one array under "message".
        if (!errors.isEmpty()) return status(400, obj("message", Store.GSON.toJsonTree(errors)));

        JsonObject dob = body.getAsJsonObject("dob");
        // Pre-increment, so each new member gets the next unused subscriber number.
        String number = String.valueOf(++s.nextNumber);
        // New members start with their email and phone as monitored elements, so profile
        // completion does not begin at zero.
        JsonArray elements = arr(obj("type", "email", "id", s.newId(), "value", obj("email", str(body, "email_address"))),
                obj("type", "telephone", "id", s.newId(), "value", obj("telephone", digits(str(body, "phone")))));
        JsonObject m = obj("username", userId, "password", str(body, "password"), "subscriberNumber", number,
                "firstName", str(body, "first_name"), "middleInitial", str(body, "middle_initial"), "lastName", str(body, "last_name"),
                "email", str(body, "email_address"), "telephone", digits(str(body, "phone")), "address1", str(body, "address1"),
                "address2", str(body, "address2"), "city", str(body, "city"), "state", str(body, "state"), "zipCode", str(body, "zip_code"),
                "birthdate", String.format("%04d-%02d-%02d", intOf(str(dob, "year")), intOf(str(dob, "month")), intOf(str(dob, "day"))),
                "ssn", digits(str(body, "ssn")), "gender", "", "subtype", typeNumber, "roles", arr(Store.ROLE_USER, Store.ROLE_PENDING_AUTH),
                "digitalPrivacy", bool(subtype, "billing"), "creditService", bool(subtype, "billing"), "dfm", true, "passiveAuthPasses", true,
                "lockStatus", "Unlocked", "billingCard", digits(str(body, "account_number")),
                "phones", arr(obj("Number", digits(str(body, "phone")), "Type", "Mobile", "TextEnabled", "1", "Primary", "1", "Verified", "N")),
                "elements", elements, "optOutElements", new JsonArray(), "social", new JsonArray(), "alerts", new JsonArray(),
                "devices", new JsonArray(), "scores", new JsonObject(), "scoreFactors", new JsonArray(),
                "marketing", bool(body, "marketing_1"), "challengeQuestion", str(body, "challenge_question"), "challengeAnswer", str(body, "challenge_answer"));
        // When the content sets noIdentityCheck, the pending role is cleared at once and no
        // questions are needed.
        if (bool(s.content.getAsJsonObject("enrollment"), "noIdentityCheck")) Store.setRole(m, Store.ROLE_PENDING_AUTH, false);
        // The member is only added after every check passed, so a rejected submission leaves no
        // record.
        s.members.add(m);
        JsonObject login = s.loginAnswer(m, null);
        // The enrollment answer carries only these fields of the normal login answer.
        return Store.session(Store.pick(login, "sessionId", "subscriberNumber", "firstName", "lastName", "roles", "userToken", "refreshToken", "passiveAuthEnabledForUserSubtype"));
    }

    /** The first constraint of an enrollment element the submitted value breaks, as its message; null when it passes. */
    static String check(JsonObject element, JsonElement value) {
        // Constraints are tried in order, and the first one that fails gives the message.
        for (JsonObject c : objects(element.getAsJsonArray("constraints"))) {
            // text is the string form of a primitive value; it is null for a missing, null, object
            // or array value.
            String text = value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : null;
            boolean valid;
            switch (str(c, "type")) {
                case "NotBlank":
                    // Objects (such as a date of birth) count as filled; booleans, as from
                    // checkboxes, must be true; anything else must have non-blank text.
                    valid = value != null && !value.isJsonNull() && (value.isJsonObject() || (value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : !text.isBlank()));
                    break;
                case "Length":
                    // Skipped when there is no text; min defaults to 0 and max to
                    // Integer.MAX_VALUE.
                    valid = text == null || text.length() >= (c.has("min") ? c.get("min").getAsInt() : 0)
                            && text.length() <= (c.has("max") ? c.get("max").getAsInt() : Integer.MAX_VALUE);
                    break;
                case "Regex":
                    // Empty text passes; with "match" false the pattern is inverted, so the value
                    // must not match it.
                    valid = text == null || text.isEmpty() || text.matches(str(c, "pattern")) == (!c.has("match") || c.get("match").getAsBoolean());
                    break;
                case "Email":
                    valid = text == null || text.isEmpty() || text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                    break;
                case "Luhn":
                    valid = text == null || Store.luhn(digits(text));
                    break;
                case "AgeOverEighteen":
                    // The date of birth must be an object giving an age of at least 18; a date age
                    // cannot build gives -1 and fails.
                    valid = value != null && value.isJsonObject() && age(value.getAsJsonObject()) >= 18;
                    break;
                default:
                    valid = true;
            }
            if (!valid) return str(c, "message");
        }
        return null;
    }

    private static int age(JsonObject dob) {
        try {
            // LocalDate.of throws a DateTimeException, a RuntimeException, for a date such as
            // month 13; unparsable parts arrive as -1 and fail the same way.
            LocalDate born = LocalDate.of(intOf(str(dob, "year")), intOf(str(dob, "month")), intOf(str(dob, "day")));
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- identity questions (built from what the member's record holds; the right choice is kept server-side) ----

    static JsonObject newVerification(Store s, JsonObject m, int round) {
        JsonObject v = s.content.getAsJsonObject("verification");
        String id = UUID.randomUUID().toString();
        // The record keeps the owner, the round and a map of questionId to right choiceId, which
        // submitVerification checks answers against.
        JsonObject record = obj("username", str(m, "username"), "round", round, "correct", new JsonObject());
        JsonArray questions = new JsonArray();
        // The birth year is the first four characters of the birthdate, or "1980" when it is
        // shorter.
        String year = str(m, "birthdate").length() >= 4 ? str(m, "birthdate").substring(0, 4) : "1980";
        int y = intOf(year);
        if (round == 1) {
            questions.add(question(s, record, 1, "Which of these streets have you lived on?", str(m, "address1"), v.getAsJsonArray("decoyStreets"), str(v, "noneOfTheAbove")));
            // The year decoys sit 2 before and 3 and 6 after the right year, and there is no
            // none-of-the-above choice.
            questions.add(question(s, record, 2, "In which year were you born?", year, arr(String.valueOf(y - 2), String.valueOf(y + 3), String.valueOf(y + 6)), null));
            questions.add(question(s, record, 3, "Which of these cities is linked to your address?", str(m, "city"), v.getAsJsonArray("decoyCities"), str(v, "noneOfTheAbove")));
        } else {
            String zip = str(m, "zipCode");
            int z = intOf(zip);
            // Example: ZIP 12345 gives the decoys 12656, 17047 and 21358, padded to five digits
            // and wrapped below 100000.
            questions.add(question(s, record, 1, "What is the ZIP code of your current address?", zip,
                    arr(String.format("%05d", (z + 311) % 100000), String.format("%05d", (z + 4702) % 100000), String.format("%05d", (z + 9013) % 100000)), null));
            // Here the right answer is the none-of-the-above text itself, so it is shuffled in
            // among the employer decoys.
            questions.add(question(s, record, 2, "Which of these employers have you worked for?", str(v, "noneOfTheAbove"), v.getAsJsonArray("decoyEmployers"), null));
        }
        s.verifications.put(id, record);
        return obj("id", id, "questions", questions);
    }

    private static JsonObject question(Store s, JsonObject record, int number, String text, String right, JsonArray decoys, String none) {
        List<String> choices = new ArrayList<>();
        choices.add(right);
        // At most three decoys join the right answer, skipping any that equal it ignoring case, so
        // there are at most four shuffled choices.
        for (JsonElement d : decoys) if (choices.size() < 4 && !d.getAsString().equalsIgnoreCase(right)) choices.add(d.getAsString());
        Collections.shuffle(choices, s.random);
        // Added after the shuffle, so none-of-the-above is always last when offered.
        if (none != null && !none.equals(right)) choices.add(none);
        String questionId = "Q" + s.newId();
        JsonArray answers = new JsonArray();
        for (int i = 0; i < choices.size(); i++) {
            String choiceId = String.valueOf(i);
            // A choice id is the choice's position after shuffling; answerNumber is the same
            // position counted from 1.
            if (choices.get(i).equals(right)) record.getAsJsonObject("correct").addProperty(questionId, choiceId);
            answers.add(obj("answerNumber", String.valueOf(i + 1), "answer", choices.get(i), "answerChoiceId", choiceId));
        }
        return obj("questionType", "multiple-choice", "question", text, "questionNumber", String.valueOf(number), "questionId", questionId, "answers", answers);
    }

    /** The app's portal reads "success" and a second round ("moreauth"); the EPS library reads "status" and "message" and has no second round. */
    static Response submitVerification(Store s, JsonObject m, JsonObject body, boolean eps) {
        JsonObject record = s.verifications.get(str(body, "id"));
        // A set belonging to another member answers 400 before anything is removed.
        if (record == null || !str(record, "username").equals(str(m, "username"))) return error(400, "This set of questions has expired.");
        // The set is removed at the first submission, right or wrong, so each id can be answered
        // only once.
        s.verifications.remove(str(body, "id"));
        JsonObject correct = record.getAsJsonObject("correct");
        int right = 0;
        for (JsonElement a : body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray()) {
            JsonArray answer = a.getAsJsonArray();
            // Each answer is a four-element array whose third element is the questionId and fourth
            // the chosen choiceId.
            if (answer.size() == 4 && str(correct, answer.get(2).getAsString()).equals(answer.get(3).getAsString())) right++;
        }
        // Every question must be answered rightly; any miss fails this round.
        if (right == correct.size()) {
            Store.setRole(m, Store.ROLE_PENDING_AUTH, false);
            return ok(obj("success", true, "status", "verified", "message", "Your identity is verified."));
        }
        // Only the portal gets a second round, and only after round 1; the EPS library or a failed
        // round 2 ends with the failure message.
        if (!eps && record.get("round").getAsInt() == 1) {
            JsonObject more = newVerification(s, m, 2);
            more.addProperty("moreauth", true);
            return ok(more);
        }
        return ok(obj("success", false, "status", "failed", "message", "We could not verify your identity. Please call " + s.supportPhone + " to finish your enrollment."));
    }

    static Response passiveAuth(JsonObject m, JsonObject body) {
        if (str(body, "passive_data").isBlank()) {
            // A blank passive_data answers 400 before the member's role is looked at.
            return status(400, obj("message", "", "questions", "", "errorText", "No device data was received.", "errorType", "missing_data"));
        }
        // An already verified member, or one whose record lets passive checks pass, is answered as
        // verified; clearing the role again does no harm.
        if (!Store.hasRole(m, Store.ROLE_PENDING_AUTH) || bool(m, "passiveAuthPasses")) {
            Store.setRole(m, Store.ROLE_PENDING_AUTH, false);
            return ok(obj("message", "Identity verified.", "questions", "", "errorText", "", "errorType", ""));
        }
        // Otherwise the answer asks the app for knowledge-based questions ("kba").
        return ok(obj("message", "We need a few more answers.", "questions", "kba", "errorText", "", "errorType", ""));
    }

    // ---- small helpers ----

    static String lastSegment(String path) {
        // Trailing slashes are stripped first, so "/app/enrollment/7/" gives "7".
        String[] p = path.replaceAll("/+$", "").split("/");
        return p[p.length - 1];
    }

    static int intOf(String s) {
        try {
            // The value is trimmed; an unparsable string, or null, whose trim throws, gives -1.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
