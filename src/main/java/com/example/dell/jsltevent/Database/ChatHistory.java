/*
 * Carries one chat message row for a user and a contact, with its text, dirc flag, timestamp and
 * read flag, and saves or queries it through the DataSupport base class, which reads these private
 * fields to build the table.
 */
package com.example.dell.jsltevent.Database;

import java.util.Date;

import org.litepal.crud.DataSupport;

public class ChatHistory extends DataSupport {
	private String UserId;
	private String ContactId;
	private String content;
	private int dirc;
	private Date datetime;
	private int isRead;

	public void setUserId(String UserId) { this.UserId = UserId; }
	public String getContactId() { return ContactId; }
	public void setContactId(String ContactId) { this.ContactId = ContactId; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getDirc() { return dirc; }
	public void setDirc(int dirc) { this.dirc = dirc; }
	public Date getDatetime() { return datetime; }
	public void setDatetime(Date datetime) { this.datetime = datetime; }
	public void setIsRead(int isRead) { this.isRead = isRead; }
}
