/*
 * Decorator base for connection managers: each method forwards to the wrapped manager, so a
 * subclass overrides only the calls it changes and can be stacked over any other manager.
 */
package communicate.XMPPConnectionManager;

import org.jivesoftware.smack.AbstractXMPPConnection;

public abstract class AbstractXMPPConnectionManager implements ConnectionManager {
	private final ConnectionManager wrapped;

	public AbstractXMPPConnectionManager(ConnectionManager wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public AbstractXMPPConnection getConnection() { return wrapped.getConnection(); }

	@Override
	public boolean checkConnection() { return wrapped.checkConnection(); }

	@Override
	public boolean isAuthenticated() { return wrapped.isAuthenticated(); }

	@Override
	public void closeConnection() { wrapped.closeConnection(); }
}
