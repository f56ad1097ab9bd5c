// Stand-in for the host's PropertyDB: a named tree of sections (subkeys) with key/value pairs and a text form.
package com.hp.jcore.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section is a subkey path with "." between the names; a null section is this node. The text
 * form (toString, read back by the Reader constructor) is the root name on the first line, then
 * a "[path]" line per node followed by its "key=value" lines.
 */
public class PropertyDB implements Serializable
{
    private final String name;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, PropertyDB> subkeys = new LinkedHashMap<String, PropertyDB>();

    public PropertyDB(String name)
    {
        this.name = name;
    }

    public PropertyDB(Reader reader) throws IOException
    {
        BufferedReader in = new BufferedReader(reader);
        String first = in.readLine();
        name = first == null ? null : unescape(first);
        PropertyDB node = this;
        for (String line; (line = in.readLine()) != null; )
        {
            if (line.startsWith("[") && line.endsWith("]"))
                node = line.length() == 2 ? this : section(unescape(line.substring(1, line.length() - 1)), true);
            else if (line.indexOf('=') >= 0)
                node.values.put(unescape(line.substring(0, line.indexOf('='))), unescape(line.substring(line.indexOf('=') + 1)));
        }
    }

    public String getName()
    {
        return name;
    }

    public PropertyDB getSubkeyDB(String path)
    {
        return section(path, false);
    }

    public PropertyDB addSubkey(String subkey)
    {
        return section(subkey, true);
    }

    public PropertyDB addSubkey(PropertyDB subkey)
    {
        subkeys.put(subkey.getName(), subkey);
        return subkey;
    }

    public String getString(String section, String key, String defaultValue)
    {
        PropertyDB node = section(section, false);
        String value = node == null ? null : node.values.get(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String section, String key, boolean defaultValue)
    {
        String value = getString(section, key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInteger(String section, String key, int defaultValue)
    {
        String value = getString(section, key, null);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public void setString(String section, String key, String value)
    {
        PropertyDB node = section(section, true);
        if (value == null)
            node.values.remove(key);
        else
            node.values.put(key, value);
    }

    public void setBoolean(String section, String key, boolean value)
    {
        setString(section, key, Boolean.toString(value));
    }

    public void setInteger(String section, String key, int value)
    {
        setString(section, key, Integer.toString(value));
    }

    private PropertyDB section(String path, boolean create)
    {
        PropertyDB node = this;
        if (path == null || path.isEmpty())
            return node;
        for (String part : path.split("\\."))
        {
            PropertyDB next = node.subkeys.get(part);
            if (next == null)
            {
                if (!create)
                    return null;
                next = new PropertyDB(part);
                node.subkeys.put(part, next);
            }
            node = next;
        }
        return node;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(escape(name)).append('\n');
        write(sb, "");
        return sb.toString();
    }

    private void write(StringBuilder sb, String path)
    {
        sb.append('[').append(escape(path)).append("]\n");
        for (Map.Entry<String, String> e : values.entrySet())
            sb.append(escape(e.getKey())).append('=').append(escape(e.getValue())).append('\n');
        for (PropertyDB sub : subkeys.values())
            sub.write(sb, path.isEmpty() ? sub.name : path + "." + sub.name);
    }

    private static String escape(String s)
    {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("=", "\\e");
    }

    private static String unescape(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'e' ? '=' : n);
            }
            else
                sb.append(c);
        }
        return sb.toString();
    }

    // ---- members the session manager and the event-config scan use

    public String getString(String section, String key)
    {
        return getString(section, key, null);
    }

    public long getLong(String section, String key, long defaultValue)
    {
        String value = getString(section, key, null);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    /** The names of the section's subkeys, in order; none when there is no such section. */
    public java.util.Vector<String> getSubkeys(String section)
    {
        PropertyDB node = section(section, false);
        return node == null ? new java.util.Vector<String>() : new java.util.Vector<String>(node.subkeys.keySet());
    }

    /** Adds the subkeys of each file with the extension in the folder (relative to the working folder), in name order. */
    public void scanFilespec(String folder, String extension)
    {
        java.io.File dir = new java.io.File(folder);
        if (!dir.isAbsolute())
            dir = new java.io.File(com.hp.jcore.framework.JCoreFramework.getWorkingFolder(), folder);
        java.io.File[] files = dir.listFiles((d, n) -> n.endsWith("." + extension));
        if (files == null)
            return;
        java.util.Arrays.sort(files);
        for (java.io.File f : files)
        {
            try (Reader in = new java.io.FileReader(f))
            {
                PropertyDB db = new PropertyDB(in);
                for (PropertyDB sub : db.subkeys.values())
                    addSubkey(sub);
            }
            catch (IOException e)
            {
                System.err.println("PropertyDB: cannot read " + f + ": " + e);
            }
        }
    }

    public void setLong(String section, String key, long value)
    {
        setString(section, key, Long.toString(value));
    }

    /** Whether this node holds a value of that name. */
    public boolean existsName(String name)
    {
        return values.containsKey(name);
    }

    /** Whether this node has a subkey of that name. */
    public boolean existsKey(String name)
    {
        return subkeys.containsKey(name);
    }

    /** The value names of the section, in order; none when there is no such section. */
    public java.util.Vector<String> getNames(String section)
    {
        PropertyDB node = section(section, false);
        return node == null ? new java.util.Vector<String>() : new java.util.Vector<String>(node.values.keySet());
    }

    public void removeName(String name)
    {
        values.remove(name);
    }

    /** Writes the tree back where the property service that handed it out keeps it. */
    public interface Storer
    {
        void store(PropertyDB db) throws IOException;
    }

    private transient Storer storer;

    public void setStorer(Storer storer)
    {
        this.storer = storer;
    }

    public void store(boolean flush) throws IOException
    {
        if (storer != null)
            storer.store(this);
    }

    public String getDBName() { return name; }
}
