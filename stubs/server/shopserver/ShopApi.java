package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The handlers of ShopServer: one per Api path, each working on the in-memory state and answering
 * in the app's envelope {status, message, data, notification_count, item_count}.
 */
final class ShopApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private final Random random = new Random();
    private JsonObject st;
    private String token;

    /** Answers one request, or null for an unknown method. Called under the server's lock. */
    JsonObject call(JsonObject state, String method, JsonObject b, String token) {
        this.st = state;
        this.token = token;
        JsonObject reply = dispatch(method, b);
        JsonObject user = user(b);
        if (reply != null && user != null && !reply.has("notification_count")) {
            reply.addProperty("notification_count", unread(user));
        }
        return reply;
    }

    private JsonObject dispatch(String method, JsonObject b) {
        switch (method) {
            case "postRegisterDeviceToken": return registerDevice(b);
            case "getBranchList": return branchList();
            case "getIBranchView": return branchView(b);
            case "getCurrentBranchData": return branchView(b);
            case "getCompanyDetails": return ok("", st.get("company"));
            case "getGalleryList": return gallery(b);
            case "getMenuCategory": return menu(b);
            case "getMenuCategoryItemsList": return items(b);
            case "searchItem": return search(b);
            case "getLoginData": return login(b);
            case "getSignUpData": return signUp(b);
            case "getUpdateSettings": return updateSettings(b);
            case "getUpdatePassword": return updatePassword(b);
            case "getForgotPassword": return forgotPassword(b);
            case "resetPassword": return resetPassword(b);
            case "getLogout": return logout(b);
            case "deleteaccount": return deleteAccount(b);
            case "getDeliveryAddressList": return addresses(b);
            case "getDeliveryAddressCreate": return saveAddress(b, false);
            case "getDeliveryAddressUpdate": return saveAddress(b, true);
            case "getDeliveryAddressToDelete": return deleteAddress(b);
            case "getDeliveryPrice": return deliveryPrice(b);
            case "getOffersList": return arr("offers").size() > 0 ? ok("", arr("offers")) : fail("Zurzeit gibt es keine Angebote.");
            case "getApplyOffersList": return applyOffer(b);
            case "getApplyNextOffers": return bestOffer(b);
            case "getNextApplyOffers": return nextOffer(b);
            case "getOrdersCreate": return createOrder(b);
            case "getOrdersUpdate": return updateOrder(b);
            case "getStripePayment": return cardPayment(b);
            case "createPaymentIntent": return createIntent(b);
            case "confirmPaymentIntent": return confirmIntent(b);
            case "getStripeEmphemeralKey": return ephemeralKey(b);
            case "getOrdersList": return orders(b);
            case "getOrdersView": return orderView(b);
            case "reOrder": return reOrder(b);
            case "getReviewList": return reviews(b);
            case "getReviewCreate": return createReview(b);
            case "getContactUs": return contact(b);
            case "getAboutUs": return aboutUs();
            case "getnotificationList": return notifications(b);
            case "getPushMessages": return arr("promotions").size() > 0 ? ok("", arr("promotions")) : fail("Zurzeit gibt es keine Aktionen.");
            case "checkCardExists": return cardOf(b);
            case "createMoncardoCards": return createCard(b);
            case "connectMoncardoCards": return connectCard(b);
            case "deleteMoncardoCards": return deleteCard(b);
            case "checkavailability": return availability(b);
            case "checkAvailableLocker": return lockerAvailability(b);
            case "getTableBooking": return bookTable(b);
            default: return null;
        }
    }

    // ---- envelope and state helpers

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o;
    }

    private static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String euro(double v) {
        return String.format(Locale.GERMANY, "%.2f €", v);
    }

    private JsonArray arr(String key) {
        return st.getAsJsonArray(key);
    }

    private JsonObject byId(String collection, String id) {
        for (JsonElement e : arr(collection)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String nextId(String collection) {
        int max = 0;
        for (JsonElement e : arr(collection)) {
            max = Math.max(max, (int) num(s(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    /** The user named by user_id in the body, else by the bearer token. */
    private JsonObject user(JsonObject b) {
        String id = s(b, "user_id");
        if (id.isEmpty() || id.equals("0")) {
            id = s(st.getAsJsonObject("tokens"), token);
        }
        return id.isEmpty() ? null : byId("users", id);
    }

    private int unread(JsonObject user) {
        int n = 0;
        for (JsonElement e : arr("notifications")) {
            JsonObject o = e.getAsJsonObject();
            n += s(o, "user_id").equals(s(user, "id")) && !s(o, "is_read").equals("1") ? 1 : 0;
        }
        return n;
    }

    private void notify(JsonObject user, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId("notifications"));
        n.addProperty("user_id", s(user, "id"));
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("created", LocalDate.now().format(DAY));
        n.addProperty("is_read", "0");
        arr("notifications").add(n);
    }

    // ---- device, company, branches, menu

    private JsonObject registerDevice(JsonObject b) {
        JsonObject device = null;
        for (JsonElement e : arr("devices")) {
            if (s(e.getAsJsonObject(), "installation_id").equals(s(b, "installation_id"))) {
                device = e.getAsJsonObject();
            }
        }
        if (device == null) {
            device = new JsonObject();
            arr("devices").add(device);
        }
        for (String key : new String[]{"device_id", "installation_id", "app_version_code"}) {
            device.addProperty(key, s(b, key));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_upgrade", (int) num(s(b, "app_version_code")) < st.get("min_app_version").getAsInt());
        return ok("Gerät registriert.", data);
    }

    private JsonObject branchList() {
        return arr("branches").size() > 0 ? ok("", arr("branches")) : fail("Zurzeit ist keine Filiale verfügbar.");
    }

    private JsonObject branch(JsonObject b) {
        return byId("branches", s(b, "branch_id"));
    }

    /** A branch with the keys its view object reads besides the list keys. */
    private JsonObject branchView(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        JsonObject view = br.deepCopy();
        view.addProperty("companyId", s(br, "company_id"));
        view.addProperty("isDelivery", s(br, "is_delivery"));
        view.addProperty("isPickup", s(br, "is_pickup"));
        // The card processor's keys (Base64) come with the branch data.
        for (String key : new String[]{"stripe_publishable_key", "stripe_secret"}) {
            view.addProperty(key, s(st.getAsJsonObject("company"), key));
        }
        return ok("", view);
    }

    private JsonObject gallery(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null || br.getAsJsonArray("gallery").size() == 0) {
            return fail("Keine Bilder vorhanden.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : br.getAsJsonArray("gallery")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", String.valueOf(list.size() + 1));
            image.add("image", e);
            list.add(image);
        }
        return ok("", list);
    }

    private JsonObject menu(JsonObject b) {
        return branch(b) == null ? fail("Filiale nicht gefunden.") : ok("", arr("categories"));
    }

    /** The category's own id plus those of its sub-categories. */
    private String categoryIds(String id) {
        for (JsonElement e : arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "id").equals(id)) {
                StringBuilder ids = new StringBuilder("," + id + ",");
                for (JsonElement sub : c.getAsJsonArray("subCategory")) {
                    ids.append(s(sub.getAsJsonObject(), "id")).append(',');
                }
                return ids.toString();
            }
        }
        return "," + id + ",";
    }

    private JsonArray itemsIn(String categoryIds, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("items")) {
            JsonObject item = e.getAsJsonObject();
            String text = (s(item, "name") + " " + s(item, "description")).toLowerCase(Locale.GERMAN);
            if ((categoryIds == null || categoryIds.contains("," + s(item, "category_id") + ","))
                    && text.contains(keyword.toLowerCase(Locale.GERMAN))) {
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject items(JsonObject b) {
        if (branch(b) == null) {
            return fail("Filiale nicht gefunden.");
        }
        JsonArray list = itemsIn(categoryIds(s(b, "category_id")), "");
        return list.size() > 0 ? ok("", list) : fail("In dieser Kategorie gibt es noch keine Artikel.");
    }

    private JsonObject search(JsonObject b) {
        String sub = s(b, "sub_category_id");
        String cat = s(b, "category_id");
        String ids = !sub.isEmpty() && !sub.equals("0") ? "," + sub + "," : !cat.isEmpty() && !cat.equals("0") ? categoryIds(cat) : null;
        JsonArray list = itemsIn(ids, s(b, "keyword"));
        return list.size() > 0 ? ok(list.size() + " Artikel gefunden.", list) : fail("Keine Artikel zu „" + s(b, "keyword") + "“ gefunden.");
    }

    // ---- account

    private JsonObject userByEmail(String email) {
        for (JsonElement e : arr("users")) {
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The login object the app stores, with a new token. */
    private JsonObject session(JsonObject user, JsonObject b) {
        String newToken = UUID.randomUUID().toString().replace("-", "");
        st.getAsJsonObject("tokens").addProperty(newToken, s(user, "id"));
        user.addProperty("installation_id", s(b, "installation_id"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "firstname", "lastname", "email", "mobile"}) {
            data.addProperty(key, s(user, key));
        }
        data.addProperty("token", newToken);
        data.addProperty("notification_count", unread(user));
        return data;
    }

    private JsonObject login(JsonObject b) {
        JsonObject user = userByEmail(s(b, "username"));
        if (user == null || !s(user, "password").equals(b.has("password") ? b.get("password").getAsString() : "")) {
            return fail("E-Mail-Adresse oder Passwort ist falsch.");
        }
        return ok("Willkommen, " + s(user, "firstname") + "!", session(user, b));
    }

    private JsonObject signUp(JsonObject b) {
        String email = s(b, "email");
        String password = b.has("password") ? b.get("password").getAsString() : "";
        if (email.isEmpty() || password.length() < 6) {
            return fail("Bitte geben Sie eine E-Mail-Adresse und ein Passwort mit mindestens 6 Zeichen ein.");
        }
        if (!password.equals(b.has("confirmPassword") ? b.get("confirmPassword").getAsString() : "")) {
            return fail("Die Passwörter stimmen nicht überein.");
        }
        if (userByEmail(email) != null) {
            return fail("Diese E-Mail-Adresse ist bereits registriert.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("users"));
        for (String key : new String[]{"firstname", "lastname", "email", "mobile"}) {
            user.addProperty(key, s(b, key));
        }
        user.addProperty("password", password);
        arr("users").add(user);
        return ok("Ihre Registrierung war erfolgreich.", session(user, b));
    }

    private JsonObject updateSettings(JsonObject b) {
        JsonObject user = byId("users", s(b, "id"));
        if (user == null) {
            return fail("Benutzer nicht gefunden.");
        }
        JsonObject other = userByEmail(s(b, "email"));
        if (other != null && other != user) {
            return fail("Diese E-Mail-Adresse ist bereits registriert.");
        }
        for (String key : new String[]{"firstname", "lastname", "email", "mobile"}) {
            if (!s(b, key).isEmpty()) {
                user.addProperty(key, s(b, key));
            }
        }
        return ok("Ihre Daten wurden gespeichert.", new JsonArray());
    }

    private JsonObject updatePassword(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Benutzer nicht gefunden.");
        }
        if (!s(user, "password").equals(b.has("oldPassword") ? b.get("oldPassword").getAsString() : "")) {
            return fail("Das alte Passwort ist falsch.");
        }
        String password = b.has("password") ? b.get("password").getAsString() : "";
        if (password.length() < 6) {
            return fail("Das neue Passwort muss mindestens 6 Zeichen haben.");
        }
        if (!password.equals(b.has("verifyPassword") ? b.get("verifyPassword").getAsString() : "")) {
            return fail("Die Passwörter stimmen nicht überein.");
        }
        user.addProperty("password", password);
        return ok("Ihr Passwort wurde geändert.", new JsonArray());
    }

    private JsonObject forgotPassword(JsonObject b) {
        JsonObject user = userByEmail(s(b, "login_or_email"));
        if (user == null) {
            return fail("Zu dieser E-Mail-Adresse gibt es kein Konto.");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        user.addProperty("reset_code", code);
        // No mail leaves this machine, so the code is also shown in the answer.
        return ok("Wir haben einen Bestätigungscode an " + s(user, "email") + " gesendet (Code: " + code + ").", new JsonObject());
    }

    private JsonObject resetPassword(JsonObject b) {
        String code = s(b, "verification_code");
        for (JsonElement e : arr("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!code.isEmpty() && s(user, "reset_code").equals(code)) {
                String password = b.has("password") ? b.get("password").getAsString() : "";
                if (password.length() < 6) {
                    return fail("Das neue Passwort muss mindestens 6 Zeichen haben.");
                }
                user.addProperty("password", password);
                user.remove("reset_code");
                return ok("Ihr Passwort wurde zurückgesetzt. Bitte melden Sie sich an.", new JsonObject());
            }
        }
        return fail("Der Bestätigungscode ist ungültig.");
    }

    private void dropTokens(String userId) {
        Iterator<Map.Entry<String, JsonElement>> it = st.getAsJsonObject("tokens").entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().getAsString().equals(userId)) {
                it.remove();
            }
        }
    }

    private JsonObject logout(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Sie sind nicht angemeldet.");
        }
        dropTokens(s(user, "id"));
        return ok("Sie wurden abgemeldet.", new JsonArray());
    }

    private JsonObject deleteAccount(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Benutzer nicht gefunden.");
        }
        String id = s(user, "id");
        dropTokens(id);
        arr("users").remove(user);
        for (String collection : new String[]{"addresses", "notifications"}) {
            arr(collection).asList().removeIf(e -> s(e.getAsJsonObject(), "user_id").equals(id));
        }
        for (JsonElement e : arr("moncardo_cards")) {
            if (s(e.getAsJsonObject(), "user_id").equals(id)) {
                e.getAsJsonObject().addProperty("user_id", "");
            }
        }
        return ok("Ihr Konto wurde gelöscht.", new JsonArray());
    }

    // ---- addresses and delivery charges

    private JsonObject addresses(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("addresses")) {
            if (s(e.getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                list.add(e);
            }
        }
        return ok(list.size() > 0 ? "" : "Sie haben noch keine Adresse gespeichert.", list);
    }

    private JsonObject saveAddress(JsonObject b, boolean update) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        if (s(b, "name").isEmpty() || s(b, "address1").isEmpty() || s(b, "postcode").isEmpty()) {
            return fail("Bitte geben Sie Name, Straße und Postleitzahl ein.");
        }
        JsonObject address = update ? byId("addresses", s(b, "id")) : new JsonObject();
        if (address == null || update && !s(address, "user_id").equals(s(user, "id"))) {
            return fail("Adresse nicht gefunden.");
        }
        if (!update) {
            address.addProperty("id", nextId("addresses"));
            address.addProperty("user_id", s(user, "id"));
            arr("addresses").add(address);
        }
        for (String key : new String[]{"name", "address1", "address2", "postcode", "mobile", "customer_id", "additional_information"}) {
            address.addProperty(key, s(b, key));
        }
        address.addProperty("googleAddress", s(b, "google_address"));
        return ok(update ? "Die Adresse wurde geändert." : "Die Adresse wurde gespeichert.", address);
    }

    private JsonObject deleteAddress(JsonObject b) {
        JsonObject address = byId("addresses", s(b, "id"));
        if (address == null) {
            return fail("Adresse nicht gefunden.");
        }
        arr("addresses").remove(address);
        return ok("Die Adresse wurde gelöscht.", address);
    }

    private static JsonObject area(JsonObject br, String postcode) {
        for (JsonElement e : br.getAsJsonArray("delivery_areas")) {
            if (s(e.getAsJsonObject(), "postcode").equals(postcode.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Delivery (or shipping) charge and minimum order for a postcode; error text or data. */
    private Object charge(JsonObject br, String postcode, boolean shipping) {
        JsonObject price = new JsonObject();
        price.addProperty("post_code", postcode);
        price.addProperty("is_shipping", shipping ? 1 : 0);
        if (shipping) {
            if (!s(br, "is_shipping").equals("1")) {
                return "Diese Filiale versendet nicht.";
            }
            price.addProperty("delivery_charge", s(br, "shipping_charge"));
            price.addProperty("min_order_amount", "0.00");
            return price;
        }
        JsonObject area = area(br, postcode);
        if (!s(br, "is_delivery").equals("1") || area == null) {
            return "Leider liefern wir nicht an die Postleitzahl " + postcode + ".";
        }
        price.addProperty("delivery_charge", s(area, "delivery_charge"));
        price.addProperty("min_order_amount", s(area, "min_order_amount"));
        return price;
    }

    private JsonObject deliveryPrice(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        String postcode = s(b, "post_code").isEmpty() ? s(b, "address_postcode") : s(b, "post_code");
        Object price = charge(br, postcode, s(b, "is_shipping").equals("1"));
        return price instanceof String ? fail((String) price)
                : ok("Liefergebühr: " + euro(num(s((JsonObject) price, "delivery_charge"))), (JsonObject) price);
    }

    // ---- offers

    private JsonObject offer(JsonObject b) {
        String code = s(b, "voucher_code");
        for (JsonElement e : arr("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (!code.isEmpty() ? s(o, "voucher_code").equalsIgnoreCase(code) : s(o, "id").equals(s(b, "offer_id"))) {
                return o;
            }
        }
        return null;
    }

    private static double discount(JsonObject offer, double total) {
        double value = num(s(offer, "discount_value"));
        return Math.min(total, s(offer, "discount_type").equals("percent") ? Math.round(total * value) / 100.0 : value);
    }

    private static JsonObject applied(JsonObject offer, double total) {
        JsonObject data = new JsonObject();
        data.add("offer_id", offer.get("id"));
        data.addProperty("voucher_code", s(offer, "voucher_code"));
        data.addProperty("offer_title", s(offer, "offer_title"));
        data.addProperty("discount", money(discount(offer, total)));
        data.addProperty("total_amount", money(total - discount(offer, total)));
        return data;
    }

    private JsonObject applyOffer(JsonObject b) {
        JsonObject offer = offer(b);
        double total = num(s(b, "total_amount"));
        if (offer == null) {
            return fail("Dieser Gutschein ist ungültig.");
        }
        if (total < num(s(offer, "condition_quantity"))) {
            return fail("Dieser Gutschein gilt ab einem Bestellwert von " + euro(num(s(offer, "condition_quantity"))) + ".");
        }
        return ok("Der Gutschein wurde angewendet.", applied(offer, total));
    }

    /** The best offer the total reaches now. */
    private JsonObject bestOffer(JsonObject b) {
        double total = num(s(b, "total_amount"));
        JsonObject best = null;
        for (JsonElement e : arr("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (total >= num(s(o, "condition_quantity")) && (best == null || discount(o, total) > discount(best, total))) {
                best = o;
            }
        }
        return best == null ? fail("Für diesen Bestellwert gibt es kein Angebot.") : ok("Der Gutschein wurde angewendet.", applied(best, total));
    }

    /** The next offer above the total, with the amount still missing. */
    private JsonObject nextOffer(JsonObject b) {
        double total = num(s(b, "total_amount"));
        JsonObject next = null;
        for (JsonElement e : arr("offers")) {
            JsonObject o = e.getAsJsonObject();
            double min = num(s(o, "condition_quantity"));
            if (min > total && (next == null || min < num(s(next, "condition_quantity")))) {
                next = o;
            }
        }
        if (next == null) {
            return fail("Es gibt kein weiteres Angebot.");
        }
        JsonObject data = next.deepCopy();
        data.addProperty("remaining_amount", money(num(s(next, "condition_quantity")) - total));
        return ok("Noch " + euro(num(s(next, "condition_quantity")) - total) + " bis „" + s(next, "offer_title") + "“.", data);
    }

    // ---- times, availability, lockers

    /** [flag key, buffer key] of an order type, or null. */
    private static String[] mode(String type) {
        switch (type.toLowerCase(Locale.ROOT).replaceAll("[ _-]", "")) {
            case "pickup": case "collection": return new String[]{"is_pickup", "pickup_buffer_minutes"};
            case "delivery": return new String[]{"is_delivery", "delivery_buffer_minutes"};
            case "locker": case "coollocker": return new String[]{"is_cool_locker", "cool_locker_buffer_minutes"};
            case "smartstore": return new String[]{"is_smart_store", "smart_store_buffer_minutes"};
            case "shipping": return new String[]{"is_shipping", "delivery_buffer_minutes"};
            default: return null;
        }
    }

    /** Parses the date-time forms the app may send; null when none fits. */
    static LocalDateTime time(String v) {
        v = v.trim();
        int t = v.lastIndexOf('T');
        if (t > 0 && t + 1 < v.length() && Character.isDigit(v.charAt(t + 1))) {
            v = v.substring(0, t) + " " + v.substring(t + 1);
        }
        if (v.matches(".*\\d:\\d\\d:\\d\\d")) {
            v = v.substring(0, v.length() - 3);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", "dd.MM.yyyy HH:mm", "dd-MMM-yyyy HH:mm", "d-MMM-yyyy HH:mm", "HH:mm"}) {
            for (Locale locale : new Locale[]{Locale.ENGLISH, Locale.GERMAN}) {
                try {
                    DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern, locale);
                    return pattern.equals("HH:mm") ? LocalDate.now().atTime(LocalTime.parse(v, f)) : LocalDateTime.parse(v, f);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /** Opening and closing time of the branch on that day, or null when closed. */
    private static LocalTime[] hours(JsonObject br, LocalDate day) {
        JsonArray week = br.getAsJsonArray("service_hours");
        String timings = s(week.get(day.getDayOfWeek().getValue() - 1).getAsJsonObject(), "timings");
        if (!timings.matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d")) {
            return null;
        }
        return new LocalTime[]{LocalTime.parse(timings.substring(0, 5)), LocalTime.parse(timings.substring(8))};
    }

    /** Why the branch can't serve this type at that time, or null when it can. */
    private static String checkTime(JsonObject br, String type, LocalDateTime when) {
        String[] mode = mode(type);
        if (!s(br, "status").equals("1")) {
            return "Die Filiale ist zurzeit geschlossen.";
        }
        if (mode == null || !s(br, mode[0]).equals("1")) {
            return "Diese Bestellart bietet die Filiale nicht an.";
        }
        LocalDateTime earliest = LocalDateTime.now().plusMinutes((long) num(s(br, mode[1])) - 1);
        if (when.isBefore(earliest)) {
            return "Frühestens ab " + earliest.plusMinutes(1).format(HM) + " Uhr möglich.";
        }
        LocalTime[] open = hours(br, when.toLocalDate());
        if (open == null || when.toLocalTime().isBefore(open[0]) || when.toLocalTime().isAfter(open[1])) {
            return "Zu dieser Zeit ist die Filiale geschlossen.";
        }
        return null;
    }

    private int lockersBooked(JsonObject br, LocalDateTime start, LocalDateTime end) {
        int n = 0;
        for (JsonElement e : arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDateTime from = time(s(o, "start_slot_time"));
            LocalDateTime to = time(s(o, "end_slot_time"));
            if (s(o, "branch_id").equals(s(br, "id")) && from != null && to != null && !s(o, "status").equals("cancelled")
                    && from.isBefore(end) && to.isAfter(start)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject availability(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        String type = s(b, "delivery_type");
        String[] mode = mode(type);
        LocalDateTime when = s(b, "delivery_time").isEmpty() && mode != null
                ? LocalDateTime.now().plusMinutes((long) num(s(br, mode[1]))) : time(s(b, "delivery_time"));
        if (when == null) {
            return fail("Ungültige Zeitangabe.");
        }
        String error = checkTime(br, type, when);
        if (error != null) {
            return fail(error);
        }
        JsonObject data = new JsonObject();
        data.addProperty("available", true);
        data.addProperty("delivery_time", when.format(TIME));
        return ok("Der gewünschte Zeitpunkt ist verfügbar.", data);
    }

    private JsonObject lockerAvailability(JsonObject b) {
        JsonObject br = branch(b);
        LocalDateTime start = time(s(b, "start_slot_time"));
        LocalDateTime end = time(s(b, "end_slot_time"));
        if (br == null || start == null || end == null || !end.isAfter(start)) {
            return fail("Ungültiger Zeitraum.");
        }
        String error = checkTime(br, "locker", start);
        if (error != null) {
            return fail(error);
        }
        int free = br.get("cool_locker_count").getAsInt() - lockersBooked(br, start, end);
        if (free <= 0) {
            return fail("In diesem Zeitraum sind alle Schließfächer belegt.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("free", free);
        return ok("Schließfach verfügbar.", data);
    }

    // ---- orders and payments

    private JsonObject createOrder(JsonObject b) {
        JsonObject user = user(b);
        JsonObject br = branch(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        if (!b.has("items") || !b.get("items").isJsonArray() || b.getAsJsonArray("items").size() == 0) {
            return fail("Ihr Warenkorb ist leer.");
        }
        String type = s(b, "delivery_type");
        String[] mode = mode(type);
        LocalDateTime when = s(b, "delivery_time").isEmpty() && mode != null
                ? LocalDateTime.now().plusMinutes((long) num(s(br, mode[1]))) : time(s(b, "delivery_time"));
        String error = when == null ? "Ungültige Zeitangabe." : checkTime(br, type, when);
        if (error != null) {
            return fail(error);
        }
        JsonArray lines = new JsonArray();
        double subTotal = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject item = byId("items", s(line, "id"));
            int quantity = Math.max(1, (int) num(s(line, "quantity")));
            double price = !s(line, "price").isEmpty() ? num(s(line, "price")) : item != null ? num(s(item, "price")) : 0;
            line.addProperty("quantity", quantity);
            line.addProperty("price", money(price));
            if (s(line, "name").isEmpty() && item != null) {
                line.addProperty("name", s(item, "name"));
            }
            subTotal += quantity * price;
            lines.add(line);
        }
        JsonObject order = new JsonObject();
        double charge = 0;
        if (mode[0].equals("is_delivery") || mode[0].equals("is_shipping")) {
            JsonObject address = byId("addresses", s(b, "address_id"));
            if (address == null || !s(address, "user_id").equals(s(user, "id"))) {
                return fail("Bitte wählen Sie eine Lieferadresse.");
            }
            Object price = charge(br, s(address, "postcode"), mode[0].equals("is_shipping"));
            if (price instanceof String) {
                return fail((String) price);
            }
            if (subTotal < num(s((JsonObject) price, "min_order_amount"))) {
                return fail("Der Mindestbestellwert für diese Adresse ist " + euro(num(s((JsonObject) price, "min_order_amount"))) + ".");
            }
            charge = num(s((JsonObject) price, "delivery_charge"));
            order.add("address", address.deepCopy());
        }
        double discount = 0;
        if (!s(b, "voucher_code").isEmpty() || !s(b, "offer_id").isEmpty() && !s(b, "offer_id").equals("0")) {
            JsonObject offer = offer(b);
            if (offer == null || subTotal < num(s(offer, "condition_quantity"))) {
                return fail("Der Gutschein gilt für diese Bestellung nicht.");
            }
            discount = discount(offer, subTotal);
            order.addProperty("voucher_code", s(offer, "voucher_code"));
        }
        String id = nextId("orders");
        order.addProperty("id", id);
        order.addProperty("order_id", id);
        order.addProperty("order_number", "BE-" + (1000 + Integer.parseInt(id)));
        order.addProperty("user_id", s(user, "id"));
        order.addProperty("branch_id", s(br, "id"));
        order.addProperty("branch_name", s(br, "name"));
        order.addProperty("delivery_type", type);
        order.addProperty("delivery_time", when.format(TIME));
        if (mode[0].equals("is_cool_locker")) {
            LocalDateTime from = time(s(b, "start_slot_time"));
            LocalDateTime to = time(s(b, "end_slot_time"));
            from = from != null ? from : when;
            to = to != null ? to : when.plusHours(2);
            if (lockersBooked(br, from, to) >= br.get("cool_locker_count").getAsInt()) {
                return fail("In diesem Zeitraum sind alle Schließfächer belegt.");
            }
            order.addProperty("start_slot_time", from.format(TIME));
            order.addProperty("end_slot_time", to.format(TIME));
        }
        order.addProperty("created", LocalDateTime.now().format(TIME));
        order.add("items", lines);
        order.addProperty("sub_total", money(subTotal));
        order.addProperty("delivery_charge", money(charge));
        order.addProperty("discount", money(discount));
        order.addProperty("total_amount", money(subTotal + charge - discount));
        order.addProperty("payment_type", s(b, "payment_type").isEmpty() ? "COD" : s(b, "payment_type"));
        order.addProperty("payment_status", "pending");
        order.addProperty("status", "new");
        order.addProperty("special_request", s(b, "special_request"));
        arr("orders").add(order);
        return ok("Ihre Bestellung " + s(order, "order_number") + " wurde angelegt.", order);
    }

    /** The order named by order_id (in the body or its data), else the user's latest unpaid one. */
    private JsonObject findOrder(JsonObject b) {
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        String id = !s(data, "order_id").isEmpty() ? s(data, "order_id") : !s(b, "order_id").isEmpty() ? s(b, "order_id") : s(b, "id");
        if (!id.isEmpty()) {
            return byId("orders", id);
        }
        JsonObject user = user(data) != null ? user(data) : user(b);
        for (int i = arr("orders").size() - 1; i >= 0 && user != null; i--) {
            JsonObject o = arr("orders").get(i).getAsJsonObject();
            if (s(o, "user_id").equals(s(user, "id")) && s(o, "payment_status").equals("pending")) {
                return o;
            }
        }
        return null;
    }

    private JsonObject updateOrder(JsonObject b) {
        JsonObject order = findOrder(b);
        if (order == null) {
            return fail("Error: Bestellung nicht gefunden.");
        }
        String type = s(b, "paymentType").isEmpty() ? "COD" : s(b, "paymentType");
        boolean card = type.equalsIgnoreCase("STRIPE");
        if (card && s(b, "transactionId").isEmpty() && !s(order, "payment_status").equals("paid")) {
            return fail("Error: Die Kartenzahlung wurde nicht bestätigt.");
        }
        order.addProperty("payment_type", type);
        if (card) {
            order.addProperty("payment_status", "paid");
            order.addProperty("transaction_id", s(b, "transactionId"));
        } else {
            order.addProperty("payment_status", "cash");
        }
        order.addProperty("status", "confirmed");
        JsonObject user = byId("users", s(order, "user_id"));
        if (user != null) {
            notify(user, "Bestellung " + s(order, "order_number"), "Ihre Bestellung wurde bestätigt.");
        }
        return ok("<p>Vielen Dank für Ihre Bestellung!</p><p>Bestellnummer: <b>" + s(order, "order_number") + "</b><br>"
                + "Zeitpunkt: " + s(order, "delivery_time") + "<br>Summe: " + euro(num(s(order, "total_amount"))) + "</p>"
                + "<p>Fragen? <a href=\"tel:030 1234567\">030 1234567</a></p>", order);
    }

    /** Records a card payment for the order. */
    private JsonObject cardPayment(JsonObject b) {
        JsonObject order = findOrder(b);
        if (order == null) {
            return fail("Bestellung nicht gefunden.");
        }
        if (s(b, "stripeToken").isEmpty()) {
            return fail("Die Zahlung ist fehlgeschlagen: keine Karte angegeben.");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", nextId("payments"));
        payment.addProperty("order_id", s(order, "id"));
        payment.addProperty("amount", s(b, "amount").isEmpty() ? s(order, "total_amount") : s(b, "amount"));
        payment.addProperty("currency", s(b, "currencyCode"));
        payment.addProperty("token", s(b, "stripeToken"));
        payment.addProperty("email", s(b, "email"));
        payment.addProperty("created", LocalDateTime.now().format(TIME));
        arr("payments").add(payment);
        order.addProperty("payment_type", "STRIPE");
        order.addProperty("payment_status", "paid");
        order.addProperty("transaction_id", "ch_" + s(payment, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("thankYouMsg", "Vielen Dank! Ihre Zahlung über " + euro(num(s(payment, "amount"))) + " ist eingegangen.");
        return ok("Zahlung erfolgreich.", data);
    }

    private JsonObject createIntent(JsonObject b) {
        JsonObject order = findOrder(b);
        double amount = !s(b, "amount").isEmpty() ? num(s(b, "amount")) : order != null ? num(s(order, "total_amount")) : 0;
        if (amount <= 0) {
            return fail("Ungültiger Betrag.");
        }
        JsonObject intent = new JsonObject();
        String id = nextId("payment_intents");
        intent.addProperty("id", id);
        intent.addProperty("payment_intent_id", "pi_" + id);
        intent.addProperty("client_secret", "pi_" + id + "_secret_" + Integer.toHexString(random.nextInt()));
        intent.addProperty("amount", money(amount));
        intent.addProperty("order_id", order != null ? s(order, "id") : "");
        intent.addProperty("status", "requires_confirmation");
        arr("payment_intents").add(intent);
        return ok("", intent);
    }

    private JsonObject confirmIntent(JsonObject b) {
        String id = s(b, "payment_intent_id").replace("pi_", "");
        JsonObject intent = byId("payment_intents", id.isEmpty() ? s(b, "id") : id);
        if (intent == null) {
            return fail("Zahlung nicht gefunden.");
        }
        intent.addProperty("status", "succeeded");
        JsonObject order = byId("orders", s(intent, "order_id"));
        if (order != null) {
            order.addProperty("payment_type", "STRIPE");
            order.addProperty("payment_status", "paid");
            order.addProperty("transaction_id", s(intent, "payment_intent_id"));
        }
        return ok("Zahlung bestätigt.", intent);
    }

    private JsonObject ephemeralKey(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        JsonObject key = new JsonObject();
        key.addProperty("id", "ephkey_" + Integer.toHexString(random.nextInt()));
        key.addProperty("secret", "ek_" + UUID.randomUUID().toString().replace("-", ""));
        key.addProperty("customer", "cus_" + s(user, "id"));
        return ok("", key);
    }

    private JsonObject orders(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        JsonArray list = new JsonArray();
        for (int i = arr("orders").size() - 1; i >= 0; i--) {
            if (s(arr("orders").get(i).getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                list.add(arr("orders").get(i));
            }
        }
        return ok(list.size() > 0 ? "" : "Sie haben noch keine Bestellungen.", list);
    }

    private JsonObject orderView(JsonObject b) {
        JsonObject order = findOrder(b);
        return order == null ? fail("Bestellung nicht gefunden.") : ok("", order);
    }

    /** The lines of an old order at today's menu, for the cart; dropped items are left out. */
    private JsonObject reOrder(JsonObject b) {
        JsonObject order = findOrder(b);
        if (order == null) {
            return fail("Bestellung nicht gefunden.");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = byId("items", s(e.getAsJsonObject(), "id"));
            if (item != null) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("price", s(item, "price"));
                line.add("menuItem", item);
                lines.add(line);
            }
        }
        return lines.size() > 0 ? ok(lines.size() + " Artikel wurden in den Warenkorb gelegt.", lines)
                : fail("Die Artikel dieser Bestellung gibt es nicht mehr.");
    }

    // ---- reviews, contact, about us, notifications, table booking

    private JsonObject reviews(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        JsonObject user = user(b);
        JsonArray list = new JsonArray();
        double sum = 0;
        boolean reviewed = false;
        for (int i = arr("reviews").size() - 1; i >= 0; i--) {
            JsonObject r = arr("reviews").get(i).getAsJsonObject();
            if (s(r, "branch_id").equals(s(br, "id"))) {
                list.add(r);
                sum += num(s(r, "rating"));
                reviewed |= user != null && s(r, "user_id").equals(s(user, "id"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isreview", reviewed);
        data.addProperty("totalRatings", list.size());
        data.addProperty("avgRating", list.size() > 0 ? String.format(Locale.US, "%.1f", sum / list.size()) : "");
        data.add("reviews", list);
        return ok(list.size() > 0 ? "" : "Noch keine Bewertungen.", data);
    }

    private JsonObject createReview(JsonObject b) {
        JsonObject user = user(b);
        JsonObject br = branch(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        if (br == null) {
            return fail("Filiale nicht gefunden.");
        }
        double rating = num(s(b, "rating"));
        if (rating <= 0 || rating > 5) {
            return fail("Bitte vergeben Sie eine Bewertung.");
        }
        if (s(b, "review_subject").isEmpty()) {
            return fail("Bitte geben Sie einen Betreff ein.");
        }
        for (JsonElement e : arr("reviews")) {
            if (s(e.getAsJsonObject(), "branch_id").equals(s(br, "id")) && s(e.getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                return fail("Sie haben diese Filiale bereits bewertet.");
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", nextId("reviews"));
        review.addProperty("branch_id", s(br, "id"));
        review.addProperty("user_id", s(user, "id"));
        review.addProperty("firstname", s(user, "firstname"));
        review.addProperty("rating", String.format(Locale.US, "%.1f", rating));
        review.addProperty("reviewSubject", s(b, "review_subject"));
        review.addProperty("reviewText", s(b, "review_text"));
        review.addProperty("created", LocalDate.now().format(DAY));
        arr("reviews").add(review);
        return ok("Vielen Dank für Ihre Bewertung!", new JsonArray());
    }

    private JsonObject contact(JsonObject b) {
        if (s(b, "email").isEmpty() || s(b, "message").isEmpty()) {
            return fail("Bitte geben Sie Ihre E-Mail-Adresse und eine Nachricht ein.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId("contacts"));
        for (String key : new String[]{"name", "email", "mobile", "subject", "message"}) {
            message.addProperty(key, s(b, key));
        }
        message.addProperty("created", LocalDateTime.now().format(TIME));
        arr("contacts").add(message);
        return ok("Vielen Dank für Ihre Nachricht. Wir melden uns in Kürze.", new JsonArray());
    }

    private JsonObject aboutUs() {
        JsonObject data = new JsonObject();
        data.add("content", st.get("about_us"));
        return ok("", data);
    }

    /** One page of the user's notifications, newest first; the page shown counts as read. */
    private JsonObject notifications(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        JsonArray all = new JsonArray();
        for (int i = arr("notifications").size() - 1; i >= 0; i--) {
            if (s(arr("notifications").get(i).getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                all.add(arr("notifications").get(i));
            }
        }
        int size = st.get("notification_page_size").getAsInt();
        int page = Math.max(1, (int) num(s(b, "page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i).deepCopy());
            all.get(i).getAsJsonObject().addProperty("is_read", "1");
        }
        if (all.size() == 0) {
            return fail("Keine Benachrichtigungen vorhanden.");
        }
        JsonObject reply = ok("", list);
        reply.addProperty("item_count", all.size());
        return reply;
    }

    private JsonObject bookTable(JsonObject b) {
        JsonObject br = branch(b);
        if (br == null || !s(br, "status").equals("1")) {
            return fail("Die Filiale ist zurzeit geschlossen.");
        }
        JsonObject booking = b.deepCopy();
        booking.addProperty("id", nextId("bookings"));
        arr("bookings").add(booking);
        return ok("Ihre Tischreservierung ist eingegangen.", booking);
    }

    // ---- moncardo bonus card

    private JsonObject cardOfUser(JsonObject user) {
        for (JsonElement e : arr("moncardo_cards")) {
            if (user != null && s(e.getAsJsonObject(), "user_id").equals(s(user, "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cardOf(JsonObject b) {
        JsonObject card = cardOfUser(user(b));
        return card == null ? fail("Sie haben noch keine Karte.") : ok("", card);
    }

    private JsonObject createCard(JsonObject b) {
        JsonObject user = user(b);
        if (user == null || !s(st.getAsJsonObject("company"), "is_moncardo").equals("1")) {
            return fail(user == null ? "Bitte melden Sie sich an." : "Die Bonuskarte wird nicht angeboten.");
        }
        if (cardOfUser(user) != null) {
            return fail("Sie haben bereits eine Karte.");
        }
        String id = nextId("moncardo_cards");
        String number = "927600010000" + String.format("%04d", Long.parseLong(id));
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("number", number);
        card.addProperty("formatted_global_id", number.replaceAll("(\\d{4})(?=\\d)", "$1 "));
        card.addProperty("qrcode_uri", "/files/moncardo-" + id + ".png");
        JsonArray accounts = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("balance", "0");
        accounts.add(account);
        card.add("accounts", accounts);
        card.addProperty("user_id", s(user, "id"));
        arr("moncardo_cards").add(card);
        return ok("Ihre Karte wurde erstellt.", card);
    }

    private JsonObject connectCard(JsonObject b) {
        JsonObject user = user(b);
        if (user == null) {
            return fail("Bitte melden Sie sich an.");
        }
        if (cardOfUser(user) != null) {
            return fail("Sie haben bereits eine Karte.");
        }
        String number = s(b, "card").replaceAll("\\s", "");
        for (JsonElement e : arr("moncardo_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!number.isEmpty() && s(card, "number").equals(number)) {
                if (!s(card, "user_id").isEmpty()) {
                    return fail("Diese Karte ist bereits verbunden.");
                }
                card.addProperty("user_id", s(user, "id"));
                return ok("Ihre Karte wurde verbunden.", card);
            }
        }
        return fail("Diese Kartennummer ist unbekannt.");
    }

    private JsonObject deleteCard(JsonObject b) {
        JsonObject card = cardOfUser(user(b));
        String given = s(b, "card").replaceAll("\\s", "");
        if (card == null) {
            return fail("Sie haben keine Karte.");
        }
        if (!given.isEmpty() && !given.equals(s(card, "id")) && !given.equals(s(card, "number"))) {
            return fail("Diese Karte gehört nicht zu Ihrem Konto.");
        }
        arr("moncardo_cards").remove(card);
        return ok("Ihre Karte wurde gelöscht.", new JsonObject());
    }
}
