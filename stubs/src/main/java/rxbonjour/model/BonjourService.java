/*
 * Stand-in for RxBonjour (rxbonjour.model), which is not served: a resolved DNS-SD service (name,
 * host, port and TXT records).
 */
package rxbonjour.model;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Map;

public class BonjourService {

    private final String name;
    private final InetAddress host;
    private final int port;
    private final Map<String, String> txtRecords;

    public BonjourService(String name, InetAddress host, int port, Map<String, String> txtRecords) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.txtRecords = Collections.unmodifiableMap(txtRecords);
    }

    public String getName() {
        return name;
    }

    public InetAddress getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Map<String, String> getTxtRecords() {
        return txtRecords;
    }

    /** The TXT record value for key, or defaultValue when the service has none. */
    public String getTxtRecord(String key, String defaultValue) {
        String value = txtRecords.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return "BonjourService{name=" + name + ", host=" + host + ", port=" + port + ", txt=" + txtRecords + "}";
    }
}
