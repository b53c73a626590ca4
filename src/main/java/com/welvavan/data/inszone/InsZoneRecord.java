/*
 * Plain mutable holder that pairs a user id with a date string and an integer score.
 */
package com.welvavan.data.inszone;

public class InsZoneRecord {
	public InsZoneRecord(long userId, String date, int score) 
	{
		this.userId = userId;
		this.date = date;
		this.score = score;
	}
	
	
	public long userId;
	public String date;
	public int score;

}
