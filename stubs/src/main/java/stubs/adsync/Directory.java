/*
 * Stand-in for the native Active Directory libraries libadsync (the native methods of
 * com.hp.nis.idm.idmimport.server.DirectoryFacade) and libadexport
 * (IDMADDataExtractManager.extractADData). The small JNI shim in stubs/src/main/native forwards
 * every native method to call() below, which serves the directory from a plain LDIF file or a
 * local LDAP server, named by the setting idm.adsync.directory (default config/directory.ldif;
 * an ldap://host:port/baseDN URL reads that server). Entries use the AD attribute names:
 * objectClass group or user, sAMAccountName, name, description, objectGUID, primaryGroupID,
 * primaryGroupToken, groupType, member, memberOf, isDeleted, userPassword.
 */
package stubs.adsync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class Directory
{
    /** One directory entry: its DN and its attributes, names compared without case. */
    static class Entry
    {
        String dn;
        Map<String, List<String>> attrs = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        String get(String name)
        {
            List<String> v = attrs.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String[] all(String name)
        {
            List<String> v = attrs.get(name);
            return v == null ? null : v.toArray(new String[v.size()]);
        }

        boolean is(String objectClass)
        {
            List<String> v = attrs.get("objectClass");
            return v != null && v.stream().anyMatch(objectClass::equalsIgnoreCase);
        }

        void add(String name, String value)
        {
            attrs.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
        }
    }

    /** An open connection: the domain and host it answers for, and its synchronization stop flag. */
    static class Context
    {
        String domain;
        String host;
        volatile boolean stop;
    }

    private static final Map<Long, Context> contexts = new ConcurrentHashMap<Long, Context>();
    private static final AtomicLong nextContext = new AtomicLong(1);

    /** Entry point of the JNI shim: runs the native method of that name. */
    public static Object call(String name, Object[] args) throws Exception
    {
        switch (name)
        {
        case "nativeGetDefaultDomainName":
            return domainOf(load());
        case "nativeOpenConnection":
            return openConnection((String) args[0], (String) args[1], (String) args[2], (String[]) args[3]);
        case "nativeCloseConnection":
            contexts.remove(args[0]);
            return 0L;
        case "nativeDeleteContext":
            return null;
        case "nativeGetDomainName":
            return contexts.get(args[0]).domain;
        case "nativeFindGroups":
            return select(load(), true).iterator();
        case "nativeFindUsers":
            return select(load(), false).iterator();
        case "nativeFindUser":
            return load().stream().filter(e -> e.dn.equalsIgnoreCase((String) args[1])).iterator();
        case "nativeFindGroupMembers":
            for (Entry e : select(load(), true))
            {
                if (e.dn.equalsIgnoreCase((String) args[1]))
                {
                    String[] members = e.all("member");
                    return members == null ? new ArrayList<String>().iterator() : List.of(members).iterator();
                }
            }
            return null;
        case "nativeNextMember":
            Iterator<?> m = (Iterator<?>) args[1];
            return m.hasNext() ? m.next() : null;
        case "nativeNext":
            Iterator<?> i = (Iterator<?>) args[1];
            if (i == null || !i.hasNext())
            {
                return null;
            }
            Entry e = (Entry) i.next();
            return fill(args[2] != null ? args[2] : newRecord(args[0]), e, load(), "TRUE".equalsIgnoreCase(e.get("isDeleted")));
        case "nativeRunSynchronization":
            return runSynchronization(args[0], args[1]);
        case "nativeStopSynchronization":
            contexts.get(contextOf(args[0])).stop = true;
            return null;
        case "extractADData":
            return extractADData(args[0], (String) args[1], (Long) args[2]);
        default:
            throw new UnsupportedOperationException(name);
        }
    }

    private static long openConnection(String domain, String user, String password, String[] hosts)
    {
        List<Entry> entries;
        try
        {
            entries = load();
        }
        catch (Exception e)
        {
            return 0;
        }
        String dirDomain = domainOf(entries);
        if (domain != null && !domain.equalsIgnoreCase(dirDomain))
        {
            return 0;
        }
        if (user != null)
        {
            boolean valid = false;
            for (Entry e : entries)
            {
                if ((user.equalsIgnoreCase(e.get("sAMAccountName")) || user.equalsIgnoreCase(e.dn))
                        && password != null && password.equals(e.get("userPassword")))
                {
                    valid = true;
                }
            }
            if (!valid)
            {
                return 0;
            }
        }
        Context c = new Context();
        c.domain = dirDomain;
        c.host = hosts != null && hosts.length > 0 ? hosts[0] : "localhost";
        long id = nextContext.getAndIncrement();
        contexts.put(id, c);
        return id;
    }

    /** Sends the whole directory, then every change seen by polling it, until stopped. */
    private static int runSynchronization(Object connection, Object listener) throws Exception
    {
        Context c = contexts.get(contextOf(connection));
        Class<?> listenerIF = Class.forName(connection.getClass().getDeclaringClass().getName() + "$NotificationListener",
                true, connection.getClass().getClassLoader());
        Method groupInfo = method(listenerIF, "processGroupInformation");
        Method userInfo = method(listenerIF, "processUserInformation");
        listenerIF.getMethod("processConnectionComplete", String.class, String.class).invoke(listener, c.domain, c.host);
        Map<String, Entry> seen = new LinkedHashMap<String, Entry>();
        List<Entry> entries = load();
        send(connection, listener, groupInfo, userInfo, entries, seen, entries);
        listenerIF.getMethod("processSychronizationComplete").invoke(listener);
        long poll = Long.getLong("idm.adsync.poll", 1000);
        while (!c.stop)
        {
            Thread.sleep(poll);
            try
            {
                entries = load();
            }
            catch (Exception e)
            {
                listenerIF.getMethod("processErrorStatus", String.class).invoke(listener, String.valueOf(e));
                continue;
            }
            Map<String, Entry> gone = new LinkedHashMap<String, Entry>(seen);
            for (Entry e : entries)
            {
                gone.remove(guidOf(e));
            }
            for (Entry e : gone.values())
            {
                seen.remove(guidOf(e));
                (e.is("group") ? groupInfo : userInfo).invoke(listener, fill(newRecord(connection), e, entries, true));
            }
            send(connection, listener, groupInfo, userInfo, entries, seen, entries);
        }
        return 1;
    }

    /** Sends the groups, then the users, that are new or changed since the last look. */
    private static void send(Object connection, Object listener, Method groupInfo, Method userInfo,
            List<Entry> entries, Map<String, Entry> seen, List<Entry> all) throws Exception
    {
        for (boolean groups : new boolean[] { true, false })
        {
            for (Entry e : select(entries, groups))
            {
                Entry old = seen.put(guidOf(e), e);
                if (old == null || !old.dn.equals(e.dn) || !old.attrs.equals(e.attrs))
                {
                    (groups ? groupInfo : userInfo).invoke(listener, fill(newRecord(connection), e, all, "TRUE".equalsIgnoreCase(e.get("isDeleted"))));
                }
            }
        }
    }

    /** Writes the users and the groups of the chosen types as the import XML. */
    private static int extractADData(Object manager, String xmlFile, long groupFilter) throws Exception
    {
        List<Entry> entries;
        try
        {
            entries = load();
        }
        catch (Exception e)
        {
            method(manager.getClass(), "setErrString").invoke(manager, "AD_IMPORT_INIT_ERROR");
            return 0;
        }
        try (PrintWriter out = new PrintWriter(xmlFile, "UTF-8"))
        {
            out.println("<?xml version='1.0' encoding='UTF-8'?>");
            out.println("<DirData>");
            out.println("<Domain name=\"" + xml(domainOf(entries)) + "\">");
            Map<String, String> accounts = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Entry u : select(entries, false))
            {
                accounts.put(u.dn, accountOf(u));
                out.println("<User name=\"" + xml(accountOf(u)) + "\" description=\"" + xml(u.get("description"))
                        + "\" displayName=\"" + xml(u.get("displayName")) + "\"/>");
            }
            for (Entry g : select(entries, true))
            {
                long type = g.get("groupType") == null ? 2 : Long.parseLong(g.get("groupType"));
                if ((type & groupFilter & 0xF) == 0)
                {
                    continue;
                }
                out.println("<Group name=\"" + xml(accountOf(g)) + "\" description=\"" + xml(g.get("description")) + "\">");
                for (String member : g.attrs.getOrDefault("member", List.of()))
                {
                    if (accounts.containsKey(member))
                    {
                        out.println("<Member name=\"" + xml(accounts.get(member)) + "\"/>");
                    }
                }
                out.println("</Group>");
            }
            out.println("</Domain>");
            out.println("</DirData>");
        }
        return 1;
    }

    private static String xml(String value)
    {
        if (value == null)
        {
            return "";
        }
        return value.replace("\\", "\\\\").replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static List<Entry> select(List<Entry> entries, boolean groups)
    {
        List<Entry> result = new ArrayList<Entry>();
        for (Entry e : entries)
        {
            if (groups ? e.is("group") : e.is("user") && !e.is("computer"))
            {
                result.add(e);
            }
        }
        return result;
    }

    private static String accountOf(Entry e)
    {
        return e.get("sAMAccountName") != null ? e.get("sAMAccountName") : e.get("cn");
    }

    private static String guidOf(Entry e)
    {
        String guid = e.get("objectGUID") != null ? e.get("objectGUID") : e.get("entryUUID");
        return guid != null ? guid : e.dn.toLowerCase();
    }

    /** The DNS name of the directory, from the dc parts of its first entry's DN. */
    private static String domainOf(List<Entry> entries)
    {
        if (entries.isEmpty())
        {
            return null;
        }
        StringBuilder domain = new StringBuilder();
        for (String rdn : entries.get(0).dn.split(","))
        {
            if (rdn.trim().toLowerCase().startsWith("dc="))
            {
                domain.append(domain.length() == 0 ? "" : ".").append(rdn.trim().substring(3));
            }
        }
        return domain.toString();
    }

    /** Fills the facade's InformationRecord with the entry, as the native library does. */
    private static Object fill(Object record, Entry e, List<Entry> all, boolean deleted) throws Exception
    {
        boolean group = e.is("group");
        String token = e.get(group ? "primaryGroupToken" : "primaryGroupID");
        String[] memberOf = e.all("memberOf");
        if (memberOf == null)
        {
            List<String> parents = new ArrayList<String>();
            for (Entry g : select(all, true))
            {
                if (g.attrs.getOrDefault("member", List.of()).stream().anyMatch(e.dn::equalsIgnoreCase))
                {
                    parents.add(g.dn);
                }
            }
            memberOf = parents.toArray(new String[parents.size()]);
        }
        set(record, "type", group ? 1 : 2);
        set(record, "distinguishedName", e.dn);
        set(record, "accountName", accountOf(e));
        set(record, "name", e.get("name") != null ? e.get("name") : e.get("cn"));
        set(record, "description", e.get("description"));
        set(record, "guid", guidOf(e));
        // A group without a token gets one of its own, so that no two groups share one.
        set(record, "primaryGroupId", token != null ? Integer.parseInt(token) : group ? -2 - (e.dn.toLowerCase().hashCode() & 0x3fffffff) : 0);
        set(record, "isDeleted", deleted);
        set(record, "memberOf", memberOf);
        set(record, "members", group ? (e.all("member") != null ? e.all("member") : new String[0]) : null);
        return record;
    }

    private static Object newRecord(Object connection) throws Exception
    {
        return connection.getClass().getMethod("createInformationRecord").invoke(connection);
    }

    private static void set(Object record, String field, Object value) throws Exception
    {
        Field f = record.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(record, value);
    }

    private static long contextOf(Object connection) throws Exception
    {
        Field f = connection.getClass().getDeclaredField("context");
        f.setAccessible(true);
        return f.getLong(connection);
    }

    private static Method method(Class<?> type, String name)
    {
        for (Class<?> t = type; t != null; t = t.getSuperclass())
        {
            for (Method m : t.getDeclaredMethods())
            {
                if (m.getName().equals(name))
                {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        for (Method m : type.getMethods())
        {
            if (m.getName().equals(name))
            {
                return m;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Reads every entry of the directory named by the setting. */
    static List<Entry> load() throws Exception
    {
        String source = System.getProperty("idm.adsync.directory", "config/directory.ldif");
        return source.startsWith("ldap://") ? loadLdap(source) : loadLdif(source);
    }

    private static List<Entry> loadLdif(String file) throws Exception
    {
        List<Entry> entries = new ArrayList<Entry>();
        try (BufferedReader in = new BufferedReader(new FileReader(file, java.nio.charset.StandardCharsets.UTF_8)))
        {
            Entry current = null;
            String line;
            while ((line = in.readLine()) != null)
            {
                if (line.startsWith("#"))
                {
                    continue;
                }
                if (line.trim().isEmpty())
                {
                    current = null;
                    continue;
                }
                int colon = line.indexOf(':');
                String name = line.substring(0, colon);
                String value = line.substring(colon + 1);
                value = value.startsWith(":") ? new String(Base64.getDecoder().decode(value.substring(1).trim()), "UTF-8") : value.trim();
                if (name.equalsIgnoreCase("dn"))
                {
                    current = new Entry();
                    current.dn = value;
                    entries.add(current);
                }
                else
                {
                    current.add(name, value);
                }
            }
        }
        return entries;
    }

    private static List<Entry> loadLdap(String url) throws Exception
    {
        int slash = url.indexOf('/', "ldap://".length());
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        env.put("java.naming.provider.url", url.substring(0, slash));
        InitialDirContext ctx = new InitialDirContext(env);
        List<Entry> entries = new ArrayList<Entry>();
        try
        {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            controls.setReturningAttributes(new String[] { "*", "entryUUID" });
            NamingEnumeration<SearchResult> results = ctx.search(url.substring(slash + 1), "(objectClass=*)", controls);
            while (results.hasMore())
            {
                SearchResult r = results.next();
                Entry e = new Entry();
                e.dn = r.getNameInNamespace();
                for (NamingEnumeration<? extends Attribute> a = r.getAttributes().getAll(); a.hasMore();)
                {
                    Attribute attr = a.next();
                    for (NamingEnumeration<?> v = attr.getAll(); v.hasMore();)
                    {
                        e.add(attr.getID(), String.valueOf(v.next()));
                    }
                }
                entries.add(e);
            }
        }
        finally
        {
            ctx.close();
        }
        return entries;
    }
}
