/*
 * Owns one Smack TCP connection and connects it on demand: getConnection runs checkConnection
 * first, which connects only when the connection is down. Login state and disconnect pass straight
 * through to the connection.
 */
package communicate.XMPPConnectionManager;

import communicate.util;

import org.jivesoftware.smack.*;
import org.jivesoftware.smack.tcp.*;
import org.jxmpp.util.XmppStringUtils;

public class BaseXMPPConnectionManager implements ConnectionManager {
	private static final String SERVICE = XmppStringUtils.parseDomain(util.getJID(""));
	private final AbstractXMPPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
			.setServiceName(SERVICE).setHost(System.getProperty("xmpp.host", SERVICE))
			.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setSendPresence(false).build());

	@Override
	public AbstractXMPPConnection getConnection() {
		checkConnection();
		return connection;
	}

	@Override
	public boolean checkConnection() {
		try {
			if (!connection.isConnected()) connection.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection.isConnected();
	}

	@Override
	public boolean isAuthenticated() { return connection.isAuthenticated(); }

	@Override
	public void closeConnection() { connection.disconnect(); }
}
