package com.hp.nis.idm.server.deployer.dyndeploy.util;

import com.hp.nis.idm.common.idmConfigFile;
import com.hp.nis.idm.common.xmlFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Collects the XML of one snippet in memory. It is handed to idmConfigFile(root, emitter), so the
 * config file's element methods write each object as in a full config, without header or root.
 */
public class XMLSnippetEmitter extends xmlFileWriter
{
    private static int s_count = 0;

    public XMLSnippetEmitter()
    {
        m_os = new ByteArrayOutputStream();
        m_out = new OutputStreamWriter(m_os, StandardCharsets.UTF_8);
    }

    public String getXml()
    {
        try
        {
            m_out.flush();
        }
        catch (Exception e)
        {
        }
        return new String(((ByteArrayOutputStream) m_os).toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A new file name in the data directory, where the deployer serves files from, e.g.
     * "<data>/snippet_procurve_information_model_<millis>_<n>.xml".
     */
    public static synchronized String createFileName(String rootName, String kind)
    {
        return idmConfigFile.getDataDir() + File.separator + kind + "_" + rootName + "_"
                + System.currentTimeMillis() + "_" + (s_count++) + ".xml";
    }
}
