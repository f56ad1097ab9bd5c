package com.hp.nis.idm.idmimport.server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class XMLFileGen {

	private static final int MAX_GROUPS = 100;
	private static final int MAX_USERS = 20000;
	private static final String GROUP_NAME_PREFIX = "group";
	private static final String USER_NAME_PREFIX = "user";
	
	//TODO: Check if the user and group name should have uniform fixed width length (for every instance of application?).
	public static void main(String args[]){
	  try{
	    // Create file
	    File outfile = new File("test.xml");
	    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outfile)));
	    
	    // Integer division, so 20000/100 gives 200 users per group; any remainder of MAX_USERS
	    // beyond a multiple of MAX_GROUPS would not be written.
	    int usersPerGroup = MAX_USERS/MAX_GROUPS;
	    
	    //Print initial file contents
	    out.println("<?xml version='1.0' encoding='utf-8'?>");
	    out.println("<UserData>");
	    out.println("	<Domain name=\"x.y\">");
	    
	    // The parser needs every user declared before a group names it as a Member.
	    for(int j=1;j<=usersPerGroup*MAX_GROUPS;j++){
	    	String usernumStr= String.valueOf(j);
	    	usernumStr = (j < 10)?("0" + usernumStr):usernumStr;
	    	out.println("	<User name=\"" + USER_NAME_PREFIX + usernumStr + "\"/>");
	    }
	    
	    int lowerBound = 1;
	    int upperBound = usersPerGroup;
	    
	    for(int i = 1; i<=MAX_GROUPS; i++){
	    	String numStr= String.valueOf(i);
	    	// Numbers below 10 get a leading zero, e.g. 7 becomes group07, while 100 stays
	    	// group100, so name widths vary.
	    	numStr = (i < 10)?("0" + numStr):numStr;
	    	String groupName = GROUP_NAME_PREFIX + numStr;
	    	out.println("	<Group name=\"" + groupName + "\">");
	    	// Each group takes the next consecutive block of user numbers: group01 gets user01 to
	    	// user200, group02 gets user201 to user400.
	    	for(int j=lowerBound;j<=upperBound;j++){
	    		String usernumStr= String.valueOf(j);
	    		usernumStr = (j < 10)?("0" + usernumStr):usernumStr;
	    		String userName = USER_NAME_PREFIX + usernumStr;
	    		out.println("		<Member name=\"" + userName + "\"/>");
	    	}
	    	lowerBound = upperBound+1;
	    	upperBound = upperBound + usersPerGroup;
	    	out.println("	</Group>");
	    }
	    
	    //Print final file contents
	    out.println("</Domain>");
	    out.println("</UserData>");
	    
	    // Close the output stream
	    out.close();
	  }catch (Exception e){
	    // Any failure while opening or writing only prints the message.
	    System.out.println(e.getMessage());
	  }	  
	}
}
