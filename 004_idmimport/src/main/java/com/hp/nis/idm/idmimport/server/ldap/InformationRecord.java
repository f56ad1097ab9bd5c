package com.hp.nis.idm.idmimport.server.ldap;

/**
* A record with user and/or group information.
*/
public final class InformationRecord {
   /**
    * An 'enum' that represents whether a record is for a group, user or unrecognized.
    */
   public enum Type {
      UNKNOWN,
      GROUP,
      USER;
   }

   /**
    * Fields are set only through assignValues; the public methods only read them.
    */
   private InformationRecord.Type type;
   private String            distinguishedName;
   private String            accountName;
   private String            name;
   private String            description;
   private String            guid;
   private boolean           isDeleted;
   private String[]          memberOf;
   private String[]          members;


   /**
    * Default constructor.
    */
   InformationRecord() {
      // A new record starts as UNKNOWN, never null, because toString switches on type and a null
      // type would throw NullPointerException there.
      this.type = InformationRecord.Type.UNKNOWN;  // default type.
   }
   
   /**
    * Copy constructor.
    */
   InformationRecord( InformationRecord aCopyFrom ) {
      // aCopyFrom must not be null.
      assignValues( aCopyFrom );
   }

   /**
    * Copy values from one InformationRecord instance to another.
    */
   void assignValues( InformationRecord aAssignFrom ) {
      // Shallow copy: memberOf and members share the same arrays with the source, so changing an
      // element through one record shows in the other.
      this.type              = aAssignFrom.type;
      this.distinguishedName = aAssignFrom.distinguishedName;
      this.accountName       = aAssignFrom.accountName;
      this.name              = aAssignFrom.name;
      this.description       = aAssignFrom.description;
      this.guid              = aAssignFrom.guid;
      this.isDeleted         = aAssignFrom.isDeleted;
      this.memberOf          = aAssignFrom.memberOf;
      this.members           = aAssignFrom.members;
   }
   
   /**
    * Append a string to a buffer surrounding the string with quotes.
    */
   private StringBuffer appendQuotedString( StringBuffer aBuf, String aString ) {
      // toString always passes its own buffer, so text is appended in place; a null buffer gets a
      // new one that only the return value holds.
      if ( aBuf == null ) { aBuf = new StringBuffer(); }
      if ( aString != null ) {
         aBuf.append( '"' ); aBuf.append( aString ); aBuf.append( '"' );
      }
      else {
         // Null is written without quotes, so it differs from a value that is the string "null",
         // which would be quoted.
         aBuf.append("null");
      }
      return aBuf;
   }

   /**
    * Get the record's type: GROUP, USER or UNKNOWN.
    */
   public Type getType() {
      return this.type;
   }

   /**
    * Get the record's distinguishedName, i.e. the DN.
    */
   public String getDistinguishedName() {
      return this.distinguishedName;
   }

   /**
    * Get the record's accountName. Formally, this corresponds to the 'samAccountName' attribute.
    */
   public String getAccountName() {
      return this.accountName;
   }

   /**
    * Get the record's name. Formally this corresponds to the 'Name' attribute.
    */
   public String getName() {
      return this.name;
   }

   /**
    * Get the record's description.
    */
   public String getDescription() {
      return this.description;
   }

   /**
    * Get the record's guid, i.e. it's objectGuid.
    */
   public String getId16() {
      // This is the value toString prints after objectGuid=0x.
      return this.guid;
   }

   /**
    * When true the record represents a deleted (entry) and the entry should not be processed for
    * creation, but rather for deletion.
    */
   public boolean isDeleted() {
      return this.isDeleted;
   }

   /**
    * List of groups or subgroups the record is listed as a member of.
    */
   public String[] getMemberOf() {
      return this.memberOf;
   }

   /**
    * List of users/groups the record names as members of the group.
    */
   public String[] getMembers() {
      return this.members;
   }
   
   /**
    * Generate a descriptive one-line string representative of the record's attributes.
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append( "InformationRecord type=");
      switch(this.type) {
         case GROUP:
            buf.append( "GROUP_TYPE (" );
            break;
         case USER:
            buf.append( "USER_TYPE (" );
            break;
         case UNKNOWN:
         default:
            buf.append( "unrecognized type! (" );
            break;
      }
      // The enum name follows the label, e.g. type=GROUP_TYPE (GROUP).
      buf.append( this.type );  buf.append( ")" );
      buf.append( " dn="); appendQuotedString( buf, this.distinguishedName );
      buf.append( " samAccountName="); appendQuotedString( buf, this.accountName );
      buf.append( " name="); appendQuotedString( buf, this.name );
      buf.append( " description="); appendQuotedString( buf, this.description );
      // The guid is not quoted; a null guid prints as 0xnull.
      buf.append( " objectGuid=0x" ); buf.append( this.guid );
      buf.append( " primaryGroupId=" ); // label only, no value is kept
      buf.append( " isDeleted=" ); buf.append( this.isDeleted );
      // Lengths appear only for non-null arrays.
      if ( this.memberOf != null ) {buf.append( " memberOf.length=" + this.memberOf.length ); }
      if ( this.members  != null ) {buf.append( " members.length="  + this.members.length  ); }
      if ( this.memberOf == null ) {
         buf.append( " memberOf=null" );
      }
      else {
         buf.append( " memberOf" );
         if ( this.memberOf.length > 0 ) {
            for ( int m = 0; m < this.memberOf.length; m++ ) {
               // Each entry prints as [index]="value" with a trailing space, e.g.
               // memberOf[0]="cn=a" [1]="cn=b".
               buf.append('['); buf.append(m); buf.append("]=\""); buf.append(this.memberOf[m]); buf.append("\" ");
            }
         }
         else {
            // An empty array prints as ="", which sets it apart from a null array.
            buf.append("=\"\"");
         }
      }
      if ( this.members == null ) {
         buf.append( " members=null" );
      }
      else {
         buf.append( " members" );
         if ( this.members.length > 0 ) {
            for ( int m = 0; m < this.members.length; m++ ) {
               buf.append('['); buf.append(m); buf.append("]=\""); buf.append(this.members[m]); buf.append("\" ");
            }
         }
         else {
            buf.append("=\"\"");
         }
      }
      return buf.toString();
   }
}
