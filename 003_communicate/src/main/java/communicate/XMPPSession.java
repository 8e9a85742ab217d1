package communicate;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.chat.Chat;

public interface XMPPSession {
	boolean login(String username, String password);
	
	boolean register(String username, String password);
	
	Map<String, String> getAllFriends();
	
	boolean addFriend(String addJID, String username);
	
	boolean removeFriend(String removeJID);
	
	/**
	 * Each key maps to a list, so several offline messages under one key stay grouped together.
	 */
	Map<String, List<String>> getOfflineMessage();
	
	/**
	 * Callers of this method depend on the Smack Chat type.
	 */
	Chat getSingleChat(String jid);
	
	void sendMessage(String f,String message);
	void sendFile(String s,String f);
	boolean createChatRoom(String roomCode,String nickname);
	
	boolean sendGroupMessage(String roomCode,String message);


}
