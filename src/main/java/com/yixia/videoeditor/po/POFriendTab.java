/*
 * Pairs an id string with a name string passed to the constructor.
 */
package com.yixia.videoeditor.po;

public class POFriendTab implements DontObs {
    
	public String id;
	public String name;
	
	public POFriendTab(String id,String name){
		this.id = id;
		this.name = name;
	}
}
