/*
 * Contract for holding one Smack XMPP connection, checking its state and closing it.
 */
package communicate.XMPPConnectionManager;

import org.jivesoftware.smack.AbstractXMPPConnection;

public interface ConnectionManager {
    AbstractXMPPConnection getConnection();
    boolean checkConnection();
    boolean isAuthenticated();
    void closeConnection();


}
