/*
 * Command-line entry point for importing IDM users: it parses -file, -remove and -help, passes the
 * values to IDMImportCommandLineComponent through the FILE and REMOVE system properties, and
 * starts a client framework. The framework profile points at that component's .ccp file under
 * config and connects to the service on localhost. The process exit code reflects only whether
 * logon succeeded.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.CLIOptionParser;
import com.hp.jcore.util.ProfileDictionary;

import java.io.File;

public class IDMImportCommandLineInterface {

    private static final String HELP = "help";
    private static final String FILE  = "file";
    private static final String REMOVE  = "remove";
    
    private static final String[] cliOptions = {"-f*ile:",  
                                                "-h*elp",
                                                "-r*emove"
                                                };

    private static final String COMPONENT_DB       = "COMPONENT_DB"; 
    private static final String CONFIG_DIR         = "config";                                   
    private static final String NO_UPDATE          = "NO_UPDATE"; 
    private static final String TRACE_PROPS        = "Loggers.prp";
    private static final String TRACING_DBFILE     = "TRACING_DBFILE";
    private static final String TRACING_PROPERTY_KEY   = "TRACING_PROPERTY_KEY";
    private static final String VERBOSE            = "VERBOSE";
    private static final String SERVICE_NAME       = "Typhoon";
    private static final String SERVICE_HOST = "localhost";

    
    /**
     * Last path element, e.g. "/opt/bin/idmimport.sh" gives "idmimport.sh".
     */
    private static final String baseName(String aFilePath) {
        java.io.File f = new java.io.File(aFilePath);
        return f.getName();
    }
    
    /**
     * Builds help text named after the "script" property if it is set, otherwise after this class.
     */
    private static final String createUsage() {
        String LS      = System.getProperty("line.separator");
        String fullName = System.getProperty("script", IDMImportCommandLineInterface.class.getName());
        String shrtNm  = System.getProperty("script") == null ? IDMImportCommandLineInterface.class.getSimpleName() : baseName(fullName);
        StringBuffer buf = new StringBuffer(1024);
        
        // The loop appends shrtNm.length()+1 spaces: for a 9-character name, i starts at 10 and
        // --i yields 9 down to 0, giving 10 spaces, so option lines align just past the name and a
        // space.
        int i = shrtNm.length() + 1;
        while (--i >= 0)
            buf.append(' ');
        
        String indent = buf.toString();
        
        // The buffer is cleared and reused for the message itself.
        buf.setLength(0);
        buf.append(fullName);
        buf.append(LS);
        buf.append(shrtNm);
        buf.append(" imports IDM users from an xml file.");
        buf.append("  USAGE: ");
        buf.append(LS);
        buf.append(shrtNm);
        buf.append(" [-");
        buf.append(REMOVE);
        buf.append("] -");        
        buf.append(FILE);
        buf.append(" <name of an xml file to import>");
        
        buf.append(LS);
        buf.append(indent);
        buf.append('-');
        buf.append(REMOVE);
        buf.append(" removes users in IDM that are not in the xml file");
        buf.append(LS);
        buf.append(indent);
        buf.append("        by default, no users will be removed from IDM");

        buf.append(LS);
        buf.append(indent);
        buf.append('-');
        buf.append(FILE);
        buf.append("   name of xml file on the IDM server that contains");
        buf.append(LS);
        buf.append(indent);
        buf.append("        users to import");
        
        return buf.toString();
    }
        
    public static void main(String[] aArgs) 
    {
        CLIOptionParser cliParser 
            = new CLIOptionParser(aArgs, cliOptions, createUsage(), false);

        String fileName = cliParser.getOptionValue("-" + FILE);
        // Prints usage and exits with -1 when there are no arguments, help is requested or the
        // file value is empty.
        if (aArgs.length == 0 || cliParser.isOptionPresent("-" + HELP) || "".equals(fileName))
      {
                System.err.println(cliParser.getUsageMessage());
                System.exit(-1);
      }
        
        // system properties read by IDMImportCommandLineComponent
        System.setProperty("FILE", fileName);
        // REMOVE is set only when the flag is present; otherwise it stays unset, which the
        // component reads as false.
        if (cliParser.isOptionPresent("-" + REMOVE))
            System.setProperty("REMOVE", "true");

        try {
            ProfileDictionary profile;
            
            profile = new ProfileDictionary();        
            profile.setBooleanValue(NO_UPDATE,          true);            
            // Paths are relative to the working directory, e.g.
            // config/IDMImportCommandLineComponent.ccp, with tracing read from config/Loggers.prp.
            profile.setStringValue( COMPONENT_DB,       CONFIG_DIR + File.separator + IDMImportCommandLineComponent.NAME + ".ccp");                
            profile.setStringValue( TRACING_DBFILE,     CONFIG_DIR + File.separator + TRACE_PROPS);
            profile.setStringValue( TRACING_PROPERTY_KEY,   "CoreServices.Main"); 
            profile.setBooleanValue(VERBOSE,           true);
            
            ServiceDescriptor importServerDesciptor = new ServiceDescriptor();
            importServerDesciptor.setStringValue("SERVICE_NAME",SERVICE_NAME);
            importServerDesciptor.setStringValue("SERVER_HOST",SERVICE_HOST);
           
            
            ClientFramework cf = new ClientFramework(profile, importServerDesciptor);
                        // rc is the logon result; only 0 is treated as success, and any other code
                        // is printed through getLoginResultMsg.
                        int rc = cf.waitForLogon();
            if (rc == 0)
            {
                System.out.print("Disconnecting...");
                System.out.println("Done");
            }
            else
            {
            System.out.println("Error logging in: " + ClientFramework.getLoginResultMsg(rc));
            System.exit(1);
            }
            
        } catch (Throwable t) {
            t.printStackTrace(System.err);            
            System.exit(1);
        }
              
        // Exits with 0 after a successful logon; a failed logon or a thrown Throwable gives exit code 1.
        System.exit(0);
    }
}
