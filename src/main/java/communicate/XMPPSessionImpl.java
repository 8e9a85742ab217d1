/*
 * Wraps one managed XMPP connection with account, roster, chat, file, group chat and offline
 * message calls. Each call fetches the connection through the manager, which connects it if
 * needed. Most calls run inside tried, which prints any exception and turns it into false, so
 * callers never see Smack errors. The roster, chat and offline calls act on the logged-in account,
 * so login must come first.
 */
package communicate;

import static org.jxmpp.util.XmppStringUtils.*;

import java.io.File;
import java.util.*;

import communicate.XMPPConnectionManager.ConnectionManager;

import org.jivesoftware.smack.*;
import org.jivesoftware.smack.chat.*;
import org.jivesoftware.smack.packet.*;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.*;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;

public class XMPPSessionImpl implements XMPPSession {
	static {
		// Lets account creation run over the unencrypted connections that
		// BaseXMPPConnectionManager opens; Smack refuses such sensitive operations otherwise.
		AccountManager.sensitiveOperationOverInsecureConnectionDefault(true);
	}

	private interface Call {
		void run() throws Exception;
	}

	private final ConnectionManager connectionManager;

	public XMPPSessionImpl(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	private static boolean tried(Call call) {
		try {
			call.run();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private AbstractXMPPConnection connection() {
		return connectionManager.getConnection();
	}

	private MultiUserChat room(String roomName) {
		return MultiUserChatManager.getInstanceFor(connection()).getMultiUserChat(util.getGID(roomName));
	}

	@Override
	public boolean login(String uname, String passwd) {
		// The resource part of the JID that util builds for this name becomes the login resource.
		return tried(() -> connection().login(uname, passwd, parseResource(util.getJID(uname))));
	}

	@Override
	public boolean register(String uname, String passwd) {
		return tried(() -> AccountManager.getInstance(connection()).createAccount(uname, passwd));
	}

	@Override
	public void logout() {
		connectionManager.closeConnection();
	}

	@Override
	public Map<String, String> getAllFriends() {
		Roster roster = Roster.getInstanceFor(connection());
		// A failed reload is ignored, and the map is built from whatever entries the roster
		// already held.
		tried(roster::reloadAndWait);
		Map<String, String> friends = new HashMap<>();
		// Keys are local parts only, so entries with the same local part on different domains
		// overwrite each other.
		roster.getEntries().forEach(entry -> friends.put(parseLocalpart(entry.getUser()), entry.getName()));
		return friends;
	}

	@Override
	public boolean addFriend(String uname, String fname) {
		return tried(() -> Roster.getInstanceFor(connection()).createEntry(parseBareJid(util.getJID(uname)), fname, null));
	}

	@Override
	public boolean removeFriend(String uname) {
		// removeEntry sends the pending "ask" too, which the server refuses
		RosterPacket removal = new RosterPacket();
		removal.setType(IQ.Type.set);
		RosterPacket.Item item = new RosterPacket.Item(parseBareJid(util.getJID(uname)), null);
		item.setItemType(RosterPacket.ItemType.remove);
		removal.addRosterItem(item);
		// nextResultOrThrow waits for the server's reply, so an error reply or a timeout gives
		// false.
		return tried(() -> connection().createPacketCollectorAndSend(removal).nextResultOrThrow());
	}

	@Override
	public Map<String, List<String>> getOfflineMessage() {
		OfflineMessageManager offline = new OfflineMessageManager(connection());
		// getMessages() listens only after asking
		var collector = connection().createPacketCollector(stanza -> stanza.hasExtension("http://jabber.org/protocol/offline"));
		Map<String, List<String>> messages = new HashMap<>();
		tried(() -> {
			offline.getMessages();
			// pollResult returns null once the collected queue is empty, so this reads only
			// stanzas that have already arrived and never waits.
			for (Message message; (message = collector.pollResult()) != null;) {
				messages.computeIfAbsent(parseLocalpart(message.getFrom()), from -> new ArrayList<>())
						.add(message.getBody());
			}
			// Deleting makes the next call return an empty map. Available presence is sent only
			// after the stored messages are read and deleted, because login sent none.
			offline.deleteMessages();
			connection().sendStanza(new Presence(Presence.Type.available));
		});
		// Runs even when retrieval failed, so the collector stops gathering stanzas.
		collector.cancel();
		return messages;
	}

	@Override
	public Chat getSingleChat(String fname) {
		return ChatManager.getInstanceFor(connection()).createChat(util.getJID(fname));
	}

	@Override
	public void sendMessage(String fname, String message) {
		tried(() -> getSingleChat(fname).sendMessage(message));
	}

	@Override
	public void sendFile(String uname, String fpath) {
		tried(() -> FileTransferManager.getInstanceFor(connection()).createOutgoingFileTransfer(util.getJID(uname))
				.sendFile(new File(fpath), fpath));
	}

	@Override
	public boolean createChatRoom(String roomName, String uname) {
		MultiUserChat room = room(roomName);
		return tried(() -> {
			room.create(uname);
			// Submitting an empty form accepts the default room configuration. Creating a room
			// that already exists throws, so tried gives false.
			room.sendConfigurationForm(new Form(DataForm.Type.submit));
		});
	}

	@Override
	public boolean sendGroupMessage(String roomName, String message) {
		return tried(() -> room(roomName).sendMessage(message));
	}
}
