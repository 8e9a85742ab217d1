/*
 * Background Android service that logs a user in over XMPP and relays every message it receives to
 * the InfoObserver singleton, as a map of the sender's local part and the message body. Stored
 * offline messages are relayed first, and then a chat listener relays live ones.
 */
package com.example.dell.jsltevent.ObserverService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.dell.jsltevent.ObserverService.Observer.InfoObserver;

import java.util.Map;

import communicate.XMPPConnectionManager.*;
import communicate.*;

import org.jivesoftware.smack.chat.ChatManager;
import org.jxmpp.util.XmppStringUtils;

public class ObserverService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Network calls run on their own thread because Android rejects them on the main thread.
		new Thread(() -> {
			var manager = new HeartBeatXMPPConnectionManager(new BaseXMPPConnectionManager());
			var session = new XMPPSessionImpl(manager);
			// A failed login ends the thread quietly, and nothing is relayed.
			if (!session.login(intent.getStringExtra("uname"), intent.getStringExtra("passwd"))) return;
			InfoObserver.getInstance().setUserId(intent.getStringExtra("uname"));
			session.getOfflineMessage().forEach((sender, msgs) -> msgs.forEach(msg -> update(sender, msg)));
			ChatManager.getInstanceFor(manager.getConnection()).addChatListener((chat, createdLocally) ->
					chat.addMessageListener((from, message) ->
							update(XmppStringUtils.parseLocalpart(message.getFrom()), message.getBody())));
		}).start();
		return START_STICKY;
	}

	private static void update(String uname, String msg) {
		InfoObserver.getInstance().Updata(Map.of("uname", uname, "msg", msg));
	}
}
