/*
 * Stand-in server for the app's backend (stubs/stubserver): the web pages that the app's WebViews
 * open (<host>/<name>.php). Any page name gets a plain page titled after it; help and terms have a few
 * lines. The pages whose job needs more, in their plainest working form: the password reset by e-mail (a form, the mail with
 * its link, the new-password form), the permission help, and the invite and red-packet pages,
 * whose buttons call the app through its JS bridge (getZendatecUserInfo, shareZendatecInfo,
 * openZendatecApp) and which show its answers (setZendatecShareInfo, paidZendatecOrder).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PageCalls {

    /** The mails the pages sent ({to, text}), and the open password-reset links (key -> cust_id). */
    static final class Mail {
        final List<String[]> sent = new ArrayList<String[]>();
        final Map<String, Long> resetKeys = new LinkedHashMap<String, Long>();
    }

    private PageCalls() {
    }

    static void register(StubServer s) {
        s.page("forgot_pwd.php", PageCalls::forgotPassword);
        s.page("reset_pwd.php", PageCalls::resetPassword);
        s.page("os_power_repair.php", PageCalls::powerRepair);
        s.page("help.php", PageCalls::help);
        s.page("contract.php", PageCalls::contract);
        s.page("invite_person.php", c -> invite(c, "Invite people",
                "Invite your friends and colleagues to join you here.", "invite_person.php"));
        s.page("invite_company.php", c -> invite(c, "Invite companies",
                "Invite the companies you work with to open their company account.", "invite_company.php"));
        s.page("redpack.php", PageCalls::redpack);
        s.page("*", PageCalls::plain);
    }

    /** The texts of the mails sent to this address, oldest first. */
    static List<String> mails(Store store, String to) {
        List<String> texts = new ArrayList<String>();
        synchronized (store) {
            for (String[] mail : store.part(Mail.class).sent) {
                if (mail[0].equalsIgnoreCase(to)) texts.add(mail[1]);
            }
        }
        return texts;
    }

    /** Any other page: its title made from its name ("person_payroll.php" -> "Person payroll"). */
    static Object plain(Call c) {
        String name = c.page;
        name = name.substring(name.lastIndexOf('/') + 1).replace(".php", "").replace('_', ' ');
        String title = name.length() == 0 ? "Page" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return html(title, "");
    }

    /** The help page (Me tab). */
    static Object help(Call c) {
        return html("Help", "<p>Log in with your mobile number and its country, or with your company's e-mail address.</p>"
                + "<p>Forgot your password? On the login screen tap Forgot password and choose by phone or by e-mail.</p>"
                + "<p>Invite friends and companies from the Contacts tab.</p>");
    }

    /** The terms shown on the sign-up screen. */
    static Object contract(Call c) {
        return html("Terms of use", "<p>By signing up you agree to use this service lawfully, to keep your password to "
                + "yourself and to respect the other members.</p>");
    }

    /** email: sends the account's owner a link to set a new password. */
    static Object forgotPassword(Call c) {
        String form = "<p>Enter the e-mail address of your account. We will send you a link to set a new password.</p>"
                + "<form method=\"post\" action=\"forgot_pwd.php\"><input type=\"email\" name=\"email\" placeholder=\"E-mail\">"
                + "<input type=\"hidden\" name=\"step\" value=\"send\"><button type=\"submit\">Send</button></form>";
        if (!c.param("step").equals("send")) return html("Forgotten password", form);
        String email = c.param("email").trim();
        if (email.length() == 0) return html("Forgotten password", message("Please enter your e-mail address.") + form);
        Store.Account a = c.store.byUserName(email);
        if (a == null || !a.email.equalsIgnoreCase(email)) {
            return html("Forgotten password", message("No account uses the e-mail address " + email + ".") + form);
        }
        String key = c.store.hex(16);
        synchronized (c.store) {
            Mail mail = c.store.part(Mail.class);
            mail.resetKeys.put(key, a.custId);
            mail.sent.add(new String[] { a.email,
                    "To set a new password, open " + c.server.baseUrl() + "/reset_pwd.php?key=" + key });
        }
        return html("Forgotten password", message("We have sent a link to set a new password to " + email + "."));
    }

    /** key (from the mail), password, confirm: sets the new password; a link works once. */
    static Object resetPassword(Call c) {
        String key = c.param("key");
        Long custId;
        synchronized (c.store) {
            custId = c.store.part(Mail.class).resetKeys.get(key);
        }
        if (custId == null) return html("New password", message("This link is no longer valid."));
        String form = "<form method=\"post\" action=\"reset_pwd.php\"><input type=\"hidden\" name=\"key\" value=\"" + esc(key) + "\">"
                + "<input type=\"password\" name=\"password\" placeholder=\"New password\">"
                + "<input type=\"password\" name=\"confirm\" placeholder=\"New password again\">"
                + "<button type=\"submit\">Save</button></form>";
        if (!c.params.containsKey("password")) return html("New password", form);
        String password = c.param("password");
        if (password.length() == 0) return html("New password", message("Please enter the new password.") + form);
        if (!password.equals(c.param("confirm"))) return html("New password", message("The two passwords differ.") + form);
        synchronized (c.store) {
            c.store.byId(custId).password = password;
            c.store.part(Mail.class).resetKeys.remove(key);
        }
        return html("New password", message("Your password has been changed. Log in with the new one."));
    }

    /** power_type camera or contacts: how to give the app that permission. */
    static Object powerRepair(Call c) {
        String power = c.param("power_type").equals("contacts") ? "Contacts" : "Camera";
        return html("Allow " + power.toLowerCase(),
                "<p>Open the phone's Settings, then Apps, choose this app, open Permissions and turn " + power + " on.</p>"
                        + "<p>Then come back to the app and try again.</p>");
    }

    /** inviter (on a shared link): the invite page; its buttons share it or open the contacts invite. */
    static Object invite(Call c, String title, String text, String page) {
        String inviter = c.param("inviter");
        String body = "<p>" + esc(text) + "</p>"
                + (inviter.length() > 0 ? "<p>You were invited by member " + esc(inviter) + ".</p>" : "")
                + "<button onclick=\"share('wechat')\">Invite WeChat friends</button>"
                + "<button onclick=\"share('wechat_moments')\">Share to WeChat Moments</button>"
                + "<button onclick=\"share('qq')\">Invite QQ friends</button>"
                + "<button onclick=\"openApp('invite_friend')\">Invite from contacts</button>";
        String link = "location.protocol+'//'+location.host+'/" + page + "?inviter='+(user.display_id||'')";
        return html(title, body + bridgeScript(title, text, link));
    }

    /** The red-packet page: where red packets are sent, and the wallet they go to. */
    static Object redpack(Call c) {
        String text = "Send red packets in any chat: open the chat, tap the plus button and choose Red packet. "
                + "The red packets you open go to your wallet.";
        String body = "<p>" + esc(text) + "</p>"
                + "<button onclick=\"openApp('wallet')\">My wallet</button>"
                + "<button onclick=\"share('wechat')\">Tell WeChat friends</button>";
        return html("Red packets", body + bridgeScript("Red packets", text, "location.href"));
    }

    /** The page's script runs f with the app's bridge once the app has set it up. */
    static final String WITH_BRIDGE = "function withBridge(f) { if (window.WebViewJavascriptBridge) { f(window.WebViewJavascriptBridge); }"
            + " else { document.addEventListener('WebViewJavascriptBridgeReady', function () { f(window.WebViewJavascriptBridge); }, false); } }\n";

    /**
     * The page side of the app's bridge: asks the app who the user is, shares (title, text and the
     * link the expression gives) and opens app screens, and shows what the app answers.
     */
    private static String bridgeScript(String title, String text, String linkExpression) {
        return "<p id=\"status\"></p><script>\n"
                + "var user = {};\n"
                + WITH_BRIDGE
                + "function say(text) { document.getElementById('status').textContent = text; }\n"
                + "function openApp(name) { withBridge(function (b) { b.callHandler('openZendatecApp', {'function': name}); }); }\n"
                + "function share(to) { withBridge(function (b) { b.callHandler('shareZendatecInfo', {share_to: to, title: "
                + quote(title) + ", content: " + quote(text) + ", url: " + linkExpression + "}); }); }\n"
                + "withBridge(function (b) {\n"
                + "  b.registerHandler('setZendatecShareInfo', function (data) { say('Shared to ' + JSON.parse(data || '{}').share_to + '.'); });\n"
                + "  b.registerHandler('paidZendatecOrder', function () { say('Paid.'); });\n"
                + "  b.callHandler('getZendatecUserInfo', '', function (info) { user = JSON.parse(info); });\n"
                + "});\n</script>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "input,button{display:block;box-sizing:border-box;width:100%;margin:8px 0;padding:10px;font-size:16px}</style>"
                + "</head><body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    static String message(String text) {
        return "<p class=\"message\">" + esc(text) + "</p>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JavaScript string literal. */
    static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
