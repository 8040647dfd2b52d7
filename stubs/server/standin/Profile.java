// Part of the server stand-in: the user's profile, invites and cash-out, contact us.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.Map;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Profile {
    private Profile() {
    }

    /** Multipart file fields of user/updateUserInfo and the user record keys their URLs are kept under. */
    private static final String[][] IMAGES = {
            {"userImage[]", "userImageAbsolute"},
            {"userImageCartMeli[]", "userImageCartMeliAbsolute"},
            {"userImageAgency[]", "userImageAgencyAbsolute"},
    };

    static void register(StandInServer s) {
        // getUserInfoActivity and ProfileActivity_insert: the user's fields and images.
        s.route("user/updateUserInfo", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            String name = req.get("userName", "").trim();
            String family = req.get("userFamily", "").trim();
            String meliCode = req.get("userMeliCode", "").trim();
            String sheba = req.get("userShomareSheba", "").trim();
            if (name.isEmpty() || family.isEmpty()) return Res.json(s.fail("نام و نام خانوادگی لازم است"));
            if (!meliCode.isEmpty() && !meliCode.matches("[0-9]{10}")) return Res.json(s.fail("کد ملی باید ۱۰ رقم باشد"));
            if (!sheba.isEmpty() && !isSheba(sheba.startsWith("IR") ? sheba : "IR" + sheba)) {
                return Res.json(s.fail("شماره شبا نادرست است"));
            }
            for (String[] image : IMAGES) {
                byte[] bytes = req.files.get(image[0]);
                if (bytes != null && bytes.length > 0) {
                    user.addProperty(image[1], s.keepFile(req.get(image[0] + ".filename", "image.jpg"), bytes));
                }
            }
            user.addProperty("userName", name);
            user.addProperty("userFamily", family);
            if (!meliCode.isEmpty()) user.addProperty("userMeliCode", meliCode);
            if (!sheba.isEmpty()) user.addProperty("userShomareSheba", sheba.startsWith("IR") ? sheba : "IR" + sheba);
            for (String key : new String[]{"userTypeAgency", "userAddress"}) {
                if (!req.get(key, "").isEmpty()) user.addProperty(key, req.get(key));
            }
            user.addProperty("userUpdateProfile", "1");
            JsonObject o = s.ok(req, "اطلاعات شما ثبت شد");
            o.add("userInfo", user.deepCopy());
            return Res.json(o);
        });
        // A message to the developers.
        s.route("contact/contactUsInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            if (req.get("contactTitle", "").trim().isEmpty()) return Res.json(s.fail("عنوان پیام لازم است"));
            if (req.get("contactDescription", "").trim().isEmpty()) return Res.json(s.fail("متن پیام لازم است"));
            JsonObject contact = new JsonObject();
            contact.addProperty("contactId", s.newId());
            contact.addProperty("userId", str(user, "userId"));
            contact.addProperty("contactTitle", req.get("contactTitle"));
            contact.addProperty("contactDescription", req.get("contactDescription"));
            s.contacts.add(contact);
            return Res.json(s.ok(req, "پیام شما دریافت شد"));
        });
        // The owner of a Sheba number, from the bank's answers in data.json "shebaOwners".
        s.route("user/shebaInfo", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            String sheba = req.get("shomareSheba", "");
            if (!isSheba(sheba)) return Res.json(s.fail("شماره شبا نادرست است"));
            JsonObject o = s.ok(req, "");
            for (JsonElement e : s.array("shebaOwners")) {
                JsonObject owner = e.getAsJsonObject();
                if (str(owner, "shomareSheba").equals(sheba)) {
                    o.addProperty("status", "1");
                    o.addProperty("name", str(owner, "name"));
                    o.addProperty("family", str(owner, "family"));
                    return Res.json(o);
                }
            }
            // The app reads the refusal's message as a server answer (ServerResponse).
            o.addProperty("status", "0");
            o.addProperty("message", s.fail("صاحب این حساب یافت نشد").toString());
            return Res.json(o);
        });
        // Cash out the invite credit to the checked account.
        s.route("user/hesabdariInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            String sheba = req.get("shomareSheba", "");
            if (!isSheba(sheba)) return Res.json(s.fail("شماره شبا نادرست است"));
            if (req.get("userNameSheba", "").isEmpty() || req.get("userFamilySheba", "").isEmpty()) {
                return Res.json(s.fail("نام صاحب حساب لازم است"));
            }
            int invites = Accounts.invites(user);
            if (Accounts.inviteCredit(s, user) < s.data.getAsJsonObject("inviteRules").get("minimum").getAsInt()) {
                return Res.json(s.fail("اعتبار شما به حداقل برداشت نرسیده است"));
            }
            JsonObject settle = new JsonObject();
            for (Map.Entry<String, String> field : req.form.entrySet()) {
                if (field.getKey().matches("shomareSheba|userNameSheba|userFamilySheba|hesabdariType")) {
                    settle.addProperty(field.getKey(), field.getValue());
                }
            }
            settle.addProperty("inviteCount", invites);
            if (!user.has("hesabdari")) user.add("hesabdari", new JsonArray());
            user.getAsJsonArray("hesabdari").add(settle);
            user.addProperty("userInviteCount", "0");
            return Res.json(s.ok(req, "درخواست تسویه ثبت شد"));
        });
    }

    /** An Iranian IBAN: "IR" + 24 digits whose ISO 13616 check (mod 97) gives 1. */
    static boolean isSheba(String sheba) {
        if (sheba == null || !sheba.matches("IR[0-9]{24}")) return false;
        String digits = sheba.substring(4) + "1827" + sheba.substring(2, 4);
        return new BigInteger(digits).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
