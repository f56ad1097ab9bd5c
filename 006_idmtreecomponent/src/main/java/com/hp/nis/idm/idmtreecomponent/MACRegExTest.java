/*
 * Prints, for each sample string, whether it matches a pattern of exactly twelve hexadecimal
 * digits. String.matches needs the whole string to match, so the sample starting with G fails.
 */
package com.hp.nis.idm.idmtreecomponent;

public class MACRegExTest 
{
    private static final String REG_EX="[a-fA-F0-9]{12}";

    private static final String[] TEST_CASES = {"00306E4CE396", "00306E4CE3FA", "G0306E4CE396","000000000000"};

    public static void main(String[] args)
    {
        for (int i=0; i < TEST_CASES.length; i++)
        {
            if (TEST_CASES[i].matches(REG_EX))
            {
                System.out.println("Regular expression "+REG_EX+ " matches " + TEST_CASES[i]);
            } else
            {
                System.out.println("Regular expression "+REG_EX+ " does not match " + TEST_CASES[i]);
            }
        }
    }
    
    
}
