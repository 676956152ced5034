/*
 * Part of the backend stand-in (see StubServer): the endpoints of the EPS services (com.zalmeto.internal and com.zalmeto.epsintegration through com.zalmeto.networking)
 * that the app calls, each working from its request on in-memory state.
 */
package standin.server;

import static standin.server.Store.bool;
import static standin.server.Store.digits;
import static standin.server.Store.error;
import static standin.server.Store.obj;
import static standin.server.Store.objects;
import static standin.server.Store.ok;
import static standin.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.UUID;

import standin.server.StubServer.Request;
import standin.server.StubServer.Response;

/**
 * Registers route handlers on a StubServer that answer the app's EPS calls from one shared Store:
 * member records that handlers read and change in place, plus catalog and content objects. Most
 * routes are wrapped in s.authed, whose lambdas get the request and a member JsonObject. Changes
 * made there are seen by later calls, such as an added phone, a used code or a new lock status.
 * Routes not wrapped in s.authed find their data through the query string or a state token. The
 * static helpers below build response shapes from member data and check the input of added items.
 */
final class EpsEndpoints {
    private EpsEndpoints() {}

    static void register(StubServer server) {
        // Every lambda captures this one Store, so all routes share the same members, one-time
        // codes, social state tokens and catalog.
        Store s = server.store;
        // Tokens: the refresh token (as bearer) gives a new user token and the member's current login answer.
        server.on("POST", "/app/login/refresh", r -> {
            // A missing token and a token whose username has no member both end in 401. Otherwise
            // the bearer string itself is passed to loginAnswer along with the member.
            Store.Token t = s.token(r, "refresh");
            JsonObject m = t == null ? null : s.member(t.username);
            return m == null ? error(401, "Please sign in again.") : Store.session(s.loginAnswer(m, Store.bearer(r)));
        });
        server.on("GET", "/api/dynamic-header", s.authed((r, m) -> ok(PortalEndpoints.dynamicHeader(s, m))));

        // Phone verification: carrier profile, phones, one-time codes, remind me later.
        server.on("POST", "/phone-profile", s.authed((r, m) -> phoneProfile(s, str(Store.body(r), "phone"))));
        // Adds a phone only when no existing entry normalises to the same ten digits; a duplicate
        // still gets the success message. TextEnabled is "1" only for Type "mobile" in any case.
        // The first phone on an empty list becomes Primary. Verified starts as "N", and only
        // /validate-otp changes it.
        server.on("POST", "/user/telephones", s.authed((r, m) -> {
            JsonObject phone = Store.body(r).getAsJsonObject("phone");
            // The body must hold a "phone" object. Its Number goes through number(), so "+1 (555)
            // 123-4567" becomes "5551234567" before the length check.
            String number = number(str(phone, "Number"));
            if (number.length() != 10) return error(400, "Enter a 10-digit phone number.");
            if (phone(m, number) == null) {
                m.getAsJsonArray("phones").add(obj("Number", number, "Type", str(phone, "Type"), "TextEnabled",
                        str(phone, "Type").equalsIgnoreCase("mobile") ? "1" : "0", "Primary", m.getAsJsonArray("phones").size() == 0 ? "1" : "0", "Verified", "N"));
            }
            return ok(obj("message", "The phone number was added."));
        }));
        server.on("DELETE", "/user/telephones", s.authed((r, m) -> {
            // Matches on the normalised number, so a number sent with different punctuation or a
            // leading 1 still finds the stored entry.
            JsonObject phone = phone(m, number(str(Store.body(r).getAsJsonObject("phone"), "Number")));
            if (phone == null) return error(404, "That phone number is not on your account.");
            m.getAsJsonArray("phones").remove(phone);
            return ok(obj("message", "The phone number was removed."));
        }));
        // Keeps one pending code per username. A new request replaces any earlier code and resets
        // its tries. The code is six zero-padded digits (nextInt 4217 gives "004217") and expires
        // 600 later on the s.now() clock.
        server.on("POST", "/ad-hoc-otp", s.authed((r, m) -> {
            JsonObject body = Store.body(r);
            String number = number(str(body, "phone"));
            if (phone(m, number) == null) return error(400, "That phone number is not on your account.");
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.otps.put(str(m, "username"), obj("phone", number, "code", code, "exp", s.now() + 600, "tries", 0));
            // A "type" containing "voice" in any case picks the calling wording. The message shows
            // only the last four digits.
            String how = str(body, "type").toLowerCase(Locale.ROOT).contains("voice") ? "We are calling " : "We sent a code to ";
            return ok(obj("message", how + "the number ending in " + number.substring(number.length() - 4) + "."));
        }));
        // The checks run in order. A missing or expired code comes first, then the code is
        // compared with the trimmed input, and only after that is the phone looked up.
        server.on("POST", "/validate-otp", s.authed((r, m) -> {
            JsonObject otp = s.otps.get(str(m, "username"));
            // The test is strictly less-than, so a code whose exp equals s.now() is still
            // accepted.
            if (otp == null || otp.get("exp").getAsLong() < s.now()) return error(400, "The code has expired. Please ask for a new one.");
            if (!str(otp, "code").equals(str(Store.body(r), "otp").trim())) {
                // Each wrong code adds one try. Tries 1 and 2 answer "not correct". The third
                // removes the pending code, so any further attempt gets the expired message until
                // a new code is requested.
                int tries = otp.get("tries").getAsInt() + 1;
                otp.addProperty("tries", tries);
                if (tries >= 3) s.otps.remove(str(m, "username"));
                return error(400, tries >= 3 ? "Too many wrong codes. Please ask for a new one." : "The code is not correct.");
            }
            // The code is removed before the phone is looked up, so it is single use even if the
            // phone was deleted in between. Success marks the phone Verified and clears the
            // phone-validation role.
            s.otps.remove(str(m, "username"));
            JsonObject phone = phone(m, str(otp, "phone"));
            if (phone == null) return error(400, "That phone number is no longer on your account.");
            phone.addProperty("Verified", "Y");
            Store.setRole(m, Store.ROLE_PHONE_VALIDATION, false);
            return ok(obj("message", "Your phone number is verified."));
        }));
        server.on("GET", "/remind-me-later", s.authed((r, m) -> {
            // This GET changes state: it stores a deferral 7 * 24 * 3600 = 604800 later on the
            // s.now() clock.
            m.addProperty("_phoneDeferredUntil", s.now() + 7 * 24 * 3600);
            return ok(obj("message", "We will remind you in a week."));
        }));

        // Profile: personal info, completion and opt-out, legal texts, services.
        server.on("PUT", "/api/subscriber/personal", s.authed((r, m) -> {
            // Every check runs before any write, so a rejected request leaves the member
            // unchanged.
            JsonObject b = Store.body(r);
            if (str(b, "firstName").isBlank() || str(b, "lastName").isBlank()) return error(400, "Enter your first and last name.");
            // Unlike number(), this does not drop a leading 1, so an 11-digit "1..." number is
            // rejected here.
            if (digits(str(b, "phone")).length() != 10) return error(400, "Enter a 10-digit phone number.");
            if (b.has("email") && !str(b, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "Enter a valid email address.");
            m.addProperty("firstName", str(b, "firstName").trim());
            m.addProperty("lastName", str(b, "lastName").trim());
            m.addProperty("telephone", digits(str(b, "phone")));
            if (b.has("email")) m.addProperty("email", str(b, "email").trim());
            return ok(obj("message", "Your information was updated."));
        }));
        server.on("GET", "/api/profile-completion", s.authed((r, m) -> ok(PortalEndpoints.profileCompletion(s, m))));
        // Replaces the whole opt-out list with the asked names that are keys of
        // content.elementFields, with duplicates dropped. Unknown names are ignored, and a missing
        // or non-array field clears the list. The answer is the recomputed profile completion.
        server.on("POST", "/api/profile-completion/opt-out", s.authed((r, m) -> {
            JsonArray types = new JsonArray();
            JsonElement asked = Store.body(r).get("optOutElements");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement t : asked.getAsJsonArray()) if (s.content.getAsJsonObject("elementFields").has(t.getAsString()) && !types.contains(t)) types.add(t);
            }
            m.add("optOutElements", types);
            return ok(PortalEndpoints.profileCompletion(s, m));
        }));
        server.on("GET", "/api/privacy-policy", s.authed((r, m) -> ok(s.content.get("privacyPolicy"))));
        server.on("GET", "/app/terms-and-conditions", s.authed((r, m) -> {
            // Works on a deep copy so the shared content is not changed. The response carries the
            // disagree text under both disagreeButtonText and disagreeButtonTest.
            JsonObject terms = s.content.getAsJsonObject("terms").deepCopy();
            terms.add("disagreeButtonTest", terms.get("disagreeButtonText"));
            return ok(obj("terms", terms));
        }));
        server.on("GET", "/api/bundle/service-details", s.authed((r, m) -> {
            // Gives one entry per catalog service, in catalog order. "active" means the member's
            // subtype lists the service id. hasData follows active, except for two ids: social
            // media has data when the member has any social account, and cyberagent when there is
            // any monitored element.
            JsonArray included = s.subtype(m).getAsJsonArray("services"), out = new JsonArray();
            for (JsonObject svc : objects(s.catalog.getAsJsonArray("services"))) {
                boolean hasData = str(svc, "serviceId").equals("service_social_media") ? m.getAsJsonArray("social").size() > 0
                        : str(svc, "serviceId").equals("service_cyberagent") ? m.getAsJsonArray("elements").size() > 0 : included.contains(svc.get("serviceId"));
                out.add(obj("serviceId", str(svc, "serviceId"), "serviceName", str(svc, "serviceName"), "active", included.contains(svc.get("serviceId")),
                        "shortDescription", str(svc, "shortDescription"), "longDescription", str(svc, "longDescription"), "hasData", hasData));
            }
            return ok(out);
        }));
        // Not wrapped in s.authed. The code comes from the promoCode query parameter and defaults
        // to an empty string, which promoCode() rejects.
        server.on("POST", "/app/enrollment/promo/v2", r -> promoCode(s, r.query.getOrDefault("promoCode", "")));

