/*
 * Groups login, welcome and failed page details; toString joins their summaries in that order.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

public class InternalPage
{
    private PageDetails login;
    private PageDetails welcome;
    private PageDetails failed;

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return login.toString() + welcome.toString() + failed.toString();
    }

}
