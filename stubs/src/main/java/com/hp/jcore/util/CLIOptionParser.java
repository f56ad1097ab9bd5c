// Stand-in for the host's CLIOptionParser: options such as "-f*ile:" may be shortened to the part before "*"; a trailing ":" takes a value.
package com.hp.jcore.util;

import java.util.HashMap;
import java.util.Map;

public class CLIOptionParser
{
    private final Map<String, String> found = new HashMap<String, String>();
    private final String usage;

    public CLIOptionParser(String[] args, String[] options, String usage, boolean unused)
    {
        this.usage = usage;
        for (int i = 0; i < args.length; i++)
        {
            for (String option : options)
            {
                boolean takesValue = option.endsWith(":");
                String spec = takesValue ? option.substring(0, option.length() - 1) : option;
                String shortest = spec.substring(0, spec.indexOf('*') < 0 ? spec.length() : spec.indexOf('*'));
                String full = spec.replace("*", "");
                if (args[i].startsWith(shortest) && full.startsWith(args[i]))
                {
                    found.put(full, takesValue && i + 1 < args.length ? args[++i] : "");
                    break;
                }
            }
        }
    }

    /** The value given to the option, "" when it is absent or has none. */
    public String getOptionValue(String option)
    {
        return found.getOrDefault(option, "");
    }

    public boolean isOptionPresent(String option)
    {
        return found.containsKey(option);
    }

    public String getUsageMessage()
    {
        return usage;
    }
}
