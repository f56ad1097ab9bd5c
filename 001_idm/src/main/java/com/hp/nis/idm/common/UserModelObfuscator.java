package com.hp.nis.idm.common;

import com.hp.nis.model.User;
import com.hp.nis.util.TextEncoder;

/**
 * This class is used to obscure the fact that userName and Password are encrypted
 */
public class UserModelObfuscator {
	
	/**
	 * Set the provided password to the specified user.
	 * The password is encrypted by this routine, so clients will encounter unencrypted
	 * passwords using this class to get/set User passwords.
	 */
	public static void setPassword(User user, String password) {
		// Null arguments and blank or whitespace-only passwords leave the stored password
		// unchanged. A non-blank password is encrypted untrimmed.
		if ((user == null) || (password == null)) return;		
			if (password.trim().length() == 0) // never set blank passwords
				return;				
			user.setPassword(TextEncoder.encryptString(password));	
	}
	
	/**
	 * Set the provided user name to the specified user.
	 * The user name is encrypted by this routine, so clients will encounter unencrypted
	 * user names using this class to get/set User names.
	 */
	public static void setUserName(User user, String username) {
		if ((user == null) || (username == null)) return;				
			// Unlike setPassword, an empty or blank user name is still encrypted and stored.
			user.setName(TextEncoder.encryptString(username));	
	}
	
	/**
	 * Get the User's encrypted password
	 */
	public static String getPassword(User user) {
		// Returns the stored encrypted form without decrypting it.
		if (user == null) return null;		
		return user.getPassword();
	}
		
	/**
	 * Get the User's encrypted user name
	 */
	public static String getUserName(User user) {
		if (user == null) return null;		
		return user.getName();
	}
	
	/**
	 * Get the User's decrypted password
	 */
	public static String getCleartextPassword(User user) {
		if (user == null) return null;		
		String encodedPassword = user.getPassword();
		// A null stored value is returned as null and is never passed to decryptString.
		return (encodedPassword == null) ? null : TextEncoder.decryptString(encodedPassword);		
	}
	
	/**
	 * Get the User's decrypted user name
	 */
	public static String getCleartextUserName(User user) {
		if (user == null) return null;		
		String encodedUserName = user.getName();
		return (encodedUserName == null) ? encodedUserName : TextEncoder.decryptString(encodedUserName);		
	}
		
	/**
	 * Get the cleartext password from the provided encoded String
	 */
	public static String getCleartextPassword(String encodedPassword) {
		// Same null handling as getCleartextPassword(User), applied to a string that is already
		// encoded.
		return (encodedPassword == null) ? null : TextEncoder.decryptString(encodedPassword);		
	}
	
	/**
	 * Get the cleartext user name from the provided encoded String
	 */
	public static String getCleartextUserName(String encodedUsername) {
		return (encodedUsername == null) ? null : TextEncoder.decryptString(encodedUsername);		
	}
	
}