        // Monitored information.
        server.on("GET", "/app/subscriber/monitored-elements", s.authed((r, m) -> ok(Store.arr(obj("elements", m.get("elements"))))));
        server.on("GET", "/app/product-config/monitored-elements", s.authed((r, m) -> ok(obj("elements", s.content.get("monitoringConfiguration")))));
        server.on("GET", "/app/product-config/child-monitoring", s.authed((r, m) -> {
            // Copies the configuration before setting maxChildren to 0 for plans without
            // service_child_monitoring, so the shared content keeps its value.
            JsonObject child = s.content.getAsJsonObject("childConfiguration").deepCopy();
            if (!s.subtype(m).getAsJsonArray("services").contains(new JsonPrimitive("service_child_monitoring"))) child.addProperty("maxChildren", 0);
            return ok(child);
        }));
        server.on("GET", "/app/subscriber", s.authed((r, m) -> ok(obj("user", subscriber(m)))));
        // The element type is the last path segment. addElement checks it against
        // content.elementFields.
        server.on("POST", "/app/monitored-elements/{type}", s.authed((r, m) -> addElement(s, m, PortalEndpoints.lastSegment(r.path), Store.body(r))));
        server.on("DELETE", "/app/monitored-elements/{type}", s.authed((r, m) -> deleteElement(m, PortalEndpoints.lastSegment(r.path), Store.body(r))));
        // The body field read is "email" for the email type and "telephone" for any other type. An
        // item not yet monitored is first added through addElement with the member's own
        // subscriber number, and any non-200 result is returned as is. Only then does the member's
        // email or telephone change.
        server.on("POST", "/app/monitored-elements/primary/{type}", s.authed((r, m) -> {
            String type = PortalEndpoints.lastSegment(r.path);
            String value = str(Store.body(r), type.equals("email") ? "email" : "telephone");
            JsonObject e = findElement(m, type, type.equals("email") ? value.trim() : digits(value));
            if (e == null) {
                Response added = addElement(s, m, type, obj("subscriberNumber", str(m, "subscriberNumber"), "value", obj(type, value)));
                if (added.status != 200) return added;
            }
            m.addProperty(type.equals("email") ? "email" : "telephone", type.equals("email") ? value.trim() : digits(value));
            return ok(obj("status", "success", "message", "Your primary " + (type.equals("email") ? "email" : "phone") + " was set."));
        }));
        server.on("PUT", "/app/monitored-elements/primary/{type}", s.authed((r, m) -> {
            String type = PortalEndpoints.lastSegment(r.path);
            // Switches the primary to an existing element found by type and id. The element
            // value's field named by the type is copied to the member's email or telephone.
            JsonObject e = elementById(m, type, Store.body(r).get("id"));
            if (e == null) return error(404, "No such element.");
            m.addProperty(type.equals("email") ? "email" : "telephone", str(e.getAsJsonObject("value"), type));
            return ok(obj("status", "success", "message", "Your primary " + (type.equals("email") ? "email" : "phone") + " was changed."));
        }));

