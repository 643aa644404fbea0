package unnamed;

public class ConnectionConfig {
    
    public String host;
    public String path;
    public String username;
    public String password;
    public String domain;
    public Protocol protocol;
    public String label;
    
    public enum Protocol {
        SMB,
        FTP,
        SMB2,
        FTPS,
    }
    
    public ConnectionConfig() {
    }

    /**
     * Copy constructor for every field, including protocol and credentials. The strings are shared
     * references, which is safe only because strings are immutable.
     */
    public ConnectionConfig(ConnectionConfig src) {
        super();
        protocol = src.protocol;
        host = src.host;
        path = src.path;
        domain = src.domain;
        username = src.username;
        password = src.password;
        label = src.label;
    }
    
}
