/*
 * Runs one LDAP directory extract per call, with the authentication style chosen by which method
 * is called. Each method builds a fresh IDMLDAPExtractor from the same five connection values,
 * calls that extractor's matching extract method, and returns its int result unchanged. When the
 * result is 0, the extractor's error text is copied into this manager through setErrString, so
 * callers read the failure reason from the manager afterwards. No extractor is kept between calls.
 */
package com.hp.nis.idm.idmimport.server;

/**
 * An implementation of IDMDataExtractManager,
 * specific to LDAP extracts
 * 
 */
class IDMLDAPDataExtractManager 
    extends IDMDataExtractManager {
    
    int extractNoAuthLDAPData(String file, String server, String domain, String baseDN, boolean isSecure) {
        IDMLDAPExtractor extractor = new IDMLDAPExtractor(file, server, domain, baseDN,isSecure);
        int retVal =  extractor.doNoAuthExtract();
        // Only a 0 result copies the error string; any other value leaves the manager's earlier
        // error text as it was.
        if (0 == retVal) {
            setErrString(extractor.getErrString());
        }
        return retVal;
    }
    
    int extractSimpleAuthLDAPData(String file, String server, String domain, String baseDN, String userName, String password,
            boolean isSecure) {
        // IDMImportUtil.setTracer must have been called before this method, because getTracer
        // returns a static field that starts as null.
        IDMImportUtil.getTracer().trace3("inside  IDMDataExtractManager.extractSimpleAuthLDAPData");
        IDMLDAPExtractor extractor = new IDMLDAPExtractor(file, server, domain, baseDN,isSecure);
        int retVal =  extractor.doSimpleAuthExtract(userName, password);
        if (0 == retVal) {
            setErrString(extractor.getErrString());
        }
        return retVal;
    }
    
    int extractDigestMD5AuthLDAPData(String file, String server, String domain, String baseDN, String userName, String password,
            boolean isSecure) {
        IDMLDAPExtractor extractor = new IDMLDAPExtractor(file, server, domain, baseDN,isSecure);
        int retVal =  extractor.doDigestMD5AuthExtract(userName, password);
        if (0 == retVal) {
            setErrString(extractor.getErrString());
        }
        return retVal;
    }
    
    int extractKerberosAuthLDAPData(String file, String server, String domain, String baseDN, String userName, String password,
            String authModule, String jassConfigFile, String kerberosConfigFile, boolean isSecure) {
        IDMLDAPExtractor extractor = new IDMLDAPExtractor(file, server, domain, baseDN,isSecure);
        // The credentials and the two configuration file paths are handed straight to the
        // extractor; this class does not read those files itself.
        int retVal =  extractor.doKerberosExtract(userName, password, authModule, jassConfigFile, kerberosConfigFile);
        if (0 == retVal) {
            setErrString(extractor.getErrString());
        }
        return retVal;
    }
    
    int extractExternalAuthLDAPData(String file, String server, String domain, String baseDN, String keyStoreName, String keyStorePassword,
            String keyStoreType, boolean isSecure) {
        IDMLDAPExtractor extractor = new IDMLDAPExtractor(file, server, domain, baseDN,isSecure);
        int retVal =  extractor.doExternalAuthExtract(keyStoreName, keyStorePassword, keyStoreType);
        if (0 == retVal) {
            setErrString(extractor.getErrString());
        }
        return retVal;
    }
  
}