        // Social media accounts: status, opt-in page (opened in a browser), confirm, unlink.
        server.on("GET", "/app/social-media/get-account-status", s.authed((r, m) -> {
            // For each provider in content.socialProviders, reuses the state token already mapped
            // to "username|provider" or adds a random UUID. Repeated calls therefore give the same
            // opt-in URL until that URL is used.
            JsonArray optIn = new JsonArray();
            for (JsonElement p : s.content.getAsJsonArray("socialProviders")) {
                String owner = str(m, "username") + "|" + p.getAsString(), state = null;
                // Scans every entry of socialStates on each call. When tokens repeat for one
                // owner, the last one seen wins.
                for (java.util.Map.Entry<String, String> e : s.socialStates.entrySet()) if (e.getValue().equals(owner)) state = e.getKey();
                if (state == null) s.socialStates.put(state = UUID.randomUUID().toString(), owner);
                optIn.add(obj("providerName", p.getAsString(), "url", "https://portal.example/app/social-media/opt-in/" + p.getAsString() + "?state=" + state));
            }
            return ok(obj("optInUrls", optIn, "activeAccounts", m.get("social")));
        }));
        server.on("GET", "/app/social-media/opt-in/{provider}", r -> {
            // Not wrapped in s.authed: the member is found only through the state token. remove
            // makes each token single use, even when the request is then rejected because the
            // token was made for another provider.
            String owner = s.socialStates.remove(r.query.getOrDefault("state", ""));
            String provider = PortalEndpoints.lastSegment(r.path);
            if (owner == null || !owner.endsWith("|" + provider)) return error(400, "This link has expired.");
            // The username is the text before the first '|'. link() does nothing if that provider
            // is already linked.
            link(s, s.member(owner.substring(0, owner.indexOf('|'))), provider);
            return Store.html("Account linked", "Your " + provider + " account is linked. Return to the app to confirm it.");
        });
        server.on("GET", "/app/social-media-confirmation/confirm", s.authed((r, m) -> {
            // Confirm and unlink both resolve the account through socialRequest. An unmatched
            // subscriber number or provider gives 404.
            JsonObject account = socialRequest(s, r, m);
            if (account == null) return error(404, "That account is not linked.");
            account.addProperty("status", "confirmed");
            return ok(obj("status", "success", "message", "Your " + str(account, "providerName") + " account is now monitored."));
        }));
        server.on("GET", "/app/social-media-confirmation/unlink", s.authed((r, m) -> {
            JsonObject account = socialRequest(s, r, m);
            if (account == null) return error(404, "That account is not linked.");
            m.getAsJsonArray("social").remove(account);
            return ok(obj("status", "success", "message", "Your " + str(account, "providerName") + " account was unlinked."));
        }));

        // Credit lock.
        server.on("GET", "/app/lul/status", s.authed((r, m) -> !bool(m, "creditService") ? error(403, "Credit lock is not part of your plan.")
                : ok(obj("LockStatus", obj("ExperianLockStatus", str(m, "lockStatus"), "ExperianLockStartDate", str(m, "lockDate"), "ExperianLockEndDate", ""),
                        "FreezeStatus", obj("ExperianFreezeStatus", "Unfrozen", "ExperianFreezeStartDate", "")))));
        server.on("POST", "/app/lul/ordercreditservice/submit", s.authed((r, m) -> {
            // The plan check runs first and answers 403, then lockStatus must be exactly "Locked"
            // or "Unlocked" (case-sensitive).
            String wanted = r.query.getOrDefault("lockStatus", "");
            if (!bool(m, "creditService")) return error(403, "Credit lock is not part of your plan.");
            if (!wanted.equals("Locked") && !wanted.equals("Unlocked")) return error(400, "Unknown lock status: " + wanted);
            // lockDate changes only when the status actually changes, so locking again keeps the
            // first date. This uses the wall clock, not s.now().
            boolean changed = !wanted.equals(str(m, "lockStatus"));
            m.addProperty("lockStatus", wanted);
            if (changed) m.addProperty("lockDate", Store.date(System.currentTimeMillis(), "yyyy-MM-dd"));
            return ok(obj("status", "success", "message", "Your Experian credit file is " + wanted.toLowerCase(Locale.ROOT) + "."));
        }));

