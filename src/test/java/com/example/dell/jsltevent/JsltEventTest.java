/*
 * Integration tests against a live XMPP server and the stubbed SQLite layer. They cover chat
 * history bookkeeping, every XMPPSession call across throwaway accounts, and ObserverService
 * storing offline and live messages. The session helper overwrites the manager field on every
 * call, so manager belongs to the last session made.
 */
package com.example.dell.jsltevent;

import static com.example.dell.jsltevent.Database.DateFunction.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.example.dell.jsltevent.ObserverService.ObserverService;

import communicate.*;
import communicate.XMPPConnectionManager.*;

import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.jivesoftware.smackx.bytestreams.socks5.Socks5Proxy;
import org.jivesoftware.smackx.filetransfer.*;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JsltEventTest {
	/**
	 * A per-run prefix keeps account and room names from clashing with earlier runs on the same
	 * server.
	 */
	private final String u = "u" + System.nanoTime();
	private ConnectionManager manager;

	private static String withoutTime(List rows) {
		// Removes each time entry, which is nineteen digits, colons, spaces or dashes plus the
		// following comma, so rows compare without their timestamps.
		return rows.toString().replaceAll("time=[\\d: -]{19}, ", "");
	}

	private XMPPSession session(String uname, boolean register) {
		manager = new HeartBeatXMPPConnectionManager(new BaseXMPPConnectionManager());
		XMPPSession session = new XMPPSessionImpl(manager);
		assertTrue((!register || session.register(u + uname, "pw")) && session.login(u + uname, "pw"));
		return session;
	}

	@Test
	public void chatHistory() throws Exception {
		addChatInfoFrom("al", "bo", "one");
		// The two-millisecond pause gives the first two messages distinct times, so their order is
		// fixed.
		Thread.sleep(2);
		addChatInfoFrom("al", "bo", "two");
		addChatInfoFrom("al", "cy", "three");
		addChatInfoFrom("di", "bo", "four");
		addSendInfo("al", "bo", "sent");
		assertEquals("[bo, cy]", new TreeSet<>(newInfoContacts("al")).toString());
		assertEquals("[{content=one}, {content=two}]", withoutTime(contactNew("al", "bo")));
		// Fetching new messages marks them read, so a second fetch is empty and bo drops out of
		// the unread contacts.
		assertEquals("[]", contactNew("al", "bo").toString());
		assertEquals("[cy]", newInfoContacts("al").toString());
		assertEquals("[{dir=1, content=one}, {dir=1, content=two}, {dir=0, content=sent}]",
				withoutTime(allContactInfo("al", "bo")));
	}

	@Test
	public void xmppSession() throws Exception {
		session("c", true).logout();
		XMPPSession a = session("a", true), other = new XMPPSessionImpl(new BaseXMPPConnectionManager());
		// Registering a taken name and logging in with a wrong password must both fail.
		assertFalse(other.register(u + "a", "pw") || other.login(u + "a", "wrong"));
		assertTrue(a.addFriend(u + "b", "Bee"));
		assertEquals("{" + u + "b=Bee}", a.getAllFriends().toString());
		assertTrue(a.removeFriend(u + "b") && a.getAllFriends().isEmpty());
		a.sendMessage(u + "c", "1");
		a.sendMessage(u + "c", "2");
		// Account c is logged out, so these three messages wait for it as offline messages.
		session("b", true).sendMessage(u + "c", "3");

		// Only the loopback address is offered for the SOCKS5 transfer, so the receiver connects
		// to the local proxy.
		Socks5Proxy.getSocks5Proxy().replaceLocalAddresses(List.of("127.0.0.1"));
		var requests = new LinkedBlockingQueue<FileTransferRequest>();
		// manager belongs to session b, the last one made, so b is the one that receives the file.
		FileTransferManager.getInstanceFor(manager.getConnection()).addFileTransferListener(requests::add);
		a.sendFile(u + "b", Files.write(Files.createTempFile(null, null), "whole".getBytes()).toString());
		assertEquals("whole", new String(requests.poll(20, TimeUnit.SECONDS).accept().recieveFile().readAllBytes()));

		assertTrue(a.createChatRoom(u + "r", "a") && !a.createChatRoom(u + "r", "a"));
		var room = MultiUserChatManager.getInstanceFor(manager.getConnection()).getMultiUserChat(util.getGID(u + "r"));
		room.join("b");
		assertTrue(a.sendGroupMessage(u + "r", "hi"));
		String body;
		// Room messages without a body are skipped until the chat text arrives.
		do body = room.nextMessage(10000).getBody(); while (body == null);
		assertEquals("hi", body);

		XMPPSession c = session("c", false);
		assertEquals("{" + u + "a=[1, 2], " + u + "b=[3]}", new TreeMap<>(c.getOfflineMessage()).toString());
		assertTrue(c.getOfflineMessage().isEmpty());
	}

	@Test
	public void serviceStoresMessages() throws Exception {
		XMPPSession friend = session("f", true);
		// User u itself registers and then logs out, so the next message is stored offline.
		session("", true).logout();
		friend.sendMessage(u, "away");
		Thread.sleep(500);
		Robolectric.buildService(ObserverService.class, new Intent().putExtra("uname", u).putExtra("passwd", "pw"))
				.create().startCommand(0, 1);
		// Waits up to ten seconds for the offline message to reach the database, which shows the
		// service has logged in before the live message is sent.
		for (int i = 0; i < 100 && newInfoContacts(u).isEmpty(); i++) Thread.sleep(100);
		friend.sendMessage(u, "back");
		Thread.sleep(1000);
		assertEquals("[" + u + "f]", newInfoContacts(u).toString());
		assertEquals("[{content=away}, {content=back}]", withoutTime(contactNew(u, u + "f")));
	}
}
