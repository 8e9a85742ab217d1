/*
 * Contract for a chat client session: login, registration and logout, reading and editing friends,
 * fetching offline messages grouped into lists, one-to-one chats and messages, file sending, and
 * group chat rooms.
 */
package communicate;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.chat.Chat;

public interface XMPPSession {
    boolean login(String uname,String passwd);
    boolean register(String uname,String passwd);
    void logout();
    Map<String,String> getAllFriends();
    boolean addFriend(String uname,String fname);
    boolean removeFriend(String uname);
    Map<String, List<String>> getOfflineMessage();
    Chat getSingleChat(String fname);
    void sendMessage(String fname,String message);
    void sendFile(String uname, String fpath);
    boolean createChatRoom(String roomName,String uname);
    boolean sendGroupMessage(String roomName,String message);
}