        // Digital privacy: configuration, devices, remove, activation codes.
        server.on("GET", "/app/digital-privacy/config", s.authed((r, m) -> {
            // All three services share the single Y/N flag taken from the member's digitalPrivacy.
            String on = bool(m, "digitalPrivacy") ? "Y" : "N";
            return ok(obj("services", obj("digitalPrivacyVPN", on, "digitalPrivacyPrivateBrowser", on, "digitalPrivacyPasswordManager", on),
                    "storeURLs", s.content.get("digitalPrivacyStoreURLs")));
        }));
        server.on("GET", "/app/digital-privacy/devices", s.authed((r, m) -> {
            // Status only moves forward when this route is read. An InProgress device becomes
            // Authorized once _activatedAt + activationDelayMillis <= now. With a delay of 5000, a
            // read at activation + 4999 still shows InProgress and one at + 5000 shows Authorized.
            // Both times use System.currentTimeMillis, as activate() does.
            long now = System.currentTimeMillis();
            for (JsonObject product : objects(m.getAsJsonArray("devices"))) {
                for (JsonObject d : objects(product.getAsJsonArray("devices"))) {
                    if ("InProgress".equals(str(d, "status")) && d.get("_activatedAt").getAsLong() + s.activationDelayMillis <= now) d.addProperty("status", "Authorized");
                }
            }
            return ok(m.get("devices"));
        }));
        server.on("POST", "/app/digital-privacy/remove-device", s.authed((r, m) -> {
            // productType and deviceId must both match. The first match is removed and the handler
            // returns at once, leaving the product group in place even if it is now empty.
            JsonObject b = Store.body(r);
            for (JsonObject product : objects(m.getAsJsonArray("devices"))) {
                if (!str(product, "productType").equals(str(b, "productType"))) continue;
                for (JsonObject d : objects(product.getAsJsonArray("devices"))) {
                    if (str(d, "deviceId").equals(str(b, "deviceId"))) {
                        product.getAsJsonArray("devices").remove(d);
                        return ok(obj("message", str(d, "deviceName") + " was removed."));
                    }
                }
            }
            return error(404, "That device is not on your account.");
        }));
        server.on("POST", "/app/digital-privacy/activation-code", s.authed((r, m) -> activate(s, m, str(Store.body(r), "activationCode"))));

