package net.telsarix.db.api;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Immutable name of one database build, made from its build time to the second.
 */
public final class TelsarixDBName {

    private final Instant buildTime;

    private TelsarixDBName(Instant buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * The build time in UTC, for example 2026-12-12T10:15:30Z.
     */
    public String toGmtIsoFormat() {
        return DateTimeFormatter.ISO_INSTANT.format(buildTime);
    }

    public static TelsarixDBName newInstance(Instant buildTime) {
        // Truncating drops any fraction: 10:15:30.250Z becomes 10:15:30Z, so toGmtIsoFormat prints
        // whole seconds.
        return new TelsarixDBName(buildTime.truncatedTo(ChronoUnit.SECONDS));
    }

}
