/*
 * Orders DirGroupInfo objects by name using the default locale's Collator, so names sort by locale
 * rules rather than by raw character codes.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.DirGroupInfo;

import java.text.Collator;
import java.util.Comparator;

public final class DirGroupInfoComparator implements Comparator<DirGroupInfo> {
    @Override
    public int compare(DirGroupInfo aObjOne, DirGroupInfo aObjTwo) {
        Collator c = Collator.getInstance();
        return c.compare(aObjOne.getName(), aObjTwo.getName());
    }
}
