package unnamed;

/**
 * Settings for one remote connection: server, share path, credentials and protocol.
 */
public class ConnectionConfig {
    
    public String name;
    public String domain;
    public String username;
    public String password;
    public String path;
    public Protocol protocol;
    public String server;
    
    public enum Protocol {
        SMB,
        FTP,
        SMB2,
        FTPS,
    }
    
    public ConnectionConfig() {
    }

    /**
     * Copies each field from src. Fields are strings or an enum, so later assigning a field on
     * either object does not change the other.
     */
    public ConnectionConfig(ConnectionConfig src) {
        super();
        protocol = src.protocol;
        name = src.name;
        domain = src.domain;
        path = src.path;
        username = src.username;
        password = src.password;
        server = src.server;
    }
    
}
