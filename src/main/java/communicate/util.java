/*
 * Builds user and conference room addresses on one fixed server.
 */
package communicate;

public class util {
    public static String getJID(String uname) {
        return uname+"@"+ "10.128.3.145"+"/"+"Smack";
    }
    public static String getGID(String roomName) {
        return roomName+"@conference."+ "10.128.3.145";
    }

}
