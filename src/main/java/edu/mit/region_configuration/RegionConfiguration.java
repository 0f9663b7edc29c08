/*
 * Works out which region's endpoints the app should use. It reads key=value pairs from DNS TXT
 * records and falls back to built-in per-stage defaults. Callers set the stage, and optionally the
 * config domain, through the static setters and then call load. load caches a single instance in a
 * static field until load(true) clears it. The query helper builds the lookup name, runs the TXT
 * lookup with a short timeout and splits each record into a map entry. The constructor picks the
 * active region from that map and adds https or wss to its hosts.
 */
package edu.mit.region_configuration;

import java.net.UnknownHostException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class RegionConfiguration {
    private static RegionConfiguration instance;
    /**
     * Each defaults map holds only primary-region hosts. That is enough because active.region is
     * primary in all three, so the constructor reads only primary.* keys from them.
     */
    private static Map<String, String> DEFAULTS_MASTER = new HashMap<String, String>() {{
        put("config.domain", "regioncfg.example");
        put("active.region", "primary");
        put("primary.authentication", "login.example");
        put("primary.api", "service.example");
        put("primary.websocket", "socket.example");
    }};
    private static Map<String, String> DEFAULTS_RELEASE = new HashMap<String, String>() {{
        put("config.domain", "regioncfg-test.example");
        put("active.region", "primary");
        put("primary.authentication", "login-test.example");
        put("primary.api", "service-test.example");
        put("primary.websocket", "socket-test.example");
    }};
    private static Map<String, String> DEFAULTS_DEVELOP = new HashMap<String, String>() {{
        put("config.domain", "regioncfg-dev.example");
        put("active.region", "primary");
        put("primary.authentication", "login-dev.example");
        put("primary.api", "service-dev.example");
        put("primary.websocket", "socket-dev.example");
    }};
    /**
     * Both static fields are read at lookup time, so they must be set before the first load. Once
     * an instance is cached, later changes have no effect until load(true) is called.
     */
    private static String deployStage = null;
    private static String configDomain = null;
    /**
     * True only when active.region equals primary, ignoring case. Any other region name, or a null
     * one, gives false.
     */
    private Boolean primary;
    private String authUrl;
    private String apiUrl;
    private String wssUrl;

    public static void setDeployStage(String stageVal) {
        deployStage = stageVal;
    }

    public static void setConfigDomain(String domainVal) {
        configDomain = domainVal;
    }

    private RegionConfiguration(Map<String, String> entries) {
        String r = entries.get("active.region");
        primary = "primary".equalsIgnoreCase(r);
        this.authUrl = "https://" + entries.get(r + ".authentication");
        this.apiUrl = "https://" + entries.get(r + ".api");
        this.wssUrl = "wss://" + entries.get(r + ".websocket");
    }

    public static RegionConfiguration load() {
        return load(false);
    }

    /**
     * Passing true drops the cached instance, so the DNS lookup is tried again before falling back
     * to defaults.
     */
    public static RegionConfiguration load(boolean flush) {
        if (flush) {
            instance = null;
        }

        if (instance == null) {
            try {
                Map<String, String> entries = query("active", "region");
                // The DNS answer must carry the active region plus hosts for both the primary and
                // secondary regions, even though only the active one is used. A missing key is
                // handled like a failed lookup and falls through to the defaults.
                if(    entries == null
                    || entries.get("active.region") == null
                    || entries.get("primary.authentication") == null
                    || entries.get("primary.api") == null
                    || entries.get("primary.websocket") == null
                    || entries.get("secondary.authentication") == null
                    || entries.get("secondary.api") == null
                    || entries.get("secondary.websocket") == null) {
                    throw new RuntimeException("All the required values were not returned");
                }
                instance = new RegionConfiguration(entries);
            } catch (TextParseException e) {
                // Failures are only printed and never propagated, so callers learn of a failed
                // lookup only by getting default hosts.
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // If the stage is null or is not master, release or develop, the instance stays null and
        // load returns null. The next call then retries the lookup.
        if (instance == null) {
            if ("master".equalsIgnoreCase(deployStage)) {
                instance = new RegionConfiguration(DEFAULTS_MASTER);
            } else if ("release".equalsIgnoreCase(deployStage)) {
                instance = new RegionConfiguration(DEFAULTS_RELEASE);
            } else if ("develop".equalsIgnoreCase(deployStage)) {
                instance = new RegionConfiguration(DEFAULTS_DEVELOP);
            }
        }
        return instance;
    }

    /**
     * Builds the name subdom-subdom2.domain. For example, stage develop with no config domain
     * gives active-region.regioncfg-dev.example. An explicit config domain overrides the stage
     * default.
     */
    private static Map<String, String> query(String subdom, String subdom2) throws UnknownHostException, TextParseException {
        Resolver resolver = new SimpleResolver();
        // The 500 ms timeout keeps a slow DNS server from blocking load for long before the
        // defaults are used.
        resolver.setTimeout(Duration.ofMillis(500));
        String domain = configDomain;
        if (domain == null) {
            if ("master".equalsIgnoreCase(deployStage)) {
                domain = DEFAULTS_MASTER.get("config.domain");
            } else if ("release".equalsIgnoreCase(deployStage)) {
                domain = DEFAULTS_RELEASE.get("config.domain");
            } else if ("develop".equalsIgnoreCase(deployStage)) {
                domain = DEFAULTS_DEVELOP.get("config.domain");
            } else {
                domain = "";
            }
        }
        String name = subdom + "-" + subdom2 + "." + domain;
        System.out.println("Config URL: " + name);
        Lookup lookup = new Lookup(name, Type.TXT);
        lookup.setResolver(resolver);

        lookup.run();

        // Any result other than SUCCESSFUL, including a name with no TXT records, becomes a
        // RuntimeException that load catches.
        if (lookup.getResult() != Lookup.SUCCESSFUL) {
            throw new RuntimeException("Could not load dns txt entry");
        }

        Record[] records = lookup.getAnswers();
        Map<String, String> results = new HashMap<>();
        for (Record r : records) {
            String txtRecord = r.rdataToString();
            // Quotes are removed and the text is split on every equals sign. A record
            // "primary.api=host" gives the key primary.api and the value host. A record with no
            // equals sign throws an index exception, which load catches as a RuntimeException. A
            // repeated key keeps the last record's value.
            String key_value[] = txtRecord.replace("\"", "").split("=");
            results.put(key_value[0], key_value[1]);
        }

        return results;
    }

    public Boolean isPrimary() {
        return primary;
    }


    public String getApiUrl() {
        return apiUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getWssUrl() {
        return wssUrl;
    }

    @Override
    public String toString() {
        return "RegionConfiguration{" +
                "primary=" + isPrimary() +
                ", authUrl='" + getAuthUrl() + '\'' +
                ", apiUrl='" + getApiUrl() + '\'' +
                ", wssUrl='" + getWssUrl() + '\'' +
                '}';
    }
}
