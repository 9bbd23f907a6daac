/*
 * Stand-in for the sign-in service's ticket store: the tickets ("bills") that SignInServer issues,
 * held in-process so that the other replacement servers of the run (jxms, XMPP, tax) can check a
 * ticket the app presents. A ticket lasts the configured number of minutes from its issue; the
 * app reads the same minutes as "effectivetime", so expiry holds on both sides.
 *
 * The bill string sent to the app is the BillInfo JSON {userInfo, sign} in URL-safe Base64
 * (RFC 4648 section 5, no padding): the app's EncryptDeciphering.decrypt turns it back into JSON.
 * The real service encrypts it with a key that the app's code does not hold, so none is used here.
 */
package stubs.servers;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

public class TicketRegistry {

    public static final class Ticket {
        public final String billStr;
        public final String sign;
        public final String personId;
        public final long issuedAt;
        public final long expiresAt;

        Ticket(String billStr, String sign, String personId, long issuedAt, long expiresAt) {
            this.billStr = billStr;
            this.sign = sign;
            this.personId = personId;
            this.issuedAt = issuedAt;
            this.expiresAt = expiresAt;
        }
    }

    private final LongSupplier clock;
    private final long minutes;
    private final Map<String, Ticket> byBill = new ConcurrentHashMap<>();

    public TicketRegistry(long minutes) {
        this(System::currentTimeMillis, minutes);
    }

    /** clock gives the time in milliseconds (tests pass one they can move). */
    public TicketRegistry(LongSupplier clock, long minutes) {
        this.clock = clock;
        this.minutes = minutes;
    }

    public long now() {
        return clock.getAsLong();
    }

    /** How long a ticket lasts, in minutes. */
    public long minutes() {
        return minutes;
    }

    /** Issues a ticket for personId carrying userInfo; the bill string is the app's encrypted form. */
    public Ticket issue(String personId, JsonObject userInfo) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        JsonObject bill = new JsonObject();
        bill.add("userInfo", userInfo);
        bill.addProperty("sign", sign);
        String billStr = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(bill.toString().getBytes(StandardCharsets.UTF_8));
        long issued = now();
        Ticket t = new Ticket(billStr, sign, personId, issued, issued + minutes * 60000L);
        byBill.put(billStr, t);
        return t;
    }

    /** The ticket of this bill string, expired or not; null if it was never issued. */
    public Ticket find(String billStr) {
        return billStr == null ? null : byBill.get(billStr.trim());
    }

    /** The ticket of this bill string if it was issued and has not expired, else null. */
    public Ticket valid(String billStr) {
        Ticket t = find(billStr);
        return t != null && now() < t.expiresAt ? t : null;
    }
}
