/*
 * Decorates another connection manager by attaching a Smack PingManager to that manager's
 * connection, pinging the server every 90 seconds. A failed ping starts a new thread that polls
 * checkConnection every 5 seconds and sets the interval again once the check passes.
 */
package communicate.XMPPConnectionManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

public class HeartBeatXMPPConnectionManager extends AbstractXMPPConnectionManager {
    public HeartBeatXMPPConnectionManager(ConnectionManager abstractXMPPConManager){
        super(abstractXMPPConManager);
        // Pinging is bound to the wrapped manager's connection, the one this decorator was built
        // around.
        addPingManager(abstractXMPPConManager.getConnection());
    }
    private void addPingManager(AbstractXMPPConnection mConnection) {
        PingManager pingManager = PingManager.getInstanceFor(mConnection);
        // Smack takes this interval in seconds.
        pingManager.setPingInterval(90);
        pingManager.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                // wait in the background until the connection is usable again, then resume pinging
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // checkConnection is this decorator's inherited method, and the loop runs
                        // until it returns true, with no retry limit.
                        while(!checkConnection()) {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Setting the interval again reschedules Smack's periodic ping task.
                        pingManager.setPingInterval(90);
                    }
                }).start();
            }
        });
    }
}
