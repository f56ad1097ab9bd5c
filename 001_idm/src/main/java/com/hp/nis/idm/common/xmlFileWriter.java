/*
 * Writes XML text element by element to a file or, when the file name is null, to an in-memory
 * byte buffer. The constructor opens the target, then init writes the header and opens the root.
 * startElement and stopElement push and pop names on the inherited stack so that closing tags
 * match, and finish closes the innermost remaining element, normally the root, along with the
 * streams. An existing file is read first, its closing root tag is dropped, and its text is
 * rewritten so that new elements append inside the old root.
 */
package com.hp.nis.idm.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class xmlFileWriter extends xmlWriter
{
	/**
	 * Text writer over m_bos, set up in init; all element output goes through it.
	 */
	protected Writer m_out = null;
	protected OutputStream m_os = null;
	private BufferedOutputStream m_bos =null;
	protected String m_root = null;
	private String m_filename="blah.idm";
	/**
	 * Set when the existing file already contains the XML header.
	 */
	private boolean m_hasheaders = false;
	/**
	 * Set when the root name occurs anywhere in the existing file text.
	 */
	private boolean m_hasroot = false;
	private int m_envelopes = 0;
	/**
	 * Existing file content, minus its closing root tag, which init writes back.
	 */
	private String m_buffer=null;

	/**
	 * Delegate writers; this class only collects them, and subclasses route output to them.
	 */
	protected ArrayList<xmlFileWriter> m_writers = new ArrayList<xmlFileWriter>();

	/**
	 * Leaves every stream null; subclass constructors that skip the two-argument form run this
	 * one.
	 */
	public xmlFileWriter()
	{

	}

	/**
	 * Streams must be set up before init, which writes through them.
	 */
	public xmlFileWriter (String filename,String rootname)
	{
		m_filename = filename;
		m_root = rootname;
		setupStreams(filename);
		init();
	}

	private void setupStreams(String filename)
	{
		m_filename = filename;
		try
		{
			if (filename != null)
			{


				File f = new File(filename);
				if (!f.exists())
				{
					System.out.println("creating file:"+filename);
					f.createNewFile();
					m_os = new FileOutputStream(filename);
					m_bos = new BufferedOutputStream(m_os);
				}
				else
				{
					FileInputStream fis = new FileInputStream(f);
					BufferedInputStream bis = new BufferedInputStream(fis);
					int size = (int) f.length();
					byte[] bytes = new byte[size];
					// Reads the whole file in one call into an array sized from the file length.
					bis.read(bytes);
					bis.close();
					m_buffer = new String(bytes, "UTF8");
					//determine if headers already exist...
					if (m_buffer.indexOf(XML_HEADER) > -1)
					{
						m_hasheaders = true;
					}
					if (m_root != null)
					{
						if (m_buffer.indexOf(m_root) > -1)
						{
							m_hasroot = true;
						}
						// keep the existing content without the closing root tag so new elements can be appended
						int rootEnd = m_buffer.indexOf("</"+m_root+">");
						if (rootEnd > -1)
						{
							m_buffer = m_buffer.substring(0,rootEnd);
						}
					}
					System.out.println("reusing file:"+filename);
					// Opening the output stream truncates the file, so the old text survives only
					// through m_buffer, which init writes back.
					m_os = new FileOutputStream(filename);
					m_bos = new BufferedOutputStream(m_os);
				}

			}
			else
			{
				m_os = new ByteArrayOutputStream();
				m_bos = new BufferedOutputStream(m_os);
			}

		}
		catch (Exception e)
		{
			// Failures are printed and swallowed; the streams may then be left null.
			e.printStackTrace();
		}
	}

	public void setFileName(String filename)
	{
		m_filename = filename;
	}

	public void addElement(String name, String value)
	{
		try
		{
			// Writes a complete element without touching the stack and without escaping the name
			// or value.
			m_out.write("<"+name+">"+value+"</"+name+">\t\n");
		}
		catch (Exception e)
		{

		}
	}

	public void startElement(String name)
	{
		try
		{
			m_stack.push(name);
			// The name is pushed and written as given, without escapeXml.
			m_out.write("<"+name+">\t\n");
		}
		catch (Exception e)
		{

		}
	}

	public void startElement(String name,String value)
	{
		try
		{
			m_stack.push(this.escapeXml(name));
			if (value != null)
		    {
		    	// Writes the open tag and value with no closing tag; the later stopElement
		    	// supplies it. A null value gives an element holding only whitespace.
		    	m_out.write("\t\n<"+this.escapeXml(name)+">"+this.escapeXml(value));
		    }
			else
			{
				m_out.write("\t\n<"+this.escapeXml(name)+"> \t\n");
			}
		}
		catch (Exception e)
		{

		}
	}

	public void startElement(String name,Hashtable attribs,String value)
	{
		try
		{
			m_stack.push(this.escapeXml(name));
			m_out.write("<"+this.escapeXml(name));
		    // When attributes are given, value is not written at all; without them, value follows
		    // the open tag.
		    if (attribs != null)
		    {
		    	Iterator<String> it = attribs.keySet().iterator();
		    	while (it.hasNext())
		    	{
		    		String attribName = it.next();
		    		String attribValue = (String)attribs.get(attribName);
		    		m_out.write(" "+this.escapeXml(attribName)+"=\""+this.escapeXml(attribValue)+"\"");
		    	}
		    	m_out.write(" >");
		    }
		    else
		    {
		    	if (value != null)
		    	{
		    		m_out.write(" >\t\n "+this.escapeXml(value));
		    	}
		    	else
		    	{
		    		m_out.write(" >\t\n");
		    	}
		    }

		}
		catch (Exception e)
		{

		}
	}

	public int getEnvelopeCount()
	{
		return m_envelopes;
	}




	public void addEnvelope(String name,Hashtable<String,String> attribs,String value)
	{
		try
		{
			// The envelope is closed at the end of this method, so the count is of envelopes
			// written. value is written unescaped, and attribs are ignored when value is null.
			m_envelopes++;
			m_stack.push(this.escapeXml(name));
			if (value != null)
		    {
		    	m_out.write("<"+this.escapeXml(name)+" ");
			    if (attribs != null)
			    {
			    	Iterator<String> it = attribs.keySet().iterator();
			    	while (it.hasNext())
			    	{
			    		String attribName = it.next();
			    		String attribValue = attribs.get(attribName);
			    		m_out.write(" "+this.escapeXml(attribName)+"=\""+this.escapeXml(attribValue)+"\"");
			    	}
		    	}
		    	m_out.write(" >\t\n"+value);
		    }
			else
			{
				m_out.write("<"+this.escapeXml(name)+" >");
			}

		}
		catch (Exception e)
		{

		}
		this.stopElement();
	}


	public void stopElement()
	{
		try
		{
			// Writes the closing tag for the name on top of the stack, which is the escaped name
			// its startElement pushed.
			if (m_stack.peek() != null)
			{
				m_out.write("</"+m_stack.pop()+">\t\n");
			}
		}
		catch (Exception e)
		{

		}
	}

	protected void init()
	{

		try
		{
			if (m_bos != null)
			{
				m_out = new OutputStreamWriter(m_bos,"UTF8");
			}
			else
			{
				m_out = new OutputStreamWriter(m_os,"UTF8");
			}
		}
		catch (UnsupportedEncodingException usc)
		{
			usc.printStackTrace();
		}
		try
		{
			// New or headerless file: writes the header, then the root open tag if the root name
			// was not found, then the old text.
			if (!m_hasheaders)
			{
				m_out.write(XML_HEADER+System.getProperty("line.separator"));
				if (!m_hasroot)
				{
					startElement(m_root);
				}
				if (m_buffer != null)
				{
					m_out.write(m_buffer);
				}
			}
			else
			{
				if (m_buffer != null)
				{
					// Drops the old header plus one following character before writing a fresh
					// header.
					m_buffer = m_buffer.substring(XML_HEADER.length()+1);
					m_out.write(XML_HEADER+System.getProperty("line.separator"));
					m_out.write(m_buffer);
					if (!m_hasroot)
					{
						startElement(m_root);
					}
					else
					{
						// The root open tag is already in the old text, so only its name is
						// pushed. finish then writes the closing tag that setupStreams removed;
						// for example, an old idm_index file gets its closing idm_index tag back
						// at finish.
						m_stack.push(m_root);
					}

				}
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}


	}

	public void setWriter(xmlFileWriter writer)
	{
		// Same effect as addWriter.
		if (m_writers == null)
		{
			m_writers = new ArrayList<xmlFileWriter>();
		}
		m_writers.add(writer);
	}


	public void addWriter(xmlFileWriter writer)
	{
		if (m_writers == null)
		{
			m_writers = new ArrayList<xmlFileWriter>();
		}
		m_writers.add(writer);
	}

	public void finish()
	{
		try
		{
			// Only one element is closed here, so every element inside the root must already be
			// closed.
			if (m_stack.peek() != null)
			{
				this.stopElement();

			}
			m_out.flush();
			// Closing the writer also closes m_bos and m_os beneath it.
			m_out.close();
			m_os.flush();
			m_os.close();

		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	public void setRoot(String root)
	{
		// Affects only later writes; the constructor has already written the root.
		m_root = escapeXml(root);
	}

	public void saveToFile(String filename)
	{
		String afilename = filename;
		if (filename == null || filename.length() == 0)
		{
			afilename = m_filename;
		}
		try
		{
			// The file lives in the IDM data folder; a null or empty name falls back to
			// m_filename.
			File f = new File(idmConfigFile.getDataDir()+"//"+afilename);
			if (!f.exists())
			{
				f.createNewFile();
			}
			FileWriter fw = new FileWriter(f.getAbsolutePath());
			// Writes only the literal text test to that file, not the XML built so far. The
			// writer's own streams are then closed, which flushes any pending output to the
			// original target.
			fw.write("test");
			fw.flush();
			fw.close();
			m_out.close();
			m_os.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * When reading a file, every line, including the first, is preceded by the line separator. Returns null when the
	 * file is missing or cannot be read. In memory mode the written text is returned as is.
	 */
	public String getContents()
	{
		// Only a writer built with a null file name takes this branch; the no-argument constructor
		// keeps the default m_filename and reads that path instead.
		if (m_filename == null && m_os instanceof ByteArrayOutputStream)
		{
			try
			{
				m_out.flush();
			}
			catch (IOException ioe)
			{
				// already closed by finish, so everything has been written out
			}
			try
			{
				return ((ByteArrayOutputStream)m_os).toString("UTF8");
			}
			catch (UnsupportedEncodingException uee)
			{
				return null;
			}
		}
		File f = new File(m_filename);
		String result = "";
		if (!f.exists())
		{
			return null;
		}
		try
		{
			// FileReader uses the platform default charset, while output was written as UTF-8.
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line = null;
			while ((line=br.readLine())!= null)
			{
				result +=System.getProperty("line.separator")+line;
			}
			br.close();
			return result;

		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getFileName()
	{
		return m_filename;
	}
}
