package ralbero.utils.ip;

public final class IPtoLong {

    private IPtoLong() {
    }

    /**
     * The IPv4 address a.b.c.d as the number a*2^24 + b*2^16 + c*2^8 + d.
     */
    public static Long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.trim().split("\\.")) {
            value = (value << 8) + Long.parseLong(part);
        }
        return value;
    }
}
