package com.example.dell.jsltevent.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class DateFunction {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /*
    添加a->b聊天信息
     */
    public static void addChatInfoFrom(String UserId, String ContactId, String content){
        ChatHistory chatHistory = new ChatHistory();
        chatHistory.setUserId(UserId);
        chatHistory.setContactId(ContactId);
        chatHistory.setContent(content);
        chatHistory.setDirc(1);
        chatHistory.setDatetime(new Date());
        chatHistory.setIsRead(0);
        chatHistory.save();
    }

    /*
    获取未读消息的内容和时间
     */
    public static List contactNew(String UserId, String ContactId){
        List<ChatHistory> ChatHistories = DataSupport.where("isRead = ? and UserId=? and ContactId=?","0", UserId, ContactId).order("datetime asc")
                .find(ChatHistory.class);

        List<Map> result= new ArrayList<>();
        for(ChatHistory chatHistory : ChatHistories){
            Map<String,String> res= new HashMap<>();
            res.put("content",chatHistory.getContent());
            res.put("time",sdf.format(chatHistory.getDatetime()));
            result.add(res);
            chatHistory.setIsRead(1);
            chatHistory.save();
        }
        return result;
    }

    /*
    获得所有与ContactId有关的信息
     */
    public static List allContactInfo(String UserId, String ContactId){
        List<ChatHistory> ChatHistories = DataSupport.where("UserId=? and ContactId=? and isRead = ?",UserId,
                ContactId,"1").find(ChatHistory.class);
        List<Map> result= new ArrayList<>();
        for(ChatHistory chatHistory : ChatHistories){
            Map<String,String> res= new HashMap<>();
            res.put("content",chatHistory.getContent());
            res.put("dir", Integer.toString(chatHistory.getDirc()));
            res.put("time",sdf.format(chatHistory.getDatetime()));
            result.add(res);
        }
        return result;
    }

    /*
    添加b->a聊天信息
    */
    public static void addSendInfo(String UserId, String ContactId, String content){
        ChatHistory chatHistory = new ChatHistory();
        chatHistory.setUserId(UserId);
        chatHistory.setContactId(ContactId);
        chatHistory.setContent(content);
        chatHistory.setDirc(0);
        chatHistory.setDatetime(new Date());
        chatHistory.setIsRead(1);
        chatHistory.save();
    }
    /*
    获得有新消息用户名
     */
    public static Set newInfoContacts(String UserId){
        List<ChatHistory> ChatHistories = DataSupport.where("UserId=? and isRead = ?",UserId,"0")
                .find(ChatHistory.class);
        Set<String> result= new HashSet<>();
        for(ChatHistory chatHistory : ChatHistories ){
            result.add(chatHistory.getContactId());
        }
        return result;
    }
}
