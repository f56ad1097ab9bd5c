/*
 * Dialog for deleting one or more realms, which passes the Realm, AccessPolicyGroup, RadiusServer
 * and User classes to its StorableObjectDeleteDialog parent. Each constructor builds an HTML
 * message listing the realm names, adds up how many objects the deletion covers and counts the
 * non-null realms, then calls initialize. isFinished later counts Realm deletions until that
 * number is reached.
 */
package com.hp.nis.idm.common;

import com.hp.nis.gui.dialogs.StorableObjectDeleteDialog;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

public class RealmDeletionDialog extends StorableObjectDeleteDialog{

	/**
	 * Loaded when the class initialises; the keys title, multiTitle, message and multiMessage must
	 * exist, or getString throws MissingResourceException.
	 */
	private static final ResourceBundle _resource_ = ResourceBundle.getBundle("com.hp.nis.idm.common.resource.realmDeletionDialog");

    private int _realmCount = 0;
    private int _maxRealms;
    
    // keep a count of the objects that will be deleted including accesspolicygroups, radiusservers, radiususers, and realms
    private int _deletedObjectCount = 0;
    
    public RealmDeletionDialog(Frame parent, Realm[] realms) {

        // A single realm uses the title and message keys; any other array length uses the multi
        // variants.
        super(parent,new Class[]{Realm.class,AccessPolicyGroup.class,RadiusServer.class,User.class,},
        		realms.length ==1 ? _resource_.getString("title") : _resource_.getString("multiTitle"),
        		realms.length ==1 ? _resource_.getString("message") : _resource_.getString("multiMessage"),
        				1500L);

        StringBuffer sb = new StringBuffer(realms.length * 2 + 2);
        sb.append("<html><p>");
        sb.append(realms.length ==1 ? _resource_.getString("message") : _resource_.getString("multiMessage"));
        
        // Null slots are skipped, so they add neither a name nor any count.
        for (int i = 0; i < realms.length; i++) {
        	if( realms[i] != null ) {
        		_deletedObjectCount += getDeletedObjectCount(realms[i]);
	            sb.append(realms[i].getName());
	            if (i+1 < realms.length)
	                sb.append(", ");
        	}
        }
        sb.append("</p></html>");

        setMessageLabelText(sb.toString());
        // The realms that will be deleted, which isFinished compares against; null slots are left out.
        _maxRealms = realms.length - java.util.Collections.frequency(java.util.Arrays.asList(realms), null);
        initialize();
    }

    /**
     * Same steps as the Frame constructor, for a dialog owned by another Dialog.
     */
    public RealmDeletionDialog(Dialog parent, Realm[] realms) {

        super(parent,new Class[]{Realm.class,AccessPolicyGroup.class,RadiusServer.class,User.class,},
        		realms.length ==1 ? _resource_.getString("title") : _resource_.getString("multiTitle"),
        		realms.length ==1 ? _resource_.getString("message") : _resource_.getString("multiMessage"),
        				1500L);

        StringBuffer sb = new StringBuffer(realms.length *2);
        sb.append("<html><p>");
        sb.append(realms.length ==1 ? _resource_.getString("message") : _resource_.getString("multiMessage"));
        
        for(int i =0; i<realms.length; i++) {
        	if( realms[i] != null ) {
        		_deletedObjectCount += getDeletedObjectCount(realms[i]);
	            sb.append(realms[i].getName());
	            if (i+1 < realms.length)
	                sb.append(", ");
        	}
        }
        sb.append("</p></html>");
        
        setMessageLabelText(sb.toString());
        _maxRealms = realms.length - java.util.Collections.frequency(java.util.Arrays.asList(realms), null);
        initialize();
    }

    public int getDeletedObjectsCount(){
    	return _deletedObjectCount;
    }
    
    // Counts deleted realms; finished once all selected realms are gone
    public boolean isFinished(Class modelClass, int numDeleted){
        // equals matches Realm exactly, so other model classes leave the count unchanged; with
        // three realms, the third Realm call returns true.
        if (modelClass.equals(Realm.class))
            _realmCount++;
        return _realmCount == _maxRealms;
    }

    /**
     * One for the realm itself plus its access policy groups, radius servers and users; e.g. 2
     * groups, 1 server and 10 users give 14.
     */
    private int getDeletedObjectCount(Realm r){
    	int count = 1;
    	count += r.getAccessPolicyGroups().size();
    	count += r.getRadiusServers().size();
    	count += User.getUsersInRealmCount(r.getDbid().longValue());
    	return count;
    }
    
}
