/*
 * Builds XML text by hand and sends each fragment to a list of writers, which always includes an
 * internal StringWriter. startElement pushes the escaped element name onto a contextStack, and
 * stopElement pops it to write the matching close tag, so calls must nest like the elements. Of
 * the three constructors, only the three-argument one writes the header, through init.
 */
package com.hp.nis.idm.common;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class xmlWriter {
    /**
     * Each constructor rebuilds this list and adds m_defaultwriter. Writers passed to the
     * constructor come before it, while addWriter appends after it, and every write visits the
     * list in order.
     */
    private ArrayList<Writer> m_writers = new ArrayList<Writer>();

    public static String XML_HEADER=
           "<?xml version=\"1.0\"?>";

    
    
    /**
     * Names of open elements, with the most recent first; both startElement forms push onto it and
     * stopElement pops from it.
     */
    protected contextStack m_stack = new contextStack();
    protected StringWriter m_defaultwriter;
    protected String m_root = null;
    protected String m_header = null;

    public xmlWriter() {
        m_writers = new ArrayList<Writer>();
        m_defaultwriter = new StringWriter();
        m_writers.add(m_defaultwriter);
        
    }

    public xmlWriter(String header, String root) {
    	m_header = header;
    	 m_root = root;
        m_writers = new ArrayList<Writer>();
        m_defaultwriter = new StringWriter();
        m_writers.add(m_defaultwriter);
        
    }

    /**
     * addAll copies the caller's writers into a new list, so later changes to that list are not
     * seen. The header is then written at once, before any element.
     */
    public xmlWriter(String header, String root, ArrayList<Writer> writers ) {

    	m_header = header;
        
    	 m_root = root;
    	m_writers = new ArrayList<Writer>();
    	m_writers.addAll(writers);
        m_defaultwriter = new StringWriter();
        m_writers.add(m_defaultwriter);
        
       
        init();

    }
    
    public void addWriter(Writer writer){
    	m_writers.add(writer);
    }

    public void startElement(String name) {
    	 m_stack.push(escapeXml(name));
    	 // The same escaped name goes on the stack and into the tag, so stopElement closes it with
    	 // identical text. Each tag is followed by a tab and a newline.
    	 writeToStreams( "<" + escapeXml(name) + ">" +"\t\n");
    }
    public void startDocument() {
    }
    
    /**
     * A writer that throws has its stack trace printed, and the loop moves on, so one failing
     * writer does not stop the others from receiving the data.
     */
    protected void writeToStreams(String data){
    	Iterator<Writer> it = m_writers.iterator();
    	Writer os;
    	while(it.hasNext()){
    		os = it.next();
    		try{
    			os.write(data);	
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
    
    public void processHeader() {
        if (m_header != null) {
           writeToStreams(m_header + "\t\n");
        }
    }

    protected void setHeader(String header) {
        m_header = header;
    }
    protected void init(){
    	this.startDocument();
        this.processHeader();
    }
    
    /**
     * Replaces the five XML special characters with their predefined entities, e.g. a<b&c becomes
     * a&lt;b&amp;c. Empty input gives an empty string; null input throws NullPointerException at
     * length().
     */
    protected static String escapeXml( String data )
    {   
    	    StringBuffer sb = new StringBuffer();
    	   
    	    int l = data.length();
    	   
    	     for( int i = 0; i < l; ++i )
    	    {
    	        char c = data.charAt( i );
    	         switch( c )
    	        {
    	           case '<': sb.append( "&lt;" ); break;
    	            case '>': sb.append( "&gt;" ); break;
    	            case '\"': sb.append( "&quot;" ); break;
    	            case '&': sb.append( "&amp;" ); break;
    	            case '\'': sb.append( "&apos;" ); break;
    	            default: sb.append( c ); break;
    	        }
    	    }
    	    return sb.toString();
    }

    	 

    /**
     * Writes attributes in the Hashtable's key order, which is unsorted, and casts each value to
     * String. The name is pushed before any output. Any exception is caught and dropped. value is
     * written only when attribs is null.
     */
    public void startElement(String name, Hashtable attribs, String value) {
        try {
            m_stack.push(escapeXml(name));

            writeToStreams("<" + escapeXml(name));
            String var;
            String val;

            if (attribs != null) {
                Iterator<String> it = attribs.keySet().iterator();

                while (it.hasNext()) {
                    var = it.next();
                    val = (String) attribs.get(var);

                    writeToStreams(" " + escapeXml(var) + "=\"" +
                                    escapeXml(val) +
                            "\"");
                }
                 // With attributes, the tag ends in " >" without a newline, and value is not
                 // written.
                 writeToStreams(" >");
            } else {
            	if(value !=null)
            		writeToStreams(" >" +"\t\n "+escapeXml(value));	
            	else
            		writeToStreams(" >" +"\t\n");
            }
        } catch (Exception e) {
         
        }
    }

    public void writeall(String data) {
    	writeToStreams(data);
    }

    
    public void stopElement() {
        try {
            // peek gives null on an empty stack, so an unmatched stopElement writes nothing.
            if (m_stack.peek() != null) {
                String element = m_stack.pop();
                 // The name was escaped on push; escaping it again would turn &amp; into
                 // &amp;amp;.
                 writeToStreams("</" + element + ">" +"\t\n");
            }
        } catch (Exception e) {
        }
    }

    /**
     * ArrayList used as a stack whose top is index 0. push inserts there and pop removes it, each
     * shifting the other entries; pop and peek return null when empty instead of throwing.
     */
    public class contextStack extends ArrayList {
        public void push(String context) {
            add(0, context);
        }

        public String pop() {
            String result = "";

            if (size() == 0) {
                return null;
            } else {
                result = (String) get(0);
                remove(0);

                return result;
            }
        }

        public String peek() {
            String result = "";

            if (size() == 0) {
                return null;
            } else {
                result = (String) get(0);

                return result;
            }
        }
    }
};