        // Credit library calls (scores, reports, snapshot, simulators) from the member's scores and factors.
        server.on("GET", "/app/credit/score", s.authed((r, m) -> {
            // Gives one entry per bureau in the member's scores map, each with the score factors.
            // An empty map gives 404 instead of an empty list.
            JsonArray out = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : m.getAsJsonObject("scores").entrySet()) out.add(creditScore(m, e.getValue().getAsJsonObject(), true));
            return out.size() == 0 ? error(404, "No credit score is on file yet.") : ok(out);
        }));
        server.on("GET", "/app/credit-report-list", s.authed((r, m) -> {
            JsonArray out = new JsonArray();
            // Every report shares one order_id built from the subscriber number. Each report_id
            // comes from reportId(), so /app/credit-report/{id} can find it again.
            for (JsonObject sc : scores(m)) out.add(obj("report_id", reportId(m, sc), "order_id", "O-" + str(m, "subscriberNumber"), "bureau", str(sc, "bureau"), "report_date", str(sc, "scoreDate")));
            return ok(out);
        }));
        server.on("GET", "/app/credit-report/{id}", s.authed((r, m) -> {
            // Recomputes each score's report id and compares it with the last path segment.
            // year_of_birth is the first four characters of birthdate read as a number.
            for (JsonObject sc : scores(m)) {
                if (!reportId(m, sc).equals(PortalEndpoints.lastSegment(r.path))) continue;
                return ok(Store.arr(obj("report_id", reportId(m, sc), "order_id", "O-" + str(m, "subscriberNumber"), "bureau", str(sc, "bureau"),
                        "report_date", str(sc, "scoreDate"), "year_of_birth", PortalEndpoints.intOf(str(m, "birthdate").substring(0, 4)), "accounts", new JsonArray(),
                        "score_details", Store.arr(obj("bureau", str(sc, "bureau"), "model", str(sc, "scoreModel"), "score", str(sc, "score"),
                                "score_rating", str(sc, "rating"), "score_dt", str(sc, "scoreDate"))))));
            }
            return error(404, "No such credit report.");
        }));
        server.on("GET", "/app/vantage-report-summary", s.authed((r, m) -> {
            JsonArray scores = new JsonArray(), attributes = new JsonArray();
            for (JsonObject sc : scores(m)) scores.add(creditScore(m, sc, false));
            // Factor names become ids in lower case with underscores ("Credit Usage" gives
            // "credit_usage"). Every attribute is reported with the bureau Experian.
            for (JsonObject f : objects(m.getAsJsonArray("scoreFactors"))) {
                attributes.add(obj("id", str(f, "factorName").toLowerCase(Locale.ROOT).replace(' ', '_'), "label", str(f, "factorName"),
                        "values", Store.arr(obj("bureau", "Experian", "type", bool(f, "isPositive") ? "positive" : "negative", "display_value", str(f, "value")))));
            }
            return ok(obj("scores", scores, "attribute_groups", Store.arr(obj("group", "Score factors", "attributes", attributes))));
        }));
        server.on("GET", "/app/vantage-score-simulator", s.authed((r, m) -> {
            // Uses the first score in the order of the member's scores map, since Gson's
            // JsonObject keeps insertion order.
            JsonObject sc = scores(m).isEmpty() ? null : scores(m).get(0);
            if (sc == null) return error(404, "No credit score is on file yet.");
            JsonArray basic = new JsonArray();
            for (JsonObject a : objects(s.catalog.getAsJsonArray("simulations"))) {
                basic.add(obj("Action", str(a, "action_code"), "Name", str(a, "name"), "DefaultValue", "0", "MinValue", "0", "MaxValue", "10000", "SelectedValue", "0", "Explanation", str(a, "explanation")));
            }
            // The ScoreMap bands are fixed, ending at 600, 660, 780 and 850, and do not use
            // rating().
            return ok(obj("Simulations", obj("CurrentScore", str(sc, "score"), "BasicSimulationList", basic, "TotalInstallmentLoans", "0", "RiskLevel", str(sc, "rating")),
                    "ScoreMap", Store.arr(obj("classBackground", "poor", "label", "Poor", "simRanges", Store.arr("300", "600")), obj("classBackground", "fair", "label", "Fair", "simRanges", Store.arr("601", "660")),
                            obj("classBackground", "good", "label", "Good", "simRanges", Store.arr("661", "780")), obj("classBackground", "excellent", "label", "Excellent", "simRanges", Store.arr("781", "850")))));
        }));
        server.on("GET", "/app/score-simulator/app-state", s.authed((r, m) -> {
            JsonObject sc = scores(m).isEmpty() ? null : scores(m).get(0);
            if (sc == null) return error(404, "No credit score is on file yet.");
            JsonArray sims = new JsonArray(), explanations = new JsonArray();
            for (JsonObject a : objects(s.catalog.getAsJsonArray("simulations"))) {
                sims.add(obj("action_code", str(a, "action_code"), "account_type", str(a, "account_type"),
                        "simulation_parameters", a.get("parameter").isJsonNull() ? new JsonArray() : Store.arr(obj("name", str(a, "parameter"), "value", "0"))));
                explanations.add(Store.pick(a, "action_code", "name", "title", "explanation"));
            }
            return ok(obj("available_simulations", obj("report_id", reportId(m, sc), "order_id", "O-" + str(m, "subscriberNumber"), "bureau", str(sc, "bureau"),
                    "report_date", str(sc, "scoreDate"), "score", PortalEndpoints.intOf(str(sc, "score")), "score_rating", str(sc, "rating"), "simulations", sims),
                    "simulation_content", obj("explanations", explanations)));
        }));
        server.on("POST", "/app/score-simulator/run-simulation", s.authed((r, m) -> {
            JsonObject b = Store.body(r);
            JsonObject sc = scores(m).isEmpty() ? null : scores(m).get(0);
            JsonObject action = null;
            // The loop does not stop at the first match, so if an action code repeats in the
            // catalog, the last one wins.
            for (JsonObject a : objects(s.catalog.getAsJsonArray("simulations"))) if (str(a, "action_code").equals(str(b, "action_code"))) action = a;
            if (sc == null || action == null) return error(400, sc == null ? "No credit score is on file yet." : "Unknown simulation: " + str(b, "action_code"));
            // Actions without a parameter use the full low/high delta. With a parameter, scale
            // starts at 0, so a request that omits it leaves the score unchanged.
            double scale = 1;
            if (!action.get("parameter").isJsonNull()) {
                scale = 0;
                for (JsonObject p : objects(b.has("simulation_parameters") ? b.getAsJsonArray("simulation_parameters") : new JsonArray())) {
                    // "0" is prefixed so an empty value parses as 0. For example "$1,000" gives
                    // 1000, and with perUnit 0.01 the scale is 1000 * 0.01 / 25 = 0.4. Any scale
                    // above 1 is capped at 1.
                    if (str(p, "name").equals(str(action, "parameter"))) scale = Math.min(1, Double.parseDouble("0" + digits(str(p, "value"))) * action.get("perUnit").getAsDouble() / 25);
                }
            }
            int score = PortalEndpoints.intOf(str(sc, "score"));
            // With score 700, low -20, high 30 and scale 0.4, the results are 692 and 712. Both
            // are clamped to 300..850, min and max put them in order for negative deltas, and the
            // rating comes from the higher one.
            int low = clampScore(score + (int) Math.round(action.get("low").getAsInt() * scale)), high = clampScore(score + (int) Math.round(action.get("high").getAsInt() * scale));
            return ok(obj("body", obj("simulated_score_low", Math.min(low, high), "simulated_score_high", Math.max(low, high), "score_rating", rating(Math.max(low, high)),
                    "simulation_content", Store.pick(action, "action_code", "name", "title", "explanation"))));
        }));
        server.on("GET", "/user/roles", s.authed((r, m) -> {
            JsonArray out = new JsonArray();
            // Each role element is wrapped as {"role": value}, in the member's order.
            for (JsonElement role : m.getAsJsonArray("roles")) out.add(obj("role", role));
            return ok(out);
        }));

        // Alerts through the EPS library (content by type, mark as read).
        server.on("GET", "/app/notification-content/{kind}/{sub}/{type}/{id}", s.authed((r, m) -> {
            // The alert is resolved from the path by PortalEndpoints.alert. isRead is the inverse
            // of isUnread, and isArchived is always false here.
            JsonObject a = PortalEndpoints.alert(m, r.path);
            if (a == null) return error(404, "No such alert.");
            return ok(alertDetail(obj("alertId", str(a, "notificationId"), "alertCategory", str(a, "type"), "isRead", !bool(a, "isUnread"), "isArchived", false,
                    "date", str(a, "dateTime"), "serviceNameDisplayLabel", str(a, "serviceName"), "subscriberNumber", str(m, "subscriberNumber"),
                    "title", str(a, "title"), "content", str(a, "content")), a, m));
        }));
        server.on("POST", "/app/notification/{kind}/read/{sub}/{type}/{id}", s.authed((r, m) -> {
            JsonObject a = PortalEndpoints.alert(m, r.path);
            // The error body here carries status, message and code 404, not the plain error()
            // form. Success reports code 0.
            if (a == null) return Store.status(404, obj("status", "error", "message", "No such alert.", "code", 404));
            a.addProperty("isUnread", false);
            return ok(obj("status", "success", "message", "success", "code", 0));
        }));
    }

    // ---- credit ----

    static java.util.List<JsonObject> scores(JsonObject m) {
        // Fills a new list in the map's entry order so callers can take the first score. The score
        // objects themselves are the member's own.
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : m.getAsJsonObject("scores").entrySet()) out.add(e.getValue().getAsJsonObject());
        return out;
    }

    static String reportId(JsonObject m, JsonObject score) {
        // Joins subscriber number, bureau and the score date with its dashes removed, so a
        // yyyy-MM-dd date adds eight digits (subscriber 12345 and bureau Experian give
        // "R-12345-Experian-" followed by those digits).
        return "R-" + str(m, "subscriberNumber") + "-" + str(score, "bureau") + "-" + str(score, "scoreDate").replace("-", "");
    }

    /** A score in the library's CreditScore shape; with factors in its "score_factors" form. */
    static JsonObject creditScore(JsonObject m, JsonObject sc, boolean factors) {
        // score_id is per subscriber and bureau. The date gets "T00:00:00+0000" appended, and
        // delta is passed through as the raw element.
        JsonObject o = obj("score_id", "S-" + str(m, "subscriberNumber") + "-" + str(sc, "bureau"), "bureau", str(sc, "bureau"), "score_model", str(sc, "scoreModel"),
                "score", str(sc, "score"), "score_rating", str(sc, "rating"), "score_date", str(sc, "scoreDate") + "T00:00:00+0000", "delta", sc.get("delta"));
        if (factors) {
            JsonArray list = new JsonArray();
            int i = 0;
            // sequence is a 1-based string. code is the factor name upper-cased with underscores,
            // and is_positive is the string "True" or "False".
            for (JsonObject f : objects(m.getAsJsonArray("scoreFactors"))) {
                list.add(obj("sequence", String.valueOf(++i), "code", str(f, "factorName").toUpperCase(Locale.ROOT).replace(' ', '_'), "value", str(f, "value"),
                        "is_positive", bool(f, "isPositive") ? "True" : "False", "positive_reason_codes", new JsonArray(), "negative_reason_codes", new JsonArray()));
            }
            o.add("score_factors", list);
        }
        return o;
    }

    static int clampScore(int score) {
        // Keeps scores within 300..850: 900 gives 850 and 250 gives 300.
        return Math.max(300, Math.min(850, score));
    }

    static String rating(int score) {
        // Below 500 is Very Poor, 500–600 Poor, 601–660 Fair, 661–780 Good and above 780
        // Excellent; 712 gives Good.
        return score < 500 ? "Very Poor" : score <= 600 ? "Poor" : score <= 660 ? "Fair" : score <= 780 ? "Good" : "Excellent";
    }

    // ---- phones ----

    static JsonObject phone(JsonObject m, String number) {
        // Stored numbers are normalised too, so formatting differences on either side still match.
        // The first match is returned.
        for (JsonObject p : objects(m.getAsJsonArray("phones"))) if (number(str(p, "Number")).equals(number)) return p;
        return null;
    }

    /** A US number as its ten digits (a leading country code 1 dropped). */
    static String number(String raw) {
        String d = digits(raw);
        // "1-555-123-4567" has 11 digits starting with 1 and becomes "5551234567". Any other
        // length is returned unchanged, so callers check for ten digits themselves.
        return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
    }

    static Response phoneProfile(Store s, String raw) {
        String number = number(raw);
        if (number.length() != 10) return error(400, "Enter a 10-digit phone number.");
        JsonObject carriers = s.catalog.getAsJsonObject("carriers");
        // The carrier is keyed by the three-digit area code, with the catalog's "*" entry as
        // fallback. The same object is reported as both current and original carrier.
        JsonObject carrier = carriers.has(number.substring(0, 3)) ? carriers.getAsJsonObject(number.substring(0, 3)) : carriers.getAsJsonObject("*");
        // "5551234567" is formatted as "(555) 123-4567". providerRequestId is a fresh random UUID
        // on each call.
        String national = "(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6);
        return ok(obj("numberProfileResult", obj("providerRequestId", UUID.randomUUID().toString(), "nationalFormat", national,
                "countryCode", str(carrier, "countryCode"), "currentCarrier", carrier, "originalCarrier", carrier)));
    }

    // ---- promo codes ----

    static Response promoCode(Store s, String raw) {
        // Trimming and upper-casing make codes case-insensitive. The expired list is checked
        // before promoCodes, so a code present in both is reported as expired.
        String code = raw.trim().toUpperCase(Locale.ROOT);
        if (code.isEmpty()) return Store.status(400, obj("valid", 0, "message", "Enter a promo code."));
        if (s.catalog.getAsJsonArray("expiredPromoCodes").contains(new JsonPrimitive(code))) {
            return Store.status(400, obj("valid", 0, "message", "This promo code has expired."));
        }
        JsonElement promo = s.catalog.getAsJsonObject("promoCodes").get(code);
        if (promo == null) return Store.status(400, obj("valid", 0, "message", "That promo code is not valid."));
        JsonObject p = promo.getAsJsonObject();
        JsonObject subtype = s.subtype(p.get("typeNumber").getAsInt());
        JsonArray services = new JsonArray();
        // Lists every catalog service, not just those in the plan. serviceId carries the
        // sortNumber, and "available" tells whether the promo's subtype includes the service's
        // string id.
        for (JsonObject svc : objects(s.catalog.getAsJsonArray("services"))) {
            services.add(obj("serviceId", svc.get("sortNumber"), "sortNumber", svc.get("sortNumber"), "name", str(svc, "serviceName"),
                    "microDescription", str(svc, "microDescription"), "shortDescription", str(svc, "shortDescription"),
                    "longDescription", str(svc, "longDescription"), "available", subtype.getAsJsonArray("services").contains(svc.get("serviceId"))));
        }
        JsonObject bundle = obj("name", str(subtype, "name"), "order", 1, "services", services,
                "price", obj("Frequency", str(subtype, "frequency"), "Price", str(subtype, "price"), "TypeNumber", subtype.get("typeNumber")));
        return ok(obj("valid", 1, "message", "Your code from " + str(p, "partner") + " was accepted.",
                "validPartners", Store.arr(obj("name", str(p, "partner"), "icon", str(p, "icon"), "rtn", p.get("rtn"), "bundle", bundle))));
    }

    // ---- monitored elements ----

    static JsonObject subscriber(JsonObject m) {
        // An ssn of exactly nine characters is shown as "XXX-XX-" plus its last four. Any other
        // length is sent unchanged.
        String ssn = str(m, "ssn"), card = str(m, "billingCard");
        JsonObject credit = null;
        for (JsonObject e : objects(m.getAsJsonArray("elements"))) if (credit == null && str(e, "type").equals("credit")) credit = e;
        // billingCard is preferred, then the first monitored credit card. A number longer than
        // four is masked except for its last four (16 digits give 12 X's and 4 digits); anything
        // shorter gives null.
        String cardNumber = !card.isEmpty() ? card : credit == null ? "" : str(credit.getAsJsonObject("value"), "credit");
        return obj("subscriberNumber", str(m, "subscriberNumber"),
                "name", obj("firstName", str(m, "firstName"), "middleInitial", str(m, "middleInitial"), "lastName", str(m, "lastName")),
                "address1", str(m, "address1"), "address2", str(m, "address2"), "city", str(m, "city"), "state", str(m, "state"),
                "zipCode", str(m, "zipCode"), "birthdate", str(m, "birthdate"),
                "ssn", ssn.length() == 9 ? "XXX-XX-" + ssn.substring(5) : ssn, "email", str(m, "email"), "telephone", str(m, "telephone"),
                "credit", cardNumber.length() > 4 ? "X".repeat(cardNumber.length() - 4) + cardNumber.substring(cardNumber.length() - 4) : null,
                "bank", null, "gender", str(m, "gender"));
    }

    static JsonObject findElement(JsonObject m, String type, String mainValue) {
        for (JsonObject e : objects(m.getAsJsonArray("elements"))) {
            // Compares the element's main field case-insensitively. Stored main values are already
            // normalised, so callers pass digits for phones and cards.
            if (str(e, "type").equals(type) && str(e.getAsJsonObject("value"), type).equalsIgnoreCase(mainValue)) return e;
        }
        return null;
    }

    static JsonObject elementById(JsonObject m, String type, JsonElement id) {
        for (JsonObject e : objects(m.getAsJsonArray("elements"))) {
            // A null id never matches. ids are compared as strings, so a numeric or a string id in
            // the body both work.
            if (str(e, "type").equals(type) && id != null && str(e, "id").equals(id.getAsString())) return e;
        }
        return null;
    }

    static Response addElement(Store s, JsonObject m, String type, JsonObject body) {
        // The type must be a key of content.elementFields, whose array names the required value
        // fields. The first field that is missing or blank is the one reported.
        JsonElement fields = s.content.getAsJsonObject("elementFields").get(type);
        if (fields == null) return error(404, "Unknown element type: " + type);
        // An empty subscriberNumber is allowed. A non-empty one must be the member's own.
        if (!str(body, "subscriberNumber").isEmpty() && !str(body, "subscriberNumber").equals(str(m, "subscriberNumber"))) {
            return error(403, "You can only change your own information.");
        }
        // A missing or non-object value counts as empty, so the first required field is reported
        // as missing.
        JsonObject given = body.has("value") && body.get("value").isJsonObject() ? body.getAsJsonObject("value") : new JsonObject();
        JsonObject value = new JsonObject();
        for (JsonElement f : fields.getAsJsonArray()) {
            String v = str(given, f.getAsString()).trim();
            if (v.isEmpty()) return Store.status(400, obj("status", "error", "message", "Enter the " + f.getAsString() + "."));
            value.addProperty(f.getAsString(), v);
        }
        // Types without a case in the switch accept any non-empty value. bank checks the routing
        // field rather than the main one.
        String main = str(value, type), problem = null;
        switch (type) {
            case "email": problem = main.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "Enter a valid email address."; break;
            case "telephone": main = digits(main); problem = main.length() == 10 ? null : "Enter a 10-digit phone number."; break;
            // A card must be 13 to 19 digits and pass the Luhn check.
            case "credit": main = digits(main); problem = main.length() >= 13 && main.length() <= 19 && Store.luhn(main) ? null : "Enter a valid card number."; break;
            case "ssn": main = digits(main); problem = main.length() == 9 ? null : "Enter a 9-digit social security number."; break;
            case "bank": problem = digits(str(value, "routing")).length() == 9 ? null : "Enter a 9-digit routing number."; break;
            // Spaces are removed and letters upper-cased first. Then it needs two letters, two
            // digits and 10 to 30 letters or digits.
            case "iban": main = main.replace(" ", "").toUpperCase(Locale.ROOT); problem = main.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{10,30}") ? null : "Enter a valid IBAN."; break;
            default:
        }
        if (problem != null) return Store.status(400, obj("status", "error", "message", problem));
        // The normalised main value replaces what was typed, so later lookups and duplicate checks
        // see the same form.
        value.addProperty(type, main);
        // Duplicates are found by comparing serialised value objects case-insensitively. This
        // works because every value is built in the same field order from elementFields.
        if (objects(m.getAsJsonArray("elements")).stream().anyMatch(e -> str(e, "type").equals(type) && e.get("value").toString().equalsIgnoreCase(value.toString()))) return Store.status(400, obj("status", "error", "message", "This is already monitored."));
        int count = 0;
        for (JsonObject e : objects(m.getAsJsonArray("elements"))) if (str(e, "type").equals(type)) count++;
        // The limit is maxRowsParent of the configuration entry for this type, and a type with no
        // entry has none. With a limit of 3 and three stored, the fourth is rejected.
        for (JsonObject c : objects(s.content.getAsJsonArray("monitoringConfiguration"))) {
            if (str(c, "type").equals(type) && count >= c.get("maxRowsParent").getAsInt()) {
                return Store.status(400, obj("status", "error", "message", "You can monitor at most " + c.get("maxRowsParent").getAsInt() + " of these."));
            }
        }
        m.getAsJsonArray("elements").add(obj("type", type, "id", s.newId(), "value", value));
        // Adding an element withdraws the member's opt-out for that type.
        m.getAsJsonArray("optOutElements").remove(new JsonPrimitive(type));
        return ok(obj("status", "success", "message", "We are now monitoring it."));
    }

    static Response deleteElement(JsonObject m, String type, JsonObject body) {
        JsonObject e = elementById(m, type, body.get("id"));
        // 404 is answered with the status/message body shape that addElement also uses.
        if (e == null) return Store.status(404, obj("status", "error", "message", "That item is not monitored."));
        m.getAsJsonArray("elements").remove(e);
        return ok(obj("status", "success", "message", "We stopped monitoring it."));
    }

    // ---- social media ----

    static JsonObject social(JsonObject m, String provider) {
        // Provider names are matched case-insensitively, so the lower-cased names stored by link()
        // still match. The first match is returned.
        for (JsonObject a : objects(m.getAsJsonArray("social"))) if (str(a, "providerName").equalsIgnoreCase(provider)) return a;
        return null;
    }

    static JsonObject socialRequest(Store s, Request r, JsonObject m) {
        String sub = r.query.getOrDefault("subscriberNumber", "");
        // An empty subscriberNumber is accepted. A non-empty one must be the member's own, or the
        // result is null.
        return !sub.isEmpty() && !sub.equals(str(m, "subscriberNumber")) ? null : social(m, r.query.getOrDefault("provider_name", ""));
    }

    static void link(Store s, JsonObject m, String provider) {
        // A provider already linked is left as is, status included. New accounts start
        // "unconfirmed" with a handle made of "@" and the lower-cased first and last names.
        if (social(m, provider) == null) {
            m.getAsJsonArray("social").add(obj("providerName", provider.toLowerCase(Locale.ROOT),
                    "name", "@" + str(m, "firstName").toLowerCase(Locale.ROOT) + str(m, "lastName").toLowerCase(Locale.ROOT),
                    "profileImage", "/images/social/" + provider + ".png", "status", "unconfirmed"));
        }
    }

    // ---- digital privacy ----

    static Response activate(Store s, JsonObject m, String raw) {
        // The code is trimmed and upper-cased. The plan check answers 403 before the code is
        // looked at.
        String code = raw == null ? "" : raw.trim().toUpperCase(Locale.ROOT);
        JsonObject codes = s.catalog.getAsJsonObject("deviceCodes");
        if (!bool(m, "digitalPrivacy")) return error(403, "Digital privacy is not part of your plan.");
        if (!codes.has(code)) return error(400, "That activation code is not valid.");
        // The code is removed from the shared catalog, so it activates once across all members.
        // The removed object becomes the member's device record.
        JsonObject device = codes.remove(code).getAsJsonObject();
        String productType = device.remove("productType").getAsString();
        JsonObject product = null;
        // productType is moved off the device and used to group it, and a missing group is
        // created. If several groups share a type, the last one gets the device.
        for (JsonObject p : objects(m.getAsJsonArray("devices"))) if (str(p, "productType").equals(productType)) product = p;
        if (product == null) m.getAsJsonArray("devices").add(product = obj("productType", productType, "devices", new JsonArray()));
        long now = System.currentTimeMillis();
        device.addProperty("deviceId", productType.toLowerCase(Locale.ROOT) + "-" + s.newId());
        device.addProperty("codeValidatedDate", Store.date(now, "yyyy-MM-dd'T'HH:mm:ssZ"));
        // The expiry is 365 days of milliseconds after now. The address ends in a random number
        // from 1 to 250.
        device.addProperty("codeExpireDate", Store.date(now + 365L * 24 * 3600 * 1000, "yyyy-MM-dd'T'HH:mm:ssZ"));
        device.addProperty("ipAddress", "198.51.100." + (1 + s.random.nextInt(250)));
        device.addProperty("activeTill", 365);
        // InProgress lasts until /app/digital-privacy/devices sees that activationDelayMillis has
        // passed since _activatedAt.
        device.addProperty("status", "InProgress");
        device.addProperty("_activatedAt", now);
        product.getAsJsonArray("devices").add(device);
        return ok(obj("message", str(device, "deviceName") + " is being activated."));
    }

    // ---- alert content: the fields the detailed alert models read (the alert's own records when it holds any) ----

    static JsonObject alertDetail(JsonObject out, JsonObject a, JsonObject m) {
        int total = 0;
        // Copies each record list, using an empty list when the alert has none, so the alert's own
        // arrays are not shared with the response.
        for (String list : new String[] {"records", "courtRecords", "bookingRecords"}) {
            JsonArray records = a.has(list) ? a.getAsJsonArray(list).deepCopy() : new JsonArray();
            out.add(list, records);
            total += records.size();
        }
        out.addProperty("partnerNumber", str(m, "subscriberNumber"));
        out.addProperty("typeLabel", str(a, "serviceName"));
        // totalAlerts is at least 1, even for an alert with no records. The oldest and most recent
        // dates are both the alert's own dateTime.
        out.addProperty("totalAlerts", Math.max(1, total));
        out.addProperty("bookingAlertCount", out.getAsJsonArray("bookingRecords").size());
        out.addProperty("courtRecordAlertCount", out.getAsJsonArray("courtRecords").size());
        out.addProperty("oldestAlertDate", str(a, "dateTime"));
        out.addProperty("mostRecentAlertDate", str(a, "dateTime"));
        return out;
    }
}
